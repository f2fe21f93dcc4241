/*
 * Frame counterpart of the undo-enabled dialog. Each frame owns one UndoRedoManager and hands it
 * out through the UndoRedoable getter. Closing the frame empties that history before the
 * superclass close runs.
 */
package com.taldatec.cgui;

import com.taldatec.component.ASJFrame;
import com.taldatec.undo.UndoRedoManager;
import com.taldatec.undo.UndoRedoable;

public class UndoRedoEnabledFrame extends ASJFrame implements UndoRedoable {

    private final UndoRedoManager _undoRedoManager = new UndoRedoManager();
    
    public boolean close() {
        _undoRedoManager.clear();
        return super.close();
    }

    public UndoRedoManager getUndoRedoManager() {
        return _undoRedoManager;
    }
    
    /**
     * Public here, so outside code can drop the history without closing the frame.
     */
    public void clearUndoRedoManager() {
        _undoRedoManager.clear();
    }

    public UndoRedoEnabledFrame() {
        super(null);
    }
    
    public UndoRedoEnabledFrame(String title) {
        super(title);
    }

}
