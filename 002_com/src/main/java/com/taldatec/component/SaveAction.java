package com.taldatec.component;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class SaveAction
extends AbstractAction {
    private final ComponentController controller;

    SaveAction(ComponentController componentController, String string, Icon icon) {
        super(string, icon);
        this.controller = componentController;
        this.initialize(componentController, string, icon);
    }

    public void actionPerformed(ActionEvent e) {
        if (this.controller._activeFrame instanceof GalleryFrame) {
            this.controller.saveProject();
        } else if (this.controller._activeFrame instanceof BehaviorEditorFrame) {
            ((BehaviorEditorFrame)this.controller._activeFrame).save();
        } else if (this.controller._activeFrame instanceof WorksheetFrame) {
            WorksheetFrame worksheetFrame = (WorksheetFrame)this.controller._activeFrame;
            // The worksheet's file is read before and after save so that a change of file can be
            // detected.
            File file = worksheetFrame.getWorksheetFile();
            worksheetFrame.save();
            File file2 = worksheetFrame.getWorksheetFile();
            // re-key the worksheet map when the save changed the file
            if (file != file2) {
                // Keys are lower-cased file names, so a file named Sheet1 is stored under sheet1.
                // The old key is removed before the new one is put, because the reverse order
                // would drop the entry when both names lower-case to the same key.
                this.controller._worksheets.remove(file.getName().toLowerCase());
                this.controller._worksheets.put(file2.getName().toLowerCase(), worksheetFrame);
            }
        }
    }

    private final void initialize(ComponentController componentController, String string, Icon icon) {
    }
}
