/*
 * Wraps an action DOM element; CommandElement reads its command attribute.
 */
package com.taldatec.xml;

import org.w3c.dom.Element;

public final class ActionElement extends CommandElement {
    public ActionElement(Element aXMLElement) {
        super(aXMLElement);
    }
}
