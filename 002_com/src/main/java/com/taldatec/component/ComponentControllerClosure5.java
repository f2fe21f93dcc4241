package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ComponentControllerClosure5
extends WindowAdapter {
    private final ComponentController controller;

    ComponentControllerClosure5(ComponentController componentController) {
        this.controller = componentController;
        this.initialize(componentController);
    }

    public void windowClosing(WindowEvent e) {
        this.controller.closeFrame(this.controller._conditionPalette);
    }

    public void windowActivated(WindowEvent e) {
        this.controller.setActiveFrame(this.controller._conditionPalette);
    }

    private final void initialize(ComponentController componentController) {
    }
}
