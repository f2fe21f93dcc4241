/*
 * Edits the sender address and the SMTP host. Until the host counts as chosen by the user, every
 * text change in the address field rewrites the host as "mail." plus the part after '@'. A host
 * counts as chosen when a nonblank value was stored or a key was typed in the host field. The
 * constructor, the key listener and the document listener all share the _smtpHostAlreadySet flag.
 * save stores both texts trimmed.
 */
package com.taldatec.prefs;

import com.taldatec.component.ASJTextField;
import com.taldatec.util.rsc;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class MailPreferenceTab extends PreferenceTab implements DocumentListener {

    private final JTextField _emailTxfl;    
    private final JTextField _smtpHostTxfl;
    /**
     * Once true, this flag stays true for the life of the tab, and auto-fill stops.
     */
    boolean _smtpHostAlreadySet;

    /**
     * Both keys are always written, even when empty.
     */
    public boolean save () {
        setPreference(ASJPreferences.MAIL_FROM, _emailTxfl.getText().trim());
        setPreference(ASJPreferences.MAIL_SMTP_HOST, _smtpHostTxfl.getText().trim());
        return true;
    }
    
    /**
     * Selecting all the text means the first keystroke replaces the whole stored address.
     */
    public void setDefaultFocus() {
        _emailTxfl.requestFocus();
        _emailTxfl.selectAll();
    }

    private void autoFillSMTPHostFieldIfNecessary() {
        if (!_smtpHostAlreadySet) {
            String email = _emailTxfl.getText();
            int atIdx = email.indexOf('@');
            if (atIdx > 0) {
                String server = email.substring(atIdx + 1);
                _smtpHostTxfl.setText("mail." + server); 
            }
        }
    }
    
    private void addAndArrangeComponents() {
        JLabel emailLbl = new JLabel(rsc.str("878"));
        JLabel smtpHostLbl = new JLabel(rsc.str("879"));
        
        // When the "from" field changes we automatically fill in the "smtp" field unless the user has set it.
        _emailTxfl.getDocument().addDocumentListener(this);
        // Any typed key in the host field marks the host as user-chosen, even if the field is
        // later cleared.
        _smtpHostTxfl.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (!_smtpHostAlreadySet) {
                    _smtpHostAlreadySet = true;
                }
            }
        });
        
        // Arrange the components for the tab Mail in its panel into two columns grid.
        setLayout(new GridBagLayout());
        // Two-column grid. Labels sit in column 0, right-aligned and not stretched. Each text
        // field spans four columns with weightx 100, so it takes all the extra width.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridheight = 1;
        
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHEAST;
        add(emailLbl, c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 4;
        c.weightx = 100;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        add(_emailTxfl, c);

        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHEAST;
        add(smtpHostLbl, c);

        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 4;
        c.weightx = 100;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        add(_smtpHostTxfl, c);
    }
    
    /**
     * Both inserting and removing text refresh the host, so the derived value follows each edit of
     * the address.
     */
    public void insertUpdate(DocumentEvent e) {
        autoFillSMTPHostFieldIfNecessary();
    }

    public void removeUpdate(DocumentEvent e) {
        autoFillSMTPHostFieldIfNecessary();
    }

    /**
     * Plain text documents report attribute changes here, not text edits, so there is nothing to
     * do.
     */
    public void changedUpdate(DocumentEvent e) {}

    public MailPreferenceTab(ASJPreferences preferences) {
        super(rsc.str("877"), preferences);
        String email = getPreference(ASJPreferences.MAIL_FROM, "");
        _emailTxfl = new ASJTextField(email);
        String smtpHost = getPreference(ASJPreferences.MAIL_SMTP_HOST, "");
        _smtpHostTxfl = new ASJTextField(smtpHost);
        // A blank or whitespace-only stored host counts as unset, which enables auto-fill. The
        // document listener is attached only after this, so the initial address text does not
        // trigger auto-fill.
        _smtpHostAlreadySet = smtpHost.trim().length() > 0;
        // Add and arrange the components for the tab Mail in its panel.
        addAndArrangeComponents();
    }
}
