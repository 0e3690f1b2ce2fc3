/*
 * Takes a street prefix, finds the matching range of stations ordered by name, and opens a
 * PlaceList over that range. Empty input just returns to MainScreen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class StreetPrefixBox extends TextBox implements CommandListener {
	public MainScreen screen;

	public StreetPrefixBox(MainScreen a) {
		super("Префикс улицы", "", 256, TextField.ANY);
		screen = a;
		setCommandListener(this);
		addCommand(MobileMap.searchCommand);
		addCommand(MobileMap.backCommand);
		Display.getDisplay(a.app).setCurrent(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == MobileMap.searchCommand) {
			String s = getString();
			if (s.equals(""))
				Display.getDisplay(screen.app).setCurrent(screen);
			else {
				s = MobileMap.toLowerCyrillic(s);
				boolean found = false;
				// i is where the prefix would sort; it equals a.length when the prefix sorts after
				// every name, and the list is then empty.
				int i = screen.app.findStationIndex(s), k;
				Station[] a = screen.app.stations;
				// The scan runs on through the matches and stops at the first non-match after one.
				// If a[i] does not match, there are no matches, and the scan stops at i+10, so the
				// list shows the next ten names. For example, with names [ab, abc, b] and prefix
				// "ab", the range is [0, 2).
				for (k = i; k < a.length; k++)
					if (a[k].name.startsWith(s))
						found = true;
					else if (found || k - i >= 10)
						break;
				new PlaceList(screen, i, k);
			}
		} else Display.getDisplay(screen.app).setCurrent(screen);
	}
}
