/*
 * Wraps a trigger DOM element; CommandElement reads its command attribute.
 */
package com.taldatec.xml;

import org.w3c.dom.Element;

public final class TriggerElement extends CommandElement {
    public TriggerElement(Element aElement) {
        super(aElement);
    }
}
