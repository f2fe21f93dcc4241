/*
 * Editable text area with a plain 12-point Dialog font and lines wrapped at word boundaries. A
 * popup-menu helper and an undo helper are attached in the constructor, and getUndoRedoManager
 * returns the undo helper's manager.
 */
package com.taldatec.component;

import com.taldatec.undo.UndoRedoManager;
import com.taldatec.undo.UndoRedoable;

import java.awt.Font;

import javax.swing.JTextArea;

/**
 *  Text area with popup menu and undo/redo editing features.
 */
public class ASJTextArea extends JTextArea implements UndoRedoable {

  private static final Font _FONT = new Font("Dialog", Font.PLAIN, 12);

  private final TextPopupSupport _popupSupport;
  private final TextUndoSupport _undoSupport;

  public UndoRedoManager getUndoRedoManager() {
    return _undoSupport.getUndoRedoManager();
  }

  public ASJTextArea() {
    this(null);
  }

  public ASJTextArea(String text) {
    super(text);
    setFont(_FONT);
    setLineWrap(true);
    setWrapStyleWord(true);
    _popupSupport = new TextPopupSupport(this);
    _undoSupport = new TextUndoSupport(this);
  }

}
