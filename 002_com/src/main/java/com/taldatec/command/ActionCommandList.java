/*
 * Panel that holds a rule's action commands in order, laid out with CommandListLayout, and accepts
 * only action-command drops. Each add or remove goes through the superclass list and then
 * revalidates and repaints, so the layout follows every change. Its popup and double-click offer
 * new actions from the command table's palette definitions, and the popup appends the chosen one
 * at the end.
 */
package com.taldatec.command;

import com.taldatec.component.ComponentController;
import com.taldatec.util.rsc;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;

public class ActionCommandList extends TexturedCommandList {

    /**
     * Adds <code>action</code> to Rule at the given index <code>pos</code>
     */
    public void addActionCommand(int pos, ActionCommand action) {
        // Revalidate recomputes the layout for the new child, and repaint redraws the area.
        addCommand(pos, action);
        revalidate();
        repaint();
    }

    public void addActionCommand(ActionCommand action) {
        // Appends: with three actions present, the new one goes to index 3.
        addActionCommand(commands.size(), action);
    }

    /**
     * Adds all actions to the list at the end.
     * The actions are added individually to the list.
     */
    public void addAllActionCommands(Vector actions) {
        // Elements that are not ActionCommands are skipped without error.
        for (Object element : actions) {
            if (element instanceof ActionCommand) {
                addActionCommand((ActionCommand) element);
            }
        }
    }

    /**
     * Removes the given action command from this rule.
     */
    public void removeActionCommand(ActionCommand actionCommand) {
        removeCommand(actionCommand);
        revalidate();
        repaint();
    }

    public ActionCommand[] getActionCommands() {
        return (ActionCommand[]) getCommands().toArray(new ActionCommand[0]);
    }
    
    // Override
    protected String[] getExplanationStrings() {
        return new String[] { " since this rule has no actions, no action will be taken" };
    }
    
    //Override
    public String toXMLString() {
        // An empty list gives an empty string, so no empty then element is written. Otherwise the
        // superclass XML is wrapped in then tags indented by six spaces.
        StringBuffer buffer = new StringBuffer();
        if (!isEmpty()) {
            buffer.append("      <then>\n");
            buffer.append(super.toXMLString());
            buffer.append("      </then>\n");
        }
        return buffer.toString();
    }    
    
    protected void mouseDoubleClicked(MouseEvent evt) {
        ComponentController.defaultController().showActionPalette();
    }
    
    /**
     *  Create a menu item from an action command definition.
     */
    private JMenuItem createActionMenuItem(String actionDef) {
        // Each time the item is chosen, the action built from the definition is appended to the
        // end of this list.
        ActionCommand theAction = null;
        try {
            theAction = CommandFactory.newActionCommand(actionDef);
        } catch (VATCommandException e) {
            e.printStackTrace();
        }
        
        JMenuItem mi = new JMenuItem(theAction.getName());
        final ActionCommand insertAction = theAction;
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                addActionCommand(insertAction);
            }
        });       
        return mi;
    }      
    
    /**
     * With Alt held, the popup lists only action definitions. Otherwise the superclass popup gets
     * an actions submenu at position 0 and a separator at position 1. Only definitions starting
     * with "<action" become items.
     */
    protected JPopupMenu createCommandPopup(MouseEvent mev) {
        JPopupMenu pm = null;
        String[] actionDefs = UICommandTable.getDefaultTable().getActionPaletteDefinition();
        if (mev.isAltDown()) {
            pm = new JPopupMenu(rsc.str("786"));
            for (int i = 0; i < actionDefs.length; i++) {
                if (actionDefs[i].startsWith("<action")) {
                    pm.add(createActionMenuItem(actionDefs[i]));
                }
            }
        } else {
            pm = super.createCommandPopup(mev);
            JMenu actionMenu = new JMenu(rsc.str("786"));
            pm.insert(actionMenu, 0);
            pm.insert(new JPopupMenu.Separator(), 1);
            for (int i = 0; i < actionDefs.length; i++) {
                if (actionDefs[i].startsWith("<action")) {
                    actionMenu.add(createActionMenuItem(actionDefs[i]));
                }
            }
            
        }
        return pm;
    }    
    
    private void initComponents() {
        setCursor(Cursor.getDefaultCursor());

        Insets insets = new Insets(4, 4, 5, 20);
        setLayout(new CommandListLayout(insets, 3));
        setMinimumSize(new Dimension(0,0));
        setAlignmentX(0.5f);
        setAlignmentY(0.0f);
        setBorder(new BevelBorder(BevelBorder.LOWERED));
    }
    
    public ActionCommandList() {
        // Actions are shown with a space as separator and with a test border, and drags are
        // accepted only in the action-command flavor.
        setSeparatorString(" ");
        setShowTestBorder(true);
        setAcceptableFlavors(new DataFlavor[] {CommandTransferable.actionCommand});
        initComponents();

    }
    
    public ActionCommandList(Vector actions) {
        this();
        addAllActionCommands(actions);
    }
    
    
    public ActionCommandList(ActionCommand[] actions) {
        this();
        // Uses the superclass bulk add, unlike the Vector constructor, which adds each action
        // through addActionCommand.
        addAllCommands(actions);
    }    
}
