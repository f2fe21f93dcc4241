package com.taldatec.typeinteractor;

import java.awt.Dimension;
import java.awt.Font;

/**
 * A Combo-based type for choosing mouse click modifiers.
 */
public class MouseClickType extends AbstractComboType {
    public static final String NO_MODIFIER = "<No-Modifier>"; // No-modifier
    public static final String CTRL = "Control"; // control
    public static final String OPTION = "Option"; // mac option
    public static final String ALT = "Alt"; // windows alt    
    public static final String COMMAND = "Command"; // mac command
	public static final String SHIFT_CTRL = "Shift-Control"; // ctrl + shift
    public static final String SHIFT_OPTION = "Shift-Option"; // Shift + option    
    public static final String SHIFT_ALT = "Shift-Alt";	// Shift + Alt  
    public static final String SHIFT_COMMAND = "Shift-Command"; // Shift + command
 	public static final String DOUBLE = "Double"; // double click
	public static final String RIGHT = "Right"; // right mouse button

    private static final Dimension DEFAULT_SIZE = new Dimension(105, 20);
    private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 11);


	public MouseClickType() {
		this(NO_MODIFIER);
	}

	public MouseClickType(String mClick) {
		// Option, Command and their Shift forms are not listed. setData folds the Option names
		// into the Alt entries.
		super(new String[] {NO_MODIFIER, CTRL, ALT, SHIFT_CTRL,
				SHIFT_ALT, DOUBLE, RIGHT});
		
		setFont(DEFAULT_FONT);
        setAlignmentY((float) TOP_ALIGNMENT);

		// Initialize the size of the combo box
		setPreferredSize(DEFAULT_SIZE);
		setMinimumSize(DEFAULT_SIZE);
		setMaximumSize(DEFAULT_SIZE);

	    setData(mClick);
	}


	/**
	 * Maps the given modifier name, ignoring case, to one of the known modifiers.
	 * Option maps to Alt; unknown names map to no modifier.
	 */
	public void setData(String mClick) {
        String modifier;


        // Matching ignores case, so "shift-alt" selects SHIFT_ALT. null and unknown names select
        // NO_MODIFIER.
        if (mClick == null) {
			modifier = NO_MODIFIER;
		}
		else if (mClick.equalsIgnoreCase(CTRL)) {
			modifier = CTRL;
		}
		else if (mClick.equalsIgnoreCase(ALT) || mClick.equalsIgnoreCase(OPTION)) {
			modifier = ALT;
		}
		else if (mClick.equalsIgnoreCase(COMMAND)) {
			modifier = COMMAND;
		}
		else if (mClick.equalsIgnoreCase(SHIFT_CTRL)) {
			modifier = SHIFT_CTRL;
		}
		else if (mClick.equalsIgnoreCase(SHIFT_ALT) || mClick.equalsIgnoreCase(SHIFT_OPTION)) {
			modifier = SHIFT_ALT;
		}
        else if (mClick.equalsIgnoreCase(SHIFT_COMMAND)) {
			modifier = SHIFT_COMMAND;
		}
		else if (mClick.equalsIgnoreCase(DOUBLE)) {
			modifier = DOUBLE;
        }
	    else if (mClick.equalsIgnoreCase(RIGHT)) {
			modifier = RIGHT;
		}
		else {
			modifier = NO_MODIFIER;
		}
        super.setData(modifier);
	}



}
