package com.taldatec.xml;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Ordered by name only, case-sensitively; comparing with any other type throws ClassCastException.
 */
public final class AgentDefElement implements VATElement, Comparable {
    /** The name of the agent class. */
    private final String _name;
    /** Indicates whether the agent's initial behavior is twisted down. */
    private final boolean _twistdown;
    /** The URL of the agent's behavior file. */
    private final String _behaviorUrl;
    /** The list of depiction definition informations for that agent class. */
    private final DepictionDefElement[] _depictions;

    /** The name of the agent class. */
    public String getName() {
        return _name;
    }
    /** Indicates whether the agent's initial behavior is twisted down. */
    public boolean isTwistedDown() {
        return _twistdown;
    }
    /** The URL of the agent's behavior file. */
    public String getBehaviorFile() {
        return _behaviorUrl;
    }
    public DepictionDefElement[] getDepictionDefElements() {
        // A shallow copy, so callers cannot reorder or replace the stored depictions but share the
        // element objects.
        return (DepictionDefElement[]) _depictions.clone();
    }
    public int compareTo(Object anObject) {
        AgentDefElement theOtherAgent= (AgentDefElement) anObject;
        return _name.compareTo(theOtherAgent._name);
    }
    // Internal
    private String parseBehaviorUrl(Element aElement) {
        /* There is just one <behaviorfile> element. */
        Element theElement= (Element) aElement.getElementsByTagName("behaviorfile").item(0);
        // Throws NullPointerException when no behaviorfile element exists; only the first one, at
        // any depth, is read.
        return theElement.getAttribute("url");
    }
    // Internal
    private DepictionDefElement[] parseDepictionList(Element aElement) {
        // Collects depictiondef elements at any depth below this element, in document order; none
        // gives an empty array.
        NodeList theList= aElement.getElementsByTagName("depictiondef");
        int theNodeCount= theList.getLength();
        DepictionDefElement[] theResult= new DepictionDefElement[theNodeCount];
        for (int i= 0; i < theNodeCount; i++)
            theResult[i]= new DepictionDefElement((Element) theList.item(i));
        return theResult;
    }
   //******************************* CONSTRUCTION **********************************\\
    public AgentDefElement(Element aElement) {
        _name= aElement.getAttribute("name");
        // Only the text "true", in any case, gives true; a missing or other value gives false.
        _twistdown= Boolean.valueOf(aElement.getAttribute("twistdown")).booleanValue();
        _behaviorUrl= parseBehaviorUrl(aElement);
        _depictions= parseDepictionList(aElement);
    }
}
