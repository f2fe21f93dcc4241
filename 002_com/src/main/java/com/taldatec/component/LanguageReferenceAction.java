package com.taldatec.component;

import com.taldatec.util.JVATResources;
import com.taldatec.util.NetUtils;
import com.taldatec.util.rsc;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class LanguageReferenceAction
extends AbstractAction {
    private final ComponentController controller;

    LanguageReferenceAction(ComponentController componentController, String string) {
        super(string);
        this.controller = componentController;
        this.initialize(componentController, string);
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // The folder name is fixed, while the file name is read from a resource string.
            File file = new File(new StringBuffer("Documentation/").append(rsc.str("931")).toString());
            if (file.exists()) {
                NetUtils.openURL(file.toURL().toString());
            } else if (JOptionPane.showConfirmDialog(this.controller.getReferenceFrame(), rsc.str("869"), rsc.str("870"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, JVATResources.QUESTION_ICON) == JOptionPane.YES_OPTION) {
                NetUtils.openURL(rsc.str("871"));
            }
        }
        catch (IOException iOException) {
            // An IOException raised in the try block is only printed, and the user sees no dialog.
            iOException.printStackTrace();
        }
    }

    private final void initialize(ComponentController componentController, String string) {
    }
}
