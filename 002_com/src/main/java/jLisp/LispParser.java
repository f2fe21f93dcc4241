package jLisp;

/**
 * Reads one s-expression: lists, symbols, numbers and string literals.
 * Atoms keep their source text, strings with their quotes.
 */
public class LispParser {

	private final String _source;
	/**
	 * The position persists between calls, so each call reads the next expression of the source.
	 */
	private int _pos;

	public LispParser(String source) {
		_source = source;
		_pos = 0;
	}

	/**
	 * @return the next expression of the source
	 * @exception IllegalArgumentException if the source is not a complete expression
	 */
	public LispCell parseExpression() {
		skipBlanks();
		if (_pos >= _source.length())
			throw new IllegalArgumentException("end of expression");
		char c = _source.charAt(_pos);
		if (c == '(') {
			_pos++;
			return parseList();
		}
		if (c == ')')
			throw new IllegalArgumentException("unexpected ) at " + _pos);
		if (c == '"')
			return LispCell.atom(parseString());
		int start = _pos;
		while (_pos < _source.length() && !isDelimiter(_source.charAt(_pos))) {
			_pos++;
		}
		// An atom runs up to the next blank, parenthesis or quote: "ab(c" gives the atom "ab".
		return LispCell.atom(_source.substring(start, _pos));
	}

	private LispCell parseList() {
		skipBlanks();
		if (_pos >= _source.length())
			throw new IllegalArgumentException("missing )");
		if (_source.charAt(_pos) == ')') {
			_pos++;
			return LispCell.NIL;
		}
		LispCell head = parseExpression();
		// Each element adds one level of recursion, so a long list needs as many stack frames as
		// it has elements.
		return LispCell.cons(head, parseList());
	}

	private String parseString() {
		int start = _pos++;
		while (_pos < _source.length()) {
			char c = _source.charAt(_pos++);
			// A backslash skips the next character, so \" does not end the string. The returned
			// text keeps its quotes and backslashes.
			if (c == '\\') _pos++;
			else if (c == '"') return _source.substring(start, _pos);
		}
		throw new IllegalArgumentException("missing \" after " + start);
	}

	private void skipBlanks() {
		while (_pos < _source.length() && Character.isWhitespace(_source.charAt(_pos))) {
			_pos++;
		}
	}

	private static boolean isDelimiter(char c) {
		return Character.isWhitespace(c) || c == '(' || c == ')' || c == '"';
	}
}
