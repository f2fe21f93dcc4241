package com.taldatec.xml;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class represents a single rule within a method of the behavior element. A rule
 * consists of the conditions of its <code>&lt;if></code> element and the actions of its
 * <code>&lt;then></code> element.
 */
public final class RuleElement implements VATElement {
    /** The list of condition elements for that rule. */
    private final ConditionElement[] _conditions;
    /** The list of actions elements for that rule. */
    private final ActionElement[] _actions;
    //******************************** ATTRIBUTES *********************************\\
    /** The list of condition elements for that rule. */
    public ConditionElement[] getConditionElements() {
        return (ConditionElement[]) _conditions.clone();
    }
    /** The list of actions elements for that rule. */
    public ActionElement[] getActionElements() {
        return (ActionElement[]) _actions.clone();
    }
    // Internal
    private ConditionElement[] parseConditionList(Element aElement) {
        // Searches at any depth; only the first if found is used, and its conditions at any depth
        // are collected in document order.
        NodeList theList= aElement.getElementsByTagName("if");
        /* The <if> element may be missing, in which case the rule has no conditions. */
        if (theList != null && theList.getLength() > 0) {
            theList= ((Element) theList.item(0)).getElementsByTagName("condition");
            int theNodeCount= theList.getLength();
            ConditionElement[] theResult= new ConditionElement[theNodeCount];
            for (int i= 0; i < theNodeCount; i++)
                theResult[i]= new ConditionElement((Element) theList.item(i));
            return theResult;
        }
        // A rule without an if element has zero conditions, never null.
        return new ConditionElement[0];
    }
    // Internal
    private ActionElement[] parseActionList(Element aElement) {
        /* Like the <if> element, the <then> element may be missing. */
        NodeList theList= aElement.getElementsByTagName("then");
        if (theList != null && theList.getLength() > 0) {
            // Only the first then element is read; action elements anywhere below it are collected
            // in document order.
            theList= ((Element) theList.item(0)).getElementsByTagName("action");
            int theNodeCount= theList.getLength();
            ActionElement[] theResult= new ActionElement[theNodeCount];
            for (int i= 0; i < theNodeCount; i++)
                theResult[i]= new ActionElement((Element) theList.item(i));
            return theResult;
        }
        // A missing then gives an empty array, so callers need no null check.
        return new ActionElement[0];
    }
   //******************************* CONSTRUCTION **********************************\\
    public RuleElement(Element aElement) {
        _conditions= parseConditionList(aElement);
        _actions= parseActionList(aElement);
    }
}
