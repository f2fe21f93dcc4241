/*
 * Lets the user pick one of the nine cells of a 3 by 3 neighbourhood from a popup of direction
 * icons; each cell is written as a "(row col)" offset string. A static template array holds one
 * PopupItem per direction. initPopup copies the templates into a window, panel and item list that
 * are cached per runtime class name, so each subclass gets its own popup whose items it can change
 * without affecting DirectionType's popup. The item size is taken once from the first template
 * icon, and getMappedData turns the offset string into a byte index.
 */
package com.taldatec.typeinteractor;

import com.taldatec.util.JVATResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

/**
 * Java bean that allows a user to enter a valid direction
 * value. Can be used with habitats that have eight neighbors.
 *
 */
public class DirectionType extends AbstractPopupType
{
    public static final String NORTH_WEST = "(-1 -1)";
    public static final String NORTH =      "(-1 0)";
    public static final String NORTH_EAST = "(-1 1)";

    public static final String WEST =       "(0 -1)";
    public static final String CENTER =     "(0 0)";
    public static final String EAST =       "(0 1)";

    public static final String SOUTH_WEST = "(1 -1)";
    public static final String SOUTH =      "(1 0)";
    public static final String SOUTH_EAST = "(1 1)";

    /**
     * Templates in row-major order, so position i is row i / 3 and column i % 3; initPopup adds
     * copies of them, not the templates, to the panel.
     */
    private static final PopupItem[] items = {

        new PopupItem( NORTH_WEST, JVATResources.getIcon("dir-m1m1.gif") ),
        new PopupItem( NORTH, JVATResources.getIcon("dir-m10.gif") ),
        new PopupItem( NORTH_EAST, JVATResources.getIcon("dir-m11.gif") ),

        new PopupItem( WEST, JVATResources.getIcon("dir-0m1.gif") ),
        new PopupItem( CENTER, JVATResources.getIcon("dir-00.gif") ),
        new PopupItem( EAST, JVATResources.getIcon("dir-01.gif") ),

        new PopupItem( SOUTH_WEST, JVATResources.getIcon("dir-1m1.gif") ),
        new PopupItem( SOUTH, JVATResources.getIcon("dir-10.gif") ),
        new PopupItem( SOUTH_EAST, JVATResources.getIcon("dir-11.gif") )

    };

    // popup content shared per concrete class name
    private static Hashtable sharedPopupWindowCache = new Hashtable(3);
    private static Hashtable sharedPopupPanelCache  = new Hashtable(3);
    private static Hashtable sharedItemsCache       = new Hashtable(3);

    /**
     * Computed by the first constructor call and then shared by every instance of this class and
     * its subclasses.
     */
    private static Dimension itemSize = null;

    /////////////////////////////////
    //      interface methods     //
    ////////////////////////////////

    public Object getMappedData() {
        String direction = getData();

        // Index = (row + 1) * 3 + (col + 1); for SOUTH, "(1 0)", that is 2 * 3 + 1 = 7.
        if      (direction.equals(NORTH_WEST))  return new Byte( (byte)0 );
        else if (direction.equals(NORTH))       return new Byte( (byte)1 );
        else if (direction.equals(NORTH_EAST))  return new Byte( (byte)2 );
        else if (direction.equals(WEST))        return new Byte( (byte)3 );
        else if (direction.equals(CENTER))      return new Byte( (byte)4 );
        else if (direction.equals(EAST))        return new Byte( (byte)5 );
        else if (direction.equals(SOUTH_WEST))  return new Byte( (byte)6 );
        else if (direction.equals(SOUTH))       return new Byte( (byte)7 );
        else if (direction.equals(SOUTH_EAST))  return new Byte( (byte)8 );

        // Any other string, including one with different spacing, maps to -1.
        return new Byte( (byte)-1 );
    }

    protected List getItems() {
       // The cache is keyed by the runtime class, so a FourDirectionType instance reads the list
       // built for FourDirectionType, not the one built for DirectionType.
       String className = this.getClass().getName();
       return (List) sharedItemsCache.get(className);
   }

   protected Dimension getPopupItemSize() {
        return itemSize;
    }

    protected JWindow getPopupWindow() {
        String className = this.getClass().getName();
        return (JWindow) sharedPopupWindowCache.get(className);
    }

    protected JPanel getPopupPanel() {
        String className = this.getClass().getName();
        return (JPanel) sharedPopupPanelCache.get(className);

    }

    protected void initPopup() {
        String className = this.getClass().getName();

        // The window and panel are created once per class and then reused by all instances of that
        // class.
        if ( getPopupWindow() == null ) {
            JWindow popup = new JWindow();
            sharedPopupWindowCache.put(className, popup);
        }

        if ( getPopupPanel() == null ) {
            // Make number of rows and cols as close to a square as possible
            int row_num = (int)Math.sqrt( items.length );
            int col_num = (int)Math.ceil( items.length / (float) row_num );
            GridLayout grid =  new GridLayout(row_num, col_num);

            JPanel popup = new JPanel();
            popup.setLayout( grid );
            popup.setBorder( new LineBorder( Color.black, 1 ) );

            JComponent item = null;
            ArrayList newItems = new ArrayList(items.length);

            for (int i = 0; i < items.length; i++) {
                // Fresh copies per class, so disabling an item in one class's popup touches
                // neither another class's popup nor the templates.
                item = new PopupItem(items[i].getValue(),
                                     items[i].getIcon());

                item.setPreferredSize( itemSize );
                item.setMinimumSize( itemSize );
                item.setMaximumSize( itemSize );

                newItems.add( item );
                popup.add( item );
            }

            sharedItemsCache.put(className, newItems);
            sharedPopupPanelCache.put(className, popup);
        }
        else {
            // On later calls only a highlight left from the previous popup is cleared; this local
            // list shadows the static array, hence the qualified DirectionType.items below.
            List items = getItems();

            PopupItem current = null;
            for (int i = 0; i < DirectionType.items.length; i++) {
                current = (PopupItem) items.get( i );
                // Disabled items are skipped, so their state stays as the subclass set it.
                if (current.isEnabled() && current.isHighlighted()) {
                    current.setHighlighted( false );
                }
            }
        }
    }

    protected void showPopup() {
        initPopup();
        super.showPopup();
    }

    /////////////////////
    //   CONSTRUCTORS  //
    ////////////////////

    public DirectionType() {
        // The default "(0 1)" is EAST.
        this( "(0 1)" );
    }

    public DirectionType( String direction ) {
        // Every cell takes the size of the first template icon.
        if (itemSize == null) {
            Icon icon = items[0].getIcon();
            itemSize = new Dimension( icon.getIconWidth(), icon.getIconHeight() );
        }

        Dimension size =  new Dimension( itemSize.width + 2,
                                         itemSize.height + 2 );

        setPreferredSize( size );
        setMinimumSize( size );
        setMaximumSize( size );

        // initPopup sizes the items from itemSize, which is set above.
        initPopup();
        setData( direction );
    }

}
