/*
 * A clickable label for one side of a depiction that shows and edits that side's in/out
 * connectivity as two bits of a shared bit mask. Each side owns its own pair of bits (west 0x03,
 * east 0x0C, north 0x30, south 0xC0), so setValue can take a combined value and keep only its
 * side's bits. Each mouse press adds the side's lowest bit, stepping through none, in, out and
 * in-out and back to none. The icon is refreshed on every change: an arrow toward the center for
 * in, away from it for out, and a double arrow for both.
 */
package com.taldatec.component;

import com.taldatec.util.JVATResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class Connectivity extends JLabel {
    private static final boolean DEBUG = false;
    // The following are all Orientations
    public static final int WEST  = 1;
    public static final int EAST  = 2;
    public static final int NORTH = 3;
    public static final int SOUTH = 4;
    /**
     * Direction codes for the side the label sits on; a direction of NONE or any value outside 1
     * to 4 forces value to NONE and shows no icon.
     */
    public static final int NONE  = 0;
    // These bit flags are used to set / get the connectivity values
    public static final int WEST_IN        =  0x01;
    /**
     * Two bits per side; each IN_OUT constant is that side's IN and OUT bits together and is the
     * mask setValue uses, so the four sides never overlap and can be ORed into one value.
     */
    public static final int WEST_OUT       =  0x02;
    public static final int WEST_IN_OUT    =  0x03;
    public static final int EAST_IN        =  0x04;
    public static final int EAST_OUT       =  0x08;
    public static final int EAST_IN_OUT    =  0x0C;
    public static final int NORTH_IN       =  0x10;
    public static final int NORTH_OUT      =  0x20;
    public static final int NORTH_IN_OUT   =  0x30;
    public static final int SOUTH_IN       =  0x40;
    public static final int SOUTH_OUT      =  0x80;
    public static final int SOUTH_IN_OUT   =  0xC0;
    // Arrow images
    private static final String UP_ARROW        = "up.gif";
    private static final String DOWN_ARROW      = "down.gif";
    private static final String UP_DOWN_ARROW   = "updown.gif";
    private static final String RIGHT_ARROW     = "right.gif";
    private static final String LEFT_ARROW      = "left.gif";
    private static final String RIGHT_LEFT_ARROW= "right_left.gif";
    // Size of Connectivity components
    private static final Dimension  N_S_SIZE = new Dimension(42, 30);
    /**
     * East and west labels are taller than wide, north and south labels wider than tall; the
     * constructor sets preferred, minimum and maximum to the same size so layouts keep them fixed.
     */
    private static final Dimension  E_W_SIZE = new Dimension(30, 42);
    // Instance Vars ---------------------------------------------------
    private int value = NONE;
    private int    direction;

    // Constructor -----------------------------------------------------
    public Connectivity(int direction) {
        this(direction, NONE);
    }
    
    public Connectivity(int direction, int value) {
        // Direction must be assigned before setValue, because setValue masks by direction; with
        // direction still 0 the value would be forced to NONE.
        this.direction = direction;
        setValue(value);
        
        // Initialize Connectivity component
        setOpaque(true);
        setBackground(Color.lightGray);
        setBorder(BorderFactory.createRaisedBevelBorder());
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        
        if (direction == EAST || direction == WEST) {
            setPreferredSize(E_W_SIZE);
            setMinimumSize(E_W_SIZE);
            setMaximumSize(E_W_SIZE);
        } else {
            setPreferredSize(N_S_SIZE);
            setMinimumSize(N_S_SIZE);
            setMaximumSize(N_S_SIZE);
        }
        // Add click listener
        addMouseListener(new ClickListener(this));

    } // end constructor
    
    // Public Methods --------------------------------------------------

                   /**
                    * Sets the Connectivity component into a state represented by the value. Calling
                    * this method does not generate a ComponentEvent.
                    */
    public void setValue(int newValue){
        // Drops the other sides' bits; for example, an EAST label given 0x3D keeps 0x3D & 0x0C =
        // 0x0C, which is east in-out.
        switch (direction) {
            case WEST:
                value = newValue & (WEST_IN_OUT);
                break;
            case EAST:
                value = newValue & (EAST_IN_OUT);
                break;
            case NORTH:
                value = newValue & (NORTH_IN_OUT);
                break;
            case SOUTH:
                value = newValue & (SOUTH_IN_OUT);
                break;
            default:
                value = NONE;
                break;
        }
        // The icon is recomputed from the masked value each time, so it always matches getValue.
        setIcon(getConnectivityIcon());
    }
    
                  /** Returns the current state */
    public int getValue() {
        return value;
    }
    
    // Private Methods -------------------------------------------------
    private Icon getConnectivityIcon() {
        // Chooses the arrow from the exact masked value; a value of 0, or a direction of NONE,
        // yields no icon.
        switch (direction) {
            case NONE:
                return null;
            case WEST:
                if (value == WEST_IN)
                    return JVATResources.getIcon(RIGHT_ARROW);
                else if (value == WEST_OUT)
                    return JVATResources.getIcon(LEFT_ARROW);
                else if (value == WEST_IN_OUT)
                    return JVATResources.getIcon(RIGHT_LEFT_ARROW);
                else
                    return null;
            case EAST:
                if (value == EAST_IN)
                    return JVATResources.getIcon(LEFT_ARROW);
                else if (value == EAST_OUT)
                    return JVATResources.getIcon(RIGHT_ARROW);
                else if (value == EAST_IN_OUT)
                    return JVATResources.getIcon(RIGHT_LEFT_ARROW);
                else
                    return null;
                
            case NORTH:
                if (value == NORTH_IN)
                    return JVATResources.getIcon(DOWN_ARROW);
                else if (value == NORTH_OUT)
                    return JVATResources.getIcon(UP_ARROW);
                else if (value == NORTH_IN_OUT)
                    return JVATResources.getIcon(UP_DOWN_ARROW);
                else
                    return null;
                    
            case SOUTH:
                if (value == SOUTH_IN)
                    return JVATResources.getIcon(UP_ARROW);
                else if (value == SOUTH_OUT)
                    return JVATResources.getIcon(DOWN_ARROW);
                else if (value == SOUTH_IN_OUT)
                    return JVATResources.getIcon(UP_DOWN_ARROW);
                else
                    return null;
        } // end switch
        // Reached only for direction values outside NONE to SOUTH.
        return null;
    }                                                                                               
    // Inner Classes ---------------------------------------------------
    static class ClickListener extends MouseAdapter {
        private final Connectivity c;

        ClickListener(Connectivity c) {
            this.c = c;
        }
        
        /**
         * Advances the Connectivity label to its next state
         */
        public void mousePressed(MouseEvent e) {
            // Adds the side's lowest bit and lets setValue mask the carry away: for WEST, 0x03 +
            // 0x01 = 0x04 and 0x04 & 0x03 = 0, so in-out wraps to none; for a NONE direction
            // newValue stays 0.
            int newValue = 0;
            // Get current state and increment to next state
            if( c.direction == WEST )
                newValue = c.value + 0x01;
            else if( c.direction == EAST )
                newValue = c.value + 0x04;
            else if( c.direction == NORTH )
                newValue = c.value + 0x10;
            else if( c.direction == SOUTH )
                newValue = c.value + 0x40;

            c.setValue(newValue);
        }
    }

} // end class Connectivity
