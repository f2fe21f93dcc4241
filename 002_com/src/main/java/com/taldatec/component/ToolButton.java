/*
 * A flat toolbar button that draws no regular border and instead paints a thin raised frame, drawn
 * in the background colour, while the mouse is over it and it is enabled. The frame turns sunken
 * while the button is pressed and armed, and can also get a black outline. A mouse listener set up
 * in the constructor keeps the rollover flag up to date and asks for a repaint. The size methods
 * fix the button at its preferred size plus a margin.
 */
package com.taldatec.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;

public class ToolButton
    extends JButton
{
    /**
     * Set by the constructor's mouse listener on enter and exit, and read by paintBorder to decide
     * whether anything is drawn.
     */
    boolean isMouseOver = false;
    private boolean   drawOutline = false;
    private boolean   showMouseFeedback = true;

    /**
     * Runs only from the constructor, so an icon set later keeps the earlier sizes; with no icon
     * nothing is set. For a 16x16 icon it sets 20x20 on all three sizes.
     */
    private void setMySize() {
        Icon icon = getIcon();
        if (icon!=null) {
            int icon_width = icon.getIconWidth();
            int icon_height = icon.getIconHeight();
            Dimension d = new Dimension(icon_width+4, icon_height+4);
            setPreferredSize(d);
            setMinimumSize(d);
            setMaximumSize(d);
        }
    }

    /**
     * Sets whether the outline is drawn (black line) while rolling/pressing.
     * Default is false.
     * @param drawOutline boolean If true draw outline
     */
    public void setDrawOutline(boolean drawOutline) {
        this.drawOutline = drawOutline;
    }

    /**
     * Sets whether there is visual feedback when the mouse passes over this button.
     * The default value is true.
     * @param showMouseFeedback boolean
     */
    public void setShowMouseFeedback(boolean showMouseFeedback) {
        this.showMouseFeedback = showMouseFeedback;
    }

    /**
     * This override replaces AbstractButton's check of isBorderPainted, so the frame is still
     * drawn although the constructor turned border painting off.
     */
    public void paintBorder(Graphics g)
	{
        if (isMouseOver && model.isEnabled() ) {
            Color c = g.getColor();
            // draw3DRect shades its lighter and darker edges from the current colour, so the frame
            // takes its tones from the background.
            g.setColor(getBackground());
            ButtonModel m = getModel();
            int w = getWidth(); int h = getHeight();
            if (showMouseFeedback) {
                // Sunken only while the press would fire (pressed and armed); dragging off the
                // button while holding it shows the raised frame again.
                if (m.isPressed() && m.isArmed()) {
                    // With an outline, the 3D frame moves in by one pixel so that the black
                    // rectangle drawn below can sit on the outer edge.
                    if (drawOutline) {
                        g.draw3DRect(1,1,w-2-1,h-2-1, false);
                    } else {
                        g.draw3DRect(0,0,w-1,h-1, false);
                    }
                } else {
                    if ( drawOutline) {
                        g.draw3DRect(1,1,w-1-2,h-1-2, true);
                    } else {
                        g.draw3DRect(0, 0, w-1, h-1, true);
                    }
                }
                if ( drawOutline) {
                    g.setColor(Color.black);
                    g.drawRect(0,0,w-1,h-1);
                }
            }
            // Puts back the caller's colour so that later painting on the same Graphics is not
            // tinted.
            g.setColor(c);
        }
	}

    /**
     * Adds 8 to each side of whatever super returns. With the 20x20 size set from a 16x16 icon,
     * this gives 28x28.
     */
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return new Dimension(size.width+8, size.height+8);
    }

    /**
     * Minimum and maximum both return the preferred size, so layouts cannot stretch or shrink the
     * button.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public ToolButton() {
        this(null, null);
    }

    public ToolButton(String text) {
        this(text, null);
    }

    public ToolButton(Icon icon) {
        this(null, icon);
    }

    public ToolButton(String text, Icon icon) {
        super(text);
        setIcon(icon);
        setBorder(null);
        setBorderPainted(false);
        setFocusPainted(false);
        setMySize();
        // Without the repaint the frame would only show or hide at the next repaint from some
        // other cause.
        addMouseListener(new MouseAdapter(){
            public void mouseEntered(MouseEvent e) {
                isMouseOver = true;
                repaint();
            }
            public void mouseExited(MouseEvent e) {
                isMouseOver = false;
                repaint();
            }
        });
    }
}
