package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GalleryWindowListener
extends WindowAdapter {
    private final ComponentController controller;

    GalleryWindowListener(ComponentController componentController) {
        this.controller = componentController;
        this.initialize(componentController);
    }

    /**
     * Closing the gallery window closes the whole project, not just this window.
     */
    public void windowClosing(WindowEvent e) {
        this.controller.closeProject();
    }

    public void windowActivated(WindowEvent e) {
        this.controller.setActiveFrame(this.controller._gallery);
    }

    private final void initialize(ComponentController componentController) {
    }
}
