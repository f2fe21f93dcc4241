/*
 * Undecorated window whose only content is a ColorSwatches grid with a black line border. It is
 * sized once to the grid's preferred size and forwards point lookups to that grid.
 */
package com.taldatec.typeinteractor;

import java.awt.Color;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JWindow;

/**
 * Simulates a 'pop-up menu' for a ColorType.
 */
class ColorPalette extends JWindow {

    private ColorSwatches _colorSwatches;

    public int getColorValueAtPoint(Point p) {
        return _colorSwatches.getColorValueAtPoint(p);
    }

    public ColorPalette() {
        super();
        _colorSwatches = new ColorSwatches();
        _colorSwatches.setBorder(BorderFactory.createLineBorder(Color.black));
        setContentPane(_colorSwatches);
        setSize(_colorSwatches.getPreferredSize());
    }

}
