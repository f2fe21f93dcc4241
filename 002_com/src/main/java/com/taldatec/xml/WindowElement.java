package com.taldatec.xml;

import java.awt.Dimension;
import java.awt.Point;

import org.w3c.dom.Element;

/** This class represents an element of the <code>&lt;openwindows></code> element. */
public final class WindowElement implements VATElement {
    /** The tag name for a gallery window element. */
    public static final String GALLERY= "gallerywindow";
    /** The tag name for an agent action palette window element. */
    public static final String ACTION_PALETTE= "actionpalettewindow";
    /** The tag name for an agent condition palette window element. */
    public static final String CONDITION_PALETTE= "conditionpalettewindow";
    /** The tag name for an agent trigger palette window element. */
    public static final String TRIGGER_PALETTE= "triggerpalettewindow";
    /** The tag name for an agent behavior editor window element. */
    public static final String BEHAVIOR_EDITOR= "behavioreditorwindow";
    /** The tag name for the simulation properties editor window element. */
    public static final String SIMPROPS_EDITOR= "simpropertieswindow";
    /** The tag name for a worksheet window element. */
    public static final String WORKSHEET= "worksheetwindow";
    /** The type of the represented window. This corresponds to the tag name of the window element inside <code>&lt;openwindows></code>. */
    private final String _type;
    /** The URL attribute of the represented window. */
    private final String _url;

    /**
     * Falls back to -1, -1 when x or y is missing or non-numeric.
     */
    private final Point _location;

    /**
     * Falls back to -1 by -1 when width or height is missing or non-numeric, so negative values
     * mark an absent size.
     */
    private final Dimension _size;
    // tag name
    public String getType() {
        return _type;
    }
    // url attribute
    public String getURL() {
        return _url;
    }

    public Point getWindowLocation() {
        // Returns a copy because Point is mutable.
        return new Point(_location.x, _location.y);
    }

    public Dimension getWindowSize() {
        // Returns a copy because Dimension is mutable.
        return new Dimension(_size.width, _size.height);
    }

    private Point parseWindowLocation(Element aElement) {
        try {
            int theX= Integer.parseInt(aElement.getAttribute("x"));
            int theY= Integer.parseInt(aElement.getAttribute("y"));
            return new Point(theX, theY);
        } catch (NumberFormatException e) {
             return new Point(-1, -1);
        }
    }

    private Dimension parseWindowSize(Element aElement) {
        try {
            int theWidth= Integer.parseInt(aElement.getAttribute("width"));
            int theHeight= Integer.parseInt(aElement.getAttribute("height"));
            return new Dimension(theWidth, theHeight);
        } catch (NumberFormatException e) {
            return new Dimension(-1, -1);
        }
    }

   //******************************* CONSTRUCTION **********************************\\
    public WindowElement(Element aElement) {
        // The type is the raw tag name; ProjectElement builds windows only from tags equal to the
        // constants above.
        _type= aElement.getTagName();
        // A window without url gets an empty string.
        _url= aElement.getAttribute("url");
        _location= parseWindowLocation(aElement);
        _size= parseWindowSize(aElement);
    }
}
