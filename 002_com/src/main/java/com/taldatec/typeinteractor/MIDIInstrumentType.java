package com.taldatec.typeinteractor;

import com.taldatec.component.DialogHelper;
import com.taldatec.util.rsc;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * A type for defining and showing the MIDI instrument type. MIDI instrument can be any
 * value between 0 and 5000
 */
  
public class MIDIInstrumentType extends NumberType
									implements FocusListener
{
	public static final int MIN_VALUE = 0;
	public static final int MAX_VALUE = 5000;
	
	private static final String DEFAULT_INSTRUMENT_TYPE = "0";
	private static final Dimension DEFAULT_SIZE = new Dimension(80, 20);

	/**	Validate the string first before "setting" it.
	 */
	public void setData(String a) {
		// An empty value falls back to the default instrument
		if (a == null || a.equals("")) {
			a = DEFAULT_INSTRUMENT_TYPE;
		}

		// On invalid input the error dialog has already been shown by validateMIDIInstrumentType,
		// and the current value stays unchanged.
		try {
			validateMIDIInstrumentType(a);	// the string representation of an instrument type number.
			super.setData(a);
		} catch (IllegalArgumentException e) {
			System.err.println(e.getMessage());
		}
	}


	/**	Validate the widget before getting the object
	 */
	public String getData() {
		// Never returns text outside the valid range. Non-numeric or out-of-range text yields "0".
		String midiInstrType = getText();

		try {
			validateMIDIInstrumentType(midiInstrType);
			return midiInstrType;
		} catch (IllegalArgumentException e) {
			return DEFAULT_INSTRUMENT_TYPE;
		}
	}


	// FOCUS LISTENER FUNCTIONALITY

	public void focusGained(FocusEvent f) { 	}


	public void focusLost(FocusEvent f) {

		// Temporary focus losses are skipped, so the value is checked only when focus moves for
		// good.
		if (!f.isTemporary()) {
			try {
				validateMIDIInstrumentType(getText());
			} catch (IllegalArgumentException e) {
				// the error dialog has already been shown
			}
		}

	}



	/**
	 * Validate if the string represents a valid MIDI instrument index
	 *  @param a	The string to be checked
	 *
	 */
	private void validateMIDIInstrumentType(String a) {
		try {
			int value = (int) validateNumber(a);

			// Both bounds are inclusive: 0 and 5000 pass, 5001 fails.
			if (value < MIN_VALUE ||
				value > MAX_VALUE) {
					notifyInvalidMIDIType(a);
					throw new IllegalArgumentException(a);
			}
		} catch (NumberFormatException e) {
			notifyInvalidMIDIType(a);
			throw new IllegalArgumentException(a);
		}
	}


	/**
	 * Present an error dialog
	 *  @param val	The invalid value
	 */
	private void notifyInvalidMIDIType(String val) {

		DialogHelper.showErrorDialog(rsc.str("986"),
						    	rsc.fstr("985",
                            	new String[]	{	"'"+val+"'",
													String.valueOf(MIN_VALUE),
													String.valueOf(MAX_VALUE)
												})
									);
		// Focus returns to the field with the bad text selected, so typing replaces it.
		requestFocus();
		selectAll();
	}


	public MIDIInstrumentType() {
		this(DEFAULT_INSTRUMENT_TYPE);
	}


	public MIDIInstrumentType(String a) {

		setPreferredSize(DEFAULT_SIZE);
		setMinimumSize(DEFAULT_SIZE);
		setMaximumSize(DEFAULT_SIZE);
		setData(a);
	}


}
