/*
 * Holds an ordered list of child commands and mirrors each one as a Swing child component at the
 * same index, so the Vector and the component tree stay aligned. Adding or removing a command
 * fires a "com.taldatec.command.arguments" property change and, when undo/redo is enabled, posts
 * an undo edit. While a drag-and-drop is in progress, add edits are gathered into one
 * CompoundEdit, and the next removal closes it and posts it as a single step. Paste and drop take
 * transferred command text, keep it from its first "<" onward, build a command through
 * CommandFactory and append it.
 */
package com.taldatec.command;

import com.taldatec.component.ComponentController;
import com.taldatec.undo.AddCommandEdit;
import com.taldatec.undo.RemoveCommandEdit;
import com.taldatec.undo.UndoRedoManager;
import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.undo.CompoundEdit;

/**
 * The general command list for holding command agents.
 */
public abstract class CommandList extends Command {
    private static final boolean DEBUG = false;

    /**
     * Created lazily by getDndCompoundEdit, dropped whenever the drag flag changes, and ended and
     * posted by removeCommand during a drag.
     */
    private CompoundEdit _dndCompoundEdit;
    private volatile boolean _dndInProgress = false;

    private DataFlavor[] acceptableFlavors;
    private boolean showTestBorder = false;
    /**
     * Child commands in display order; entry i is also inserted as component i by addCommandImpl.
     */
    Vector  commands = null;

    protected CommandList() {
        this((Command[]) null);
    }

    /**
     * The null check only replaces the parameter, which shadows the field; each element then goes
     * through addCommand, so every one fires its own property change and may post its own undo
     * edit.
     */
    protected CommandList(Vector commands) {
        setName("");
        setSeparatorString("\n ");

        if (commands == null) {
            commands = new Vector();
        }

        this.commands = new Vector();
        addCommands(commands);
    }

    /**
     * The no-argument constructor passes null here, and addAllCommands returns early on null,
     * leaving an empty list.
     */
    protected CommandList(Command []commands) {
        setName("");
        setSeparatorString("\n ");

        this.commands = new Vector();
        addAllCommands(commands);
    }

    protected List getArgumentsAsList() {
        return commands;
    }

    protected void setShowTestBorder(boolean show) {
        showTestBorder = show;
    }

    /**
     * Does nothing when the flag is unchanged; on any real change, pending gathered edits are
     * discarded without being posted.
     */
    synchronized void setDndInProgress(boolean set) {
        if (set == _dndInProgress) {
            return;
        }
        _dndInProgress = set;
        _dndCompoundEdit = null;
    }
    
    synchronized boolean isDndInProgress() {
        return _dndInProgress;
    }
    
    private CompoundEdit getDndCompoundEdit() {
        if (_dndCompoundEdit == null) {
            _dndCompoundEdit = new CompoundEdit();
        }
        return _dndCompoundEdit;
    }
    
    public void setAcceptableFlavors(DataFlavor[] flavors) {
        acceptableFlavors = flavors;
    }

    public DataFlavor[] getAcceptableFlavors() {
        return acceptableFlavors;
    }

    public void addCommand(Command command) {
        addCommand(commands.size(), command, true);
    }

    public void addCommand(int index, Command command) {
        addCommand(index, command, true);
    }

    public void addCommand(Command command, boolean repaint) {
        addCommand(commands.size(), command, repaint);
    }

    /**
     * Insert first, then notify and relayout, then record undo, so the edit holds the index the
     * command actually took; during a drag the edit waits in the compound edit instead of being
     * posted.
     */
    public void addCommand(int index, Command command, boolean repaint) {
        addCommandImpl(index, command, repaint);

        // Notify registered observers and re-validate
        firePropertyChange("com.taldatec.command.arguments", "null", command.toString());

        if (repaint) {
            this.revalidate();
            this.repaint();
        }

        if (isUndoRedoEnabled()) {
            UndoRedoManager undoRedoManager = getUndoRedoManager();
            if (undoRedoManager != null) {
                AddCommandEdit addCommandEdit = new AddCommandEdit(command, this, index);
                if (isDndInProgress()) {
                    getDndCompoundEdit().addEdit(addCommandEdit);
                } else {
                    undoRedoManager.postEdit(addCommandEdit);
                }
            }
        }
    }

    /**
     * Valid indexes run from 0 to size inclusive, where size means append: with 3 commands, 0 to 3
     * are accepted and 4 throws.
     */
    private void addCommandImpl(int index, Command command, boolean repaint) {
        // Check if adding a new between 0 and commands.size() first
        if (index < 0 || index > commands.size()) {
            throw new IndexOutOfBoundsException(
            "CommandList[index=" + index + ", size=" + commands.size() + "]");
        }
        
        // This list becomes selection and property-change listener of the child, and the child
        // inherits this list's undo/redo setting.
        command.addSelectionListener(this);

        // Listen for changes to the command arguments (concerns code panel)
        command.addPropertyChangeListener(this);

        command.setUndoRedoEnabled(isUndoRedoEnabled());

        // The new command agent.
        commands.add(index, command);
        add(command, index);
    }

    // Add a group of Command agents
    public void addCommands(Vector commands) {
        for (int i = 0; i < commands.size(); i++) {
            Object cmd = commands.get(i);
            if (cmd instanceof Command) {
                addCommand((Command) cmd);
            } else {
                System.err.println("CommandList: Not an instance of Command");
            }
        }
    }

    // Add a group of Command agents
    public void addCommands(List commands) {
        for (int i = 0; i < commands.size(); i++) {
            Object cmd = commands.get(i);
            if (cmd instanceof Command) {
                addCommand((Command) cmd);
            } else {
                System.err.println("CommandList: Not an instance of Command");
            }
        }
    }

    /**
     * Removes the supplied Command from this CommandList
     */
    public void removeCommand(Command command) {
        // indexOf uses equals and gives -1 for an absent command, which the index overload rejects
        // with a message.
        removeCommand(commands.indexOf(command));
    }

    /**
     * Remove the command agent at index.
     */
    public void removeCommand(int index) {
        // Unlike adding, a bad index here only logs and returns.
        if (index < 0 || index >= commands.size()) {
            System.err.println(getClass().getName() + "removeCommand: index of out bound");
            return;
        }

        Command command = (Command) commands.get(index);

        // Handle the selection
        if (command == selectedCommand) {
            command.unselect();
            int numberOfCommands = commands.size();
            if (numberOfCommands > 1) {
                if (index + 1 < numberOfCommands) {
                    // Select the Command which is currently at index+1
                    ((Command) commands.get(index + 1)).select();
                } else {
                    // Select the previous Command
                    ((Command) commands.get(index - 1)).select();
                }
            } else {
                selectedCommand = null;
            }
        }

        command.removeSelectionListener(this);

        // Change listener
        command.removePropertyChangeListener(this);

        // Remove Command Agent.
        remove(command);
        commands.remove(command);

        // Notify code panel about changed code
        firePropertyChange("com.taldatec.command.arguments", command.toString(), "null");

        // Layout construction
        revalidate();

        repaint();

        if (isUndoRedoEnabled()) {
            UndoRedoManager undoRedoManager = getUndoRedoManager();
            if (undoRedoManager != null) {
                // The edit records the index the command had before removal; during a drag it
                // closes the gathered add edits and is posted with them as one undo step.
                RemoveCommandEdit removeCommandEdit = new RemoveCommandEdit(command, this, index);
                if (isDndInProgress()) {
                    CompoundEdit compoundEdit = getDndCompoundEdit();
                    compoundEdit.addEdit(removeCommandEdit);
                    compoundEdit.end();
                    undoRedoManager.postEdit(compoundEdit);
                } else {
                    undoRedoManager.postEdit(removeCommandEdit);
                }
            }
        }
    }

    /**
     * Appends at current size without per-command events, then fires one property change carrying
     * the whole array and posts one compound edit: with 2 existing commands and 3 new ones the
     * edits use indexes 2, 3 and 4. This path ignores the drag compound edit.
     */
    public void addAllCommands(Command []cmds) {
        if (cmds == null) {
            return;
        }

        int index = commands.size();
        for (int i = 0; i < cmds.length; i++) {
           addCommandImpl(index + i, cmds[i], false);
        }
        firePropertyChange("com.taldatec.command.arguments", (String) null, cmds);

        if (isUndoRedoEnabled()) {
            UndoRedoManager undoRedoManager = getUndoRedoManager();
            if (undoRedoManager != null) {
                CompoundEdit compoundEdit = new CompoundEdit();
                for (int i = 0; i < cmds.length; i++) {
                    compoundEdit.addEdit(new AddCommandEdit(cmds[i], this, index + i));
                }
                compoundEdit.end();
                undoRedoManager.postEdit(compoundEdit);
            }
        }

        revalidate();
        repaint();
    }

    /**
     * Unlike removeCommand, fires no property change, posts no undo edit and does not revalidate
     * or repaint.
     */
    public void removeAllCommands() {
        // Remove commands.
        this.removeAll();

        // Remove all references to the removed commands
        commands.clear();

        // No command is selected now
        selectedCommand = null;
    }

    /**
     * Clears the argument list by removing all commands.
     */
    public void clear() {
        removeAllCommands();
    }
    
    public int getCommandCount() { return commands.size(); }

    /**
     * Returns null for an index at or past the end; a negative index reaches Vector.get and
     * throws.
     */
    public Command getCommand(int index) {
        if (index >= commands.size()) {
            return null;
        } else {
            return (Command)commands.get(index);
        }
    }

    /**
     * Returns the live Vector, so changes made through it bypass listeners, components and undo.
     */
    public Vector getCommands() { return commands; }

    public boolean isEmpty() {
        return commands.isEmpty();
    }

    public boolean hasSelectedCommand() {
        return (selectedCommand!=null);
    }
    public Command getSelectedCommand() {
        return selectedCommand;
    }
    /**
     * Matches by identity, not by equals as removeCommand(Command) does.
     */
    public int getCommandIndex(Command command) {
        for (int index=0; index<commands.size(); index++) {
            Command subCommand = (Command)commands.get(index);
            if (subCommand == command) {
                return index;
            }
        }
        return -1;
    }
    /**
     * Finds the index by each child's own isSelected flag rather than by the selectedCommand
     * reference; -1 when none is flagged.
     */
    public int getSelectedCommandIndex() {
        if (hasSelectedCommand()) {
            for (int index=0; index<commands.size(); index++) {
                Command command = (Command)commands.get(index);
                if (command.isSelected()) {
                    return index;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Empty gives "NIL"; otherwise children are wrapped in parentheses with the separator between
     * them, so a and b with the default "\n " separator give "(a\n b)".
     */
    public String toString() {
        if (isEmpty()) {
            return "NIL";
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("(").append(commands.get(0));

        int numberOfCommands = commands.size();
        for (int i = 1; i < numberOfCommands; i++) {
            stringBuffer.append(getSeparatorString()).append(commands.get(i));
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }

    /**
     * Concatenates each child's XML followed by a newline; an empty list gives an empty string.
     */
    public String toXMLString() {
        int numSubCommands = commands.size();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < numSubCommands; i++) {
            sb.append(((Command)commands.get(i)).toXMLString()).append("\n");
        }
        return sb.toString();
    }

    protected void paintTestBorder(boolean hasTestFocus) {
        if (showTestBorder) {
            super.paintTestBorder(hasTestFocus);
        }
    }

    /**
     * Overrides Command.createCommandPopup to drop the first two menu items
     */
    protected JPopupMenu createCommandPopup(MouseEvent e) {
        // Assumes the inherited popup has at least two items to drop.
        JPopupMenu menu = super.createCommandPopup(e);
        menu.remove(0);
        menu.remove(0);
        return menu;
    }

    /**
     * Copy and cut always report false for a list.
     */
    public boolean copyIt() { return false; }
    public boolean cutIt() { return false; }
    /**
     * Uses the first acceptable flavor the clipboard contents support; returns true only after a
     * command is built and appended, and false after the error dialog or any caught exception.
     */
    public boolean pasteIt() {
        // See if the command clipboard contains one of our commands
        Transferable transferable = getCommandClipboard().getContents(this);
        try {
            if (transferable != null) {
                DataFlavor[] myFlavors = getAcceptableFlavors();
                for (int i = 0; i < myFlavors.length; i++) {
                    if (transferable.isDataFlavorSupported(myFlavors[i])) {
                        String commandFlavor = (String) transferable.getTransferData(myFlavors[i]);
                        // Strip digest from beginning
                        int indexOfOpenBracket = commandFlavor.indexOf("<");
                        String xml = commandFlavor.substring(indexOfOpenBracket);
                        Command cmd = CommandFactory.newCommand(xml);
                        addCommand(cmd);
                        return true;
                    }
                }
                // Notify the user if the target is not valid.
                String targetName = this.getClass().getName();
                // The dialog names the clipboard's first flavor and this list's class name without
                // its package.
                Object[] messageArguments = {
                    transferable.getTransferDataFlavors()[0].getHumanPresentableName(),
                    targetName.substring(targetName.lastIndexOf('.') + 1)
                };
                JOptionPane.showMessageDialog(
                    ComponentController.defaultController().getReferenceFrame(),
                    rsc.fstr("795", messageArguments),
                    rsc.str("552"),
                    JOptionPane.ERROR_MESSAGE,
                    JVATResources.ERROR_ICON
                );
            }
        } catch (UnsupportedFlavorException ufe) {
            System.err.println("Unsupported data flavor");
            ufe.printStackTrace();
        } catch (IOException ieo) {
            System.err.println("I/O error");
            ieo.printStackTrace();
        } catch (Exception e) {
            System.err.println(e);
        }
        return false;
    }
    
    public void dragGestureRecognized(DragGestureEvent event) {
        // CommandList is definitely not a draggable Command
    }

    /**
     * Trash commands are refused with a dialog; any other command is appended using the caller's
     * repaint flag, and any exception is only printed.
     */
    public void acceptTransferData(String xmlCommandString, boolean repaint) {
        try {
            Command newCommand = CommandFactory.newCommand(xmlCommandString);
            if (newCommand instanceof TrashCommand) {
                String targetName = getClass().getName();
                Object[] messageArguments = { targetName.substring(targetName.lastIndexOf('.') + 1) };
                JOptionPane.showMessageDialog(
                    ComponentController.defaultController().getReferenceFrame(),
                    rsc.fstr("796", messageArguments),
                    rsc.str("552"),
                    JOptionPane.ERROR_MESSAGE,
                    JVATResources.ERROR_ICON
                );
            } else {
                addCommand(newCommand, repaint);
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Requires both DataFlavor equality and the same presentable name, because the command flavors
     * share the "text/plain" MIME type and differ only by name.
     */
    public boolean isDataFlavorAcceptable(DataFlavor dataFlavor) {
        String dropName = dataFlavor.getHumanPresentableName();
        DataFlavor[] myFlavors = getAcceptableFlavors();
        for (int i = 0; i < myFlavors.length; i++) {
            String myName = myFlavors[i].getHumanPresentableName();
            if ((dataFlavor.equals(myFlavors[i])) && (dropName.equals(myName))) {
                return true;
            }
        }
        return false;
    }

    public void paintBorder(Graphics g) {
        super.paintBorder(g);
    }

    // drawing feedback border
    protected void showFeedbackBorder(boolean showFeedback) {
        // Draws straight onto a Graphics from getGraphics, restores its colour and disposes it
        // afterwards; turning feedback off repaints the normal border.
        Graphics g = getGraphics();
        Color originalColor = g.getColor();
        int h = getHeight();
        int w = getWidth();
        if (showFeedback) {
            g.setColor(borderColor);
            g.drawRect(0, 0, w - 1, h - 1);
            // The inner rectangle at (1,1) is 3 pixels narrower and shorter, so it sits one pixel
            // inside the outer one, making a 2-pixel frame.
            g.drawRect(1, 1, w - 1 - 1 - 1, h - 1 - 1 - 1);
        } else {
            paintBorder(g);
        }
        g.setColor(originalColor);
        g.dispose();
    }
    
    /**
     * Returns the first acceptable flavor, in array order, that the drop supports, matching by
     * equals only; null when none match.
     */
    protected DataFlavor chooseDropFlavor(DropTargetDropEvent dropTargetDropEvent) {
        for (int i = 0; i < acceptableFlavors.length; i++) {
            if (dropTargetDropEvent.isDataFlavorSupported(acceptableFlavors[i])) {
                return acceptableFlavors[i];
            }
        }
        return null;
    }
}
