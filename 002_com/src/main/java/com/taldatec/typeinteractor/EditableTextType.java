package com.taldatec.typeinteractor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A type whose value the user types in place. Its VAT form is the text in double quotes.
 */
public class EditableTextType extends ValidatedInputField implements TypeInteractor {

    public void setData(String data) {
        String oldData = getText();
        setText(data);
        // Passes the real old text, so no event fires when the new text equals the old.
        firePropertyChange(DATA_PROPERTY, oldData, data);
    }

    public String getData() {
        return getText();
    }

    public Object getMappedData() {
        return getData();
    }

    public String toString() {
        return "\"" + getData() + "\"";
    }

    public boolean isFocusTraversable() {
        return true;
    }

    /**
     * Tells the listeners of the data property about each change the user types.
     */
    protected void installKeyListener() {
        addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // The old value is null, so an event fires on every key release, even when the
                // text did not change.
                firePropertyChange(DATA_PROPERTY, null, getText());
            }
        });
    }

    public EditableTextType() {
        this(null);
    }

    public EditableTextType(String text) {
        super(text);
        installKeyListener();
    }
}
