package com.taldatec.typeinteractor;

import com.taldatec.util.JVATResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.LineBorder;

/**
 * This class implements a tool palette.
 */

public final class ToolType extends AbstractPopupType {

    // Constants for each tool that can be chosen from the popup
    public static final String ARROW_TOOL = "POINT";
    /**
     * Several constants share a value, e.g. HAND_TOOL and OPERATE_ON are both "OPERATE-ON", so
     * either name selects the same item.
     */
    public static final String PENCIL_TOOL = "DRAW";
    public static final String ERASER_TOOL = "ERASE";
    public static final String HAND_TOOL = "OPERATE-ON";
    public static final String HAMMER_TOOL = "WHACK";
    public static final String DRAW_RECT_TOOL = "DRAW-RECTANGLE";
    public static final String ERASE_RECT_TOOL = "ERASE-RECTANGLE";
    public static final String QUESTION_MARK_TOOL = "GET-INFO";
    public static final String OPERATE_ON = "OPERATE-ON";
    public static final String POINT = "POINT";
    public static final String DRAW = "DRAW";
    public static final String DRAW_RECT = "DRAW-RECTANGLE";
    public static final String ERASE = "ERASE";
    public static final String ERASE_RECT = "ERASE-RECTANGLE";
    public static final String WHACK = "WHACK";
    public static final String GET_INFO = "GET-INFO";
    
    // The popup items to choose the tool
    private final static PopupItem[] items = {
	new PopupItem(OPERATE_ON, JVATResources.getIcon("tool-hand.gif")),
	new PopupItem(POINT, JVATResources.getIcon("tool-arrow.gif")),
	new PopupItem(DRAW, JVATResources.getIcon("tool-pencil.gif")),
	new PopupItem(ERASE, JVATResources.getIcon("tool-eraser.gif")),
	new PopupItem(WHACK, JVATResources.getIcon("tool-hammer.gif")),
	new PopupItem(GET_INFO, JVATResources.getIcon("tool-question-mark.gif"))
    };	

    // Shared Popup Window/Component in all ToolType instances
    private static JWindow sharedPopupWindow;
    /**
     * The window, panel and items are static, so every ToolType shares one popup and the same
     * PopupItem instances. A component has only one parent, so the items live only in this panel.
     */
    private static JPanel sharedPopupPanel;
    
    // The size of an PopupItem 
    private static Dimension itemSize;

    //
    // TypeInteractor support	
    //
    
    public Object getMappedData() {
	return getData();
    }

    //
    // AbstractPopupType support
    //
    
    protected List getItems() {
	return Arrays.asList(items);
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
	// Initialize the shared Popup Window/Panel,
	// if needed
	if (sharedPopupWindow == null) {
	    sharedPopupWindow = new JWindow();
	}
	if (sharedPopupPanel == null) {
	    // Initialize the shared popup panel
	    int rowCount = (int) Math.sqrt(items.length);
	    // With 6 items, rowCount = (int) sqrt(6) = 2 and colCount = ceil(6 / 2.0) = 3, giving a 2
	    // by 3 grid.
	    int colCount = (int) Math.ceil((float) items.length / rowCount);
	    GridLayout layout = new GridLayout(rowCount, colCount);
		    
	    sharedPopupPanel = new JPanel();
	    sharedPopupPanel.setBackground(Color.white);
	    sharedPopupPanel.setLayout(layout);
	    sharedPopupPanel.setBorder(new LineBorder(Color.black, 1));
			
	    // Add all the items to the panel
	    for (int i = 0; i < items.length; i++){
		// Set the size of the items
		items[i].setPreferredSize(itemSize);
		items[i].setMinimumSize(itemSize);
		items[i].setMaximumSize(itemSize);
				
		// Add them to the panel
		sharedPopupPanel.add(items[i]);
	    }
	}

	// Unselect all the popup items
	for (int i = 0; i < items.length; i++) {
	    // The items are shared, so highlights left by an earlier use of the popup are cleared
	    // here.
	    if (items[i].isHighlighted()) {
		items[i].setHighlighted(false);
	    }
	}	
    }
    
    protected void showPopup() {
	// Runs before every show, because another instance may have left items highlighted.
	initPopup();
	super.showPopup();
    }
    
    //  
    // Creation & Initialization	
    //

    public ToolType() {
	this(ToolType.OPERATE_ON);
    }

    public ToolType(String tool) {
	super();
	
	// Initialize the itemSize, if it is not set yet
	if (itemSize == null) {
	    // itemSize is computed once from the first icon and then shared. It must be set before
	    // initPopup below, which sizes the items with it.
	    Icon itemIcon = items[0].getIcon();
	    itemSize = new Dimension(itemIcon.getIconWidth(),
		    itemIcon.getIconHeight());
	}
	// The component is two pixels larger than an item in each dimension, e.g. a 24x24 icon gives
	// 26x26.
	Dimension size = new Dimension(itemSize.width + 2, itemSize.height + 2);
	setPreferredSize(size);
	setMinimumSize(size);
	setMaximumSize(size);
	
	// Init the popup 
	initPopup();
	
	// Set the data
	setData(tool);
    }
}
