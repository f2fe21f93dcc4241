package com.taldatec.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AttributesEditorWindowListener
extends WindowAdapter {
    private final ComponentController.ShowAttributeEditorAction action;
    private final ComponentController controller;

    AttributesEditorWindowListener(ComponentController.ShowAttributeEditorAction showAttributeEditorAction) {
        this.action = showAttributeEditorAction;
        // The controller comes from the action, so the action must already hold it when this
        // listener is built.
        this.controller = showAttributeEditorAction.controller;
        this.initialize(showAttributeEditorAction);
    }

    public void windowClosing(WindowEvent e) {
        this.controller.closeFrame(this.controller._attributesEditor);
    }

    public void windowActivated(WindowEvent e) {
        this.controller.setActiveFrame(this.controller._attributesEditor);
    }

    private final void initialize(ComponentController.ShowAttributeEditorAction showAttributeEditorAction) {
    }
}
