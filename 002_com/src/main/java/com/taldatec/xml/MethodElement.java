package com.taldatec.xml;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Elements of this type define a method, that is, a message and a list of rules to be performed when
 * this message is sent to an agent of the corresponding class.
 */
public final class MethodElement implements VATElement {
    /** Message that triggers this method. */
    private final String _trigger;
    /** The dispatch string. */
    private final String _dispatch;
    /** The user comment that is associated with this method. */
    private final String _comment;
    /** Indicates whether the method is initially twisted down in the behavior editor. */
    private final boolean _twistdown;
    /** The list of rule elements that define this method. */
    private final RuleElement[] _rules;
    // <method> tag
    /** The message that triggers this method. */
    public String getTrigger() {
        return _trigger;
    }
    /** The dispatch string. */
    public String getDispatch() {
        return _dispatch;
    }
    /** Indicates whether the method is initially twisted down in the behavior editor. */
    public boolean isTwistedDown() {
        return _twistdown;
    }
    /** The user comment that is associated with this method. */
    public String getComment() {
        return _comment;
    }
    /** The list of rule elements that define this method. */
    public RuleElement[] getRuleElements() {
        // A shallow copy: the array is private, the rule elements are shared.
        return (RuleElement[]) _rules.clone();
    }
    // Internal
    private RuleElement[] parseRuleList(Element aElement) {
        // Matches rule elements at any depth, so rules nested in deeper elements are also
        // collected.
        NodeList theList= aElement.getElementsByTagName("rule");
        int theNodeCount= theList.getLength();
        RuleElement[] theResult= new RuleElement[theNodeCount];
        for (int i= 0; i < theNodeCount; i++)
            theResult[i]= new RuleElement((Element) theList.item(i));
        return theResult;
    }
   //******************************* CONSTRUCTION **********************************\\
    public MethodElement(Element aElement) {
        // Missing trigger, dispatch or comment attributes become empty strings, not null.
        _trigger= aElement.getAttribute("trigger");
        _dispatch= aElement.getAttribute("dispatch");
        _comment= aElement.getAttribute("comment");
        // Only "true", ignoring case, gives true; a missing or other value gives false.
        _twistdown= Boolean.valueOf(aElement.getAttribute("twistdown")).booleanValue();
        _rules= parseRuleList(aElement);
    }
}
