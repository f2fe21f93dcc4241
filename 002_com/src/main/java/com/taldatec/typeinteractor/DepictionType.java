/*
 * Lets the user pick an agent depiction by name from a popup grid of every depiction image that
 * ResourceManager supplies. The popup window, panel, item list, item size and scaling flag are
 * static, so all instances share one popup. Each constructor resets itemSize and scaled. initPopup
 * runs in the constructor and again before each showPopup, and rebuilds the panel's items from the
 * current depiction list. setData keeps a chosen name in lower case, and getMappedData turns it
 * into the depiction index that Agent reports.
 */
package com.taldatec.typeinteractor;

import com.taldatec.component.ResourceManager;
import com.taldatec.util.IconTransform;
import com.taldatec.util.JVATResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

import uTaldatec.Agent;

/**
 * Java bean that allows a user to enter the name of an agent's depiction.
 * The type interactor shows a popup with the images of all depictions.
 *
 */
final public class DepictionType extends AbstractPopupType
{

    /**
     * Smallest cell size; depictions smaller than this in both width and height are scaled up to
     * 16 by 16.
     */
    private static final Dimension  minSize = new Dimension(16, 16);

    /**
     * Set by setData when a non-blank name is not a known depiction; the stored data stays as it
     * was.
     */
    private static final Icon UNKNOWN_DEPICTION_ICON =
    JVATResources.getIcon("checker_pattern.gif");


    /////////////////////////////////
    //    shared popup content    //
    ////////////////////////////////

    private static JWindow  sharedPopupWindow;
    private static JPanel   sharedPopupPanel;
    /**
     * Holds the popup's PopupItem components in the order of getAllDepictionNames; each initPopup
     * clears and refills it.
     */
    private static List     items;
    private static Dimension itemSize;

    // true if depiction icons are smaller than minsize and have been scaled.
    private static boolean scaled;


    /////////////////////////////////
    //      interface methods     //
    ////////////////////////////////

    public Object getMappedData() {
        return new Integer( Agent.getDepictionIndex( getData() ) );
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Wraps the name in double quotes, so a depiction named cow prints as "cow".
        buffer.append("\"").append( getData() ).append("\"");
        return buffer.toString();
    }

    public void setData( String depiction ) {
        // Three cases: a known name is stored in lower case; an unknown non-blank name only swaps
        // in the placeholder icon and leaves the previous data; null or blank falls back to the
        // first depiction name.
        if (ResourceManager.depictionNameExists( depiction ) ) {
            super.setData( depiction.toLowerCase() );
        } else if ( depiction != null && !depiction.trim().equals("") ) {
            // unknown depiction name: only show a placeholder icon
            setIcon( UNKNOWN_DEPICTION_ICON );
        }
        else {
            super.setData( getDefaultDepictionName() );
        }
    }

    protected List getItems() {
        return items;
    }

    protected Dimension getPopupItemSize() {
        return itemSize;
    }

    protected JWindow getPopupWindow() {
        return sharedPopupWindow;
    }

    protected JPanel getPopupPanel() {
        return sharedPopupPanel;
    }

    private void initPopup() {
        if ( sharedPopupWindow == null ) {
            sharedPopupWindow = new JWindow();
        }

        if ( sharedPopupPanel == null ) {
            sharedPopupPanel = new JPanel();
            sharedPopupPanel.setBackground( Color.white );
            sharedPopupPanel.setBorder( new LineBorder( Color.black, 1 ) );
        } else {
            // Reusing the panel means dropping the previous build's items, otherwise each opening
            // would add another copy of every depiction.
            sharedPopupPanel.removeAll();
        }

        String[]    names   = ResourceManager.getAllDepictionNames();
        int         count   = names.length;

        if ( items == null ) {
            items = new ArrayList(count);
        } else {
            items.clear();
        }

        // With no depictions, the panel and list stay empty and no grid layout is set.
        if ( count <= 0 ) {
            return;
        }

        // Make number of rows and cols as close to a square as possible
        int row_num = (int)Math.sqrt( count );
        // For 10 depictions, rows = (int)sqrt(10) = 3 and cols = ceil(10 / 3.0) = 4, a 3 by 4 grid
        // with two empty cells.
        int col_num = (int)Math.ceil( count/ (float) row_num);
        GridLayout grid =  new GridLayout(row_num, col_num);
        sharedPopupPanel.setLayout( grid );

        JComponent      item = null;
        String         name = null;
        ImageIcon icon = null;

        for (int i = 0; i < count; i++) {
            name = names[i];

            icon = ResourceManager.getDepiction( name );

            // Icons are rescaled to the 16 by 16 cell only when the constructor found undersized
            // depictions.
            if ( icon != null && scaled ) {
                Image img = IconTransform.scale( icon.getImage(),
                                                 minSize.width,
                                                 minSize.height,
                                                 4 );
                icon = new ImageIcon( img );
            }

            item = new PopupItem( name, icon );
            item.setOpaque( false );

            item.setPreferredSize( itemSize );
            item.setMinimumSize( itemSize );
            item.setMaximumSize( itemSize );

            sharedPopupPanel.add( item );
            items.add( item );
        }
        // The items were just recreated, so this component's own icon is refreshed from the item
        // that matches the current selection.
        JLabel currentItem = getSelectedItem();
        if ( currentItem != null) {
            setIcon( currentItem.getIcon() );
        }
    }

    protected void showPopup() {
        initPopup();
        super.showPopup();
    }

    /**
     * Returns the first name in lower case, or an empty string when there are none.
     */
    private String getDefaultDepictionName() {
        String[] names = ResourceManager.getAllDepictionNames();
        if (names != null && names.length > 0)
            return names[0].toLowerCase();
        else
            return "";
    }

    /////////////////////
    //   CONSTRUCTORS  //
    ////////////////////

    public DepictionType() {
        this( "" );
    }

    public DepictionType( String depiction ) {
        // These are static fields, so each new instance overwrites them for all instances. For
        // example, 8 by 12 depictions become 16 by 16 scaled cells, while 8 by 20 ones keep their
        // size because only one side is small.
        itemSize = ResourceManager.getDepictionSize();

        if ( itemSize.width < minSize.width && itemSize.height < minSize.height ) {
            itemSize = minSize;
            scaled = true;
        } else {
            scaled = false;
        }

        // The component is two pixels wider and taller than one popup cell.
        Dimension size =  new Dimension( itemSize.width + 2,
                                         itemSize.height + 2 );

        setPreferredSize( size );
        setMinimumSize( size );
        setMaximumSize( size );

        // this must come after size initialization (above)
        initPopup();

        setData( depiction );
    }

}
