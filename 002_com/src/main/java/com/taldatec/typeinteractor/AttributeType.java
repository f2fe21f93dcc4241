package com.taldatec.typeinteractor;

import com.taldatec.component.DialogHelper;
import com.taldatec.util.rsc;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * AttributeType is a subclass of NameField that implements the name type
 * interactor for attributes.
 * 
 * Use the validator that understands the additional "@" char for instance
 * variables.
 * <p>
 * <b>Package:</b> com.taldatec.typeinteractor.AttributeType
 */
public class AttributeType extends NameField implements FocusListener {

    private static final Dimension DEFAULT_SIZE = new Dimension(110, 20);

    /**
     * We need to redefine when this attribute composed only by white spaces
     * 
     * @param data
     */
    public void setData(String data) {
        // Null or blank data is replaced by the default name "attribute", the same one the
        // no-argument constructor uses.
        if (data == null || data.trim().length() == 0) {
            data = "attribute";
        }
        super.setData(data);
    }

    /**
     * Returns an attribute mapped data given its current String description
     * 
     * @return Object displayed data as an object
     */
    public Object getMappedData() {
        return getText();
    }

    /**
     * Returns a string representing AttributeType instance for debugging.
     * 
     * @return String describing AttributeType instance.
     */
    public String toString() {
        return "\"" + getData() + "\"";
    }

    public void focusLost(FocusEvent e) {
        // A temporary focus loss, such as a switch to another window, skips the check.
        if (e.isTemporary() == false) {
            String newData = getText();
            // Only one leading "@" is removed, so "@pi" is checked as "pi".
            if (newData.startsWith("@")) {
                newData = newData.substring(1);
            }
            if (isReservedConstant(newData)) {
                showErrorDialog(rsc.fstr("940", new String[] { "' " + newData+ " '" }));
            }
        }
    }

    public void focusGained(FocusEvent e) {
    }

    private boolean isReservedConstant(String newData) {
        String[] reserved = new String[] { "E", "PI" };
        // The check ignores case: "e", "Pi" and "PI" all count as reserved.
        newData = newData.toUpperCase();
        for (int i = 0; i < reserved.length; i++) {
            if (reserved[i].equals(newData)){
                return true;
            }    
        }
        return false;
    }

    private void showErrorDialog(String errorMsg) {
        DialogHelper.showErrorDialog(rsc.str("552"), errorMsg);
        // Focus is taken back and the text selected, so the user can correct the name at once.
        requestFocus();
        selectAll();
    }

    public AttributeType() {
        this("attribute");
    }

    public AttributeType(String attrbute) {
		super(attrbute);
		setPreferredSize(DEFAULT_SIZE);
		setMinimumSize(DEFAULT_SIZE);
		setMaximumSize(DEFAULT_SIZE);
		// Replaces the inherited validator, so a leading "@" is accepted.
		setValidator(new AttributeValidator());
		addFocusListener(this);
	}

    private class AttributeValidator extends NameField.NameValidator {

        public boolean validate(String str) {
            // Note: "@" is a special character
            // at the beginning of the string,
            // allowed only for instance names of agents.

            if (str==null || str.trim().length()==0)
                return false;

            // A lone "@" is valid. Otherwise the rest after the first "@" must pass the base
            // check, so "@x1" checks "x1".
            if (str.charAt(0) == '@') {
                if (str.length() == 1) {
                    return true;
                } else {
                    str = str.substring(1);
                }
            }
            return super.validate(str);
        }
    }
}
