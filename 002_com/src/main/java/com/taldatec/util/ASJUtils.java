package com.taldatec.util;

import java.io.File;

/**
 * Static helpers for names and folders.
 */
public final class ASJUtils {

	/** @return the string with its first character in upper case */
	public static String capitalize(String s) {
		// Null and empty strings come back unchanged.
		if (s == null || s.length() == 0) return s;
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/** @return the file name without its last extension */
	public static String stripFileExt(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// dot > 0 keeps a leading dot, so ".profile" stays whole, and "a.b.gif" gives "a.b".
		return (dot > 0) ? fileName.substring(0, dot) : fileName;
	}

	/** @return the extension of the file name including the dot, or "" */
	public static String getDotFileExt(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// A dot before the last separator belongs to a folder: "dir.x/file" gives "". With no dot,
		// -1 never beats the separator index, so "" is returned.
		return (dot > fileName.lastIndexOf(File.separatorChar)) ? fileName.substring(dot) : "";
	}

	/** Maps a VAT (Lisp) identifier to a legal Java identifier. */
	public static String mapToJavaIdentifier(String name) {
		// One extra character leaves room for the underscore put before a leading digit.
		StringBuffer buf = new StringBuffer(name.length() + 1);
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			boolean legal = (i == 0) ? Character.isJavaIdentifierStart(ch)
					: Character.isJavaIdentifierPart(ch);
			// A leading digit is kept behind an underscore: "3d" becomes "_3d". Other illegal
			// characters become '_', so "a-b" becomes "a_b".
			if (i == 0 && !legal && Character.isDigit(ch)) {
				buf.append('_');
				legal = true;
			}
			buf.append(legal ? ch : '_');
		}
		return buf.toString();
	}

	/** @return the string without one pair of surrounding double quotes */
	public static String trimQuotes(String s) {
		// The length of at least 2 keeps a lone quote character as it is.
		if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
			return s.substring(1, s.length() - 1);
		return s;
	}

	/**
	 * @return the program's own temporary folder. It is emptied before compiling,
	 *		so it is never the system's temp folder itself.
	 */
	public static File getTempDir() {
		// The user name keeps the folders of users sharing one temp folder apart.
		File dir = new File(System.getProperty("java.io.tmpdir"),
				"asj-" + System.getProperty("user.name"));
		dir.mkdirs();
		return dir;
	}

	/** @return the user's desktop folder, or the home folder if there is none */
	public static File getDesktopDir() {
		File home = new File(System.getProperty("user.home"));
		File desktop = new File(home, "Desktop");
		return desktop.isDirectory() ? desktop : home;
	}

	/** Static class. Non-instantiable */
	private ASJUtils() {
	}
}
