/*
 * Drives the search, object list, metro list, settings and alert screens through their command
 * handlers and checks the map screen they return to. Stations are named by their index in the
 * sorted station list, and views by their centre in map units.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class JobsTest extends EmulatorTest {
	/**
	 * Opens the prefix box from the map screen, types the prefix and sends the search command,
	 * then waits for the list it leads to.
	 */
	public static PlaceList search(String prefix) throws Exception {
		screen.commandAction(MobileMap.searchCommand, screen);
		StreetPrefixBox box = (StreetPrefixBox)waitFor(StreetPrefixBox.class);
		box.setString(prefix);
		box.commandAction(MobileMap.searchCommand, box);
		// With an empty prefix no list is awaited and null comes back; callers then expect the map
		// screen again with its view unchanged.
		return prefix.equals("") ? null : (PlaceList)waitFor(PlaceList.class);
	}

	/**
	 * Waits until the map screen is current again, then checks the selected station and the view
	 * centre.
	 */
	public static void assertShown(int station, int x, int y) throws Exception {
		waitFor(MainScreen.class);
		assertEquals(station, screen.selected);
		assertEquals(x, screen.centerX);
		assertEquals(y, screen.centerY);
	}

	@Test
	public void streetSearchShowsTheChosenStreet() throws Exception {
		PlaceList list = search("УЛ");
		assertEquals(2, list.size());
		assertEquals("улица ленина", list.getString(0));
		assertEquals("улица садовая", list.getString(1));
		list.setSelectedIndex(1, true);
		list.commandAction(MobileMap.selectCommand, list);
		// Entry 1 is expected to be station 9, the name sorted right after улица ленина at index
		// 8.
		assertShown(9, 20000, 30000);
	}

	@Test
	public void searchWithoutMatchListsTheNearestAndBackKeepsTheView() throws Exception {
		screen.select(6);
		PlaceList list = search("А");
		// A prefix with no match is expected to list ten names, starting from the first name in
		// sorted order.
		assertEquals(10, list.size());
		assertEquals("библиотека", list.getString(0));
		list.setSelectedIndex(3, true);
		list.commandAction(MobileMap.backCommand, list);
		assertShown(6, 20000, 6000);
		search("");
		assertShown(6, 20000, 6000);
		// Past the last name the result is empty, and choosing in it keeps the view.
		list = search("Я");
		assertEquals(0, list.size());
		list.commandAction(MobileMap.selectCommand, list);
		assertShown(6, 20000, 6000);
	}

	@Test
	public void objectListShowsTheChosenObject() throws Exception {
		screen.commandAction(MobileMap.objectsCommand, screen);
		PlaceList list = (PlaceList)waitFor(PlaceList.class);
		assertEquals(3, list.size());
		assertEquals("театр драмы", list.getString(2));
		list.setSelectedIndex(2, true);
		list.commandAction(MobileMap.selectCommand, list);
		assertShown(7, 52000, 20000);
	}

	@Test
	public void metroStationListShowsTheChosenStation() throws Exception {
		screen.commandAction(MobileMap.metroStationsCommand, screen);
		MetroStationList list = (MetroStationList)waitFor(MetroStationList.class);
		assertEquals(3, list.size());
		assertEquals("северная", list.getString(1));
		list.setSelectedIndex(1, true);
		list.commandAction(MobileMap.selectCommand, list);
		assertShown(6, 20000, 6000);
	}

	/**
	 * Counts painted pixels that are not white, with alpha masked off; lines and labels add to it,
	 * so a smaller label font gives fewer.
	 */
	public static int darkPixels() {
		int n = 0, rgb[] = paintScreen();
		for (int i = 0; i < rgb.length; i++)
			if ((rgb[i] & 0xFFFFFF) != 0xFFFFFF)
				n++;
		return n;
	}

	@Test
	public void fontSettingsAreSavedLoadedAndPainted() throws Exception {
		// Only Северная, a metro station drawn in the object font, is in view.
		screen.select(6);
		int mediumLabel = darkPixels();
		screen.commandAction(MobileMap.settingsCommand, screen);
		SettingsList settings = (SettingsList)waitFor(SettingsList.class);
		settings.commandAction(MobileMap.selectCommand, settings);
		FontSettingsForm form = (FontSettingsForm)waitFor(FontSettingsForm.class);
		// Group indexes 1 and 0 are expected to load back as styles 2 and 1, one more than each
		// index.
		form.streetFontGroup.setSelectedIndex(1, true);
		form.objectFontGroup.setSelectedIndex(0, true);
		form.commandAction(MobileMap.saveCommand, form);
		waitFor(SettingsList.class);
		// Clearing both styles first means the values checked next can only come from
		// loadSettings.
		app.streetFontStyle = app.objectFontStyle = 0;
		app.loadSettings();
		assertEquals(2, app.streetFontStyle);
		assertEquals(1, app.objectFontStyle);
		// Style 1 picks Font.SIZE_SMALL in drawObject, so the station label now paints fewer dark
		// pixels.
		assertTrue(darkPixels() < mediumLabel);
		// The fire key on the item sends the list's own select command.
		settings.commandAction(List.SELECT_COMMAND, settings);
		form = (FontSettingsForm)waitFor(FontSettingsForm.class);
		form.objectFontGroup.setSelectedIndex(1, true);
		// Back is expected to drop the change made in the form, leaving the object style at 1.
		form.commandAction(MobileMap.backCommand, form);
		waitFor(SettingsList.class);
		assertEquals(1, app.objectFontStyle);
		settings.commandAction(MobileMap.backCommand, settings);
		waitFor(MainScreen.class);
	}

	@Test
	public void helpAndAboutShowOverTheMap() throws Exception {
		// The emulator's own listener of an Alert, as its dismiss key calls it.
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		// Opens the method to reflection so the alert's own listener can be fetched and called.
		listener.setAccessible(true);
		Command[] commands = {MobileMap.helpCommand, MobileMap.aboutCommand};
		for (int i = 0; i < commands.length; i++) {
			screen.commandAction(commands[i], screen);
			Alert alert = (Alert)waitFor(Alert.class);
			assertEquals(commands[i].getLabel(), alert.getTitle());
			((CommandListener)listener.invoke(alert)).commandAction(Alert.DISMISS_COMMAND, alert);
			waitFor(MainScreen.class);
		}
	}
}
