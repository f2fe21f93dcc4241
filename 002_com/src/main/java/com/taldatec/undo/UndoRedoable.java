package com.taldatec.undo;

/**
 * An object, usually a frame, that keeps its own undo history.
 */
public interface UndoRedoable {
	/**
	 * Returns this object's own history. The dispatcher treats null as nothing to undo or redo.
	 */
	UndoRedoManager getUndoRedoManager();
}
