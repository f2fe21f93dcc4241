/*
 * Paints a bevel of `thickness` nested one-pixel rings. The top-left lines take one colour and the
 * bottom-right lines the other, and each ring further inside is more transparent by `fade` alpha.
 */
package com.taldatec.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.BevelBorder;

/**
 * A bevel painted with translucent highlight and shadow colours that fade
 * towards the inside.
 * @param bevelType BevelBorder.RAISED or BevelBorder.LOWERED
 * @param thickness width of the bevel
 * @param fade alpha taken off each line further inside
 */
public class AlphaBevelBorder extends AbstractBorder {

	private final int bevelType, thickness, fade;
	private final Color highlight, shadow;

	public AlphaBevelBorder(int bevelType, int thickness, Color highlight, Color shadow, int fade) {
		this.bevelType = bevelType;
		this.thickness = thickness;
		this.highlight = highlight;
		this.shadow = shadow;
		this.fade = fade;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color old = g.getColor();
		// A raised bevel is light at the top left and dark at the bottom right; any other type
		// swaps the two colours.
		Color topLeft = (bevelType == BevelBorder.RAISED) ? highlight : shadow;
		Color bottomRight = (bevelType == BevelBorder.RAISED) ? shadow : highlight;
		for (int i = 0; i < thickness; i++) {
			int right = x + width - 1 - i, bottom = y + height - 1 - i;
			g.setColor(faded(topLeft, i));
			g.drawLine(x + i, y + i, right, y + i);
			g.drawLine(x + i, y + i, x + i, bottom);
			g.setColor(faded(bottomRight, i));
			// The bottom line starts one pixel right of the left line and the right line one pixel
			// below the top line, so the two corners those lines share keep the top-left colour.
			g.drawLine(x + i + 1, bottom, right, bottom);
			g.drawLine(right, y + i + 1, right, bottom);
		}
		g.setColor(old);
	}

	private Color faded(Color c, int step) {
		// Alpha drops by `fade` for each ring and stops at 0. With alpha 200 and fade 60, the
		// rings get 200, 140, 80, 20 and then 0.
		int alpha = Math.max(0, c.getAlpha() - step * fade);
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(thickness, thickness, thickness, thickness);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = insets.left = insets.bottom = insets.right = thickness;
		return insets;
	}
}
