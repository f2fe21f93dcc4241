/*
 * Holds the text attribute of a note DOM element, read once at construction.
 */
package com.taldatec.xml;

import org.w3c.dom.Element;

public final class NoteElement implements VATElement {
    private final String _text;
    // text attribute
    public String getText() {
        return _text;
    }
    /*********************************** CONSTRUCTION ************************************/
    public NoteElement(Element aElement) {
        // A missing text attribute yields an empty string, not null.
        _text= aElement.getAttribute("text");
    }
}
