package com.taldatec.component;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class WorksheetShownListener
extends ComponentAdapter {
    private final ComponentController controller;

    WorksheetShownListener(ComponentController componentController) {
        this.controller = componentController;
        this.initialize(componentController);
    }

    /**
     * Each time the watched component is shown, the controller refreshes its worksheet gallery.
     */
    public void componentShown(ComponentEvent e) {
        this.controller.updateWorksheetGallery();
    }

    private final void initialize(ComponentController componentController) {
    }
}
