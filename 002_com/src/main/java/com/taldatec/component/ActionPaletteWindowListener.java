package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the action palette window goes through closeFrame, and activating it makes it the
 * controller's active frame.
 */
class ActionPaletteWindowListener
extends WindowAdapter {
    private final ComponentController controller;

    ActionPaletteWindowListener(ComponentController componentController) {
        this.controller = componentController;
        this.initialize(componentController);
    }

    public void windowClosing(WindowEvent e) {
        this.controller.closeFrame(this.controller._actionPalette);
    }

    public void windowActivated(WindowEvent e) {
        this.controller.setActiveFrame(this.controller._actionPalette);
    }

    private final void initialize(ComponentController componentController) {
    }
}
