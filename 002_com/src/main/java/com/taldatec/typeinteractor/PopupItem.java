package com.taldatec.typeinteractor;

import com.taldatec.util.JVATResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * An item for a popup.
 */
public class PopupItem extends JLabel {
    
    // The background color
    private final static Color BGCOLOR = Color.white;
    
    // The text value of this item
    private String value;
    
    // Whether this item is highlighted
    private boolean highlighted = false;
    
    //
    // Property Getters and Setters
    //
    
    public String getValue() {
	return value;
    }
    
    public boolean isHighlighted() {
	return highlighted;
    }
    
    public void setHighlighted(boolean highlighted) {
	this.highlighted = highlighted;
	repaint();
    }
    
    /**
     * Blinks five times this item.
     */
    public void blink() {
	
	// getGraphics gives no usable object for a component that is not displayed, so blinking is
	// skipped while hidden.
	if (!isShowing()) {
	    return;
	} 
	
	// Get the Graphics object
	Graphics g = getGraphics();
	g.setColor(BGCOLOR);
	g.setXORMode(JVATResources.getHighlightColor());
	
	try {
	    Dimension size = getSize();
	    // Each XOR fill inverts the area. Five fills 100 ms apart block the calling thread for
	    // about half a second, and an interrupt ends the blinking early.
	    for (int i = 0; i  < 5; i++) {
		g.fillRect(0, 0, size.width +1, size.height + 1);
		Thread.sleep(100);
	    }
	} catch (InterruptedException e) {
	} finally {
	    // Dispose this object, following the rule of not using
	    // save state of XOR mode on the other Graphics objects
	    g.dispose();
	}
    }
    
    // 
    // JComponent support
    //
    
    public void paintComponent(Graphics g) {
	super.paintComponent(g);
	
	// The highlight is drawn after the label paints, so XOR inverts the text and icon as well; the
	// constructor's setOpaque(false) leaves the background unfilled.
	if (!isShowing() || !isHighlighted()) {
	    return;
	}
	Dimension size = getSize();
	g.setColor(BGCOLOR);
	g.setXORMode(JVATResources.getHighlightColor());
	g.fillRect(0, 0, size.width + 1, size.height + 1);
    }
    
    // 
    // Creation & Initialization
    //
    
    public PopupItem() {
	super();
	
	setOpaque(false);
	setHorizontalAlignment(SwingConstants.CENTER);
	setVerticalAlignment(SwingConstants.CENTER);	
    }
    
    public PopupItem(String value, Icon icon) {
	this();
	
	this.value = value;
	
	setIcon(icon);
    }
}
