/*
 * A checked exception holding nothing but the message given to Exception.
 */
package dac.exceptions;

public class CommandDefinedException extends Exception {
    public CommandDefinedException(String s) {
        super(s);
    }
}
