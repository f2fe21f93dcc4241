package com.taldatec.util;

import com.taldatec.component.DialogHelper;
import com.taldatec.prefs.ASJPreferences;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;

/**
* A utility class for handling requests for the Web.
* For instance, it can open a new URL in a browser or a File.
*
*/
public final class NetUtils {

	/**
	* Opens a file in a browser.
	*/
	public static void openURL(File f) {
		try {
			openURL( f.toURL().toString() );
		} catch (MalformedURLException ex) {		
			unableToOpenURL(f.toString(), ex);
		}
	}
	
	/**
	* Opens a URL in a browser. 
	*/
	public static void openURL(String url) {
		try {
			BrowserLauncher.openURL(url);	
		} catch (IOException ex) {
			unableToOpenURL(url, ex);
		}
	}
	
	/**
	* Update Proxy Information.
	*/
	public static void updateProxy() {
		ASJPreferences prefs = ASJPreferences.getInstance();
		// Writes go straight into the JVM-wide system properties, so these proxy settings apply to
		// the whole process, not to one connection.
		Hashtable props = System.getProperties();
		
		String useProxy = prefs.getPreference("net.useProxy");
		String proxyHost = prefs.getPreference("net.proxyHost");
		String proxyPort = prefs.getPreference("net.proxyPort");
		
		// The HTTP keys and the ftp* keys below get the same three preference values, so one proxy
		// setting serves both protocols.
		props.put( "proxySet", useProxy);
		props.put( "proxyHost", proxyHost);
		props.put( "proxyPort", proxyPort);
		
		props.put( "ftpProxySet", useProxy);
		props.put( "ftpProxyHost", proxyHost);
		props.put( "ftpProxyPort", proxyPort);
	}
	
	private static void unableToOpenURL(String path, Throwable ex) {
		// Message "860" gets the path as {0} and the exception message as {1}.
		String msg = rsc.fstr("860", new Object[]{ path, ex.getMessage() });
		DialogHelper.showErrorDialog(rsc.str("861"), msg);
	}
	
	private NetUtils() { // non-instantiable
	}
	
}
