package com.taldatec.component;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ComponentControllerClosure9
extends ComponentAdapter {
    private final ComponentController controller;

    ComponentControllerClosure9(ComponentController componentController) {
        this.controller = componentController;
        this.initialize(componentController);
    }

    public void componentShown(ComponentEvent e) {
        this.controller.updateWorksheetGallery();
    }

    private final void initialize(ComponentController componentController) {
    }
}
