/*
 * Builds the preferences dialog on the event thread, selects the mail tab, fills in its first two
 * text fields and saves. It then reads the properties file back and checks those two values and
 * the proxy flag.
 */
package com.taldatec.prefs;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Edit > Preferences: the values of a tab are saved to prefs.properties. */
public class PreferencesTest {

	/**
	 * A text field is added without searching inside it, and the order in which fields are found
	 * decides which one gets the sender and which the host.
	 */
	private static void textFields(Container c, List found) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JTextField) found.add(children[i]);
			else if (children[i] instanceof Container) textFields((Container) children[i], found);
		}
	}

	@Test
	public void theMailTabIsSavedToThePreferencesFile() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				PreferencesDialog dialog = new PreferencesDialog(null);
				dialog.setSelectedTab(PreferencesDialog.MAIL_TAB);
				List fields = new ArrayList();
				// The first field found gets the sender address and the second gets the SMTP host,
				// so reordering the fields on the tab breaks this test.
				textFields((Container) dialog.getSelectedTab(), fields);
				((JTextField) fields.get(0)).setText("ann@example.org");
				((JTextField) fields.get(1)).setText("smtp.example.org");
				dialog.save();
				dialog.dispose();
			}
		});
		Properties saved = new Properties();
		saved.load(new FileInputStream(ASJPreferences.PROPS_NAME));
		assertEquals("ann@example.org", saved.getProperty(ASJPreferences.MAIL_FROM));
		assertEquals("smtp.example.org", saved.getProperty(ASJPreferences.MAIL_SMTP_HOST));
		// The proxy flag is never touched here, yet it must still be written out as false.
		assertEquals("false", saved.getProperty(ASJPreferences.NET_USE_PROXY));
	}
}
