/*
 * Checked exception that carries only an optional message.
 */
package com.taldatec.command;

public class InvalidVATException extends Exception {

    public InvalidVATException() {
        super();
    }
    public InvalidVATException(String msg) {
        super(msg);
    }
    
}
