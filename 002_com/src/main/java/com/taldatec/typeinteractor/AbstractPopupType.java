package com.taldatec.typeinteractor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputAdapter;

/**
 * AbstractPopupType is an abstract super class for Type Interactors
 * based on popup widgets. The popup is similar to the combo box one.
 * Depending on whether the popup display is exceeding the screen,
 * alignment is adjusted accordingly.
 * The pop up represents a jungle of the allowable icons.
 * The size of the popup is determined by the number of allowable members.
 * They are distributed preferably in a square or rectangular form.
 * One row at best. X times Y, with X always at least equal to Y.
 * The list might not be alphabetical, but is static. Thus, <code>equals</code>
 * could be used reliably in searches and for testing equality of two
 * allowed values of the type. Sometimes elements displayed might belong to
 * resources and thus names of them could be changed and localized.
 * <p><b>Package:</b> com.taldatec.typeinteractor.AbstractPopupType
 */
public abstract class AbstractPopupType extends JLabel implements TypeInteractor {

	private static final Border border = new LineBorder(Color.black);

	/**
	 * This inset is used when mapping mouse points to items. It is assumed to match the popup
	 * panel's border.
	 */
	protected static final int POPUP_BORDER_WIDTH = 1;

	// Keeps track of data
	// At the beginning null - nothing is displayed.
	private String selectedItemValue = null;

	/**
	 * Makes the TypeInteractor instance display data determined by the given string.
	 *
	 * @param newValue String to contruct new date from
	 *
	 */
	public void setData(String newValue) {
		// An unknown value leaves the selection and icon unchanged and only logs. No event is
		// fired.
		PopupItem newItem = getItem(newValue);
		if (newItem != null) {
			String oldValue = selectedItemValue;
			selectedItemValue = newValue;
			// change the icon accordingly
			setIcon(newItem.getIcon());
			// firePropertyChange
			firePropertyChange("TypeInteractor.data", oldValue, newValue);
		} else {
			System.err.println("invalid popup data: " + newValue);
		}
	}

	/**
	 * Returns a string describing the item currently being displayed.
	 *
	 * @return String displayed data as a string
	 *
	 */
	public String getData() {
		// Null until setData succeeds.
		return selectedItemValue;
	}

	/**
	 * Returns an object mapped to the string describing the item
	 * currently being displayed.
	 *
	 * @return Object displayed data as an object
	 *
	 */
	abstract public Object getMappedData();

	/**
		 *Returns a string representing TypeInteractor instance for debugging.
		 *
		 * @return String describing TypeInteractor instance
		 *
		 */
	public String toString() {
		return getData();
	}

	// POP UP UTILITIES

	// Returns a list with the pop up items.
	// Cannot be statically defined since it may we used by
	// preferred sized as well as mouse event listeners.
	protected abstract List getItems();

	// returns the size of one item in the popup
	protected abstract Dimension getPopupItemSize();

	// returns the popup window used for this
	protected abstract JWindow getPopupWindow();

	// returns the pop up panel pattern
	protected abstract JPanel getPopupPanel();

	// Return the pop up item the given value.
	protected PopupItem getItem(String newValue) {
		List items = getItems();
		int nItems = items.size();
		PopupItem selectedItem = null;

		for (int i = 0; i < nItems; i++) {
			PopupItem item = (PopupItem) items.get(i);
			// Items are compared by value with equals. A null value matches none, so getItem(null)
			// returns null.
			if (item.getValue().equals(newValue)) {
				selectedItem = item;
				break;
			}
		}

		return selectedItem;
	}

	// return the item selected given
	// the current value.
	protected PopupItem getSelectedItem() {
		return getItem(selectedItemValue);
	}

	// Figure it out the relative distance (top, left) from the beginning of the popup panel
	// return, if found one.
	protected Point getSelectedItemLoc() {
		PopupItem selectedItem = getSelectedItem();
		if (selectedItem == null)
			return new Point(0, 0);

		List items = getItems();
		int nItems = items.size();
		int indexOfSelected = items.indexOf(selectedItem);
		// Grid layout is rows = floor(sqrt(n)) and columns = ceil(n / rows). For 10 items that is
		// 3 rows and 4 columns, and item 6 sits at (2*width, 1*height). This must match
		// getCurrentItemIndex.
		int nColumnsIncrement = ((int) Math.sqrt(nItems));
		int nItemColumns = (int) Math.ceil(((float) nItems) / nColumnsIncrement);

		Dimension itemSize = getPopupItemSize();

		int x = (itemSize.width) * (indexOfSelected % nItemColumns);
		int y = (itemSize.height) * (indexOfSelected / nItemColumns);

		return new Point(x, y);
	}

	protected void showPopup() {
		// With no items, nothing is shown.
		if (getItems().size() > 0) {
			PopupItem selectedItem = getSelectedItem();
			// make popup highlight entry corresponding to current value.
			if (selectedItem != null)
				selectedItem.setHighlighted(true);

			JComponent pannel = getPopupPanel();
			JWindow window = getPopupWindow();
			window.setContentPane(pannel);

			// Here is the logic of this...
			// The idea is to see if the pop up
			// reaches the limits of the screen.
			// If yes then the alignment is changed
			// appropriately. Bottom or right/left.
			Dimension scrDim = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension popDim = pannel.getPreferredSize();
			Point bpoint = getLocationOnScreen();
			Point stpoint = getSelectedItemLoc();

			// Offsetting by the selected item's position places the popup so the current item lies
			// over the label.
			int x = bpoint.x - stpoint.x, y = bpoint.y - stpoint.y;

			// If the popup would start left of the screen, it goes to the right of the label. If
			// it runs past the right edge, it goes to the left of the label. The vertical check
			// below works the same way, using below and above.
			if (x < 0) {
				x = bpoint.x + getWidth();
			} else if ((x + popDim.width) > scrDim.width) {
				x = bpoint.x - popDim.width;
			}

			if (y < 0) {
				y = bpoint.y + getHeight();
			} else if ((y + popDim.height) > scrDim.height) {
				y = bpoint.y - popDim.height;
			}

			// set size, location and pop it up
			// if there are items to display...
			window.setSize(pannel.getPreferredSize());
			window.setLocation(x, y);
			window.show();
		}
	}

	protected void hidePopup() {
		PopupItem selectedItem = getSelectedItem();
		if (selectedItem != null) {
			// After a release that picks an item, the selected item is already the new one, so
			// blink marks the choice.
			selectedItem.blink();
		}
		getPopupWindow().setVisible(false);
	}

	/**
	 * Default constructor for AbstractPopupType.
	 */
	protected AbstractPopupType() {
		setOpaque(true);
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.CENTER);
		setBackground(Color.white);
		setBorder(border);
		setCursor(Cursor.getDefaultCursor());
		// set listener that makes everything working
		PopupListener listener = new PopupListener(this);
		addMouseListener(listener);
		addMouseMotionListener(listener);
	}

	static class PopupListener extends MouseInputAdapter {

		// Track current mouse position relative to the source
		// and the popup window.
		private Point srcLoc;
		private Point popLoc;
		// Keeps reference to items.
		private List items;

		private int currentIndex;

		private final AbstractPopupType owner;

		public void mousePressed(MouseEvent e) {
			// The popup is shown before its screen location is read, so popLoc reflects the
			// visible window.
			owner.showPopup();
			items = owner.getItems();
			// srcLoc will remain unchanged throughout the lifetime of the popup
			srcLoc =
				e.getComponent().getLocationOnScreen();

			// popLoc falls back to srcLoc when the popup window is not showing
			JWindow cW = owner.getPopupWindow();

			if (cW.isShowing()) {
				popLoc = cW.getLocationOnScreen();
			} else {
				// With no items the window is not shown, so points map onto the label itself.
				popLoc = srcLoc;
			}
		}

		public void mouseReleased(MouseEvent e) {
			// Only an enabled item inside the grid changes the data. The popup is hidden in every
			// case.
			currentIndex = getCurrentItemIndex(e.getPoint());
			if ((currentIndex >= 0 && (currentIndex < items.size()))) {
				PopupItem currentItem = (PopupItem) items.get(currentIndex);
				if (currentItem.isEnabled())
					owner.setData(currentItem.getValue());
			}
			owner.hidePopup();
		}

		public void mouseDragged(MouseEvent e) {
			Point p = e.getPoint();
			int nItems = items.size();

			// Clears the highlight of the previously hovered item before moving on.
			if (currentIndex >= 0 && (currentIndex < nItems)) {
				PopupItem pItem = (PopupItem) items.get(currentIndex);
				pItem.setHighlighted(false);
			}

			currentIndex = getCurrentItemIndex(p);

			if (currentIndex >= 0 && (currentIndex < nItems)) {
				PopupItem pItem = (PopupItem) items.get(currentIndex);
				if (pItem.isEnabled())
					pItem.setHighlighted(true);
			}
		}

		private int getCurrentItemIndex(Point p) {
			// Converts a point from label coordinates to popup coordinates. With the label at
			// (200,100), the popup at (150,80) and the point at (10,5), the result is (60,25).
			int x = srcLoc.x - popLoc.x + p.x;
			int y = srcLoc.y - popLoc.y + p.y;

			int nItems = items.size();
			int rows = (int) Math.sqrt(nItems);
			int columns = (int) Math.ceil(((float) nItems) / rows);

			Dimension itemSize = owner.getPopupItemSize();
			int borderWidth = POPUP_BORDER_WIDTH, borderHeight = POPUP_BORDER_WIDTH;
			int currentIndex = -1;

			// Points on the border or outside the grid give -1. With 10 items of 20x20 and border
			// 1, point (45,25) gives column 2, row 1, so index 2 + 1*4 = 6.
			if ((x >= borderWidth)
				&& (x < ((columns * itemSize.width) + borderWidth))
				&& (y >= borderHeight)
				&& (y < ((rows * itemSize.height) + borderHeight))) {
				currentIndex =
					((x - borderWidth) / itemSize.width)
						+ (((y - borderHeight) / itemSize.height) * columns);
			}

			return currentIndex;
		}

		PopupListener(AbstractPopupType owner) {
			this.owner = owner;
			// -1 means nothing is hovered yet, so the first drag has nothing to unhighlight.
			currentIndex = -1;
		}

	}
}
