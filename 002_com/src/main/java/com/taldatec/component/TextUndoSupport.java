/*
 * Connects a text component to the undo manager of its nearest UndoRedoable ancestor. Edits from
 * the component's document are posted to that manager, and Ctrl+Z and Ctrl+Y pressed in the
 * component undo or redo through it, with a beep when there is nothing to do. The manager is
 * looked up again on every edit and key press instead of being stored.
 */
package com.taldatec.component;

import com.taldatec.undo.UndoRedoManager;
import com.taldatec.undo.UndoRedoable;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Adds Undo support to a generic text component.
 * It also adds Ctrl-Z, Ctrl-Y as key bindings to a generic text component.
 */
final class TextUndoSupport
    implements UndoableEditListener, KeyListener
{
    private final JTextComponent _textComponent;

    /**
     * Walks up from the component's parent and returns the first UndoRedoable's manager. It
     * returns null when there is none, for example before the component is added to a container,
     * and in that case edits are dropped.
     */
    public UndoRedoManager getUndoRedoManager() {
        Component current = _textComponent.getParent();
        while ( current != null ) {
            if ( current instanceof UndoRedoable )
                return ((UndoRedoable)current).getUndoRedoManager();

            current = current.getParent();
        }

        return null;
    }

    // from UndoableEditListener
    public void undoableEditHappened(UndoableEditEvent event) {
        UndoRedoManager undoManager =
            getUndoRedoManager();

        if ( undoManager != null ) {
            undoManager.postEdit(event.getEdit());
        }
    }

    // from KeyListener
    public void keyPressed(KeyEvent e) {
        // Only Ctrl combinations are handled; all other keys pass through untouched.
        if ( e.isControlDown() ) {
            int keyCode = e.getKeyCode();
            if ( keyCode == KeyEvent.VK_Z ) {
                // Undo
                UndoRedoManager undoManager =
                    getUndoRedoManager();

                if ( undoManager != null &&
                     undoManager.canUndo() ) {
                    undoManager.undo();
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            } else if ( keyCode == KeyEvent.VK_Y ) {
                // Redo
                UndoRedoManager undoManager =
                    getUndoRedoManager();

                if ( undoManager != null &&
                     undoManager.canRedo() ) {

                    undoManager.redo();
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        }
    }

    // from KeyListener
    public void keyReleased(KeyEvent e) {
        // do nothing
    }

    // from KeyListener
    public void keyTyped(KeyEvent e) {
        // do nothing
    }

    /** Adds undo/redo support to the specified text
     * component.
     */
    public TextUndoSupport(final JTextComponent c) {
        _textComponent = c;
        _textComponent.addKeyListener(this);

        // The listener is attached to the document the component holds at construction time.
        Document document = _textComponent.getDocument();
        document.addUndoableEditListener(this);
    }
}
