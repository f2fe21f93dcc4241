package com.taldatec.xml;

import org.w3c.dom.Element;

/**
 * This class is the base of the three different agent command elements found at the
 * leaves of the agent's behavior, i.e. condition, action, trigger. Each of these elements only
 * has the single attribute <tt>command</tt>, so it makes sense to have a common base class.
 */
public abstract class CommandElement implements VATElement {
    /** The declared command to be executed by this element. */
    private final String _command;
    // command attribute
    /** The declared command to be executed by this element. */
    public String getCommand() {
        return _command;
    }
   //******************************* CONSTRUCTION **********************************\\
    protected CommandElement(Element aElement) {
        // A missing command attribute yields an empty string, never null. Subclasses differ only
        // by type and add no state.
        _command= aElement.getAttribute("command");
    }
}
