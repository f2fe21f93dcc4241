package com.taldatec.component;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that hands removal of the worksheet background to the controller; it takes a name but no
 * icon.
 */
class RemoveBackgroundAction
extends AbstractAction {
    private final ComponentController controller;

    RemoveBackgroundAction(ComponentController componentController, String string) {
        super(string);
        this.controller = componentController;
        this.initialize(componentController, string);
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.removeWorksheetBackground();
    }

    private final void initialize(ComponentController componentController, String string) {
    }
}
