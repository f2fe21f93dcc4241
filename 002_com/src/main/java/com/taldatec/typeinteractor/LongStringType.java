package com.taldatec.typeinteractor;

import java.awt.Dimension;

/**
 * A type for defining and showing a longer variable than a string.
 */
  
public class LongStringType extends StringType
{
	/**
	 * Only the width is forced. The height keeps StringType's preferred height. Min, max and
	 * preferred sizes are equal, so layouts cannot stretch the field.
	 */
	protected void setMySize() {
		// Use a fixed width of 200
		Dimension theSize = getPreferredSize();
		theSize.width = 200;
		setPreferredSize(theSize);
		setMinimumSize(theSize);
		setMaximumSize(theSize);
	}

	public LongStringType() {
		super();
		setMySize();
	}

	public LongStringType (String s) {
		super(s);
		setMySize();
	}
}
