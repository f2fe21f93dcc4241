/*
 * Builds a palette of action commands from the default command table's definition strings plus the
 * plugin manager's action definitions, and lets it be rebuilt later. The no-argument constructor
 * and reinitialize both take base commands first and plugin actions second. The array constructor
 * instead takes a given list, which may mix action and note commands, and accepts drops of both
 * flavors. Definitions the factory cannot build are reported on standard error and skipped, and
 * the rest of the palette is still built.
 */
package com.taldatec.component;

import com.taldatec.command.ActionCommand;
import com.taldatec.command.Command;
import com.taldatec.command.CommandFactory;
import com.taldatec.command.CommandTransferable;
import com.taldatec.command.NoteCommand;
import com.taldatec.command.ScrollableCommandList;
import com.taldatec.command.UICommandTable;
import com.taldatec.command.VATCommandException;
import com.taldatec.plugin.PluginManager;
import com.taldatec.util.rsc;

import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

public class ActionPalette extends CommandPalette {
	public void addActionCommand(ActionCommand action) {
		getScrollableCommandList().addCommand(action);
	}

 	public void reinitialize() {
		ScrollableCommandList list = getScrollableCommandList();
		// Undo/redo stays off while the list is cleared and refilled, and is turned back on only
		// after plugin actions are added; the palette is then marked unmodified.
		list.setUndoRedoEnabled(false);
		list.clear();
		list.addAllCommands(ActionPalette.getBaseActionCommands());
		addCustomActions();
		list.setUndoRedoEnabled(true);
		setModified(false);
	}

	/**
	 * Failed definitions are skipped, so the returned array can be shorter than the definition
	 * list: with two definitions of which one throws, the result holds one command.
	 */
	private static Command[] getBaseActionCommands() {
		String[] palDefinition = UICommandTable.getDefaultTable().getActionPaletteDefinition();
		String cmdString = null;
		Object action = null;
		Vector cmds = new Vector(palDefinition.length);
		for (int i = 0; i < palDefinition.length; i++) {
			try {
				cmdString = palDefinition[i];
				action = CommandFactory.newCommand(cmdString);
				cmds.add(action);
			}
			catch (VATCommandException vce) {
				String msg = new StringBuffer().
				append("ActionPalette failed to create:\n").
				append(cmdString).append("\n").
				append(vce.getMessage()).toString();
				
				System.err.println(msg);
			}
		}
		return (Command[])cmds.toArray(new Command[0]);
	}

	private void addCustomActions() {
		String[] cmds =
		PluginManager.getInstance().getUIActionDefinitions();
		for (int i = 0; i < cmds.length; i++) {
			try {
				addActionCommand(CommandFactory.newActionCommand(cmds[i]));
			}
			catch (VATCommandException vce) {
				String msg = new StringBuffer().
				append("Failed to add ").append(cmds[i]).
				append(" to condition palette:\n").
				append(vce.getMessage()).toString();
				
				System.err.println(msg);
			}
		}
	}

	private void initComponents(Command[] commands) {
		// special case for action palette where we can drop two different flavors
		getScrollableCommandList().setAcceptableFlavors
			(new DataFlavor[]{CommandTransferable.actionCommand,
							  CommandTransferable.noteCommand});
		// Only ActionCommand and NoteCommand elements are accepted; any other element throws
		// IllegalArgumentException, and elements before it have already been added.
		for (int i = 0; i < commands.length; i++) {
			if (commands[i] instanceof ActionCommand)
				addActionCommand((ActionCommand)commands[i]);
			else if (commands[i] instanceof NoteCommand)
				addNoteCommand((NoteCommand)commands[i]);
			else {
				String msg = new StringBuffer().
				append("Wrong command type. Cannot add:\n").
				append(commands[i].toString()).
				append("\n to ActionPalette.").toString();
				
				throw new IllegalArgumentException(msg);
			}
		}
		
        setTitle(rsc.str("648"));
		setModified(false);
    }
	
    public ActionPalette() {
		// Base commands go through the array constructor first, plugin actions are appended after
		// them, and undo/redo is enabled last, in the same order reinitialize uses.
		this(ActionPalette.getBaseActionCommands());
		addCustomActions();
		getScrollableCommandList().setUndoRedoEnabled(true);
    }
	
    public ActionPalette(Command[] commands) {
        initComponents(commands);
    }
}
