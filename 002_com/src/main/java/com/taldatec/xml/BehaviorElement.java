package com.taldatec.xml;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The <b>master</b> element in agent behavior XML files. A behavior file describes
 * the behavior of an agent, that is, the list of its methods.
 */
public final class BehaviorElement implements VATElement {
    /** The agent class name. */
    private final String _name;
    /** The version identifier. */
    private final String _version;
    /** Where the behavior editor window was opened during storing. */
    private final Point _windowLocation;
    /** The size of the behavior editor window during storing. */
    private final Dimension _windowSize;
    /** The list of methods in that file. */
    private final MethodElement[] _methods;
    /** The agent class name. */
    public String getName() {
        return _name;
    }
    /** The version identifier. */
    public String getVersion() {
        return _version;
    }
    /** The x coordinate where the behavior editor window was opened during storing. */
    public int getX() {
        // Location and size are exposed only as ints, so callers cannot change the stored Point
        // and Dimension.
        return _windowLocation.x;
    }
    /** The y coordinate where the behavior editor window was opened during storing. */
    public int getY() {
        return _windowLocation.y;
    }
    /** The width of the behavior editor window during storing. */
    public int getWidth() {
        return _windowSize.width;
    }
    /** The height of the behavior editor window during storing. */
    public int getHeight() {
        return _windowSize.height;
    }
    /** The list of method elements in that file. */
    public MethodElement[] getMethodElements() {
        // A shallow copy: the array is private, the method elements are shared.
        return (MethodElement[]) _methods.clone();
    }
    // Internal
    private Point parseWindowLocation(Element aElement) {
        try {
            // A missing or non-numeric x or y makes both coordinates fall back to 0, 0; they are
            // never defaulted separately.
            int theX= Integer.parseInt(aElement.getAttribute("x"));
            int theY= Integer.parseInt(aElement.getAttribute("y"));
            return new Point(theX, theY);
        } catch (NumberFormatException e) {
             return new Point(0, 0);
        }
    }

    private Dimension parseWindowSize(Element aElement) {
        try {
            // A missing or non-numeric width or height replaces both with 200 by 200.
            int theWidth= Integer.parseInt(aElement.getAttribute("width"));
            int theHeight= Integer.parseInt(aElement.getAttribute("height"));
            return new Dimension(theWidth, theHeight);
        } catch (NumberFormatException e) {
            return new Dimension(200, 200);
        }
    }

    private MethodElement[] parseMethodList(Element aElement) {
        // Matches method elements at any depth in document order, so nested ones are also
        // returned; none gives an empty array.
        NodeList theList= aElement.getElementsByTagName("method");
        int theNodeCount= theList.getLength();
        MethodElement[] theResult= new MethodElement[theNodeCount];
        for (int i = 0; i < theNodeCount; i++)
            theResult[i]= new MethodElement((Element) theList.item(i));
        return theResult;
    }
   //******************************* CONSTRUCTION **********************************\\
    public BehaviorElement(Element aElement) {
        _name= aElement.getAttribute("name");
        _version= aElement.getAttribute("version");
        _windowLocation= parseWindowLocation(aElement);
        _windowSize= parseWindowSize(aElement);
        _methods= parseMethodList(aElement);
    }
}
