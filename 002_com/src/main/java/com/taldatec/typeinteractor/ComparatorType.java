package com.taldatec.typeinteractor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Standard TypeInteractor for comparators.
 */
public class ComparatorType extends AbstractComboType {

    // valid comparators
    public static final String NE = "!=";
    public static final String EQ = "=";
    public static final String GT = ">";
    public static final String GE = ">=";
    public static final String LT = "<";
    public static final String LE = "<=";

    public void setData(String data) {
        // Only the six exact strings are accepted, with no trimming. Null or any other text prints
        // an error and keeps the current selection.
        if (data == null
            || !(data.equals(EQ) || data.equals(NE)
                 || data.equals(GT) || data.equals(GE)
                 || data.equals(LT) || data.equals(LE))) {
            System.err.println("Invalid comparator: " + data);
            return;
        }
        super.setData(data);
    }

    /**
     * Returns the contents of this type editor in a generic format.
     * The formal value is as follows:
     * <ul>
     * <li> 0 for NE (!=)
     * <li> 1 for EQ (=)
     * <li> 2 for GT (>)
     * <li> 3 for GE (>=)
     * <li> 4 for LT (<)
     * <li> 5 for LE (<=)
     * </ul>
     */
    public Object getMappedData() {
        // These codes follow their own order, not the list order, where EQ comes first. Any other
        // text yields -1.
        String data = getData();
        if (data.equals(NE))
            return new Byte((byte) 0);

        if (data.equals(EQ))
            return new Byte((byte) 1);

        if (data.equals(GT))
            return new Byte((byte) 2);

        if (data.equals(GE))
            return new Byte((byte) 3);

        if (data.equals(LT))
            return new Byte((byte) 4);

        if (data.equals(LE))
            return new Byte((byte) 5);

        return new Byte((byte) -1);
    }

    private static final Dimension DEFAULT_SIZE = new Dimension(45, 20);
    private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 11);

    public ComparatorType() {
        this(GT);
    }

    public ComparatorType(String data) {
        // The display order puts EQ first, while the mapped code for EQ is 1.
        super(new String[] {EQ, NE, GT, GE, LT, LE});
        setFont(DEFAULT_FONT);
        setAlignmentY(Component.TOP_ALIGNMENT);
        setPreferredSize(DEFAULT_SIZE);
        setMinimumSize(DEFAULT_SIZE);
        setMaximumSize(DEFAULT_SIZE);
        setData(data);
    }
}
