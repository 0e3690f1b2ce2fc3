import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MainScreen extends Canvas implements CommandListener {
	/**
	 * The closest zoom. A shift of 5 shows about one 8192-unit grid cell on a screen.
	 */
	public static final int CLOSEST_ZOOM = 5;
	public MobileMap app;
	/**
	 * The view's centre in map units (0..65535) and its zoom as a shift: a screen pixel spans
	 * 1 << zoom map units.
	 */
	public int centerX, centerY, zoom;
	/**
	 * The station whose objects are drawn in another colour, or -1.
	 */
	public int selected = -1;

	public MainScreen(MobileMap a) {
		app = a;
		showGeneralPlan();
		setCommandListener(this);
		addCommand(MobileMap.exitCommand);
		addCommand(MobileMap.searchCommand);
		addCommand(MobileMap.objectsCommand);
		addCommand(MobileMap.metroStationsCommand);
		addCommand(MobileMap.settingsCommand);
		addCommand(MobileMap.generalPlanCommand);
		addCommand(MobileMap.helpCommand);
		addCommand(MobileMap.aboutCommand);
		Display.getDisplay(a).setCurrent(this);
	}

	public void showGeneralPlan() {
		centerX = centerY = 32768;
		zoom = fitZoom(65536, 65536);
		repaint();
	}

	/**
	 * The closest zoom, no closer than CLOSEST_ZOOM, at which w by h map units fit the screen.
	 */
	public int fitZoom(int w, int h) {
		int z = CLOSEST_ZOOM;
		while ((w >> z) > getWidth() || (h >> z) > getHeight())
			z++;
		return z;
	}

	/**
	 * -1 (back) leaves the view as it was. Any other value is an index into stations: the view
	 * centres on the box around that station's points.
	 */
	public void select(int i) {
		if (i == -1)
			return;
		selected = i;
		MapObject[] objects = app.stations[i].objects;
		int minx = 65535, miny = 65535, maxx = 0, maxy = 0, x, y;
		for (int n = 0; n < objects.length; n++)
			for (int p = 0; p < objects[n].xCoords.length; p++) {
				x = objects[n].xCoords[p] & 0xFFFF;
				y = objects[n].yCoords[p] & 0xFFFF;
				minx = Math.min(minx, x);
				maxx = Math.max(maxx, x);
				miny = Math.min(miny, y);
				maxy = Math.max(maxy, y);
			}
		centerX = (minx + maxx) / 2;
		centerY = (miny + maxy) / 2;
		zoom = fitZoom(maxx - minx, maxy - miny);
		repaint();
	}

	/**
	 * The grid cell of a map coordinate, kept inside the 8x8 grid.
	 */
	public static int cell(int v) {
		return Math.min(7, Math.max(0, v >> 13));
	}

	public void paint(Graphics g) {
		int w = getWidth(), h = getHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, h);
		// The map units at the screen's left and top edges.
		int left = centerX - (w / 2 << zoom), top = centerY - (h / 2 << zoom);
		// An object that touches several cells is drawn once.
		Hashtable drawn = new Hashtable();
		for (int cx = cell(left); cx <= cell(left + (w << zoom)); cx++)
			for (int cy = cell(top); cy <= cell(top + (h << zoom)); cy++) {
				MapObject[] objects = app.objectGrid[cx][cy];
				for (int n = 0; n < objects.length; n++)
					if (drawn.put(objects[n], objects[n]) == null)
						drawObject(g, objects[n], left, top);
			}
	}

	public void drawObject(Graphics g, MapObject o, int left, int top) {
		Station s = app.stations[o.stationIndex];
		g.setColor(o.stationIndex == selected ? 0xFF0000 : 0x000000);
		int x0 = ((o.xCoords[0] & 0xFFFF) - left) >> zoom, y0 = ((o.yCoords[0] & 0xFFFF) - top) >> zoom;
		if (o.xCoords.length == 1)
			g.fillRect(x0 - 2, y0 - 2, 5, 5);
		for (int p = 1, x = x0, y = y0, nx, ny; p < o.xCoords.length; p++, x = nx, y = ny) {
			nx = ((o.xCoords[p] & 0xFFFF) - left) >> zoom;
			ny = ((o.yCoords[p] & 0xFFFF) - top) >> zoom;
			g.drawLine(x, y, nx, ny);
		}
		// Objects and metro stations use the object font, all others the street font.
		int style = s.type == 7 || s.type == 8 ? app.objectFontStyle : app.streetFontStyle;
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, style == 1 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM));
		g.drawString(s.name, x0 + 4, y0, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
			case LEFT:
				centerX -= getWidth() / 4 << zoom;
				break;
			case RIGHT:
				centerX += getWidth() / 4 << zoom;
				break;
			case UP:
				centerY -= getHeight() / 4 << zoom;
				break;
			case DOWN:
				centerY += getHeight() / 4 << zoom;
				break;
			case FIRE:
				if (zoom > CLOSEST_ZOOM)
					zoom--;
				break;
		}
		repaint();
	}

	public void showAlert(String title, String text) {
		Alert alert = new Alert(title, text, null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);
		Display.getDisplay(app).setCurrent(alert, this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == MobileMap.exitCommand)
			app.quit();
		else if (c == MobileMap.searchCommand)
			new StreetPrefixBox(this);
		else if (c == MobileMap.objectsCommand)
			new PlaceList(this);
		else if (c == MobileMap.metroStationsCommand)
			new MetroStationList(this);
		else if (c == MobileMap.settingsCommand)
			new SettingsList(this);
		else if (c == MobileMap.generalPlanCommand)
			showGeneralPlan();
		else if (c == MobileMap.helpCommand)
			showAlert("Помощь", "Джойстик влево, вправо, вверх, вниз сдвигает карту, центральная клавиша приближает её. "
				+ "«Общий план» показывает всю карту. «Поиск» ищет улицу по первым буквам названия. "
				+ "«Объекты» и «Станции метро» дают списки: выбранное место показывается на карте красным. "
				+ "«Настройки» задают шрифты подписей.");
		else if (c == MobileMap.aboutCommand)
			showAlert("О программе", "Мобильная карта\nКарта города в телефоне: поиск улиц, списки объектов и станций метро.");
	}
}
