/*
 * Label that paints its own background, then lets the normal label painting draw the text over it.
 * When the "command.skin" preference is "plainLook" (any letter case) the background is a flat
 * fill; any other value, including the "classicLook" default, gives a vertical white-to-light-gray
 * gradient. The preference is read on every paint, so a changed skin shows at the next repaint.
 */
package com.taldatec.typeinteractor;

import com.taldatec.prefs.ASJPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * LabelType with different background
 */
public class CmdLabel extends AbstractLabelType {

    private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 11);
    private static final Border DEFAULT_BORDER = new EmptyBorder(0, 2, 0, 2);

    public void setData(String data) {
        super.setData(data);
    }

    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Paint oldPaint = g2d.getPaint();
        Color oldColor = g2d.getColor();

        // paint plain or gradient background depending on the command skin
        Dimension d = getSize();
        // A missing preference falls back to "classicLook", which takes the gradient branch.
        String cmdSkin = ASJPreferences.getInstance().getPreference("command.skin", "classicLook");
        if (cmdSkin.equalsIgnoreCase("plainLook"))
        {
            g2d.setColor(new Color(220,217,209));
            g2d.fillRect(0, 0, d.width, d.height);
            g2d.setColor(oldColor);
        }
        else
        {
            g2d.setPaint(new GradientPaint(0, 0, Color.white, 0, d.height, Color.lightGray));
            g2d.fill(new Rectangle2D.Double(0, 0, d.width, d.height));
            // Restoring the previous paint keeps the gradient from leaking into the text painting
            // that follows.
            g2d.setPaint(oldPaint);
        }

        // This call comes last so the text lands on top of the custom background. Because the
        // label is set non-opaque, the superclass does not fill over that background first.
        super.paintComponent(g);
    }

    /**
     * Creates a new label with an empty text string.
     */
    public CmdLabel() {
        this("");
    }

    /**
     * Creates a new label with the given text.
     */
    public CmdLabel(String data) {
        setOpaque(false);
        setForeground(Color.black);
        setFont(DEFAULT_FONT);
        setAlignmentX(Component.LEFT_ALIGNMENT);
        setAlignmentY(Component.TOP_ALIGNMENT);
        setBorder(DEFAULT_BORDER);
        setData(data);
    }
}
