/*
 * Lists metro station names in the order they appear in metroStationIndices and passes the chosen
 * station's index back to MainScreen.select.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class MetroStationList extends List implements CommandListener {
	public MainScreen screen;

	public MetroStationList(MainScreen a) {
		super("Список станций метро", List.IMPLICIT);
		screen = a;
		// Position i in this list maps back to stations through metroStationIndices[i], which
		// commandAction relies on.
		for (int i = 0; i < a.app.metroStationCount; i++)
			append(a.app.stations[a.app.metroStationIndices[i]].name, null);
		setCommandListener(this);
		addCommand(MobileMap.backCommand);
		addCommand(MobileMap.selectCommand);
		Display.getDisplay(a.app).setCurrent(this);
	}

	public void commandAction(Command c, Displayable d) {
		// List.getSelectedIndex returns -1 on an empty list, so the size check keeps -1 from being
		// used as an array index.
		int i = size() == 0 ? -1 : screen.app.metroStationIndices[getSelectedIndex()];
		// select gets -1 for back or an empty list, otherwise the chosen station's index in stations.
		screen.select(c == MobileMap.backCommand ? -1 : i);
		Display.getDisplay(screen.app).setCurrent(screen);
	}
}
