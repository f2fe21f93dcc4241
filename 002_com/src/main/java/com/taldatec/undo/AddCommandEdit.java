package com.taldatec.undo;

import com.taldatec.command.Command;
import com.taldatec.command.CommandList;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A command added to a command list: undo removes it, redo adds it again.
 */
public class AddCommandEdit extends AbstractUndoableEdit {

	private final Command command;
	private final CommandList list;
	private final int index;

	public AddCommandEdit(Command command, CommandList list, int index) {
		this.command = command;
		this.list = list;
		this.index = index;
	}

	/**
	 * super.undo() throws CannotUndoException when the edit can't be undone now, so the list is
	 * left unchanged.
	 */
	public void undo() {
		super.undo();
		list.removeCommand(command);
	}

	public void redo() {
		super.redo();
		// The command goes back at the index it had when the edit was made. Undo removes the
		// command itself, not whatever sits at that index.
		list.addCommand(index, command);
	}
}
