package com.taldatec.component;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action that opens a project through the controller; the given name and icon become its label and
 * small icon.
 */
class OpenProjectAction
extends AbstractAction {
    private final ComponentController controller;

    OpenProjectAction(ComponentController componentController, String string, Icon icon) {
        super(string, icon);
        this.controller = componentController;
        this.initialize(componentController, string, icon);
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.openProject();
    }

    private final void initialize(ComponentController componentController, String string, Icon icon) {
    }
}
