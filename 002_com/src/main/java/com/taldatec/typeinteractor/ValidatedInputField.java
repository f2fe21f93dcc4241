package com.taldatec.typeinteractor;

import com.taldatec.component.ASJTextField;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class ValidatedInputField extends ASJTextField  
{ 
  /**
   * An InputValidator can be set to validate the 
   * input of a TextField programatically.
   */
  private InputValidator _validator;

  public void setValidator(InputValidator validator) {
    _validator = validator;
  }
  
  /**
   * Return true when validation succeeds. Accept all 
   * input if no validator has been specified.
   */
  protected boolean validateInput(String input) {
    // With no validator, all input is accepted.
    if (_validator != null) {
      return _validator.validate(input);
    } else { 
      return true;
    }
  }
  
  protected Document createDefaultModel() {
    // Each field gets its own document that refers back to it, so insertions are checked by this
    // field's validator.
    return new ValidatedInputDocument(this);
  }

  protected void setMySize() {
    Dimension size = getPreferredSize();
    // Only the width is fixed, at 100; the height keeps its preferred value.
    size.width = 100;
    setPreferredSize(size);
    setMinimumSize(size);
    setMaximumSize(size);
  }

  private static class ValidatedInputDocument extends PlainDocument {
    private StringBuffer _inputBuffer;
    private final ValidatedInputField owner;
    
    ValidatedInputDocument(ValidatedInputField owner) {
        super();
        this.owner = owner;
        _inputBuffer = new StringBuffer();
    }

    /**
     * insertString method of the Document interface overridden.
     * Validates the resulting contents before inserting; beeps if invalid.
     * 
     * @param offset a <code>int</code> representing the location in document
     *        where the text is to be inserted
     * @param str a <code>String</code> representing the text to be inserted 
     * @param attSet the attribute set associated with the text
     * @exception BadLocationException Indicates an illegal offset into the document  
     */
    public void insertString(int offset, String str, AttributeSet attSet) 
      throws BadLocationException 
    {
      if (str == null) {
        return;
      }

      // The whole text as it would read after the insert is validated, not just the inserted
      // piece; e.g. typing "3" at offset 1 of "12" validates "132".
      _inputBuffer.setLength(0);
      _inputBuffer.append(super.getText(0,super.getLength()));
      _inputBuffer.insert(offset, str);
      if (owner.validateInput(_inputBuffer.toString())) {
        // Rejected input is dropped whole and the text is unchanged. Only insertions are checked;
        // removals pass through.
        super.insertString(offset, str, attSet);
      } else {
        Toolkit.getDefaultToolkit().beep();
      }
    }

    private boolean containsUnicode(String str) {
      int len = str.length();
      for (int i=0; i<len; i++) {
        char c = str.charAt(i);
        if (c < 0 || c > 127) {
          return true;
        }
      }
      return false;
    }
  }
  
  //
  // Creation & Initialization
  //
  
  public ValidatedInputField() {
    this(null);
  }

  public ValidatedInputField(String text) {
    super(text);
    setMySize();
  }
}
