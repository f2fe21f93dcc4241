package uTaldatec;

import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * Reads values out of a text stream, such as a web page or a worksheet file.
 */
public class WWWUtilities {

	/**
	 * Reads the stream up to just after the first occurrence of the string.
	 * @return whether it was found before the end of the stream
	 */
	public static boolean findStringInStream(String s, PushbackInputStream in) throws IOException {
		// One byte per char; a char outside ISO-8859-1 becomes a '?' byte.
		byte[] wanted = s.getBytes("ISO-8859-1");
		// longest proper prefix of wanted[0..i] that is also its suffix (Knuth-Morris-Pratt)
		int[] fallback = new int[wanted.length];
		for (int i = 1, k = 0; i < wanted.length; i++) {
			while (k > 0 && wanted[i] != wanted[k]) k = fallback[k - 1];
			if (wanted[i] == wanted[k]) k++;
			fallback[i] = k;
		}
		int matched = 0;
		// An empty string is found at once, without reading.
		for (int c; matched < wanted.length && (c = in.read()) >= 0; ) {
			while (matched > 0 && (byte) c != wanted[matched]) matched = fallback[matched - 1];
			if ((byte) c == wanted[matched]) matched++;
		}
		return matched == wanted.length;
	}

	/** Reads an int in double quotes, as in x="12", skipping blanks before it. */
	public static int readQuotedInt(PushbackInputStream in) throws IOException {
		int c = in.read();
		while (c == ' ' || c == '\t' || c == '\r' || c == '\n') c = in.read();
		// Anything but a quote after the blanks is an error.
		if (c != '"') throw new IOException("expected \"");
		// The fraction is cut off: "3.7" gives 3.
		int value = (int) readNumber(in);
		if (in.read() != '"') throw new IOException("expected \"");
		return value;
	}

	/**
	 * Skips what is not a number, then reads one, such as -12 or 3.5.
	 * Thousands separators are left out.
	 */
	public static float readNumber(PushbackInputStream in) throws IOException {
		int c = in.read();
		while (c >= 0 && !Character.isDigit((char) c) && c != '-' && c != '.') c = in.read();
		StringBuffer buf = new StringBuffer();
		// A '-' counts only as the first char; "1,234" reads as 1234.
		while (c >= 0 && (Character.isDigit((char) c) || c == '.' || c == ','
				|| (c == '-' && buf.length() == 0))) {
			if (c != ',') buf.append((char) c);
			c = in.read();
		}
		// The char that ended the number is pushed back for the caller, such as a closing quote.
		if (c >= 0) in.unread(c);
		try {
			return Float.parseFloat(buf.toString());
		} catch (NumberFormatException e) {
			throw new IOException("no number: " + buf);
		}
	}
}
