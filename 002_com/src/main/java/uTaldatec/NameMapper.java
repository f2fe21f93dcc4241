package uTaldatec;

import java.util.Arrays;
import java.util.List;

/**
 * Maps agent, depiction and method names to the names used for Java classes,
 * methods and files: lower case, a dash becomes an underscore, and a Java
 * keyword gets a trailing underscore.
 */
public final class NameMapper {

	private static final List KEYWORDS = Arrays.asList(new String[] {
		"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char",
		"class", "const", "continue", "default", "do", "double", "else", "enum",
		"extends", "false", "final", "finally", "float", "for", "goto", "if",
		"implements", "import", "instanceof", "int", "interface", "long", "native",
		"new", "null", "package", "private", "protected", "public", "return", "short",
		"static", "strictfp", "super", "switch", "synchronized", "this", "throw",
		"throws", "transient", "true", "try", "void", "volatile", "while" });

	/**
	 * @return the encoded name, or null if the name is empty or is not a
	 *		letter followed by letters, digits, '_' or '-'.
	 */
	public static String encode(String name) {
		// Null, empty, or starting with a digit, '_' or '-' gives null, so callers must handle
		// null.
		if (name == null || name.length() == 0 || !Character.isLetter(name.charAt(0)))
			return null;
		StringBuffer buf = new StringBuffer(name.length() + 1);
		for (int i = 0; i < name.length(); i++) {
			// Each char is lowered, so "Foo-Bar" and "foo_bar" both encode to "foo_bar".
			char ch = Character.toLowerCase(name.charAt(i));
			if (ch == '-')
				ch = '_';
			else if (!Character.isLetterOrDigit(ch) && ch != '_')
				return null;
			buf.append(ch);
		}
		// The keyword test runs on the whole lowered name: "Class" gives "class_", while "classes"
		// is kept.
		if (KEYWORDS.contains(buf.toString()))
			buf.append('_');
		return buf.toString();
	}

	/** @return the name that an encoded name stands for (modulo case). */
	public static String decode(String encoded) {
		// Only a '_' after a keyword is stripped; "my_" stays, and a '-' turned into '_' is not
		// restored.
		if (encoded != null && encoded.endsWith("_")
				&& KEYWORDS.contains(encoded.substring(0, encoded.length() - 1)))
			return encoded.substring(0, encoded.length() - 1);
		return encoded;
	}

	private NameMapper() {
	}
}
