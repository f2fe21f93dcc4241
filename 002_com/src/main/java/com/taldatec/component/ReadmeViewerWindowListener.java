package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Holds the viewer it was made for, so closing and activation act on that viewer rather than on a
 * controller field.
 */
class ReadmeViewerWindowListener
extends WindowAdapter {
    private final HTMLViewer viewer;
    private final ComponentController controller;

    ReadmeViewerWindowListener(ComponentController componentController, HTMLViewer hTMLViewer) {
        this.viewer = hTMLViewer;
        this.controller = componentController;
        this.initialize(componentController);
    }

    public void windowClosing(WindowEvent e) {
        this.controller.closeFrame(this.viewer);
    }

    public void windowActivated(WindowEvent e) {
        this.controller.setActiveFrame(this.viewer);
    }

    private final void initialize(ComponentController componentController) {
    }
}
