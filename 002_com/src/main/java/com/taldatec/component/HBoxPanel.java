/*
 * Panel that lays its children out left to right with BoxLayout and aligns itself to the left edge
 * inside a vertical box.
 */
package com.taldatec.component;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * General purpose panel with BoxLayout.
 * Lays out components horizontally.
 */

public class HBoxPanel extends JPanel {
    
    private static final String RCS_ID = "@(#)$Id: HBoxPanel.java,v 1.3 1999/07/22 08:19:51 devuser Exp $";
    
    public HBoxPanel() {
        super();        
        setLayout( new BoxLayout(this, BoxLayout.X_AXIS) );
        this.setAlignmentX(Component.LEFT_ALIGNMENT);
    }
}
