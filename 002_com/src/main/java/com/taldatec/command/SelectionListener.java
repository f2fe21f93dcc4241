package com.taldatec.command;

import java.util.EventListener;

/**
 * Hears when a command is selected.
 */
public interface SelectionListener extends EventListener {
    /**
     * Called with the event whose source is the selected command.
     */
    void commandSelected(SelectionEvent e);
}
