import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class PlaceList extends List implements CommandListener {
	public MainScreen screen;
	public int i;
	
	public PlaceList(MainScreen a, int ind, int ind2) {
		super("Результат поиска", List.IMPLICIT);
		screen = a;
		// i is the first station of the shown range, or -1 for the object list.
		i = ind;
		Station s[] = a.app.stations;
		for (; ind < ind2; ind++)
			append(s[ind].name, null);
		setCommandListener(this);
		addCommand(MobileMap.backCommand);
		addCommand(MobileMap.selectCommand);
		Display.getDisplay(a.app).setCurrent(this);
	}

	public PlaceList(MainScreen a) {
		super("Список объектов", List.IMPLICIT);
		screen = a;
		i = -1;
		// This loop variable shadows the field, so the field stays -1.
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
		if (i == -1)
			i = size() == 0 ? -1 : screen.app.objectIndices[getSelectedIndex()];
		else i += getSelectedIndex();
		screen.select(c == MobileMap.backCommand || size() == 0 ? -1 : i);
		Display.getDisplay(screen.app).setCurrent(screen);
	}
}
