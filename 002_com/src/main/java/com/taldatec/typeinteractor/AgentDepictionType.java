package com.taldatec.typeinteractor;

import com.taldatec.component.ResourceManager;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.IconTransform;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 *	Simple, uneditable Type Interactor which displays an icon followed
 *  by a string indication. This should be used to for instance indicate an agent targeted
 *  by another agent within a rule being in the rules shariff. In this case the agent
 *  depicted would be an icon of the agent targeted followed by the name of that target
 *  agent.
 *  In addition UNSPECIFIED_AGENT_DEPICTION could be used to allow us to employ
 *  depictionType, a refrence of an instance of AgentDepictionType, as something
 *  useful even when is not displaying anything, i.e., blank. Also when setting data
 *  within depictionType setData() must be used instead of replacing the interactor
 *  because event listeners are connected with the one refrenced in the rule.
 * <p><b>Package:</b> com.taldatec.typeinteractor.AgentDepictionType
 */

public class AgentDepictionType extends AbstractLabelType {

	// Care should be taken so as text will be
	// enough to be sensibly displayed
	// but not over take.
	private static final Dimension DEFAULT_SIZE = new Dimension(100, 18);
	/**
	 * A small font, so text fits the fixed 100x18 box.
	 */
	private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 10);

	/**
	 * Sets data from a string representing name of agent the icon of which is displayed.
	 *
	 * @param data String to construct new icon from
	 *
	 */
	public void setData(String data) {
		// Get the icon for the specified agents
		// and update the icon of the type interactor
		ImageIcon icon = ResourceManager.getDepiction(data);
		// The icon is scaled to 16x16 whatever its source size. Without a depiction, the previous
		// icon stays.
		if (icon != null) {
			// Scale down the icon to 16x16 to fit
			// in the tree
			Dimension iconSize = new Dimension(16, 16);
			Image image =
				IconTransform.scale(icon.getImage(), iconSize.width, iconSize.height, Image.SCALE_SMOOTH);
			setIcon(new ImageIcon(image));
		}

		// Name the type interactor with its name,
		// the string of which should be or similar with the
		// data argument.
		String newName = ASJUtils.capitalize(data);
		// The name is set before super.setData, so getData already returns the new value when
		// listeners get the event.
		setName(newName);

		// Shows the capitalized name as text and fires "TypeInteractor.data" with the old text as
		// the old value.
		super.setData(newName);
	}

	/**
	 * Returns a string describing the title of the data when displayed.
	 *
	 * @return String displayed data in the shown format
	 *
	 */
	public String getData() {
		return getName();
	}

	/**
	 * Returns a string describing the title of the data when displayed.
	 *
	 * @return String displayed data in the shown format
	 *
	 */
	public String toString() {
		// Upper-cased form of the stored name. Both constructors call setData, so the name has
		// been set.
		return getName().toUpperCase();
	}

	/**
	 * Default constructor from agent the icon of which will be displayed.
	 *
	 */
	public AgentDepictionType() {
		// An empty string gives a blank interactor. It can be filled later through setData while
		// keeping its listeners.
		this("");
	}

	/**
	 * Constructor from string representing name of agent the icon of which will be displayed.
	 *
	 * @param data String to contruct new icon from
	 *
	 */
	public AgentDepictionType(String data) {
		// Basic settings
		setOpaque(true);
		setBackground(Color.white);
		setForeground(Color.black);
		setFont(DEFAULT_FONT);
		// gap is fixed and prevents some problems
		setIconTextGap(5);
		// set left and central alignment
		setHorizontalAlignment(SwingConstants.LEFT);
		setVerticalAlignment(SwingConstants.CENTER);
		// set all sizes to the same value;
		setPreferredSize(DEFAULT_SIZE);
		setMinimumSize(DEFAULT_SIZE);
		// Preferred, minimum and maximum are equal, so layouts neither grow nor shrink it.
		setMaximumSize(DEFAULT_SIZE);
		// Finally, initialize data
		setData(data);
	}

}
