/*
 * Modal dialog that shows four preference tabs in a fixed order, all sharing the singleton
 * preferences. OK first calls save: each tab copies its values into the in-memory table, and then
 * the whole table is written to the file once. After that the dialog closes. Cancel only closes,
 * so the tabs' pending edits never reach the table. The tab-index constants match the order of the
 * tab array.
 */
package com.taldatec.prefs;

import com.taldatec.cgui.UndoRedoEnabledDialog;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Dialog for editing TaldaTec preferences. 
 */
public final class PreferencesDialog extends UndoRedoEnabledDialog {
    /**
     * These indices follow the order of _preferenceTabs, since tabs are added in array order.
     * Reordering the array would shift what each constant selects.
     */
    public static final int GENERAL_TAB = 0;
    public static final int MAIL_TAB = 1;
    public static final int NETWORK_TAB = 2;
    public static final int RISTRETTO_TAB = 3;


    /**
     * Tabs are built per dialog and read this shared table when constructed, so each new dialog
     * starts from the current in-memory values.
     */
    private static final ASJPreferences _preferences = ASJPreferences.getInstance();
    
    /**
     * Instance initializers run before the constructor body, so the array is filled when
     * createTabbedPanel runs.
     */
    private final PreferenceTab[] _preferenceTabs = new PreferenceTab[] {
            new GeneralPreferenceTab(_preferences),
            new MailPreferenceTab(_preferences),
            new NetworkPreferenceTab(_preferences),
            new RistrettoPreferenceTab(_preferences)
            };

    private final JTabbedPane _tabbedPane;


    /**
     * The cast holds because only PreferenceTab objects are added. Returns null when no tab is
     * selected.
     */
    public PreferenceTab getSelectedTab() {
        return ((PreferenceTab)_tabbedPane.getSelectedComponent());
    }

    /**
     * JTabbedPane throws IndexOutOfBoundsException for an index below -1 or at or past the tab
     * count. An index of -1 clears the selection.
     */
    public void setSelectedTab(int tabIndex) {
        _tabbedPane.setSelectedIndex(tabIndex);
    }
    
    /**
     * Each tab's boolean result is not consulted, and the method returns true in all cases.
     */
    public boolean save() {        
        // First save all the preferences tabs to the preference table.
        for (int i = 0; i < _preferenceTabs.length; i++) {
            _preferenceTabs[i].save();
        }
        
        // Then write the whole properties table to the preferences file, which will again
        // overwrite the old values which was already updated.
        _preferences.saveAllPreferences();

        return true;
    }

    /**
     * When the window first opens, focus moves into the selected tab. Tabs that do not override
     * setDefaultFocus do nothing.
     */
    private void addDefaultFocusUpdater() {
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                 PreferenceTab tab = getSelectedTab();
                 if (tab != null) tab.setDefaultFocus();
            }
        });
    }
    
    private void addAndArrangeComponents() {
        JPanel buttonPane = createButtonPanel();

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(_tabbedPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.SOUTH);
    }
    
    /**
     * @return a tabbed panel <code>JTabbedPane</code>.
     */
    private JTabbedPane createTabbedPanel() {
        JTabbedPane tabbedPane = new JTabbedPane();
        
        // Add objects from the PreferenceTabs array into the tabbedPane.                               
        for (int i = 0; i < _preferenceTabs.length; i++) {
            tabbedPane.addTab(_preferenceTabs[i].getTitle(), _preferenceTabs[i]);
        }
        return tabbedPane;
    }    
    
    private JPanel createButtonPanel() {
        JButton okButton = new JButton(rsc.str("874"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
                close();
            }
        });
        // As the default button, OK also runs when Enter is pressed, which saves and closes.
        getRootPane().setDefaultButton(okButton);
        
        JButton cancelButton = new JButton(rsc.str("875"));
        // Closing without save leaves the preferences table as it was.
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.add(okButton);
        buttonPane.add(cancelButton);
        
        return buttonPane;
    }
    
    /**
     * It creates a tabbed panel for setting TaldaTec preferences.
     */
    public PreferencesDialog(Frame owner) {
        // The true argument makes the dialog modal. It is disposed, not hidden, when closed.
        super(owner, rsc.str("770"), true);
        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // _tabbedPane must be assigned before addAndArrangeComponents places it in the content
        // pane.
        _tabbedPane = createTabbedPanel();
        addAndArrangeComponents();
        addDefaultFocusUpdater();
    }
}
