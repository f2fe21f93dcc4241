package com.taldatec.typeinteractor;

import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;

/**
 * Defines a protocol to model the interaction with the user for each type.
 * 
 * A TypeInteractor is the visible part of an AbstractType which interacts directly
 * with the final user. It can be though as the view of an AbstractType in the
 * variation of the Model-Controller-View approach for building interfaces.
 * 
 * A TypeInteractor is a bean in the sense that can be used to build an
 * editor of modifying an AbstractType. So, it should support the following aspects:
 * 
 *  1. Modification of properties should notified all the PropertyChangeListener. 
 *  2. Has a mechanism to be configured.
 */
public interface TypeInteractor {

    /**
     * Property that identify a change of data
     */
    public static final String DATA_PROPERTY = "TypeInteractor.data";

    /**
     * Changes the data of the TypeInteractor.
     */
    void setData(String data);

    /**
     * Returns the data of the TypeInteractor as a String.
     */
    String getData();
    
    /**
     * Returns the appropriate Object to represent the data necessary
     * for its type. If needed, the object is created based on the String
     * data.
     * 
     * In contrast with getData(), getMappedData() returns an Object
     * instead of a String.
     */
    Object getMappedData();

    /**
     * Returns the data of the TypeInteractor as String
     * that represents the data correctly.
     * 
     * By example for Strings it will consist in encoding the
     * string and enclosing it into double quotes.
     */
    String toString();

    /**
     * Returns true if the TypeInteractor can get the focus, so that the user can
     * traverse all the active TypeInteractors using the keyboard.
     */
    boolean isFocusTraversable();

    /**
     * @see Component#addPropertyChangeListener(String, PropertyChangeListener)
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * @see Component#removePropertyChangeListener
     */
    void removePropertyChangeListener(PropertyChangeListener listener);

    //
    // Hack for the PropertiesTable since its a main interactor (like a
    // cell of a spread sheet ) and the entire panel.
    //
    void addMouseListener(MouseListener listener);
    /**
     * These listener and focus methods have the same signatures as those of java.awt.Component and
     * JComponent. An interactor that extends a Swing component, as TwistDownType does by extending
     * JButton, therefore meets them without extra code.
     */
    void removeMouseListener(MouseListener listener);

}
