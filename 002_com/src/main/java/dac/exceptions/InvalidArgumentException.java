/*
 * A checked exception holding nothing but the message given to Exception.
 */
package dac.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String s) {
        super(s);
    }
}
