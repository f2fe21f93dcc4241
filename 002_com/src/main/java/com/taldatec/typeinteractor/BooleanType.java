package com.taldatec.typeinteractor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Line2D;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Standard TypeInteractor for boolean values.
 */
public class BooleanType extends JComponent implements TypeInteractor {

    // data
    boolean checked;

    // public constants
    public static final String TRUE = "T";
    public static final String FALSE = "F";

    /**
     * Sets the data for this type interactor to the given value.
     *
     * @param data Must be "T" or "F".
     */
    public void setData(String data) {
        // A null argument throws here. Case is folded, so "t" and "f" are accepted as well.
        data = data.toUpperCase();
        // The old value is captured before the change so the event can report it. No event is
        // delivered when the old and new values are equal.
        String oldData = (checked ? TRUE : FALSE);
        if (data.equals(TRUE))
            checked = true;
        else if (data.equals(FALSE))
            checked = false;
        else {
            // An unrecognised value leaves the state unchanged and fires no event.
            System.err.println("Invalid boolean value: " + data);
            return;
        }
        firePropertyChange("TypeInteractor.data", oldData, (checked ? TRUE : FALSE));
        repaint();
    }

    public String getData() {
        return (checked ? TRUE : FALSE);
    }

    /**
     * Returns the contents of this type editor in a generic format.
     * For a Boolean type, the response will be:
     * <ul>
     * <li> true for "T"
     * <li> false for "F"
     * </ul>
     */
    public Object getMappedData() {
        return new Boolean(checked);
    }

    public String toString() {
        return getData();
    }

    private static final Dimension DEFAULT_SIZE = new Dimension(20, 20);
    private static final Insets INSETS = new Insets(2, 2, 2, 2);
    /**
     * One border instance is shared by every BooleanType and is built by the first constructor
     * call.
     */
    private static Border border;

    public boolean isFocusTraversable() {
        return false;
    }

    private void installMouseHandler() {
        MouseListener l = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Toggles through setData so that listeners receive the change event and the cross
                // is repainted.
                if (checked)
                    setData(FALSE);
                else
                    setData(TRUE);
            }
        };
        addMouseListener(l);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        // remember color
        Color oldColor = g2d.getColor();

        // get dimensions
        Dimension d = getSize();

        if (checked) {
            // calculate endpoints
            int x1 = INSETS.left + 1;
            int y1 = INSETS.top + 1;
            int x2 = d.width  - INSETS.right  - 1;
            int y2 = d.height - INSETS.bottom - 1;
            Line2D line1 = new Line2D.Double(x1, y1, x2, y2);
            Line2D line2 = new Line2D.Double(x1, y2, x2, y1);

            // paint background
            g2d.setColor(Color.lightGray);
            // The background is filled in both states, and the cross is drawn over it when
            // checked.
            g2d.fill3DRect(0, 0, d.width, d.height, true);
    
            // draw cross
            g2d.setColor(Color.black);
            g2d.draw(line1);
            g2d.draw(line2);
        }
        else {
            // paint background
            g2d.setColor(Color.lightGray);
            g2d.fill3DRect(0, 0, d.width, d.height, true);
        }

        // restore color
        g2d.setColor(oldColor);
    }

    /**
     * Creates a new, initially unselected BooleanType.
     */
    public BooleanType() {
        this(FALSE);
    }

    /**
     * Creates a new BooleanType with the given initial data.
     */
    public BooleanType(String data) {
        setOpaque(true);
        setBackground(Color.lightGray);
        setAlignmentY(Component.TOP_ALIGNMENT);
        setPreferredSize(DEFAULT_SIZE);
        setMinimumSize(DEFAULT_SIZE);
        setMaximumSize(DEFAULT_SIZE);

        // assemble border
        if (border == null) {
            LineBorder b1 = new LineBorder(Color.black);
            EmptyBorder b2 = new EmptyBorder(INSETS);
            border = new CompoundBorder(b2, b1);
        }
        setBorder(border);

        // An invalid initial value leaves the box unchecked and prints an error.
        setData(data);
        installMouseHandler();
    }

}
