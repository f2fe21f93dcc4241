package com.taldatec.component;

import com.taldatec.prefs.PreferencesDialog;
import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class SendProjectAction
extends AbstractAction {
    private final ComponentController controller;

    SendProjectAction(ComponentController componentController, String string) {
        super(string);
        this.controller = componentController;
        this.initialize(componentController, string);
    }

    public void actionPerformed(ActionEvent e) {
        String string = ComponentController._prefs.getPreference("mail.smtpHost");
        // Because of the trim, a host made only of spaces counts as missing. Answering No leaves
        // the host blank, so nothing more happens.
        if ((string == null || string.trim().length() == 0) && JOptionPane.showConfirmDialog(ComponentController._referenceFrame, rsc.str("899"), rsc.str("638"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, JVATResources.QUESTION_ICON) == JOptionPane.YES_OPTION) {
            PreferencesDialog preferencesDialog = new PreferencesDialog(ComponentController._referenceFrame);
            preferencesDialog.setSelectedTab(PreferencesDialog.MAIL_TAB);
            preferencesDialog.pack();
            preferencesDialog.setLocationRelativeTo(ComponentController._referenceFrame);
            preferencesDialog.setVisible(true);
            string = ComponentController._prefs.getPreference("mail.smtpHost");
        }
        // This check runs whether or not the prompt was shown, so a host that is already set goes
        // straight to the send dialog.
        if (string != null && string.trim().length() > 0) {
            // The send dialog is given the controller's static shared instance, and both dialogs
            // use the static reference frame rather than the controller held by this action.
            SendProjectDialog sendProjectDialog = new SendProjectDialog(ComponentController._sharedInstance);
            sendProjectDialog.setSize(450, 350);
            sendProjectDialog.setLocationRelativeTo(ComponentController._referenceFrame);
            sendProjectDialog.setVisible(true);
        }
    }

    private final void initialize(ComponentController componentController, String string) {
    }
}
