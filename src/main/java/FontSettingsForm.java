/*
 * Shows the font settings form and saves the two font styles back to MobileMap. When formType is
 * 1, the constructor builds two exclusive choice groups preselected from the current street and
 * object styles, then puts the form on screen. Save turns the selected indices back into style
 * bytes and persists them through saveSettings. Back and save both return to the SettingsList that
 * opened the form.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class FontSettingsForm extends Form implements CommandListener {
	public SettingsList settingsList;
	public MobileMap map;
	public int formType;
	public ChoiceGroup streetFontGroup, objectFontGroup;
	public String[] fontOptions = {"Мелкий", "Средний"};

	public FontSettingsForm(SettingsList list, int type, String title) {
		super(title);
		String s[] = {"Показывать назв. парков", "Показывать назв. улиц", "Показывать назв. площадей", "Показывать назв. объектов", "Показывать назв. метро"};
		settingsList = list;
		map = settingsList.screen.app;
		formType = type;
		// Only form type 1 builds the choice groups; for other types they stay null and the form
		// has no items.
		if (type == 1) {
			streetFontGroup = new ChoiceGroup("Шрифт улиц", Choice.EXCLUSIVE, fontOptions, null);
			// A stored style of 1 selects index 0; any other value selects index 1, so a stored 0
			// or 3 shows up as the second option.
			if (map.streetFontStyle == 1)
				streetFontGroup.setSelectedIndex(0, true);
			else streetFontGroup.setSelectedIndex(1, true);
			append(streetFontGroup);
			objectFontGroup = new ChoiceGroup("Шрифт объектов", Choice.EXCLUSIVE, fontOptions, null);
			if (map.objectFontStyle == 1)
				objectFontGroup.setSelectedIndex(0, true);
			else objectFontGroup.setSelectedIndex(1, true);
			append(objectFontGroup);
		}
		setCommandListener(this);
		addCommand(MobileMap.backCommand);
		addCommand(MobileMap.saveCommand);
		Display.getDisplay(map).setCurrent(this);
	}

	public void commandAction(Command c, Displayable d) {
		// The formType check keeps the null groups of other form types from being read.
		if (c == MobileMap.saveCommand && formType == 1) {
			// A selected index becomes a style by adding 1, so index 0 saves 1 and index 1 saves
			// 2.
			map.streetFontStyle = (byte)(streetFontGroup.getSelectedIndex() + 1);
			map.objectFontStyle = (byte)(objectFontGroup.getSelectedIndex() + 1);
			map.saveSettings();
		}
		Display.getDisplay(map).setCurrent(settingsList);
	}
}
