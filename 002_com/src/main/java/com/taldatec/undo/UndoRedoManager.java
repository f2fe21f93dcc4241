package com.taldatec.undo;

import java.util.Vector;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The undo history of one frame. Its listeners hear of every posted edit,
 * undo, redo and clear, so that the Undo and Redo menu items follow.
 * Edits posted while an edit is undone or redone are part of that edit and are ignored.
 */
public class UndoRedoManager extends UndoManager {

	private final Vector listeners = new Vector();
	private boolean undoingOrRedoing = false;

	public UndoRedoManager() {
	}

	public void addUndoableEditListener(UndoableEditListener l) {
		listeners.add(l);
	}

	public void postEdit(UndoableEdit edit) {
		// Edits posted by the edit being undone or redone are already part of it. Adding them
		// again would put extra entries into the history.
		if (undoingOrRedoing) return;
		addEdit(edit);
		fire(edit);
	}

	public void undo() {
		// The edit is taken before super.undo(), because afterwards the next edit to undo is a
		// different one. Listeners are told which edit was undone.
		UndoableEdit edit = editToBeUndone();
		undoingOrRedoing = true;
		try {
			super.undo();
		} finally {
			// The flag is reset even if undo throws; otherwise every later edit would be dropped.
			undoingOrRedoing = false;
		}
		fire(edit);
	}

	public void redo() {
		UndoableEdit edit = editToBeRedone();
		undoingOrRedoing = true;
		try {
			super.redo();
		} finally {
			undoingOrRedoing = false;
		}
		fire(edit);
	}

	public void clear() {
		discardAllEdits();
		// A null edit tells listeners that the whole history was cleared.
		fire(null);
	}

	private void fire(UndoableEdit edit) {
		UndoableEditEvent e = new UndoableEditEvent(this, edit);
		// Listeners are called from a copy, so a listener may add listeners while being notified.
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++) {
			((UndoableEditListener) ls[i]).undoableEditHappened(e);
		}
	}
}
