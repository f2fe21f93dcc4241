package com.taldatec.component;

import com.taldatec.ristretto.RistrettoWizard;
import com.taldatec.util.rsc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MakeAppletAction
extends AbstractAction {
    private final ComponentController controller;

    MakeAppletAction(ComponentController componentController, String string) {
        super(string);
        this.controller = componentController;
        this.initialize(componentController, string);
    }

    public void actionPerformed(ActionEvent e) {
        // The project check comes first, so no wizard is created when there is no project.
        if (this.controller._project == null) {
            DialogHelper.showInfoDialog(rsc.str("638"), rsc.str("560"));
            return;
        }
        RistrettoWizard ristrettoWizard = new RistrettoWizard();
        ristrettoWizard.setSize(490, 340);
        DialogHelper.showCenteredDialog(ristrettoWizard);
    }

    private final void initialize(ComponentController componentController, String string) {
    }
}
