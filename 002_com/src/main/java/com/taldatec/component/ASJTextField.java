/*
 * Text field that attaches the same popup and undo helpers as the text area. It satisfies
 * UndoRedoable by returning the undo helper's manager.
 */
package com.taldatec.component;

import com.taldatec.undo.UndoRedoManager;
import com.taldatec.undo.UndoRedoable;

import javax.swing.JTextField;

/**
 *  Text field with popup menu and undo/redo editing features.
 */
public class ASJTextField extends JTextField implements UndoRedoable {

  private final TextPopupSupport _popupSupport;
  private final TextUndoSupport _undoSupport;

  public UndoRedoManager getUndoRedoManager() {
    return _undoSupport.getUndoRedoManager();
  }

  public ASJTextField() {
    this(null);
  }

  public ASJTextField(String text) {
    super(text);
    _popupSupport = new TextPopupSupport(this);
    _undoSupport = new TextUndoSupport(this);
  }

}
