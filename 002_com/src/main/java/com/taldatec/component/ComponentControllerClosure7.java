package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ComponentControllerClosure7
extends WindowAdapter {
    private final ComponentController controller;

    ComponentControllerClosure7(ComponentController componentController) {
        this.controller = componentController;
        this.initialize(componentController);
    }

    public void windowActivated(WindowEvent e) {
        this.controller.updateEditMenu();
    }

    private final void initialize(ComponentController componentController) {
    }
}
