/*
 * Paints a 4-pixel band on every side, hatched with diagonal stripes in one colour. The stripes
 * for the whole rectangle are drawn once per side, and a clip to that side's strip leaves only the
 * band.
 */
package com.taldatec.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A border hatched with a pattern in a colour.
 */
public class PatternBorder extends AbstractBorder {

	/** thick diagonal slashes */
	public static final int THICK_SLASH = 0;

	private static final int WIDTH = 4;

	private final int pattern;
	private final Color color;

	public PatternBorder(int pattern, Color color) {
		this.pattern = pattern;
		this.color = color;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// The four calls clip to the top, bottom, left and right strips. The corners are covered
		// twice, which gives the same pixels.
		Insets in = getBorderInsets(c);
		paintSide(g, x, y, width, in.top, x, y, width, height);
		paintSide(g, x, y + height - in.bottom, width, in.bottom, x, y, width, height);
		paintSide(g, x, y, in.left, height, x, y, width, height);
		paintSide(g, x + width - in.right, y, in.right, height, x, y, width, height);
	}

	private void paintSide(Graphics g, int cx, int cy, int cw, int ch, int x, int y, int width, int height) {
		// A copy of the Graphics is used, so the clip and the colour do not leak back to the
		// caller.
		Graphics cg = g.create();
		cg.setColor(color);
		cg.clipRect(cx, cy, cw, ch);
		slashes(cg, x, y, width, height);
		cg.dispose();
	}

	private void slashes(Graphics g, int x, int y, int width, int height) {
		// Each stripe is WIDTH adjacent 45-degree lines rising to the right, followed by a gap of
		// WIDTH, so the pattern repeats every 8 pixels. Starting d at -height lets stripes that
		// begin left of the area still cross its left edge.
		for (int d = -height; d < width; d += 2 * WIDTH) {
			for (int t = 0; t < WIDTH; t++) {
				g.drawLine(x + d + t, y + height, x + d + t + height, y);
			}
		}
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(WIDTH, WIDTH, WIDTH, WIDTH);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = insets.left = insets.bottom = insets.right = WIDTH;
		return insets;
	}
}
