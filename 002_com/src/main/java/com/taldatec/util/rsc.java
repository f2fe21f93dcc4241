package com.taldatec.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
* A helper class for retrieving resources from a property file.
*/
public final class rsc {

	private static final ResourceBundle resBundle;

	static {
		// Loaded once at class initialization; if the bundle is missing, initialization fails and
		// every rsc call fails with it.
		resBundle = ResourceBundle.getBundle( 
			"com.taldatec.util.asj");
	}

	/** Gets the string associated with the key in the property file */
	public static String str(String key) {
		try {
			return resBundle.getString(key);		
		} catch (MissingResourceException mre) {
			// A missing key yields "<undefined>" instead of throwing, so dialogs and exceptions
			// still get a message.
			return "<undefined>";
		}
	}
		
	public static String strf(String key, Object[] args) {
		return MessageFormat.format( str(key), args );
	}

	public static String fstr(String key, Object[] arguments) {
		// MessageFormat fills {0}, {1} and so on from arguments; a single quote in the resource
		// text quotes instead of printing.
		return MessageFormat.format(str(key), arguments);
	}

	/** Static class. Non-instantiable */
	private rsc() {
	}
	 
}
