package com.taldatec.component;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that hands loading of the worksheet background to the controller; it takes a name but no
 * icon.
 */
class LoadBackgroundAction
extends AbstractAction {
    private final ComponentController controller;

    LoadBackgroundAction(ComponentController componentController, String string) {
        super(string);
        this.controller = componentController;
        this.initialize(componentController, string);
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.loadWorksheetBackground();
    }

    private final void initialize(ComponentController componentController, String string) {
    }
}
