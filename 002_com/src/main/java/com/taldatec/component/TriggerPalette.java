/*
 * A command palette that holds only trigger and note commands and accepts only those two data
 * flavours for transfer. The default constructor builds its contents from the trigger palette
 * definition strings in the default UI command table, turning each one into a command through the
 * command factory. reinitialize clears the list and loads the same base commands again, and both
 * routes mark the palette as unmodified.
 */
package com.taldatec.component;

import com.taldatec.command.Command;
import com.taldatec.command.CommandFactory;
import com.taldatec.command.CommandTransferable;
import com.taldatec.command.NoteCommand;
import com.taldatec.command.ScrollableCommandList;
import com.taldatec.command.TriggerCommand;
import com.taldatec.command.UICommandTable;
import com.taldatec.command.VATCommandException;
import com.taldatec.util.rsc;

import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

public class TriggerPalette
    extends CommandPalette
{
    /*
     * Adds a trigger command to the palette.
     */
    public void addTriggerCommand(TriggerCommand tc) {
        getScrollableCommandList().addCommand(tc);
    }

    /**
     * Undo/redo is off while the list is cleared and refilled, and it is switched on afterwards
     * whatever its earlier setting was.
     */
    public void reinitialize() {
        ScrollableCommandList palette = getScrollableCommandList();
        palette.setUndoRedoEnabled(false);
        palette.clear();
        palette.addAllCommands( getBaseTriggerCommands() );
        palette.setUndoRedoEnabled(true);
        setModified(false);
    }

    /**
     * A definition string that fails to parse is reported on standard error and skipped, so the
     * result can be shorter than the definition, or empty.
     */
    private static Command[] getBaseTriggerCommands() {
        String[] triggerPalette = UICommandTable.getDefaultTable().getTriggerPaletteDefinition();
        String c = null;
        VATCommandException exc = null;
        Vector commands = new Vector(triggerPalette.length);
        for (int i=0; i < triggerPalette.length; i++) {
            try {
                // c is assigned before the factory call so the error message can name the string
                // that failed.
                c = triggerPalette[i];
                commands.add(CommandFactory.newCommand(c));
            }
            catch (VATCommandException e) {
                String msg = "TriggerPalette failed to create:\n"+c+"\n"+e.getMessage();
                System.err.println(msg);
            }
        }

        return (Command[]) commands.toArray(new Command[0]);
    }

    private void initComponents(Command[] commands) {
        ScrollableCommandList palette = getScrollableCommandList();
        // Only trigger and note command flavours are accepted, which matches the two types allowed
        // in the loop below.
        palette.setAcceptableFlavors(new DataFlavor[]{
              CommandTransferable.triggerCommand,
              CommandTransferable.noteCommand});
        for (int i=0; i<commands.length; i++) {
            if (commands[i] instanceof TriggerCommand) {
                addTriggerCommand((TriggerCommand) commands[i]);

            } else if (commands[i] instanceof NoteCommand) {
                addNoteCommand((NoteCommand) commands[i]);
            } else {
                // Any other type stops the loop with an exception, and the commands already added
                // stay in the palette.
                String msg = "Wrong command type. Cannot add:\n"
                             +commands[i].toString()+"\n to TriggerPalette.";
                throw new IllegalArgumentException(msg);
            }
        }
        setTitle(rsc.str("649"));
        setModified(false);
    }

    /**
     * Only this constructor turns undo/redo on; the one that takes an array leaves it as it is.
     */
    public TriggerPalette() {
        this( getBaseTriggerCommands() );
        getScrollableCommandList().setUndoRedoEnabled(true);
    }

    public TriggerPalette(Command[] commands) {
        initComponents(commands);
    }
}
