/*
 * Shows one condition of a rule as a tile painted in a blue tone and lets it be tested on an
 * agent. testOn collects the argument values, evaluating formulas for that agent, then finds the
 * Java method mapped to the command's name in the default command table and calls it by
 * reflection. The result is drawn on the border for half a second, and each failure shows a dialog
 * and counts as false. Inside a rule's condition list, the popup also offers the palette's
 * conditions.
 */
package com.taldatec.command;

import com.taldatec.component.ConditionPalette;
import com.taldatec.component.DialogHelper;
import com.taldatec.prefs.ASJPreferences;
import com.taldatec.typeinteractor.AbstractLabelType;
import com.taldatec.typeinteractor.FormulaType;
import com.taldatec.typeinteractor.TypeInteractor;
import com.taldatec.util.CurvedBorder;
import com.taldatec.util.FormulaEvaluator;
import com.taldatec.util.GroupBorder;
import com.taldatec.util.InvalidFormulaException;
import com.taldatec.util.JVATResources;
import com.taldatec.util.VatToXml;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import uTaldatec.ActiveAgent;
import uTaldatec.Agent;

/**
 * A command in the condition part of a rule.
 */

public class ConditionCommand extends Command {
    private static final ASJPreferences _prefs = ASJPreferences.getInstance();
    /**
     * The single base color for the fill, the gradient and the border.
     */
    private static final Color COLOR = new Color(41, 110, 160);

    /**
     *  Returns the XML <tt>condition</tt> element for this command.
     */
    public String toXMLString() {
        // toString gives the command's Lisp text, which mapToXML converts before it is placed in
        // the command attribute.
        StringBuffer buffer = new StringBuffer("        <condition command=\"");
        buffer.append(VatToXml.mapToXML(toString()))
                .append("\"/>");
        return buffer.toString();
    }

    /**
     * Tests the condition on the given agent, and shows the result on the
     * border: yellow if it holds, red if not.
     * @return whether the condition holds
     */
    public boolean testOn(Agent thisAgent) {
        TypeInteractor[] types = (TypeInteractor[]) getArgumentsAsList().toArray(new TypeInteractor[0]);
        List<Object> collectedArguments = new ArrayList<Object>(types.length);
        // The loop starts at 1, so the first argument is never passed, and labels are skipped as
        // well; the remaining values become the method's parameters in order. Formulas are
        // evaluated on the agent at the moment of the test.
        for (int i = 1; i < types.length; i++) {
            if (types[i] instanceof AbstractLabelType) {
                continue;
            } else if (types[i] instanceof FormulaType) {
                try {
                    collectedArguments.add(FormulaEvaluator.evalFormula(
                            (ActiveAgent) (Object) thisAgent, types[i].getData()));
                } catch (InvalidFormulaException ife) {
                    DialogHelper.showErrorDialog(rsc.str("552"), ife.toString());
                    repaintBorder();
                    return false;
                }
            } else collectedArguments.add(types[i].getMappedData());
        }
        // Conditions are matched to agent methods by name alone; a command with no mapped method
        // is reported, counts as false and leaves the border untouched.
        Method method = UICommandTable.getDefaultTable().getMappedMethod(getName());
        if (method == null) {
            DialogHelper.showInfoDialog(rsc.str("638"), rsc.fstr("784", new Object[] {getName()}));
            return false;
        }
        boolean result;
        try {
            // The method must return a Boolean. A failure inside it arrives wrapped in
            // InvocationTargetException and is unwrapped so that the dialog shows the underlying
            // cause; any other throwable goes the same way.
            result = ((Boolean) method.invoke(thisAgent, collectedArguments.toArray())).booleanValue();
        } catch (Throwable thr) {
            if (thr instanceof InvocationTargetException)
                thr = ((InvocationTargetException) thr).getTargetException();
            DialogHelper.showErrorDialog(rsc.str("552"), thr.toString());
            repaintBorder();
            return false;
        }
        paintTestBorder(result);
        try {
            // Holds the calling thread for 500 ms so that the result stays visible before the
            // border is repainted.
            Thread.sleep(500);
        } catch (InterruptedException e) {}
        repaintBorder();
        return result;
    }

    /**
     * Walks up the parents until it reaches a ConditionPalette or runs out of parents.
     */
    private boolean inConditionPalette() {
        Component ancestor = getParent();
        while (ancestor != null && !(ancestor instanceof ConditionPalette)) {
            ancestor = ancestor.getParent();
        }
        return ancestor != null;
    }

    /** Outside the palette, the popup offers every condition of the palette to insert before this one. */
    protected JPopupMenu createCommandPopup(MouseEvent mev) {
        Command parent = getParentCommand();
        // In the palette itself, or outside a condition list, the usual popup is used. Otherwise
        // the list's conditions are added, each inserting at this command's index; with Alt held,
        // only the conditions are offered.
        if (inConditionPalette() || !(parent instanceof ConditionCommandList)) {
            return super.createCommandPopup(mev);
        }
        ConditionCommandList list = (ConditionCommandList) parent;
        return list.conditionPopup(mev.isAltDown() ? null : super.createCommandPopup(mev), list.getCommandIndex(this));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        Paint oldPaint = g2.getPaint();
        Dimension size = getSize();
        // plainLook fills with the flat color; any other skin, including the default classicLook,
        // paints a vertical gradient from darker at the top to brighter at the bottom.
        if (_prefs.getPreference("command.skin", "classicLook").equalsIgnoreCase("plainLook")) {
            g2.setPaint(COLOR);
        } else {
            g2.setPaint(new GradientPaint(0.0f, 0.0f, COLOR.darker(), 0.0f, size.height, COLOR.brighter()));
        }
        g2.fillRect(0, 0, size.width, size.height);
        g2.setPaint(oldPaint);
    }

    public void paintBorder(Graphics g) {
        super.paintBorder(g);
        // Selection is drawn as a two-pixel highlight just inside the edges, over the normal
        // border.
        if (isSelected()) {
            Color oldColor = g.getColor();
            g.setColor(JVATResources.getHighlightColor());
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
            g.setColor(oldColor);
        }
    }

    // NOTE: This border is shared by all condition commands
    private static Border border = null;

    private void initComponents() {
        setCursor(JVATResources.HANDDRAG_CURSOR);
        setOpaque(false);
        setAlignmentX(0.0f);
        setAlignmentY(0.0f);
        setLayout(new CommandLayout(4, 4));
        // Built by the first construction and reused by every later one.
        if (border == null) {
            border = new GroupBorder(new Border[] {
                new LineBorder(COLOR.darker().darker()),
                new CurvedBorder(0, 0, 5, 25, COLOR),
                new EmptyBorder(2, 2, 2, 2) });
        }
        setBorder(border);
    }

    // Constructors
    ConditionCommand() {
        // Package-private: outside this package, conditions are built together with their
        // arguments.
        initComponents();
    }

    public ConditionCommand(Vector args) {
        this();
        setArguments(args);
    }
}
