/*
 * Reads every agentdef element under a gallery DOM element into an AgentDefElement array once, at
 * construction, and hands out only copies of that array.
 */
package com.taldatec.xml;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class GalleryElement implements VATElement {
    /** The list of agent definitions in the gallery. */
    private final AgentDefElement[] _agents;

    /** The list of agent definitions in the gallery. */
    public AgentDefElement[] getAgentDefElements() {
        // Replacing entries in the returned clone leaves the stored array unchanged.
        return (AgentDefElement[]) _agents.clone();
    }
    // Internal
    private AgentDefElement[] parseAgentList(Element aElement) {
        // getElementsByTagName searches all descendants in document order, not just direct
        // children.
        NodeList theList= aElement.getElementsByTagName("agentdef");
        int theNodeCount= theList.getLength();
        AgentDefElement[] theResult= new AgentDefElement[theNodeCount];
        for (int i= 0; i < theNodeCount; i++)
            theResult[i]= new AgentDefElement((Element) theList.item(i));
        return theResult;
    }
   //******************************* CONSTRUCTION **********************************\\
    public GalleryElement(Element aElement) {
        _agents= parseAgentList(aElement);
    }
}
