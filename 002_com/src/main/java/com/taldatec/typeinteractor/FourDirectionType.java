package com.taldatec.typeinteractor;

import java.util.List;

/**
 * Java bean that allows a user to enter four valid direction
 * values (north, south, east and west).
 *
 */
public class FourDirectionType extends DirectionType
{
    /////////////////////
    //   CONSTRUCTORS  //
    ////////////////////

    public FourDirectionType() {
        // WEST is one of the four directions left enabled.
        this( WEST );
    }

    public FourDirectionType( String direction ) {
        super( direction );

        List items = getItems();
        int itemsCount = items.size();

        PopupItem label = null;

        // disable the corners and the center
        for (int i = 0; i < itemsCount; i += 2) {
            label = (PopupItem)items.get(i);
            label.setEnabled(false);
        }
    }

}
