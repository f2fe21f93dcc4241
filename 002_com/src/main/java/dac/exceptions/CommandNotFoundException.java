/*
 * A checked exception that carries only a message, passed to Exception.
 */
package dac.exceptions;

public class CommandNotFoundException extends Exception {
    public CommandNotFoundException(String s) {
        super(s);
    }
}
