/*
 * Hosts one applet in a frame by acting as both its stub and its context, so the frame answers the
 * applet's requests for parameters, code base, images and resizing. setApplet stops, destroys and
 * removes any current applet before installing the new one. It wraps the new applet in a light
 * gray bordered panel and then calls init and start. Parameters live in one table that is emptied
 * whenever an applet is replaced.
 */
package com.taldatec.component;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AppletFrame extends ASJFrame implements AppletContext, AppletStub {

	/**
	 * Border in pixels on the top, left and right of the applet panel; the bottom has none.
	 */
	final static public int BORDER_THICKNESS = 4;

	private Applet applet;
	private URL codeBase = null;
	private Hashtable paramsTable = new Hashtable(10);

	public void setApplet(Applet applet) {
		setApplet(".", applet, null);
	}

	public void setApplet(Applet applet, Map parameters) {
		setApplet(".", applet, parameters);
	}

	public void setApplet(String codeBaseURL, Applet applet) {
		setApplet(codeBaseURL, applet, null);
	}

	public void setApplet(String codeBaseURL, Applet newApplet, Map parameters) {
		if (applet != null) {
			applet.stop();
			applet.destroy();
			getContentPane().remove(applet);

			applet = null;
			paramsTable.clear();
		}
		// The stub, code base and parameters are set before init, so the applet can read them
		// during init; start follows init.
		if (newApplet != null) {
			applet = newApplet;
			applet.setStub(this);
			setCodeBase(codeBaseURL);
			setParameters(parameters);

			JPanel panel = new JPanel();
			panel.setBackground(Color.lightGray);
			panel.setLayout(new BorderLayout());
			panel.setBorder(BorderFactory.
							createEmptyBorder(BORDER_THICKNESS,
											  BORDER_THICKNESS,
											  0,
											  BORDER_THICKNESS));
			panel.add(applet);
			setContentPane(panel);
			
			applet.init();
			applet.start();
		}
	}

	public void setCodeBase(URL url) {
		codeBase = url;
	}

	public void setCodeBase(String path) {
		try {
			// A relative path becomes a file URL, so the default "." names the working directory.
			setCodeBase(new File(path).toURL());
		} catch (MalformedURLException e) {
			//shouldn't occur...
			e.printStackTrace();
		}
	}

	public void setParameter(String key, String value) {
		paramsTable.put(key, value);
	}

	/**
	 * A non-null map is merged into the existing entries; null empties the table.
	 */
	public void setParameters(Map parameters) {
		if (parameters != null) {
			paramsTable.putAll(parameters);
		}
		else {
			paramsTable.clear();
		}
	}

	/**
	 * The name is ignored, and the single hosted applet, or null, is returned.
	 */
	public Applet getApplet(String name) {
		return applet;
	}

	public Enumeration getApplets() {
		Vector v = new Vector();
		v.add(applet);
		return v.elements();
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		// Blocks until the image has loaded, tracked by a MediaTracker on this frame; an interrupt
		// just returns the image as it is.
		Image image = Toolkit.getDefaultToolkit().createImage(url);
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(image, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException ie) {
			// no prob
        }
        return image;
	}
	
	public void showDocument(URL url) {
		;
	}

	public void showDocument(URL url, String target) {
		;
	}

	public void showStatus(String str) {
		System.out.println("Applet status: " + str);
	}

	public void setStream(String key, InputStream stream) throws IOException {
		;
	}

	public InputStream getStream(String key) {
		return null;
	}
	public Iterator getStreamKeys() {
		return null;
	}

	/**
	 * The requested size is for the applet area, so the frame's insets are added: a 300 by 200
	 * request with 4-pixel insets on every side sets the frame to 308 by 208.
	 */
	public void appletResize(int width, int height) {
		Insets insets = getInsets();
		setSize(width + insets.left + insets.right,
				height + insets.top + insets.bottom);
	}

	public AppletContext getAppletContext() {
		return this;
	}
	
	public URL getCodeBase() {
		// Falls back to the working directory when no code base has been set.
		if (codeBase == null) {
			setCodeBase(".");
		}
		return codeBase;
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	public String getParameter(String key) {
		return (String)paramsTable.get(key);
	}

	public Map getParameters() {
		// Returns a shallow copy, so callers can change the map without touching the frame's
		// table.
		return (Map)paramsTable.clone();
	}

	public boolean isActive() {
		if (applet != null) {
			return true;
		}
		else {
			return false;
		}
	}

	public void startApplet() {
		// Requires an applet to be set, as stopApplet does.
		applet.start();
	}

	public void stopApplet() {
		applet.stop();
	}

	public boolean close() {
		// Stops and destroys the applet before the frame itself closes.
		if (applet != null) {
			applet.stop();
			applet.destroy();
		}
		return super.close();
	}

	public AppletFrame(Applet app) {
		this(".", app, null);
	}

	public AppletFrame(String codeBase, Applet app) {
		this(codeBase, app, null);
	}

	public AppletFrame(String codeBase, Applet app, Map parameters) {
		setApplet(codeBase, app, parameters);
	}
}
