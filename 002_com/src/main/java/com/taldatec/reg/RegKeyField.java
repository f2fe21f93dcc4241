package com.taldatec.reg;

import com.taldatec.component.ASJTextField;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

//-----------------------------------------------------------------------------
/*
 * A RegKeyField is a ASJTextField for entering a key. Only valid key
 * characters and the '-' character can be typed.
 */

public class RegKeyField extends ASJTextField {

    //-------------------------------------------------------------------------
    /**
     * Returns the key text in this RegKeyField.
     * @return the key text in this RegKeyField
     */

    public String getKey() {
	return getText();
    }

    //-------------------------------------------------------------------------
    /**
     * Creates the document model.
     */

    protected Document createDefaultModel() {
	// JTextField calls this from its constructor, so the filtering document is in place before any
	// initial text is inserted.
	return new KeyFieldDocument();
    }

    //-------------------------------------------------------------------------
    /**
     * Construct a default RegKeyField.
     */

    public RegKeyField() {
	this(null);
    }

    //-------------------------------------------------------------------------
    /**
     * Construct a RegKeyField with the specified initial text.
     *
     * @param text for the RegKeyField
     */
    public RegKeyField(String text) {
	super(text);
	Dimension size = this.getPreferredSize();
    // Only the width is forced. The height stays as the look and feel computed it.
    size.width = 250;
	setPreferredSize(size);
    }

    //-------------------------------------------------------------------------
    /*
     * A KeyFieldDocument is used by RegKeyField enforce valid key character input.
     */

    private static class KeyFieldDocument extends PlainDocument {

	//---------------------------------------------------------------------
	/**
	 * Extends PlainDocument to enforce valid input.
	 *
	 * <P>Input is converted to upper case, and only valid key characters
	 *    and '-' characters are inserted; insertion stops at the first
	 *    invalid character.  Refuses input once the document holds
	 *    29 or more characters.
	 */

        public void insertString(int offset, String str, AttributeSet attr)
	    throws BadLocationException {

	    if (str == null) {
		return;
	    }

	    // Only the current length is checked, so at 28 characters a multi-character paste is still
	    // inserted in full.
	    if (getLength() >= 29) {
		Toolkit.getDefaultToolkit().beep();
		return;
	    }

	    char[] chars = str.toCharArray();
	    int length = 0;

	    for (int i = 0; i < chars.length; i++) {
		// Upper-casing happens before the validity test, so lower-case typing is accepted.
		chars[i] = Character.toUpperCase(chars[i]);

		// Only the valid prefix is inserted. For example, "ab0c" inserts "AB", because '0' is not
		// a key character.
		if (!RegKeyTool.isValidKeyChar(chars[i]) && chars[i] != '-') {
		    Toolkit.getDefaultToolkit().beep();
		    break;
		} else {
		    length = i + 1;
		}
	    }

	    if (length > 0) {
		super.insertString(offset, new String(chars, 0, length), attr);
	    }
	}
    }
}


// End-of-File
