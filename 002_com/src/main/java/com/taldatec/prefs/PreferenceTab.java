package com.taldatec.prefs;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Base panel for one tab: a title plus pass-through accessors to the shared preferences, which
 * tabs change only in memory.
 */
abstract class PreferenceTab extends JPanel {
    private final String _title;
    private final ASJPreferences _preferences;

    public String getTitle() {
        return _title;
    }
    
    /**
     * No-op by default; a tab overrides it to focus a field when the dialog first opens.
     */
    public void setDefaultFocus() {}
    
    /**
     * Saves the preferences set for this panel and returns <code>true</code>. If the save
     * fails return value of <code>false</code> should be returned.
     */ 
    public abstract boolean save();
        
    
    protected String getPreference(String key, String defaultValue) {
        return _preferences.getPreference(key, defaultValue);
    }
    
    protected boolean getBooleanPreference(String key, boolean defaultValue) {
        return _preferences.getBooleanPreference(key, defaultValue);
    }
    
    protected void setPreference(String key, String value) {
        _preferences.setPreference(key, value);
    }
    
    protected void setBooleanPreference(String key, boolean value) {
        _preferences.setBooleanPreference(key, value);
    }
    
	/**
	 * Subclasses read preferences in their constructors, so the preferences must be stored here
	 * first.
	 */
	protected PreferenceTab(String title, ASJPreferences preferences) {
        _title = title;
        _preferences = preferences;
        // Set padding of the panel to 10 pixels.       
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }
}
