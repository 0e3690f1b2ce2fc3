/**
 * The map file holds each name one byte a char, in Windows-1251: bytes below 0x80 are ASCII,
 * 0xC0..0xFF are А..я (U+0410..U+044F), 0xA8 is Ё and 0xB8 is ё.
 */
public final class StringDecoder {
	public static String decode(byte[] b) {
		char c[] = new char[b.length];
		for (int i = 0; i < b.length; i++) {
			int v = b[i] & 0xFF;
			if (v >= 0xC0)
				c[i] = (char)(v - 0xC0 + 0x410);
			else if (v == 0xA8)
				c[i] = '\u0401';
			else if (v == 0xB8)
				c[i] = '\u0451';
			else c[i] = (char)v;
		}
		return new String(c);
	}
}
