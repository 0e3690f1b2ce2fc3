import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MobileMap in the headless emulator, once a test JVM, and waits for the screens it shows.
 */
public abstract class EmulatorTest {
	public static MobileMap app;
	public static MainScreen screen;

	@BeforeClass
	public static void startMIDlet() throws Exception {
		if (app == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MobileMap"});
			app = (MobileMap)MIDletBridge.getCurrentMIDlet();
			screen = (MainScreen)waitFor(MainScreen.class);
		}
	}

	public static Displayable waitFor(Class type) throws InterruptedException {
		for (int i = 0; i < 100 && !type.isInstance(Display.getDisplay(app).getCurrent()); i++)
			Thread.sleep(20);
		Displayable d = Display.getDisplay(app).getCurrent();
		assertTrue(type.getName() + " expected, " + d + " shown", type.isInstance(d));
		return d;
	}

	/**
	 * The map screen as its paint draws it, a pixel a value, row by row.
	 */
	public static int[] paintScreen() {
		int w = screen.getWidth(), h = screen.getHeight(), rgb[] = new int[w * h];
		Image image = Image.createImage(w, h);
		screen.paint(image.getGraphics());
		image.getRGB(rgb, 0, w, 0, 0, w, h);
		return rgb;
	}
}
