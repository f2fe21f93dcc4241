/*
 * Window listener for the condition palette: closing the window asks the controller to close it,
 * and activating the window makes it the controller's active frame.
 */
package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConditionPaletteWindowListener
extends WindowAdapter {
    private final ComponentController controller;

    ConditionPaletteWindowListener(ComponentController componentController) {
        this.controller = componentController;
        this.initialize(componentController);
    }

    public void windowClosing(WindowEvent e) {
        // The window is closed through the controller, so the controller also handles any
        // bookkeeping it needs.
        this.controller.closeFrame(this.controller._conditionPalette);
    }

    public void windowActivated(WindowEvent e) {
        this.controller.setActiveFrame(this.controller._conditionPalette);
    }

    private final void initialize(ComponentController componentController) {
    }
}
