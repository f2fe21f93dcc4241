/*
 * An icon-only radio button in a tool group: its command string serves as action command and
 * accessible name, its selected icon shows on selection and rollover, and its size follows its
 * icon.
 */
package com.taldatec.component.depictioneditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JRadioButton;

public class ToolButton extends JRadioButton
{
	private String command;
	/**
	 * Pins preferred, minimum and maximum size to the icon's size; with no icon the default sizes
	 * stay.
	 */
	private void setMySize()
	{
		Icon icon = getIcon();
		if (icon!=null) {
			int width  = icon.getIconWidth();
			int height = icon.getIconHeight();
			Dimension mySize = new Dimension( width,height );
			setPreferredSize( mySize );
			setMinimumSize( mySize );
			setMaximumSize( mySize );
		}
	}
	
	public String getCommand()
	{ return command; }
	
	public boolean isFocusTraversable()
	{ return false; }

	
	public ToolButton( Icon icon, Icon selectedIcon, 
					   String command, String toolTip, 
					   ActionListener actionListener, 
					   ButtonGroup buttonGroup, boolean selected)
	{
		this.command = command;
		setBackground(Color.white);
		setBorder(null);
		
		// Selection is set before joining the group; ButtonGroup.add deselects this button if the
		// group already holds a selected one.
		setSelected(selected);
		addActionListener( actionListener );
		setFocusPainted( false );
		buttonGroup.add( this );
		setIcon( icon );
		setSelectedIcon( selectedIcon );
		setRolloverIcon( selectedIcon );
		setToolTipText( toolTip );
		setActionCommand( command );
		getAccessibleContext().setAccessibleName( command );
		getAccessibleContext().setAccessibleDescription(toolTip);
		setMySize();
	}
}
