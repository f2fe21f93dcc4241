package com.taldatec.command;

import com.taldatec.util.JVATResources;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * A rule: if all its conditions hold, all its actions are taken.
 * The conditions are shown to the left of the actions.
 */
public class RuleCommand extends Command {

    private ConditionCommandList conditionList;
    private ActionCommandList actionList;

    public ConditionCommandList getConditionCommandList() {
        return conditionList;
    }

    /**
     *  Returns the XML <tt>rule</tt> element for this command.
     */
    public String toXMLString() {
        // Conditions come before actions; an empty condition list adds nothing.
        return "    <rule>\n" + conditionList.toXMLString() + actionList.toXMLString() + "    </rule>";
    }

    /**
     * Returns the rule in Lisp form: (conditions actions).
     */
    public String toString() {
        return "(" + conditionList + " " + actionList + ")";
    }

    /**
     * Both lists count as the rule's arguments, even though they are added as children rather than
     * set as arguments.
     */
    protected List getArgumentsAsList() {
        return Arrays.asList(new CommandList[] { conditionList, actionList });
    }

    protected String[] getExplanationStrings() {
        return new String[] { "This rule is tested.",
                              "If all of these conditions are true,",
                              "then all of these actions are taken." };
    }

    public void paintBorder(Graphics g) {
        super.paintBorder(g);
        if (isSelected()) {
            Color oldColor = g.getColor();
            g.setColor(JVATResources.getHighlightColor());
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
            g.setColor(oldColor);
        }
    }

    /**
     * Creates a new rule without conditions or actions.
     */
    public RuleCommand() {
        this(new ConditionCommandList(), new ActionCommandList());
    }

    public RuleCommand(ConditionCommandList conditions, ActionCommandList actions) {
        // A rule has an empty name, so toString gives only the two lists.
        setName("");
        setOpaque(false);
        setAlignmentX(LEFT_ALIGNMENT);
        // Laid out on the X axis, the order of the add calls puts conditions to the left of
        // actions.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(new CompoundBorder(new LineBorder(Color.gray), new EmptyBorder(3, 3, 3, 3)));
        conditionList = conditions;
        actionList = actions;
        // the lists keep their own drop targets, so they are not set as arguments
        add(conditions);
        add(actions);
        // The rule listens to selection and property changes of both lists.
        conditions.addSelectionListener(this);
        actions.addSelectionListener(this);
        conditions.addPropertyChangeListener(this);
        actions.addPropertyChangeListener(this);
    }
}
