/*
 * A checked exception that carries only a message, passed to Exception.
 */
package dac.exceptions;

public class AgentCompilerException extends Exception {
    public AgentCompilerException(String s) {
        super(s);
    }
}
