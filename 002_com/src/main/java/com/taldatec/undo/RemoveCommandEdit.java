package com.taldatec.undo;

import com.taldatec.command.Command;
import com.taldatec.command.CommandList;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * A command removed from a command list: undo adds it again, redo removes it.
 */
public class RemoveCommandEdit extends AbstractUndoableEdit {

	private final Command command;
	private final CommandList list;
	private final int index;

	public RemoveCommandEdit(Command command, CommandList list, int index) {
		this.command = command;
		this.list = list;
		this.index = index;
	}

	/**
	 * super.undo() comes first so that an edit in the wrong state throws before the list changes.
	 */
	public void undo() {
		super.undo();
		// The command is reinserted at the index it had before it was removed, so its position in
		// the list comes back too.
		list.addCommand(index, command);
	}

	public void redo() {
		super.redo();
		list.removeCommand(command);
	}
}
