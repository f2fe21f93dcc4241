/*
 * Shows a list of explanation strings in a borderless window, each as a rounded gray label placed
 * by CommandLayout within the given maximum width. The constructor builds the labels once, in
 * array order, and sizes the window with pack. Callers then recolor single labels by index and
 * position, show or hide the window. A click on the window hides it.
 */
package com.taldatec.command;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Word balloon popup for commands.
 *
 */
public class ExplanationPopup extends JWindow {

    private static final int MAX_ROW_WIDTH = 10;
    private static final Color BGCOLOR = new Color(0xEE, 0xEE, 0xEE);
    private static final Color HICOLOR = new Color(0xD7, 0xD7, 0xD7);
    private static final Color OUTLINE_COLOR = Color.black;
    private static final Color TEXT_COLOR = new Color(0x66, 0x66, 0x66);
    private static final Color TEXT_HICOLOR = Command.EXPLANATION_HICOLOR;

    private JLabel[] _labels;
    private int _maxWidth;
   
    /**
     * The index is the position in the explanation array; indexes out of range are ignored, and so
     * is every index when the array was empty.
     */
    public void highlightText(int index) {
        if (0 <= index && index < _labels.length) {
            _labels[index].setForeground(TEXT_HICOLOR);
            // Repaint so the new text color shows at once.
            _labels[index].repaint();
        }
    }

    /**
     * Restores the normal text color, with the same bounds rule as highlightText.
     */
    public void unhighlightText(int index) {
        if (0 <= index && index < _labels.length) {
            _labels[index].setForeground(TEXT_COLOR);
            _labels[index].repaint();
        }
    }

    /**
     * Show popup at specified (x, y) location relative to specified 
     * component's coordinates.
     */
    public void showPopup(Component c, int x, int y) {
        // With a component, x and y are offsets from its top-left corner on screen: a component at
        // (100, 50) with (10, 20) puts the popup at (110, 70). AWT requires that component to be
        // showing for getLocationOnScreen.
        if (c != null) {
            Point p = c.getLocationOnScreen();
            setLocation(p.x + x, p.y + y);
        } else {
            // Without a component, x and y are taken as screen coordinates.
            setLocation(x, y);
        }
        setVisible(true);
    }
    
    
    public void hidePopup() {
        setVisible(false);
    }

    public ExplanationPopup(String[] explanation, int maxWidth) {
        // A null array is treated as no explanations, giving a popup with only its border and
        // padding.
        if (explanation == null) explanation = new String[0];
        
        _maxWidth = maxWidth;

        // ---------------------------------------------------------------
        // Create JWindow content pane for the explanation balloon
        // ---------------------------------------------------------------
        JPanel pane = (JPanel) getContentPane();
        pane.removeAll();
        
        pane.setBackground(BGCOLOR);
        Border balloonBorder = BorderFactory.createLineBorder(OUTLINE_COLOR);
        Border paddingBorder = BorderFactory.createEmptyBorder(3, 3, 3, 3);
        // The outline is the outer part of the border, with 3 pixels of padding inside it.
        pane.setBorder(new CompoundBorder(balloonBorder, paddingBorder));
        
        pane.setLayout(new CommandLayout(4, 2, _maxWidth));
        
        // ---------------------------------------------------------------
        // Add explanation text each within its own word balloon
        // ---------------------------------------------------------------
        _labels = new ExplanationLabel[explanation.length];
        // Labels are added in array order, so the label at index i shows explanation[i].
        for (int i = 0; i < explanation.length; i++) {
            _labels[i] = new ExplanationLabel(this, explanation[i]);
            _labels[i].setForeground(TEXT_COLOR);
            _labels[i].setBackground(HICOLOR);
            pane.add(_labels[i]);
        }
        
        // Sizes the window to the layout's preferred size, so it has to come after all labels are
        // added.
        pack();
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                hidePopup();
            };
        });
    }

    //=================================================================
    // ExplanationLabel represents an individual word
    // balloon containing a single word/phrase.
    //=================================================================
    static class ExplanationLabel extends JLabel {
        
        private final ExplanationPopup popup;
        
        /**
         * The rounded 15-pixel-arc fill is drawn before the superclass paints the text, so the
         * text sits on top. The caller's color is restored afterwards.
         */
        protected void paintComponent(Graphics g) {
            Color c = g.getColor();
            g.setColor(HICOLOR);
            g.fillRoundRect(0, 0, getWidth(), getHeight(), 15, 15);
            g.setColor(c);
            super.paintComponent(g);
        }
        
        public ExplanationLabel(ExplanationPopup popup, String text) {
            super(text);
            this.popup = popup;
            // Not opaque, so the label does not fill its square bounds and the pane background
            // shows at the rounded corners.
            setOpaque(false);
        }
    }
}
