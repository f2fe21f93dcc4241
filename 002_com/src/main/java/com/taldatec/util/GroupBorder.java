/*
 * Combines several borders into one: each border paints in the area left inside the insets of the
 * borders before it. The total insets are the sum of all their insets.
 */
package com.taldatec.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * Nests several borders, the first outermost: each is painted inside
 * the insets of the ones before it.
 */
public class GroupBorder extends AbstractBorder {

	private final Border[] borders;

	public GroupBorder(Border[] borders) {
		this.borders = borders;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		for (int i = 0; i < borders.length; i++) {
			borders[i].paintBorder(c, g, x, y, width, height);
			// After painting, the area shrinks by this border's insets. With 2-pixel and then
			// 3-pixel borders on a 100-wide component, the second border paints at x + 2 over a
			// width of 96.
			Insets in = borders[i].getBorderInsets(c);
			x += in.left;
			y += in.top;
			width -= in.left + in.right;
			height -= in.top + in.bottom;
		}
	}

	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		// The caller's Insets may hold old values, so they are zeroed before the sums are added
		// up.
		insets.top = insets.left = insets.bottom = insets.right = 0;
		for (int i = 0; i < borders.length; i++) {
			Insets in = borders[i].getBorderInsets(c);
			insets.top += in.top;
			insets.left += in.left;
			insets.bottom += in.bottom;
			insets.right += in.right;
		}
		return insets;
	}
}
