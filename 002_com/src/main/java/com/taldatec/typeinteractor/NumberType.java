package com.taldatec.typeinteractor;

import com.taldatec.component.DialogHelper;
import com.taldatec.util.rsc;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * A type to represent integer numbers.
 */
public class NumberType extends EditableTextType implements FocusListener {
	// The default data
	private static final String DEFAULT_NUMBER = "0";

	// The default size
	private static final Dimension DEFAULT_SIZE = new Dimension(50, 20);

	/**
	 * Null or empty input becomes "0". Text that does not parse as a float is only logged, and the
	 * current text stays as it was.
	 */
	public void setData(String data) {

		// if data == null or empty, set to 0
		if (data == null || data.equals("")) {
			data = DEFAULT_NUMBER;
		}

		try {
			validateNumber(data);
			super.setData(data);
		} catch (NumberFormatException e) {
			System.err.println("Invalid number: \"" + e.getMessage() + "\"");
		}
	}

	/**
	 * Text that does not parse comes back as "0", so callers never receive an unparsable number.
	 */
	public String getData() {
		String nextData = getText();

		try {
			validateNumber(nextData);			
			return nextData;
		} catch (NumberFormatException e) {
			return DEFAULT_NUMBER;
		}
	}

	public Object getMappedData() {
		String data = getData();
		try {
			return new Integer(data);
		} catch (NumberFormatException e) {
			// Text can pass the float check yet fail integer parsing, e.g. "3.7" or "1e3"; the
			// cast truncates these to 3 and 1000.
			return new Integer((int) validateNumber(data));
		}
	}

	public String toString() {
		return getData();
	}

	// --------------------------------------------------------------------------
	// --------------------------------------------------------------------------
	// FocusListener support

	public void focusGained(FocusEvent event) { /* do nothing */
	}

	//
	// When the focus is lost permanently, the text is validated and the
	// user is notified if it is not a valid number.
	//
	public void focusLost(FocusEvent event) {
		// it is being removed from focus temporarily, just return
		if (event.isTemporary()) {
			return;
		}

		String nextData = getText();

		try {
			validateNumber(nextData);			
		} catch (NumberFormatException e) {
			notifyInvalidNumber(rsc.fstr("989",
					new String[] { "'" + e.getMessage() + "'" }));
		}
	}

	/**
	 * If the text cannot be turned to a float, this method should throw a
	 * NumberFormatException.
	 */
	protected float validateNumber(String nextData)
			throws NumberFormatException {

		// throws NumberFormatException if input is incorrect
		return new Float(nextData).floatValue();
	}

	private void notifyInvalidNumber(String message) {
		DialogHelper.showErrorDialog(rsc.str("988"), message);
		// Focus returns to the field with its text selected, so the user can retype the number at
		// once.
		requestFocus();
		selectAll();
	}

	// --------------------------------------------------------------------------
	// --------------------------------------------------------------------------
	// Creation and Initialization

	public NumberType() {
		this(DEFAULT_NUMBER);
	}

	public NumberType(String number) {
		super();

		setPreferredSize(DEFAULT_SIZE);
		setMinimumSize(DEFAULT_SIZE);
		setMaximumSize(DEFAULT_SIZE);

		setData(number);
		addFocusListener(this);
	}

}
