package com.taldatec.util;

/**
 * Thrown to indicate that the Lisp file is not valid.
 */
class InvalidLispFileException extends Exception {

    /**
     * Constructs a <code>InvalidLispFileException</code> with no detail message.
     */

    public InvalidLispFileException() {
	// The class is package-private, so only com.taldatec.util code can name it.
	super();
    }
    /**
     *  Constructs a <code>InvalidLispFileException</code> with the specified
     *  detail message.
     *
     * @param   s   the detail message.
     */
    public InvalidLispFileException(String s) {
	super(s);
    }
}
