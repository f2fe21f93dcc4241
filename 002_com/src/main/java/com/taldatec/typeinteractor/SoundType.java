package com.taldatec.typeinteractor;

import com.taldatec.component.ResourceManager;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;

/**
 * A type to represent a sound as a String representing
 * the name of a sound supported by the application.
 * 
 */
public class SoundType extends AbstractComboType {
    
    // The default size
    private final static Dimension DEFAULT_SIZE = new Dimension(125, 20); 
	
    // The default font
    private final static Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 11);

    // 
    // TypeInteractor support	
    //

    public void setData(String data) {
	// Null or empty input is ignored, keeping the current selection.
	if (data == null || data.length() == 0) {
	    return;
	}
	
	// Names are stored in lower case; toString also lower-cases and quotes them, e.g. "Bit" is
	// shown as "\"bit\"".
	super.setData(data.toLowerCase());
    }
	
    public String toString() {
	return "\"" + getData().toLowerCase() + "\"";
    }
	
    // 
    // Creation & Initialization
    //  
    
    public SoundType() {
	this("bit");
    }
	
    public SoundType(String name) {
	super(ResourceManager.getAvailableSoundNames());
		
	setMaximumRowCount(20);
	setFont(DEFAULT_FONT);
	setAlignmentY(JComponent.TOP_ALIGNMENT);
		
	setPreferredSize(DEFAULT_SIZE);
	setMinimumSize(DEFAULT_SIZE);
	setMaximumSize(DEFAULT_SIZE);
	
	setData(name);
    }
}
