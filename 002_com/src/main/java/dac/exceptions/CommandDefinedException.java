package dac.exceptions;

public class CommandDefinedException extends Exception {
    public CommandDefinedException() {
        super();
    }

    public CommandDefinedException(String s) {
        super(s);
    }
}
