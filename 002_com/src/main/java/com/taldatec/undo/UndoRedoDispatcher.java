package com.taldatec.undo;

/**
 * Sends the application's Undo and Redo to the undo history of the active frame.
 */
public class UndoRedoDispatcher {

	/**
	 * Null when no frame is active. Undo and Redo then do nothing, and canUndo and canRedo report
	 * false.
	 */
	private UndoRedoable active;

	public UndoRedoDispatcher() {
	}

	/** @param undoRedoable the active frame's history, or null */
	public void setActiveUndoRedoable(UndoRedoable undoRedoable) {
		active = undoRedoable;
	}

	private UndoRedoManager manager() {
		// A frame that returns no manager is treated the same as no active frame.
		return (active == null) ? null : active.getUndoRedoManager();
	}

	public boolean canUndo() {
		return manager() != null && manager().canUndo();
	}

	public boolean canRedo() {
		return manager() != null && manager().canRedo();
	}

	public void undo() {
		if (canUndo()) manager().undo();
	}

	public void redo() {
		if (canRedo()) manager().redo();
	}
}
