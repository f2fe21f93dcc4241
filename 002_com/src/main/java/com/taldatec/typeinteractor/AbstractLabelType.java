package com.taldatec.typeinteractor;

import javax.swing.JLabel;

/**
 * AbstractLabelType is an abstract super class for Type Interactors based on labels.
 * By default, <code>focusTraversable</code> is set to be <code>false</code>.
 * This means that the corresponding Type Interactor shouldn't get the focus when traversing
 * Sensor's sherrif or Rules sherrif with the [TAB] key.
 * <p><b>Package:</b> com.taldatec.typeinteractor.AbstractLabelType
 */
public abstract class AbstractLabelType extends JLabel implements TypeInteractor {

	/**
	 * Makes the TypeInteractor instance display data determined by the given string.
	 *
	 * @param data String to contruct new date from
	 *
	 */
	public void setData(String data) {
		// The event carries the text shown before the change as its old value.
		String oldText = getText();
		setText(data);
		firePropertyChange("TypeInteractor.data", oldText, data);
	}

	/**
	 * Returns a string describing the item currently being displayed.
	 *
	 * @return String displayed data as a string
	 *
	 */
	public String getData() {
		return getText();
	}

	/**
	 * Returns an object mapped to the string describing the item
	 * currently being displayed.
	 *
	 * @return Object displayed data as an object
	 *
	 */
	public Object getMappedData() {
		// return what is naturally returned for the string
		return getText();
	}

	/**
	 *Returns a string representing TypeInteractor instance for debugging.
	 *
	 * @return String describing TypeInteractor instance
	 *
	 */
	public String toString() {
		// Quotes make empty or blank text visible in debug output: text abc prints as abc between
		// quotes.
		return "\"" + getData() + "\"";
	}

	/**
	 * Returns whether this TypeInteractor can get the focus.
	 */

	public boolean isFocusTraversable() {
		// Returning false keeps label interactors out of TAB focus traversal.
		return false;
	}
}
