package com.taldatec.typeinteractor;

import com.taldatec.util.JVATResources;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * A type to represent whether to show a twist down or to hide it.
 */
public class TwistDownType extends JButton implements TypeInteractor, ActionListener {

    /**
     * The datum Strings for TwistDownTypes.
     *  
     * The string "true" signifies a twist pointing down and the
     * string "false" signifies a twist pointing right.  
     */
    public static final String TWIST_DOWN = "true";
    public static final String TWIST_RIGHT = "false";
    
    // The twist right/down icons
    private static final String RIGHT_ARROW_ICON = "twist_right.gif";
    private static final String DOWN_ARROW_ICON = "twist_down.gif";
    
    // The insets of the button
    private static final Insets INSETS = new Insets(0, 0, 0, 0);

    // The size of the button
    private static Dimension theSize;
	
    // The value of this type interactor
    private String twistDirection;

    /**
     * Only "true" and "false" are accepted; any other value leaves the direction and icon
     * unchanged and fires no event.
     */
    public void setData(String direction) {
	String oldValue = twistDirection;
		
	if (direction.equals(TWIST_RIGHT)) {
	    twistDirection = TWIST_RIGHT;
	    setIcon(JVATResources.getIcon(RIGHT_ARROW_ICON));
	} else if (direction.equals(TWIST_DOWN)) {
	    twistDirection = TWIST_DOWN;
	    setIcon(JVATResources.getIcon(DOWN_ARROW_ICON));
	} else {
	    return;
	}

	// The first call, from the constructor, reports a change from null. Setting the current value
	// again fires nothing, because firePropertyChange skips equal old and new values.
	firePropertyChange(TypeInteractor.DATA_PROPERTY, oldValue, direction);
    }

    public String getData() {
	return twistDirection;
    }

    public Object getMappedData() {
	// Any data other than "true" maps to Boolean.FALSE.
	if (getData().equals(TWIST_DOWN)) {
	    return Boolean.TRUE;
	} else {
	    return Boolean.FALSE;
	}
    }
    
    public String toString() {
	return getData();
    }
	
    /**
     * Whether the Twist Down is twisted down, i.e., data = "true".
     */
    public boolean isTwistedDown() {
	return twistDirection.equals(TWIST_DOWN);
    }

    //
    // EventListener
    //
	
    public void actionPerformed(ActionEvent e) { 
	// Each click toggles the direction, and the change is fired through setData.
	if (twistDirection.equals(TWIST_RIGHT)) {
	    setData(TWIST_DOWN);
	} else if (twistDirection.equals(TWIST_DOWN)) {
	    setData(TWIST_RIGHT);
	}
    }
	
    // 
    // Creation & Initialization
    //
	
    public TwistDownType() { 
	this(TWIST_RIGHT);
    }
	
    public TwistDownType(String direction) {
	super();
		
	// No background, border, focus mark or margin is drawn, so only the arrow icon shows.
	setOpaque(false);
	setContentAreaFilled(false);
	setFocusPainted(false);
	setBorder(null);
	setBorderPainted(false);
	setMargin(INSETS);
	setAlignmentY(JComponent.TOP_ALIGNMENT);
		
	// The size is taken once from the right arrow icon and shared by all instances and both
	// directions.
	if (theSize == null) {
	    Icon icon = JVATResources.getIcon(RIGHT_ARROW_ICON);	
	    theSize = new Dimension(icon.getIconWidth(),  icon.getIconHeight());
	}
	setPreferredSize(theSize);
	setMinimumSize(theSize);
	setMaximumSize(theSize);

	setData(direction);
	addActionListener(this);
    }
}
