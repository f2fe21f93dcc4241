package com.taldatec.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * ASJPreferences is a utility class for managing different user preferences listed below. Those preferences are
 * read from the <code>prefs.properties</code> when the class is created thru the singleton {@link #getInstance()}
 * method. You change those properties via the {@link PreferencesDialog}. All other parts of the application should
 * see those preferences as final - they shouldn't listen for the change.
 *
 */
public final class ASJPreferences {
    // Tags for quick identification of properties in the preferences file.
    public static final String PROPS_NAME = "prefs.properties";
    public static final String CMD_SKIN = "command.skin";
    public static final String MAIL_FROM = "mail.from";
    public static final String MAIL_SMTP_HOST = "mail.smtpHost";
    public static final String NET_USE_PROXY = "net.useProxy";
    public static final String NET_PROXY_HOST = "net.proxyHost";
    public static final String NET_PROXY_PORT = "net.proxyPort";
    public static final String SHOW_README = "project.showReadme";
    // Ristretto preferences
    public static final String SHOW_WS_TITLE = "ristretto.worksheet.showTitle";
    public static final String WS_TITLE = "ristretto.worksheet.title";
    public static final String SHOW_TOOLBAR = "ristretto.toolbar.show";
    public static final String TOOL_SELECTED = "ristretto.toolbar.toolSelected";
    public static final String SELECTED_TOOL = "ristretto.toolbar.selectedTool";
    public static final String SHOW_GALLERY = "ristretto.gallery.show";
    public static final String SHOW_GALLERY_TITLE = "ristretto.gallery.showTitle";
    public static final String GALLERY_TITLE = "ristretto.gallery.title";
    public static final String SHOW_BUTTONS = "ristretto.simcontrols.showButtons";
    public static final String SHOW_MSG_CTR = "ristretto.simcontrols.showMessageCenter";
    public static final String SHOW_SPEED_CTRL = "ristretto.simcontrols.showSpeedControl";
    public static final String AUTOSTART = "ristretto.simcontrols.autostart";
    public static final String AG_CHANGEABLE = "ristretto.agents.changeableDepictions";
    public static final String AG_DRAGGABLE = "ristretto.agents.draggable";
    public static final String AG_SELECTABLE = "ristretto.agents.selectable";
    public static final String OPEN_IN_BROWSER = "ristretto.misc.openInBrowser";
    // "Look and Feel" preference values.
    public static final String PLAIN_LOOK = "plainLook";
    public static final String CLASSIC_LOOK = "classicLook";
    public static final String MAC_LOOK = "macLook";
    public static final String GRADIENT_LOOK = "gradientLook";
    /** The only created instance */
    private static final ASJPreferences _INSTANCE = new ASJPreferences();
    /** A table for the preferences properties */
    private final Properties _preferencesTable;
 
    /**
     * Returns an instance of the preferences. The constructor is private it can be accessed only through this method.
     */
    public static ASJPreferences getInstance() {
        return _INSTANCE;
    }   


    /**
     * Loads the preferences from a properties file. Note that if no preferences have been set yet, this method won't 
     * complain.
     */
    private void loadPreferences() {
        FileInputStream propsFile = null;
        try {
            // The file name is relative, so it is resolved against the process working directory.
            propsFile = new FileInputStream(PROPS_NAME);
            // Load the preferences from the file to a properties table
            _preferencesTable.load(propsFile);
        }
        catch (IOException e) {
            // A missing file (first run) is a FileNotFoundException and lands here; the table
            // stays empty, so every getter returns null or its default.
            System.err.print("Unable to load user preferences file:\n"+e.getMessage());
        }
        finally {
            if (propsFile != null) {
                try {
                    propsFile.close();
                }
                catch (IOException e) {}
            }
        }
    }

    
    /**
     * Gets the preference of the specified name. If the specified key is not found in this property list, the
     * default property list, and its defaults, recursively, are then checked. The method returns null if the property is
     * not found.
     */
    public String getPreference(String key) {
        return _preferencesTable.getProperty(key);
    }

    
    /**
     * Gets the preference for the specified key in the property list. Returns true only if its value is "true",
     * ignoring case.
     */
    public boolean getBooleanPreference(String key) {
        // Boolean.valueOf(null) is false, so a missing key reads as false; only "true" in any case
        // gives true, e.g. "yes" gives false.
        return Boolean.valueOf(_preferencesTable.getProperty(key)).booleanValue();
    }
    
    
    /**
     * Gets the preference for the specified key in the property list. If the key is not found or its value is null,
     * the defaultValue is returned.
     */
    public String getPreference(String key, String defaultValue) {
        String value = _preferencesTable.getProperty(key);
        return (value == null) ? defaultValue : value;
    }


    /**
     * Gets the preference for the specified key in the property list as a boolean. If the key is not found,
     * the defaultValue is returned.
     */
    public boolean getBooleanPreference(String key, boolean defaultValue) {
        String value = _preferencesTable.getProperty(key);
        // Only a missing key yields defaultValue; a present value other than "true" still gives
        // false, even when defaultValue is true.
        return (value == null) ? defaultValue : Boolean.valueOf(value).booleanValue();
    }


    /**
     * Sets a new preference, if such exists it will be overwritten, otherwise a new entry will be created and the value will
     * be assigned to it.
     */
    public void setPreference(String key, String value) {
        // Changes live only in memory until saveAllPreferences writes the file; Properties rejects
        // a null key or value with NullPointerException.
        _preferencesTable.setProperty(key, value);
    }


    /**
     * Recycles the method to set boolean preferences as String preferences.
     */
    public void setBooleanPreference(String key, boolean value) {
        String valueStr = String.valueOf(value);
        _preferencesTable.setProperty(key, valueStr);
    }


    /**
     * Saves all the preferences as a properties table into the prefs.properties file.
     */
    public void saveAllPreferences() {
        String comments = "[TaldaTec Preferences]";

        File preferencesFile = new File(PROPS_NAME);
        // Remember last modified date since we want to restore it later on.
        long lastModified = preferencesFile.lastModified();
        
        FileOutputStream propsFile = null;
        try {
            // Opening the stream truncates the file before store writes, so a failure inside store
            // can leave it partial or empty.
            propsFile = new FileOutputStream(preferencesFile);
            _preferencesTable.store(propsFile, comments);
        }
        catch (IOException e) {
            System.err.println("Failed to save preferences: " + e.getMessage());
        }
        finally {
            if (propsFile != null) {
                try {
                    propsFile.close();
                }
                catch(IOException e) {}
            }
        }
        
        // Re-set last modified date after its old value.
        if (preferencesFile.lastModified() < lastModified) {
            // The timestamp never moves backwards: the old time is put back only when the fresh
            // write reports an earlier one, e.g. old 1000, new 900 gives 1000; a normal newer time
            // is kept.
            preferencesFile.setLastModified(lastModified);
        }
    }
    
	/**
	 * It creates a instance of the user preferences based on values
	 * read from the user preferences file.
	 */
	private ASJPreferences() {
        // The table must exist before loadPreferences fills it.
        _preferencesTable = new Properties();
        loadPreferences();
    }
}
