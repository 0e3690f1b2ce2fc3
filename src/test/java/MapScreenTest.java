/*
 * Checks the loaded map data, the Windows-1251 decoder and the map screen's selection, keys and
 * painting against the fixed test map and the emulator's screen size.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

public class MapScreenTest extends EmulatorTest {
	@Test
	public void startLoadsTheMapAndShowsIt() {
		assertEquals(11, app.stations.length);
		assertEquals("библиотека", app.stations[0].name);
		assertEquals("улица ленина", app.stations[8].name);
		// Names are expected in strictly ascending order, so no two stations share a name.
		for (int i = 1; i < app.stations.length; i++)
			assertTrue(app.stations[i - 1].name.compareTo(app.stations[i].name) < 0);
		// Улица Ленина has one object in each city file.
		assertEquals(0, app.stations[8].objects[0].cityIndex);
		assertEquals(1, app.stations[8].objects[1].cityIndex);
		assertEquals(3, app.objectCount);
		assertEquals(3, app.metroStationCount);
		// Every grid entry must be non-null, since paint hands each one to drawObject unchecked.
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				for (int n = 0; n < app.objectGrid[x][y].length; n++)
					assertNotNull(app.objectGrid[x][y][n]);
		// Проспект Мира, both parts of Улица Ленина and Центральная touch cell (4, 3).
		assertEquals(4, app.objectGrid[4][3].length);
		assertSame(screen, Display.getDisplay(app).getCurrent());
	}

	@Test
	public void decoderReadsWindows1251() {
		// 0xA8 and 0xB8 take their own branches, the bytes from 0xC0 up the А..я range, and 32 and
		// 65 pass through as ASCII.
		assertEquals("Ёлка ёж A", StringDecoder.decode(new byte[] {(byte)0xA8, (byte)0xEB, (byte)0xEA, (byte)0xE0, 32, (byte)0xB8, (byte)0xE6, 32, 65}));
	}

	@Test
	public void selectCentresOnTheStationAndBackKeepsTheView() {
		// Северная is a single point: the closest zoom.
		screen.select(6);
		assertEquals(6, screen.selected);
		assertEquals(20000, screen.centerX);
		assertEquals(6000, screen.centerY);
		assertEquals(MainScreen.CLOSEST_ZOOM, screen.zoom);
		screen.select(-1);
		assertEquals(6, screen.selected);
		assertEquals(20000, screen.centerX);
		assertEquals(MainScreen.CLOSEST_ZOOM, screen.zoom);
		// Улица Ленина runs from 4000 to 60000 at y 30000, over both city files.
		screen.select(8);
		assertEquals(32000, screen.centerX);
		assertEquals(30000, screen.centerY);
		// zoom - 1 binds before >>, so this checks that 56000 fits at zoom but not one step
		// closer; on a 240-pixel width, 56000 >> 7 is 437 and 56000 >> 8 is 218, giving zoom 8.
		assertTrue(56000 >> screen.zoom <= screen.getWidth() && 56000 >> screen.zoom - 1 > screen.getWidth());
	}

	@Test
	public void keysMoveAndZoomAndGeneralPlanShowsAll() {
		screen.select(6);
		screen.keyPressed(screen.getKeyCode(Canvas.RIGHT));
		// At zoom 5 a 240-pixel width moves the centre by 60 << 5 = 1920 map units.
		assertEquals(20000 + (screen.getWidth() / 4 << MainScreen.CLOSEST_ZOOM), screen.centerX);
		screen.keyPressed(screen.getKeyCode(Canvas.UP));
		assertEquals(6000 - (screen.getHeight() / 4 << MainScreen.CLOSEST_ZOOM), screen.centerY);
		screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
		assertEquals(MainScreen.CLOSEST_ZOOM, screen.zoom);
		screen.commandAction(MobileMap.generalPlanCommand, screen);
		assertEquals(32768, screen.centerX);
		assertEquals(32768, screen.centerY);
		int zoom = screen.zoom, side = Math.min(screen.getWidth(), screen.getHeight());
		assertTrue(65536 >> zoom <= side && 65536 >> zoom - 1 > side);
		screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
		assertEquals(zoom - 1, screen.zoom);
	}

	@Test
	public void paintMarksTheSelectedStation() {
		screen.select(6);
		int w = screen.getWidth(), h = screen.getHeight(), rgb[] = paintScreen();
		// The centre pixel falls inside the red 5x5 square drawn for the selected single-point
		// station.
		assertEquals(0xFF0000, rgb[h / 2 * w + w / 2] & 0xFFFFFF);
		assertEquals(0xFFFFFF, rgb[0] & 0xFFFFFF);
	}
}
