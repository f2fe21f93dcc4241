package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DepictionEditorWindowListener
extends WindowAdapter {
    private final ComponentController controller;

    DepictionEditorWindowListener(ComponentController componentController) {
        this.controller = componentController;
        this.initialize(componentController);
    }

    /**
     * Activating the depiction editor only refreshes the edit menu; it does not become the active
     * frame.
     */
    public void windowActivated(WindowEvent e) {
        this.controller.updateEditMenu();
    }

    private final void initialize(ComponentController componentController) {
    }
}
