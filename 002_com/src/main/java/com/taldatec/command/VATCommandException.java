package com.taldatec.command;

/**
* Exception type for catching command parsing problems.
*/
public class VATCommandException extends java.lang.Exception {

    /**
    * Constructs a VATCommandException with no detail message.
    */
    public VATCommandException() {
        // This is a checked exception, so callers must catch or declare it.
        super();
    }

    
    /**
    * Constructs a VATCommandException with the specified detail message.
    */
    public VATCommandException( String s ) {
        super(s);
    }
}
