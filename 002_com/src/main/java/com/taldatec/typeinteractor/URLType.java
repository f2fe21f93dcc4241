package com.taldatec.typeinteractor;

import com.taldatec.component.DialogHelper;
import com.taldatec.util.ASJConstants;
import com.taldatec.util.rsc;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.net.MalformedURLException;
import java.net.URL;

public class URLType extends EditableTextType implements FocusListener {

	// The default size
	private final static Dimension DEFAULT_SIZE = new Dimension(215, 20);

	/**
	 * Null or empty input becomes the home page URL. A malformed URL is only logged, and the
	 * current text stays as it was.
	 */
	public void setData(String data) {

		// if data == null or empty, set to the home page URL
		if (data == null || data.equals("")) {
			data = ASJConstants.HOMEPAGE_URL;
		}

		try {
			validateURL(data);
			super.setData(data);
		} catch (MalformedURLException e) {
			System.err.println("The URL address:\n" + data
					+ "\nis not valid.\n" + e.getMessage());
		}
	}

	/**
	 * Malformed text comes back as the home page URL, so callers never receive an unparsable
	 * address.
	 */
	public String getData() {
		String nextData = getText();
		
		try {
			validateURL(nextData);
			return nextData;
		} catch (MalformedURLException e) {
			return ASJConstants.HOMEPAGE_URL;
		}
	}

	// --------------------------------------------------------------------------
	// --------------------------------------------------------------------------
	// FocusListener support

	public void focusGained(FocusEvent event) {
	}

	/**
	 * When the focus is lost permanently, the text is validated and the user
	 * is notified if it is not a valid URL.
	 */
	public void focusLost(FocusEvent focusEvent) {
		// it is being removed from focus temporarily, just return
		if (focusEvent.isTemporary()) {
			return;
		}

		String nextData = getText();
		
		try {
			validateURL(nextData);			
		} catch (MalformedURLException e) {
			notifyInvalidURL("The URL address:\n" + nextData
					+ "\nis not valid.\n" + e.getMessage());
		}
	}

	private void validateURL(String nextData) throws MalformedURLException {
		// The URL is built only to check its form and is then discarded. Text without a known
		// protocol prefix, for example, throws MalformedURLException.
		new URL(nextData);
	}

	private void notifyInvalidURL(String message) {
		DialogHelper.showErrorDialog(rsc.str("990"), message);
		// Focus returns to the field with its text selected, so the user can correct it at once.
		requestFocus();
		selectAll();
	}

	// --------------------------------------------------------------------------
	// --------------------------------------------------------------------------
	// Creation and Initialization

	public URLType() {
		this(ASJConstants.HOMEPAGE_URL);
	}

	public URLType(String string) {
		super();

		setPreferredSize(DEFAULT_SIZE);
		setMinimumSize(DEFAULT_SIZE);
		setMaximumSize(DEFAULT_SIZE);

		setData(string);
		addFocusListener(this);
	}

}
