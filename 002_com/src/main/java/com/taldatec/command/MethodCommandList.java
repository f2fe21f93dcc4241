/*
 * Holds the vertical, always-scrollable list of method commands, adding type-specific add and
 * remove calls over the inherited command list and accepting only method-command data in
 * transfers.
 */
package com.taldatec.command;

import java.awt.datatransfer.DataFlavor;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ScrollPaneConstants;

public class MethodCommandList extends ScrollableCommandList {

    public void addMethodCommand(int row, MethodCommand method) {
        addCommand(row, method);
    }

    public void addMethodCommand(MethodCommand method) {
        addCommand(method);
    }

    /**
     * Elements that are not MethodCommand instances are skipped, so a mixed Vector adds only its
     * methods, in iteration order.
     */
    public void addAllMethodCommands(Vector methods) {
        for (Iterator iter = methods.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof MethodCommand)
                addMethodCommand((MethodCommand) obj);
       }
    }

    public void removeMethodCommand(MethodCommand method) {
        removeCommand(method);
    }

    private void initComponents() {
        getScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public MethodCommandList() {
        this(null);
    }

    /**
     * The acceptable transfer flavors are set to the single CommandTransferable.methodCommand
     * flavor before the scroll policy and layout are applied.
     */
    public MethodCommandList(MethodCommand[] cmd) {
        super(cmd);
        setAcceptableFlavors(new DataFlavor[]{CommandTransferable.methodCommand});
        initComponents();
    }
}
