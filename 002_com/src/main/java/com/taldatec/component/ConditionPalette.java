/*
 * Fills a command palette with condition and note commands: built-in entries come from the default
 * UICommandTable's condition palette definition, then plug-in entries come from the PluginManager,
 * and CommandFactory turns each definition string into a command. An entry that throws
 * VATCommandException is reported on standard error and skipped, so the entries after it still
 * load. The no-argument constructor and reinitialize both load the built-ins first and the custom
 * conditions second, and only then switch undo/redo on.
 */
package com.taldatec.component;

import com.taldatec.command.Command;
import com.taldatec.command.CommandFactory;
import com.taldatec.command.CommandTransferable;
import com.taldatec.command.ConditionCommand;
import com.taldatec.command.NoteCommand;
import com.taldatec.command.ScrollableCommandList;
import com.taldatec.command.UICommandTable;
import com.taldatec.command.VATCommandException;
import com.taldatec.plugin.PluginManager;
import com.taldatec.util.rsc;

import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

public class ConditionPalette extends CommandPalette{
    
    public void addConditionCommand( ConditionCommand conditionCommand ) {
        getScrollableCommandList().addCommand(conditionCommand);
    }

    /** resets the condition palette to a default state */ 
    public void reinitialize() {
        ScrollableCommandList scrollableCommandList = getScrollableCommandList();
        // Undo/redo stays off while the list is cleared and refilled, and is turned back on only
        // after the custom conditions are added; setModified(false) then marks the fresh content
        // as unchanged.
        scrollableCommandList.setUndoRedoEnabled(false);
        scrollableCommandList.clear();
        
        // Create an array of ConditionCommands from the defaults file
        Command[] commandArray;
        commandArray = getBaseConditionCommands();
        // Unlike the constructor path, addAllCommands receives these commands without the
        // ConditionCommand/NoteCommand type check done in initComponents.
        scrollableCommandList.addAllCommands(commandArray);
        
        // Add the custom conditions
        addCustomConditions();
        
        scrollableCommandList.setUndoRedoEnabled(true);
        setModified(false);
    }
    
    
    /** Gets a set of conditions from the UICommandTable */
    private static Command[] getBaseConditionCommands() {
        // Builds one command per definition string, keeping their order; the result is shorter
        // than the definition array by the number of strings that failed, and empty if all failed.
        String[] stringArray = UICommandTable.getDefaultTable().getConditionPaletteDefinition();

        Command newCommand = null;
        
        // Declared outside the try so the catch block can name the string that failed.
        String cmd  = null; // temporary String for dealing with exceptions
        Vector v = new Vector(stringArray.length);
        
        for (int i=0; i < stringArray.length; i++) {
            try {
                cmd = stringArray[i];
                newCommand = CommandFactory.newCommand( cmd );

                v.add(newCommand);
            }catch (VATCommandException e) {

            	String s = "ConditionPalette failed to create:\n"
					   + cmd + "\n"
					   + e.getMessage();
            	System.err.println(s);
            }
        }
        return (Command[]) v.toArray(new Command[0]);
    }
    
    private void addCustomConditions() {
        
        // Each plug-in definition must yield a ConditionCommand; a failing one is logged with its
        // text and skipped, and the remaining ones are still added.
        String[] customConditions = PluginManager.getInstance().getUIConditionDefinitions();
        
        ConditionCommand cc = null;
        for (int i=0;i<customConditions.length;i++) {
            try {
                cc = CommandFactory.newConditionCommand(customConditions[i]);
                this.addConditionCommand(cc);
            } catch (VATCommandException e) {
                String s = "Failed to add " + customConditions[i]
                                            + " to the condition palette:\n" + e.getMessage();
                System.err.println(s);
            }
        }
    }

    
    /**
     * Restricts drops to condition and note command flavors, then adds each supplied command by
     * its type, and sets the title and the unmodified state last.
     */
    private void initComponents(Command[] commandArray) {
        // Give the scrollableCommandList its acceptable flavors
        getScrollableCommandList().setAcceptableFlavors(new DataFlavor[] {
            CommandTransferable.conditionCommand,
            CommandTransferable.noteCommand });

        // Use the supplied commands to fill the list
        for (int i=0; i<commandArray.length; i++) {
            if (commandArray[i] instanceof ConditionCommand) {
                addConditionCommand((ConditionCommand) commandArray[i]);
            } else if (commandArray[i] instanceof NoteCommand) {
                addNoteCommand((NoteCommand) commandArray[i]);
            } else {
                String s = "Wrong command type. Cannot add:\n"
                           + commandArray[i].toString()
                           + "\n to ConditionPalette.";

                // A command of any other type aborts construction; the commands before it in the
                // array have already been added.
                throw new IllegalArgumentException (s);
            }
        }
        
        setTitle( rsc.str("647") );
        setModified(false);
    }
    
    public ConditionPalette() {
        // Base commands go through initComponents first, so the custom conditions are appended
        // after them.
        this( getBaseConditionCommands() );
        addCustomConditions();
        getScrollableCommandList().setUndoRedoEnabled(true);
    }
    
    public ConditionPalette(Command[] commandArray) {
        super();
        initComponents( commandArray );
    }
}
