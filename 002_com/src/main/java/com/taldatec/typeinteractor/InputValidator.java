package com.taldatec.typeinteractor;

/**
 * Implementations decide whether a text field's input string is acceptable.
 */
public interface InputValidator {

    /**
     * Validate the text entered in the input field.
     * @param input User input string
     * @return <code>true</code> if input is valid, <code>false</code> otherwise.
     */
    public boolean validate(String input);
}
