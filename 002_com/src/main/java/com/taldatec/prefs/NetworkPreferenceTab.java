/*
 * Edits whether a proxy is used, plus the proxy host and port. The check box enables or disables
 * both text fields. save writes all three values as strings into the shared preferences table and
 * then asks NetUtils to apply the proxy settings. Host and port are stored exactly as typed, with
 * no trimming.
 */
package com.taldatec.prefs;

import com.taldatec.component.ASJTextField;
import com.taldatec.util.NetUtils;
import com.taldatec.util.rsc;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

final class NetworkPreferenceTab extends PreferenceTab implements ItemListener {
    private final JCheckBox _useProxyCkbx;
    private final JTextField _proxyHostTxfl;
    private final JTextField _proxyPortTxfl;
    
    /**
     * String.valueOf gives "true" or "false". Host and port are saved even when the proxy is off,
     * so the typed values survive turning it off and on again. Returns true in every case.
     */
    public boolean save() {
        String netUseProxy = String.valueOf(_useProxyCkbx.isSelected());
        String netProxyHost = _proxyHostTxfl.getText();
        String netProxyPort = _proxyPortTxfl.getText();
        setPreference(ASJPreferences.NET_USE_PROXY, netUseProxy);
        setPreference(ASJPreferences.NET_PROXY_HOST, netProxyHost);
        setPreference(ASJPreferences.NET_PROXY_PORT, netProxyPort);
        // Update the proxy only after the above preferences are set
        // in the in-memory properties table.
        NetUtils.updateProxy();
        return true;
    }
    
    private void addAndArrangeComponents() {
        JLabel useProxyLbl = new JLabel(rsc.str("881"));
        JLabel proxyHostLbl = new JLabel(rsc.str("882"));
        JLabel proxyPortLbl = new JLabel(rsc.str("883"));
        
        // Arrange the components for the tab Network in its panel into two columns grid.
        setLayout(new GridBagLayout());
        // Three rows in a two-column grid. The check box is not stretched, while each text field
        // spans four columns with weightx 100 and absorbs the extra width.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridheight = 1;
        
        // "useProxy" row
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHEAST;
        add(useProxyLbl, c);
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        add(_useProxyCkbx, c);
        // "proxyHost" row
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHEAST;
        add(proxyHostLbl, c);
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 4;
        c.weightx = 100;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        add(_proxyHostTxfl, c);
        // "proxyPort" row
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHEAST;
        add(proxyPortLbl, c);
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = 4;
        c.weightx = 100;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        add(_proxyPortTxfl, c);
    }

    /**
     * Flips each field's enabled state instead of reading the check box. This stays in step only
     * because the constructor starts both fields enabled exactly when the box is checked, and each
     * check or uncheck fires one item event. Example: stored "false" leaves the fields disabled,
     * and checking the box enables them.
     */
    public void itemStateChanged (ItemEvent e) {
        _proxyHostTxfl.setEnabled(! _proxyHostTxfl.isEnabled());
        _proxyPortTxfl.setEnabled(! _proxyPortTxfl.isEnabled());
    }

    public NetworkPreferenceTab(ASJPreferences preferences) {
        super(rsc.str("880"), preferences);
        // Create the check box for the use of proxy server.
        boolean useProxy = Boolean.valueOf(getPreference(ASJPreferences.NET_USE_PROXY, "")).booleanValue();
        _useProxyCkbx = new JCheckBox();
        _useProxyCkbx.setSelected(useProxy);
        // The listener is added after setSelected, so the initial selection does not toggle the
        // fields.
        _useProxyCkbx.addItemListener(this);
        // Create the text fields of the Network Proxy Settings.
        String proxyHost = getPreference(ASJPreferences.NET_PROXY_HOST, "");
        _proxyHostTxfl = new ASJTextField(proxyHost);
        // Matching the enabled state to useProxy sets the starting point that itemStateChanged
        // toggles from.
        _proxyHostTxfl.setEnabled(useProxy);
        String proxyPort = getPreference(ASJPreferences.NET_PROXY_PORT, "");
        _proxyPortTxfl = new ASJTextField(proxyPort);
        _proxyPortTxfl.setEnabled(useProxy);
        // Add and arrange the components for the tab Network in its panel.
        addAndArrangeComponents();
    }

}
