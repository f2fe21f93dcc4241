package com.taldatec.xml;

import org.w3c.dom.Element;

/**
 * Ordered by name only, case-sensitively; comparing with a different type throws
 * ClassCastException.
 */
public final class DepictionDefElement implements VATElement, Comparable {
    /** The name of the depiction such as "r" or "car". */
    private final String _name;
    /** The URL of the image file. */
    private final String _url;
    /** The agent connectivity mask used during operating the agents behavior. */
    private final int _connectivity;
    // <depictiondef> attributes
    /** The name of the depiction such as "r" or "car". */
    public String getName() {
        return _name;
    }
    /** The URL of the image file. */
    public String getURL() {
        return _url;
    }
    /** The agent connectivity mask used during operating the agents behavior. */
    public int getConnectivity() {
        return _connectivity;
    }
    public int compareTo(Object anObject) {
        DepictionDefElement theOtherDepiction= (DepictionDefElement) anObject;
        return _name.compareTo(theOtherDepiction._name);
    }
    // Internal
    private int parseConnectivity(Element aElement) {
        try {
            // A missing or non-numeric connectivity gives 0, which callers cannot tell apart from
            // an explicit 0.
            return Integer.parseInt(aElement.getAttribute("connectivity"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
   //******************************* CONSTRUCTION **********************************\\
    public DepictionDefElement(Element aElement) {
        _name= aElement.getAttribute("name");
        _url= aElement.getAttribute("url");
        _connectivity= parseConnectivity(aElement);
    }
}
