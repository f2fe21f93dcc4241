package com.taldatec.component;

import com.taldatec.util.JVATResources;
import com.taldatec.util.NetUtils;
import com.taldatec.util.rsc;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class GettingStartedAction
extends AbstractAction {
    private final ComponentController controller;

    GettingStartedAction(ComponentController componentController, String string) {
        super(string);
        this.controller = componentController;
        this.initialize(componentController, string);
    }

    public void actionPerformed(ActionEvent e) {
        // The relative path resolves against the process working directory, so launching from
        // another directory takes the missing-file branch.
        File file = new File("Documentation/Getting-Started.pdf");
        if (file.exists()) {
            NetUtils.openURL(file);
        } else if (JOptionPane.showConfirmDialog(this.controller.getReferenceFrame(), rsc.str("866"), rsc.str("867"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, JVATResources.QUESTION_ICON) == JOptionPane.YES_OPTION) {
            NetUtils.openURL(rsc.str("868"));
        }
    }

    private final void initialize(ComponentController componentController, String string) {
    }
}
