/*
 * Gives FormulaType a fixed 50×20 size by pinning its preferred, minimum and maximum sizes after
 * the parent constructor runs. The no-argument form starts with "0".
 */
package com.taldatec.typeinteractor;

import java.awt.Dimension;

/**
 * A compact version of the FormulaType.
 */
public class CompactFormulaType extends FormulaType {

    private static final Dimension COMPACT_SIZE = new Dimension(50, 20);

    public CompactFormulaType() {
        this("0");
    }

    public CompactFormulaType(String data) {
        super(data);
        setPreferredSize(COMPACT_SIZE);
        setMinimumSize(COMPACT_SIZE);
        setMaximumSize(COMPACT_SIZE);
    }
}
