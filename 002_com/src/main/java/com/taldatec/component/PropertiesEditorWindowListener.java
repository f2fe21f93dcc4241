package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PropertiesEditorWindowListener
extends WindowAdapter {
    private final ComponentController.ShowPropertyEditorAction action;
    private final ComponentController controller;

    PropertiesEditorWindowListener(ComponentController.ShowPropertyEditorAction showPropertyEditorAction) {
        this.action = showPropertyEditorAction;
        // The controller comes from the action, so the action must already hold it when this
        // listener is built.
        this.controller = showPropertyEditorAction.controller;
        this.initialize(showPropertyEditorAction);
    }

    public void windowClosing(WindowEvent e) {
        this.controller.closeFrame(this.controller._propertiesEditor);
    }

    public void windowActivated(WindowEvent e) {
        this.controller.setActiveFrame(this.controller._propertiesEditor);
    }

    private final void initialize(ComponentController.ShowPropertyEditorAction showPropertyEditorAction) {
    }
}
