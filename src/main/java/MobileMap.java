/*
 * Loads the whole map when the MIDlet is constructed, holds the state that every screen reads, and
 * owns the shared commands. Settings come first from the Settings record store. Next, /str.map
 * supplies the station names, types and shape counts, plus the sizes of the 8x8 grid cells. Each
 * /cityN.map then supplies shapes, and each shape is stored in its station's objects array and in
 * every grid cell its bounding box touches. findStationIndex and the prefix search need stations
 * ordered by name.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MobileMap extends MIDlet {
	/**
	 * Listeners compare commands by reference, so every screen must add these exact shared
	 * instances.
	 */
	public static final Command exitCommand = new Command("Выход", Command.BACK, 2),
		backCommand = new Command("Назад", Command.BACK, 2),
		searchCommand = new Command("Поиск", Command.SCREEN, 1),
		objectsCommand = new Command("Объекты", Command.SCREEN, 1),
		metroStationsCommand = new Command("Станции метро", Command.SCREEN, 1),
		selectCommand = new Command("Выбрать", Command.SCREEN, 1),
		settingsCommand = new Command("Настройки", Command.SCREEN, 1),
		saveCommand = new Command("Сохранить", Command.SCREEN, 1),
		generalPlanCommand = new Command("Общий план", Command.SCREEN, 2),
		helpCommand = new Command("Помощь", Command.SCREEN, 3),
		aboutCommand = new Command("О программе", Command.SCREEN, 4);

	public Station stations[];
	/**
	 * Indexed [x cell][y cell]; a shape whose bounding box spans several cells is stored in each
	 * of them.
	 */
	public MapObject objectGrid[][][];
	public int[] objectIndices;
	/**
	 * objectIndices holds at most 40 and metroStationIndices at most 70 entries; the constructor
	 * drops any further type 7 or type 8 stations.
	 */
	public int objectCount, metroStationCount, cityCount, cityObjectCounts[], metroStationIndices[];
	public byte streetFontStyle, objectFontStyle;

	/**
	 * Lowers only the Cyrillic capitals U+0410 to U+042F by adding 32, so 'М' (U+041C) becomes 'м'
	 * (U+043C); all other characters stay as they are.
	 */
	public static String toLowerCyrillic(String my_string) {
		char c[] = my_string.toCharArray();
		for (int i = 0; i < c.length; i++)
			if (c[i] >= '\u0410' && c[i] <= '\u042f')
				c[i] += 32;
		return String.valueOf(c);
	}

	/**
	 * This lower-bound binary search returns the first index whose name is not below s, or
	 * stations.length if no such name exists. For example, with names [a, b, d] and s "c": i=1
	 * moves l to 2, then i=2 moves u to 2, so it returns 2.
	 */
	public final int findStationIndex(String s) {
		int l = 0, u = stations.length, i;
		while (l < u) {
			i = (l + u) / 2;
			if (s.compareTo(stations[i].name) > 0)
				l = i + 1;
			else u = i;
		}
		return u;
	}

	/**
	 * streetFontStyle goes to record 1 and objectFontStyle to record 2, and a record is added when
	 * the store has fewer records. The method prints and swallows any exception and always returns
	 * 1.
	 */
	public final int saveSettings() {
		try {
			byte[] d = new byte[1];
			RecordStore rs = RecordStore.openRecordStore("Settings", true);
			try {
				d[0] = streetFontStyle;
				if (rs.getNumRecords() >= 1)
					rs.setRecord(1, d, 0, d.length);
				else rs.addRecord(d, 0, d.length);
				d[0] = objectFontStyle;
				if (rs.getNumRecords() >= 2)
					rs.setRecord(2, d, 0, d.length);
				else rs.addRecord(d, 0, d.length);
			} finally {
				// The finally block closes the store even when a write throws.
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * An empty store gets the defaults 1 and 2, which are written at once. Otherwise each present
	 * record overwrites its field with its first byte.
	 */
	public final int loadSettings() {
		try {
			byte[] d;
			RecordStore rs = RecordStore.openRecordStore("Settings", true);
			if (rs.getNumRecords() > 0) {
				d = rs.getRecord(1);
				if (d != null) streetFontStyle = d[0];
				if (rs.getNumRecords() >= 2) {
					d = rs.getRecord(2);
					if (d != null) objectFontStyle = d[0];
				}
			} else {
				streetFontStyle = 1;
				objectFontStyle = 2;
				saveSettings();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}
	
	public MobileMap() throws Exception {
		loadSettings();
		objectIndices = new int[40];
		objectCount = 0;
		metroStationIndices = new int[70];
		metroStationCount = 0;
		// /str.map holds a short station count, then for each station a short shape count, a byte
		// name length, the name bytes and a type byte.
		DataInputStream is = new DataInputStream(getClass().getResourceAsStream("/str.map"));
		int i, j, k, n, px, py;
		k = is.readShort();
		stations = new Station[k];
		for (i = 0; i < k; i++) {
			Station s = new Station();
			s.objects = new MapObject[is.readShort()];
			byte[] b = new byte[is.readByte()];
			for (j = 0; j < b.length; j++)
				b[j] = is.readByte();
			byte c = is.readByte();
			// Names are lowercased here because search input is lowercased the same way before it
			// is compared.
			s.name = toLowerCyrillic(StringDecoder.decode(b));
			s.type = c;
			stations[i] = s;
			// Type 7 stations feed the object list and type 8 stations the metro list.
			if (c == 7) {
				if (objectCount < objectIndices.length)
					objectIndices[objectCount++] = i;
			} else if (c == 8)
				if (metroStationCount < metroStationIndices.length)
					metroStationIndices[metroStationCount++] = i;
		}
		objectGrid = new MapObject[8][8][];
		for (i = 0; i < 8; i++)
			for (j = 0; j < 8; j++)
				objectGrid[i][j] = new MapObject[is.readShort()];
		int[][] cellFill = new int[8][8];
		short[] stationFill = new short[stations.length];
		cityCount = is.readByte();
		cityObjectCounts = new int[cityCount];
		for (int ind = 0; ind < cityCount; ind++) {
			// This closes the previous stream before each city file opens; the last stream is
			// closed after the loop.
			is.close();
			MapObject o;
			is = new DataInputStream(this.getClass().getResourceAsStream("/city" + ind + ".map"));
			// A city file holds a short shape count, then for each shape a short station index, an
			// unsigned byte point count and that many unsigned short x,y pairs.
			k = is.readShort();
			cityObjectCounts[ind] = k;
			for (n = 0; n < k; ++n) {
				o = new MapObject();
				o.stationIndex = is.readShort();
				// The shape counts in /str.map must cover every shape a city file assigns to a
				// station, or this store overruns the array.
				stations[o.stationIndex].objects[stationFill[o.stationIndex]++] = o;
				o.cityIndex = (byte)ind;
				short[] xs = new short[is.readByte() & 0xFF];
				short[] ys = new short[xs.length];
				int minx = Integer.MAX_VALUE;
				int miny = Integer.MAX_VALUE;
				int maxx = Integer.MIN_VALUE;
				int maxy = Integer.MIN_VALUE;
				for (int p = 0; p < xs.length; ++p) {
					// Masking gives coordinates from 0 to 65535; they are stored as shorts, so
					// values above 32767 read back negative unless masked again.
					px = is.readShort() & 0xFFFF;
					py = is.readShort() & 0xFFFF;
					if (px < minx)
						minx = px;
					if (px > maxx)
						maxx = px;
					if (py < miny)
						miny = py;
					if (py > maxy)
						maxy = py;
					xs[p] = (short)px;
					ys[p] = (short)py;
				}
				o.xCoords = xs;
				o.yCoords = ys;
				// each grid cell spans 8192 coordinate units
				minx >>>= 13;
				maxx >>>= 13;
				miny >>>= 13;
				maxy >>>= 13;
				// For example, an x range of 10000 to 20000 shifts to cells 1 to 2, and a y range
				// of 0 to 5000 to cell 0, so the shape lands in [1][0] and [2][0].
				for (; minx <= maxx; ++minx)
					for (int y = miny; y <= maxy; ++y)
						objectGrid[minx][y][cellFill[minx][y]++] = o;
			}
		}
		is.close();
	}

	public void destroyApp(boolean unconditional) {
	}

	public void pauseApp() {
	}

	/**
	 * Builds a new MainScreen on every call, including after a resume.
	 */
	public void startApp() {
		new MainScreen(this);
	}
	
	public void quit() {
		destroyApp(true);
		notifyDestroyed();
	}
}
