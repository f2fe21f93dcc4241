package com.taldatec.component;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ControllerWindowListener
extends WindowAdapter {
    private final ComponentController controller;

    ControllerWindowListener(ComponentController componentController) {
        this.controller = componentController;
        this.initialize(componentController);
    }

    public void windowIconified(WindowEvent e) {
        // The list is walked by index and may hold entries that are not Frames. Those are skipped
        // because only a Frame has an iconified state to set.
        int n = this.controller._windowsList.size();
        for (int i = 0; i < n; ++i) {
            Object obj = this.controller._windowsList.get(i);
            if (!(obj instanceof Frame)) continue;
            Frame frame = (Frame)obj;
            frame.setState(Frame.ICONIFIED);
        }
    }

    public void windowDeiconified(WindowEvent e) {
        int n = this.controller._windowsList.size();
        for (int i = 0; i < n; ++i) {
            Object obj = this.controller._windowsList.get(i);
            if (!(obj instanceof Frame)) continue;
            Frame frame = (Frame)obj;
            // Every frame is set to NORMAL, including one that was minimized on its own before the
            // main window was.
            frame.setState(Frame.NORMAL);
        }
    }

    public void windowClosing(WindowEvent e) {
        this.controller.quit();
    }

    private final void initialize(ComponentController componentController) {
    }
}
