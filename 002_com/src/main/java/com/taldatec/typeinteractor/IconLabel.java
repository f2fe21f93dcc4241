package com.taldatec.typeinteractor;

import com.taldatec.util.JVATResources;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Java bean that allows a user to enter an icon name
 * and display corresponding icon.
 *
 */
public class IconLabel extends AbstractLabelType
{
    /**
     * Two pixels of padding on the left and right, none on the top and bottom.
     */
    private static final Border    BORDER = new EmptyBorder(0, 2, 0, 2);

    private String iconName = "";

    /**
     * Set icon name.
     * @param name Name of the icon to be set
     */
    public void setData( String name ) {
        String oldName = iconName;
        iconName = name;

        setIcon( JVATResources.getIcon( iconName ) );

        // Swing sends no event when the old and new names are equal and non-null.
        firePropertyChange( "TypeInteractor.data", oldName, iconName );
    }

    public String getData() {
        return iconName;
    }

    public IconLabel() {
        setOpaque(false);
        setAlignmentX(0.0f);
        setAlignmentY(0.0f);
        setBorder( BORDER );
    }

    public IconLabel( final String name ) {
        this();

        setData( name );
    }

}
