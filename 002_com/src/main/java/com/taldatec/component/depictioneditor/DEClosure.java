/*
 * Each time the watched component is shown, clicks the pencil tool, so that tool starts selected,
 * and requests focus for the done button.
 */
package com.taldatec.component.depictioneditor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class DEClosure extends ComponentAdapter {
    private final DE depictionEditor;

    public void componentShown(ComponentEvent e) {
        depictionEditor.pencilTool.doClick();
        depictionEditor.doneButton.requestFocus();
    }
    private final void initialize(DE depictionEditor) {}
    
    DEClosure(DE depictionEditor) {
        super();
        this.depictionEditor = depictionEditor;
        initialize(depictionEditor);
    }
}
