package com.taldatec.typeinteractor;

import com.taldatec.component.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * AgentDefinitionIconType is an uneditable Type Interactor that displays a
 * specific icon giving an unique 6-letter name of an agent in the Agent Group,
 * for instance "AAA000".
 * Note that depiction must exist in order AgentDefinitionIconType to make sense.
 * <p><b>Package:</b> com.taldatec.typeinteractor.AgentDefinitionIconType
 */
public class AgentDefinitionIconType extends AbstractLabelType {

	//A minimum size, to be determined once if not set to some other value.
	private static final Dimension minSize = new Dimension(30, 30);
	// A border shared by all. Determined once
	private static Border border = null;

	/**
	 * Responsible for providing correct icon associated with agents unique name.
	 *
	 * @param data a canonical agent name of an agent. for example "AAA000".
	 *
	 */
	public void setData(String data) {
		// Get the icon for the specified agens
		// and update the icon of the type interactor
		ImageIcon icon = ResourceManager.getDepiction(data);
		// When no depiction is found, the previous icon stays.
		if (icon != null) {
			setIcon(icon);
		}
		String oldName = getName();
		// The data is kept in the component name, upper-cased, so "abc123" becomes "ABC123". data
		// must not be null.
		String newName = data.toUpperCase();
		setName(newName);
		// notify all observers for the change
		firePropertyChange("TypeInteractor.data", oldName, newName);
	}

	/**
	 * Returns an unique (canonical) name of agent associated with icon, for instance "AAA000".
	 *
	 * @return String containing identification of agent associated with icon.
	 *
	 */
	public String getData() {
		// Returns the name set by setData, not the label text, which this class never sets.
		return getName();
	}

	/**
	 * Empty constructor. Uses empty string as initial data thus preventing
	 * exception due to unexistent icon.
	 */
	public AgentDefinitionIconType() {
		this("");
	}

	/**
	 * Constructor from data. Initial data string is supposed to represent depiction icon.
	 *
	 * @param data String to contruct new icon from
	 *
	 */
	public AgentDefinitionIconType(String data) {

		// Setup usual properties
		setOpaque(true);
		setBackground(Color.white);
		// central alignment
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		setAlignmentY(Component.TOP_ALIGNMENT);

		// Initialize border if not previously initialized.
		// Then, it's shared among all instances.
		if (border == null) {
			// Beveled border
			BevelBorder b1 = new BevelBorder(BevelBorder.LOWERED);
			// A gray border line
			LineBorder b2 = new LineBorder(Color.gray);
			// Make the beveled border around the gray border line
			border = new CompoundBorder(b2, b1);
		}
		// The border is built by the first instance constructed and then shared by all.
		setBorder(border);

		// Preferred and Minimum size is the depiction size plus 6, but at least minSize.
		Dimension iconSize = ResourceManager.getDepictionSize();
		// The size is the depiction size plus 6, but never below 30x30. So 32x32 gives 38x38, and
		// 16x16 gives 30x30. Preferred, minimum and maximum are all set, so layouts keep the size
		// fixed.
		Dimension defaultSize = new Dimension(iconSize.width + 6, iconSize.height + 6);
		if (defaultSize.width < minSize.width) {
			defaultSize.width = minSize.width;
		}
		if (defaultSize.height < minSize.height) {
			defaultSize.height = minSize.height;
		}
		setPreferredSize(defaultSize);
		setMinimumSize(defaultSize);
		setMaximumSize(defaultSize);

		// make sure data are updated
		setData(data);
	}
}
