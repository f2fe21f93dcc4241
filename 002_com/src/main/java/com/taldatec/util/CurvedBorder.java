package com.taldatec.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A band of a colour, shaded from light outside to the full colour inside,
 * with rounded corners.
 * @param xOffset, yOffset where the band starts inside the component
 * @param thickness width of the band
 * @param arc diameter of the rounded corners
 */
public class CurvedBorder extends AbstractBorder {

	private final int xOffset, yOffset, thickness, arc;
	private final Color color;

	public CurvedBorder(int xOffset, int yOffset, int thickness, int arc, Color color) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.thickness = thickness;
		this.arc = arc;
		this.color = color;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color old = g.getColor();
		// The offsets move only the top and left edges, as the insets do. The right and bottom
		// edges stay at the component edge.
		x += xOffset;
		y += yOffset;
		width -= xOffset;
		height -= yOffset;
		for (int i = 0; i < thickness; i++) {
			// f falls from 1/2 on the outer line towards 0 inside. Thickness 4 gives 0.5, 0.375,
			// 0.25 and 0.125, so the outer line is halfway to white.
			float f = (float) (thickness - i) / (2 * thickness);
			g.setColor(new Color(
					color.getRed() + (int) ((255 - color.getRed()) * f),
					color.getGreen() + (int) ((255 - color.getGreen()) * f),
					color.getBlue() + (int) ((255 - color.getBlue()) * f)));
			// The -1 is needed because drawRoundRect covers width + 1 by height + 1 pixels.
			g.drawRoundRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1, arc, arc);
		}
		g.setColor(old);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(yOffset + thickness, xOffset + thickness, thickness, thickness);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = yOffset + thickness;
		insets.left = xOffset + thickness;
		insets.bottom = insets.right = thickness;
		return insets;
	}
}
