/*
 * Packs one command for clipboard or drag transfer as a single string: the parent command's
 * hashCode, or -1 without a parent, then "#", an XML declaration and the command's XML. Exactly
 * one flavor is offered, chosen from the command's exact class name. All flavors share the
 * "text/plain" MIME type and differ only in presentable name, so isDataFlavorSupported compares
 * both, while getTransferData compares with equals only. A receiver keeps the text from its first
 * "<" to drop the hash prefix.
 */
package com.taldatec.command;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable carrying the XML form of a command, prefixed with a digest
 * of its parent command.
 */

public class CommandTransferable implements Transferable {

    public static final DataFlavor agentDefinition = 
        new DataFlavor("text/plain", "AgentDefinition");
    public static final DataFlavor depictionDefinition = 
        new DataFlavor("text/plain", "DepictionDefinition");

    public static final DataFlavor actionCommand =
        new DataFlavor("text/plain", "ActionCommand");
    public static final DataFlavor conditionCommand =
        new DataFlavor("text/plain", "ConditionCommand");
    public static final DataFlavor triggerCommand =
        new DataFlavor("text/plain", "TriggerCommand");
    public static final DataFlavor noteCommand =
        new DataFlavor("text/plain", "NoteCommand");
    public static final DataFlavor ruleCommand =
        new DataFlavor("text/plain", "RuleCommand");
    public static final DataFlavor methodCommand =
        new DataFlavor("text/plain", "MethodCommand");
    public static final DataFlavor trashCommand =
        new DataFlavor("text/plain", "TrashCommand");

    /**
     * Single slot filled by the constructor; it holds null when the command's class has no flavor.
     */
    private DataFlavor[] dataFlavors = new DataFlavor[1];

    private String commandForm;

    public DataFlavor[] getTransferDataFlavors() {
        return dataFlavors;
    }

    /**
     * Name comparison is needed because every flavor here is equal by MIME type alone.
     */
    public boolean isDataFlavorSupported(DataFlavor dataFlavor) {
        String dropName;
        String myName;

        dropName = dataFlavor.getHumanPresentableName();
        myName   = dataFlavors[0].getHumanPresentableName();

        return ((dataFlavor.equals(dataFlavors[0])) &&
                (dropName.equals(myName)));
    }

    /**
     * Returns the same string for any flavor equal to the offered one, without the name check used
     * by isDataFlavorSupported.
     */
    public synchronized Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException {

        for (int i = 0; i < dataFlavors.length; i++) {
            if (flavor.equals(dataFlavors[i])) {
                return commandForm;
            }
        }

        throw new UnsupportedFlavorException(flavor);
    }

    /**
     * Matches exact class names only, so a subclass of one of these commands falls to the error
     * branch and gets null.
     */
    private static DataFlavor getDataFlavorForName(String className) {
        if (className.equals(ActionCommand.class.getName()))
            return actionCommand;
        else if (className.equals(ConditionCommand.class.getName()))
            return conditionCommand;
        else if (className.equals(MethodCommand.class.getName()))
            return methodCommand;
        else if (className.equals(NoteCommand.class.getName()))
            return noteCommand;
        else if (className.equals(RuleCommand.class.getName()))
            return ruleCommand;
        else if (className.equals(TrashCommand.class.getName()))
            return trashCommand;
        else if (className.equals(TriggerCommand.class.getName()))
            return triggerCommand;
        else {
            String error = "CommandTransferable: No data flavor for " + className;
            System.err.println(error);
            return null;
        }
    }
    
    public CommandTransferable(Command command) {        
        // Prefix the XML with a "digest" of the enclosing command: the hash value
        // of the parent command, or -1 if there is none.
        Command parentCommand = command.getParentCommand();
        // With a parent whose hashCode is 42 the text starts "42#<?xml"; without a parent it
        // starts "-1#<?xml".
        int parentHash = (parentCommand != null) ? parentCommand.hashCode() : -1;
        commandForm = parentHash + "#"
                    + "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + command.toXMLString();

        dataFlavors[0] = getDataFlavorForName(command.getClass().getName());
    }
}
