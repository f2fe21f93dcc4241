package dac.exceptions;

public class ArgumentNotFoundException extends Exception {
    public ArgumentNotFoundException() {
        super();
    }

    public ArgumentNotFoundException(String s) {
        super(s);
    }
}
