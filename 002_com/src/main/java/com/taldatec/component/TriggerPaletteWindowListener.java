package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the trigger palette window goes through closeFrame, and activating it makes it the
 * controller's active frame.
 */
class TriggerPaletteWindowListener
extends WindowAdapter {
    private final ComponentController controller;

    TriggerPaletteWindowListener(ComponentController componentController) {
        this.controller = componentController;
        this.initialize(componentController);
    }

    public void windowClosing(WindowEvent e) {
        this.controller.closeFrame(this.controller._triggerPalette);
    }

    public void windowActivated(WindowEvent e) {
        this.controller.setActiveFrame(this.controller._triggerPalette);
    }

    private final void initialize(ComponentController componentController) {
    }
}
