/*
 * Shows the settings menu. Its single item opens the font settings form, and any command other
 * than select returns to MainScreen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class SettingsList extends List implements CommandListener {
	public MainScreen screen;
	
	public SettingsList(MainScreen a) {
		super("Настройки", List.IMPLICIT);
		screen = a;
		append("Настроить шрифт", null);
		setCommandListener(this);
		addCommand(MobileMap.backCommand);
		addCommand(MobileMap.selectCommand);
		Display.getDisplay(a.app).setCurrent(this);
	}

	public void commandAction(Command c, Displayable d) {
		// An IMPLICIT list sends List.SELECT_COMMAND when an item is activated, so both that and
		// the explicit select command open the chosen entry.
		if (c == MobileMap.selectCommand || c == List.SELECT_COMMAND) {
			switch (getSelectedIndex()) {
				case 0:
					new FontSettingsForm(this, 1, "Настройка шрифтов");
					break;
			}
		} else Display.getDisplay(screen.app).setCurrent(screen);
	}
}
