/*
 * A checked exception holding nothing but the message given to Exception.
 */
package dac.exceptions;

public class vatReaderException extends Exception {
    public vatReaderException(String s) {
        super(s);
    }
}
