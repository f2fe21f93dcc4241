/*
 * Holds the conditions of one rule, accepts only dropped conditions and shows a test border. New
 * conditions arrive through addConditionCommand, either called directly or from the popup that
 * conditionPopup fills from the default table's condition palette. Each insertion revalidates and
 * repaints the list. Its XML is an if element around the conditions, left out when the list is
 * empty.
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

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import javax.swing.border.BevelBorder;

/**
 * The conditions of a rule: the rule fires when all of them hold.
 */
public class ConditionCommandList extends TexturedCommandList {

    /**
     * Adds <code>condition</code> to the rule at the given index <code>pos</code>
     */
    public void addConditionCommand(int pos, ConditionCommand condition) {
        addCommand(pos, condition);
        revalidate();
        repaint();
    }

    public void addConditionCommand(ConditionCommand condition) {
        // Appends at the end, since the current size is the next free index.
        addConditionCommand(commands.size(), condition);
    }

    // Override
    protected String[] getExplanationStrings() {
        return new String[] { " since this rule has no conditions, it is always true" };
    }

    //Override
    public String toXMLString() {
        StringBuffer buffer = new StringBuffer();
        // An empty list writes nothing, so a rule without conditions has no if element.
        if (!isEmpty()) {
            buffer.append("      <if>\n");
            buffer.append(super.toXMLString());
            buffer.append("      </if>\n");
        }
        return buffer.toString();
    }

    protected void mouseDoubleClicked(MouseEvent evt) {
        ComponentController.defaultController().showConditionPalette();
    }

    /** The popup offers every condition of the palette to add to the rule. */
    protected JPopupMenu createCommandPopup(MouseEvent mev) {
        // With Alt held only the conditions are offered; otherwise they come as a submenu on top
        // of the usual popup. In both cases a chosen condition is appended.
        return conditionPopup(mev.isAltDown() ? null : super.createCommandPopup(mev), -1);
    }

    /**
     * Adds the conditions of the palette to a popup, each inserting itself at
     * the index (-1: at the end). Without a base popup, they are the popup.
     */
    JPopupMenu conditionPopup(JPopupMenu base, final int index) {
        JPopupMenu pm = (base == null) ? new JPopupMenu(rsc.str("647")) : base;
        JComponent menu = pm;
        // With a base popup, the conditions go into a submenu at its top, followed by a separator.
        if (base != null) {
            menu = new JMenu(rsc.str("647"));
            pm.insert(menu, 0);
            pm.insert(new JPopupMenu.Separator(), 1);
        }
        String[] conditionDefs = UICommandTable.getDefaultTable().getConditionPaletteDefinition();
        for (int i = 0; i < conditionDefs.length; i++) {
            // Palette entries that are not condition elements are skipped.
            if (!conditionDefs[i].startsWith("<condition")) continue;
            try {
                // Each menu item keeps the condition built when the popup was made.
                final ConditionCommand condition = CommandFactory.newConditionCommand(conditionDefs[i]);
                JMenuItem mi = new JMenuItem(condition.getName());
                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // A negative index is resolved when the item is chosen, so the condition
                        // goes after whatever the list holds at that time.
                        addConditionCommand(index < 0 ? commands.size() : index, condition);
                    }
                });
                menu.add(mi);
            } catch (VATCommandException e) {
                e.printStackTrace();
            }
        }
        return pm;
    }

    private void initComponents() {
        setCursor(Cursor.getDefaultCursor());
        setLayout(new CommandListLayout(new Insets(4, 4, 5, 20), 3));
        setMinimumSize(new Dimension(0, 0));
        setAlignmentX(0.5f);
        setAlignmentY(0.0f);
        setBorder(new BevelBorder(BevelBorder.LOWERED));
    }

    public ConditionCommandList() {
        setSeparatorString(" ");
        setShowTestBorder(true);
        // Only condition transfers may be dropped on this list.
        setAcceptableFlavors(new DataFlavor[] {CommandTransferable.conditionCommand});
        initComponents();
    }

    public ConditionCommandList(ConditionCommand[] conditions) {
        this();
        addAllCommands(conditions);
    }
}
