package dac.exceptions;

public class vatReaderException extends Exception {
    public vatReaderException() {
        super();
    }

    public vatReaderException(String s) {
        super(s);
    }
}
