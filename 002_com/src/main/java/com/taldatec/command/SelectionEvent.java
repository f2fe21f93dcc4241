/*
 * Carries a selected Command as the event source, and getSourceCommand casts that stored source
 * back to Command.
 */
package com.taldatec.command;

import java.util.EventObject;

/**
 * A command was selected.
 */
public class SelectionEvent extends EventObject {

    public SelectionEvent(Command source) {
        super(source);
    }

    public Command getSourceCommand() {
        return (Command) getSource();
    }
}
