/*
 * A checked exception that carries only a message, passed to Exception.
 */
package dac.exceptions;

public class RistrettoCompilerEx extends Exception {
    public RistrettoCompilerEx(String s) {
        super(s);
    }
}
