/*
 * A checked exception holding nothing but the message given to Exception.
 */
package dac.exceptions;

public class AppletCompilerException extends Exception {
    public AppletCompilerException(String s) {
        super(s);
    }
}
