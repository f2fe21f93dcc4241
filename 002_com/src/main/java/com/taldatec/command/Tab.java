/*
 * Paints a panel shaped like a folder tab and lays a single child component out in its centre. The
 * outline has a slanted right edge, and the right inset of the border is as wide as the tail, so
 * the child stays left of the slant.
 */
package com.taldatec.command;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * The folder tab on top of a tabbed command: it holds one component,
 * and its right side runs out in a slanted tail.
 */
public class Tab extends JPanel {

    private Component content;
    private int tailWidth = 20;

    /**
     * Any previous child is removed before the new one is added, so the tab never holds more than
     * one content component; null just empties it.
     */
    public void setContent(Component newContent) {
        if (content != null) {
            remove(content);
        }
        content = newContent;
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public Component getContent() {
        return content;
    }

    public void setTailWidth(int width) {
        tailWidth = width;
        // The right inset equals the tail width, so the laid-out content ends where the slant
        // begins at the top edge.
        setBorder(BorderFactory.createEmptyBorder(2, 4, 0, tailWidth));
        revalidate();
    }

    protected void paintComponent(Graphics g) {
        int w = getWidth(), h = getHeight();
        // The outline runs through (0,0), (w - tailWidth, 0), (w - 1, h) and (0, h); with w = 100
        // and tailWidth = 20, the top edge ends at x = 80 and the slant reaches x = 99 at the
        // bottom.
        Polygon shape = new Polygon(new int[] { 0, w - tailWidth, w - 1, 0 },
                                    new int[] { 0, 0, h, h }, 4);
        Color oldColor = g.getColor();
        g.setColor(getBackground());
        g.fillPolygon(shape);
        g.setColor(Color.darkGray);
        g.drawPolygon(shape);
        g.setColor(oldColor);
    }

    public Tab() {
        super(new BorderLayout());
        // The panel is not opaque because the area right of the slant is never filled, so whatever
        // is behind the tab shows through there.
        setOpaque(false);
        setBackground(new Color(220, 217, 209));
        // Calling this with the default width installs the border and its insets, which the field
        // initialiser alone would not do.
        setTailWidth(tailWidth);
    }
}
