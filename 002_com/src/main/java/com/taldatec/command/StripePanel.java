/*
 * Paints a panel with a solid background and evenly spaced horizontal lines over it. Each setter
 * stores its value and calls repaint, so the change shows on the next paint.
 */
package com.taldatec.command;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.JPanel;

/**
 * A panel painted with a background colour and evenly spaced horizontal pin-stripes.
 */
public class StripePanel extends JPanel {

    private float lineThickness = 1.0f;
    private int lineGap = 4;
    private Color backgroundColor = Color.white;
    private Color lineColor = Color.lightGray;

    public void setLineThickness(float thickness) {
        lineThickness = thickness;
        repaint();
    }

    public void setLineGap(int gap) {
        lineGap = gap;
        repaint();
    }

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
        repaint();
    }

    public void setLineColor(Color color) {
        lineColor = color;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The colour and stroke are saved here and restored at the end, so later painting with the
        // same Graphics does not inherit the line colour or the stroke.
        Color oldColor = g2.getColor();
        Stroke oldStroke = g2.getStroke();
        g2.setColor(backgroundColor);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setColor(lineColor);
        g2.setStroke(new BasicStroke(lineThickness));
        // The step from one line to the next is the gap plus the thickness, cut to a whole number.
        // With gap 4 and thickness 1, lines fall at y = 4, 9, 14 and so on; Math.max keeps the
        // step at least 1, so the loop still ends if gap plus thickness is zero or negative.
        int step = Math.max(1, lineGap + (int) lineThickness);
        for (int y = lineGap; y < getHeight(); y += step) {
            g2.drawLine(0, y, getWidth(), y);
        }
        g2.setStroke(oldStroke);
        g2.setColor(oldColor);
    }

    public StripePanel() {
        setOpaque(true);
    }
}
