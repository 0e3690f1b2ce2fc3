/*
 * Sends exit to the map screen, then polls every 20 ms, for about two seconds at most, until
 * another MIDlet is current.
 */
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends EmulatorTest {
	@Test
	public void exitEndsTheMIDlet() throws Exception {
		screen.commandAction(MobileMap.exitCommand, screen);
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == app; i++)
			Thread.sleep(20);
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
	}
}
