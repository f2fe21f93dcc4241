/*
 * A checked exception that carries only a message, passed to Exception.
 */
package dac.exceptions;

public class ArgumentNotFoundException extends Exception {
    public ArgumentNotFoundException(String s) {
        super(s);
    }
}
