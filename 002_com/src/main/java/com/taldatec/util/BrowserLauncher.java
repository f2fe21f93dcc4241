/*
 * Hands a URL to the desktop's default browser through java.awt.Desktop and reports every failure
 * as an IOException.
 */
package com.taldatec.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL in the desktop's web browser.
 */
public class BrowserLauncher {

	public static void openURL(String url) throws IOException {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			throw new IOException("No web browser: " + url);
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (URISyntaxException use) {
			// A malformed URL is rethrown as an IOException, so callers catch one exception type
			// for both an unusable browser and a bad address.
			throw new IOException(use.getMessage());
		}
	}

	private BrowserLauncher() {
	}
}
