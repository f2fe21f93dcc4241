package com.taldatec.component;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ComponentControllerClosure18
extends AbstractAction {
    private final ComponentController controller;

    ComponentControllerClosure18(ComponentController componentController, String string) {
        super(string);
        this.controller = componentController;
        this.initialize(componentController, string);
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.loadWorksheetBackground();
    }

    private final void initialize(ComponentController componentController, String string) {
    }
}
