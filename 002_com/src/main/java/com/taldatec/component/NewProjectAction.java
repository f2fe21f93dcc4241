package com.taldatec.component;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action that starts a new project through the controller; the given name and icon become its
 * label and small icon.
 */
class NewProjectAction
extends AbstractAction {
    private final ComponentController controller;

    NewProjectAction(ComponentController componentController, String string, Icon icon) {
        super(string, icon);
        this.controller = componentController;
        this.initialize(componentController, string, icon);
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.newProject();
    }

    private final void initialize(ComponentController componentController, String string, Icon icon) {
    }
}
