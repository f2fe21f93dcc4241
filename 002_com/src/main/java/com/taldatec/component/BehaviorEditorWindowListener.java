package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class BehaviorEditorWindowListener
extends WindowAdapter {
    /**
     * The listener keeps the frame it was built with, where the palette listeners read a
     * controller field at event time.
     */
    private final BehaviorEditorFrame frame;
    private final ComponentController controller;

    BehaviorEditorWindowListener(ComponentController componentController, BehaviorEditorFrame behaviorEditorFrame) {
        this.frame = behaviorEditorFrame;
        this.controller = componentController;
        this.initialize(componentController);
    }

    public void windowActivated(WindowEvent e) {
        this.controller.setActiveFrame(this.frame);
    }

    public void windowClosing(WindowEvent e) {
        this.controller.closeBehaviorEditor(this.frame);
    }

    private final void initialize(ComponentController componentController) {
    }
}
