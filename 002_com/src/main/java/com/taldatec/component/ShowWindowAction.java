package com.taldatec.component;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ShowWindowAction
extends AbstractAction {
    private final Frame frame;
    private final ComponentController controller;

    ShowWindowAction(ComponentController componentController, Frame frame, String string) {
        super(string);
        this.frame = frame;
        this.controller = componentController;
        this.initialize(componentController, string);
    }

    public void actionPerformed(ActionEvent e) {
        // Because NORMAL is set before toFront, a minimized frame is first restored and then
        // raised.
        this.frame.setState(Frame.NORMAL);
        this.frame.toFront();
    }

    private final void initialize(ComponentController componentController, String string) {
    }
}
