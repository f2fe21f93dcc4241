package jLisp;

/**
 * A cell of an s-expression: an atom (symbol, number or string, kept as
 * its source text), a pair (head and tail) or the empty list.
 */
public class LispCell {

	/** The empty list, printed as NIL. */
	public static final LispCell NIL = new LispCell(null, null, null);

	private final String _atom;
	private final Object _head;
	private final LispCell _tail;

	/**
	 * The constructor is private, so cells come only from atom, cons and NIL.
	 */
	private LispCell(String atom, Object head, LispCell tail) {
		_atom = atom;
		_head = head;
		_tail = tail;
	}

	/** An atom that prints as its source text. */
	public static LispCell atom(String text) {
		return new LispCell(text, null, null);
	}

	/** A list cell with the given head and tail. */
	public static LispCell cons(Object head, LispCell tail) {
		return new LispCell(null, head, tail);
	}

	public boolean isPair() {
		// NIL has no atom either, so it is ruled out by identity. Every other cell without an atom
		// is a pair.
		return _atom == null && this != NIL;
	}

	public boolean isNull() {
		return this == NIL;
	}

	public boolean isAtom() {
		return _atom != null;
	}

	public Object getHead() {
		return _head;
	}

	public LispCell getTail() {
		return _tail;
	}

	public String toString() {
		if (isAtom()) return _atom;
		// The empty list prints as NIL, so "()" parsed and printed gives "NIL", and cons(a, NIL)
		// prints as "(a)".
		if (isNull()) return "NIL";
		StringBuffer buf = new StringBuffer("(");
		for (LispCell c = this; c.isPair(); c = c.getTail()) {
			if (c != this) buf.append(' ');
			// Heads are printed with their own toString, so nested lists print recursively.
			buf.append(c.getHead());
		}
		return buf.append(')').toString();
	}
}
