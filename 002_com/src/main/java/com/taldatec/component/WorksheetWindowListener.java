package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WorksheetWindowListener
extends WindowAdapter {
    private final WorksheetFrame frame;
    private final ComponentController controller;

    WorksheetWindowListener(ComponentController componentController, WorksheetFrame frame) {
        this.frame = frame;
        this.controller = componentController;
        this.initialize(componentController);
    }

    public void windowActivated(WindowEvent e) {
        // The active worksheet is set first, so it already points at this frame while
        // setActiveFrame runs.
        this.controller._activeWorksheet = this.frame;
        this.controller.setActiveFrame(this.frame);
    }

    public void windowClosing(WindowEvent e) {
        this.controller.closeWorksheet(this.frame);
    }

    private final void initialize(ComponentController componentController) {
    }
}
