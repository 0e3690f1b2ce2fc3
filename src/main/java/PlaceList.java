import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class PlaceList extends List implements CommandListener {
	public MainScreen screen;
	public int first;
	
	public PlaceList(MainScreen a, int from, int to) {
		super("Результат поиска", List.IMPLICIT);
		screen = a;
		// The first station of the shown range; the object list keeps -1.
		first = from;
		Station s[] = a.app.stations;
		for (; from < to; from++)
			append(s[from].name, null);
		setCommandListener(this);
		addCommand(MobileMap.backCommand);
		addCommand(MobileMap.selectCommand);
		Display.getDisplay(a.app).setCurrent(this);
	}

	public PlaceList(MainScreen a) {
		super("Список объектов", List.IMPLICIT);
		screen = a;
		first = -1;
		for (int i = 0; i < a.app.objectCount; i++)
			append(a.app.stations[a.app.objectIndices[i]].name, null);
		setCommandListener(this);
		addCommand(MobileMap.backCommand);
		addCommand(MobileMap.selectCommand);
		Display.getDisplay(a.app).setCurrent(this);
	}
	
	public void commandAction(Command c, Displayable d) {
		// In the object list a position maps through objectIndices. A search range adds the
		// position to its start. An empty list has nothing to choose.
		if (first == -1)
			first = size() == 0 ? -1 : screen.app.objectIndices[getSelectedIndex()];
		else first += getSelectedIndex();
		screen.select(c == MobileMap.backCommand || size() == 0 ? -1 : first);
		Display.getDisplay(screen.app).setCurrent(screen);
	}
}
