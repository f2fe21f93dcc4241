/*
 * Wraps a condition DOM element; CommandElement reads its command attribute.
 */
package com.taldatec.xml;

import org.w3c.dom.Element;

public final class ConditionElement extends CommandElement {
    public ConditionElement(Element aElement) {
        super(aElement);
    }
}
