/*
 * Holds a method's rules and accepts only dropped rules; both addRuleCommand forms pass straight
 * to addCommand, one appending and one inserting at the given position.
 */
package com.taldatec.command;

import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;

/**
 * The rules of a method, tested from top to bottom.
 */
public class RuleCommandList extends CommandList {

    public void addRuleCommand(RuleCommand rule) {
        addCommand(rule);
    }

    public void addRuleCommand(int pos, RuleCommand rule) {
        addCommand(pos, rule);
    }

    public RuleCommandList() {
        setOpaque(false);
        setAlignmentX(LEFT_ALIGNMENT);
        setLayout(new CommandListLayout(new Insets(2, 2, 2, 2), 4));
        // Only rules may be dropped here.
        setAcceptableFlavors(new DataFlavor[] {CommandTransferable.ruleCommand});
    }

    public RuleCommandList(RuleCommand[] rules) {
        this();
        addAllCommands(rules);
    }
}
