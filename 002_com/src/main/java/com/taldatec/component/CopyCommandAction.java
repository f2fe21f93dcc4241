package com.taldatec.component;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CopyCommandAction
extends AbstractAction {
    private final ComponentController controller;

    CopyCommandAction(ComponentController componentController, String string, Icon icon) {
        super(string, icon);
        this.controller = componentController;
        this.initialize(componentController, string, icon);
    }

    public void actionPerformed(ActionEvent e) {
        if (this.controller._activeFrame != null && this.controller._activeFrame instanceof CommandFrame) {
            CommandFrame commandFrame = (CommandFrame)this.controller._activeFrame;
            // The innermost selected command is the one acted on, so in a nested selection only
            // that command is copied.
            commandFrame.getDeepestSelectedCommand().copyIt();
        }
    }

    private final void initialize(ComponentController componentController, String string, Icon icon) {
    }
}
