/*
 * Dialog base that keeps its own undo/redo history, one UndoRedoManager per dialog, and hands it
 * out through the UndoRedoable getter. Closing the dialog empties that history before the
 * superclass close runs.
 */
package com.taldatec.cgui;

import com.taldatec.component.ASJDialog;
import com.taldatec.undo.UndoRedoManager;
import com.taldatec.undo.UndoRedoable;

import java.awt.Frame;

public class UndoRedoEnabledDialog extends ASJDialog implements UndoRedoable {

    /**
     * Created with the dialog and never replaced, so every caller of getUndoRedoManager gets the
     * same instance.
     */
    private final UndoRedoManager _undoRedoManager = new UndoRedoManager();
    
    public boolean close() {
        _undoRedoManager.clear(); 
        return super.close();
    }    
    
    public UndoRedoManager getUndoRedoManager() {
        return _undoRedoManager;
    }

    protected void clearUndoRedoManager() {
        _undoRedoManager.clear();
    }    
    
    public UndoRedoEnabledDialog() {
        super(null);
    }
    
    public UndoRedoEnabledDialog(Frame frame) {
        super(frame);
    }
    
    public UndoRedoEnabledDialog(Frame frame, String title) {
        super(frame, title);
    }
    
    public UndoRedoEnabledDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
    }    

}
