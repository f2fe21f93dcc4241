package com.taldatec.typeinteractor;

/**
 * A type to represent strings of characters.
 */
public class StringType extends EditableTextType {
	// The default data
	private static final String DEFAULT_STRING = "text";

	/**
	 * Null or empty input becomes "text", so this method never stores an empty string.
	 */
	public void setData(String data) {

		// if data == null or empty, set to "text"
		if (data == null || data.equals("")) {
			data = DEFAULT_STRING;
		}

		super.setData(data);
	}

	// --------------------------------------------------------------------------
	// --------------------------------------------------------------------------
	// Creation and Initialization

	public StringType() {
		super(DEFAULT_STRING);
	}

	public StringType(String string) {
		super(string);
	}

}
