package com.taldatec.typeinteractor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * AbstractComboType is an abstract super class for Type Interactors based on combo boxes.
 * The list of data elements is fixed, as well as the order in the list.
 * If inherited from there is a need to observe situations before the combo box actually
 * displays its pop up list, <code>AbstractComboType</code> should be amended appropriately.
 * <p><b>Package:</b> com.taldatec.typeinteractor.AbstractComboType
 */
public abstract class AbstractComboType extends JComboBox implements TypeInteractor {

	/**
	 * One bevel border instance is shared by all combo interactors.
	 */
	private static final Border border = new BevelBorder(BevelBorder.LOWERED,
		Color.lightGray, Color.gray);

	/**
	 * Makes the TypeInteractor instance display data determined by the given string.
	 *
	 * @param data String to contruct new date from
	 *
	 */
	public void setData(String data) {
		// The old value is taken before setSelectedItem replaces it. It is null when nothing was
		// selected.
		String oldText = (String) getSelectedItem();
		setSelectedItem(data);
		// Fire property change event
		firePropertyChange("TypeInteractor.data", oldText, data);
	}

	/**
	 * Returns a string describing the item currently being displayed.
	 *
	 * @return String displayed data as a string
	 *
	 */
	public String getData() {
		// Null when nothing is selected, for example after the empty constructor.
		return (String) getSelectedItem();
	}

	/**
	 * Returns an object mapped to the string describing the item
	 * currently being displayed.
	 *
	 * @return Object displayed data as an object
	 *
	 */
	public Object getMappedData() {
		return getSelectedItem();
	}

	/**
	 *Returns a string representing TypeInteractor instance for debugging.
	 *
	 * @return String describing TypeInteractor instance
	 *
	 */
	public String toString() {
		return getData();
	}

	/**
	 *Called when user clicks on the combo box or the arrow button.
	 *This is supposed to be a template method, arranging data
	 *if necessary before the combo box popup is displayed.
	 */
	protected void handleClick() {
	}

	// Make all settigns that refer to the appearance of the combo.
	private void initComponent() {
		// setUI runs the UI's installListeners and configureArrowButton, which hook handleClick.
		// The UI casts its combo to AbstractComboType, so it works only on this class.
		setUI(new UI());// replace with new UI
		setCursor(Cursor.getDefaultCursor());
		setBackground(Color.white);
		setBorder(border);
		installItemListener();
	}

	/**
	 * Gives the anonymous item listener a named route to this combo's property change event.
	 */
	private void superFirePropertyChange(String propertyName, Object oldValue, Object newValue) {
		super.firePropertyChange(propertyName, oldValue, newValue);
	}

	// Observes selections in the combo. When a selection is performed
	// notifies those interested that data have changed.
	private void installItemListener() {
		addItemListener(new ItemListener() {
			Object oldItem;

			public void itemStateChanged(ItemEvent e) {

				int state = e.getStateChange();
				// JComboBox reports DESELECTED for the old item before SELECTED for the new one.
				// So oldItem holds the previous value when SELECTED arrives. On the first
				// selection it is null.
				if (state == ItemEvent.DESELECTED) {
					oldItem = e.getItem();
				} else if (state == ItemEvent.SELECTED) {
					Object newItem = e.getItem();
					// Notify listeners that data have changed
					superFirePropertyChange("TypeInteractor.data", oldItem, newItem);
				}
			}

		});
	}

	/**
	 * Constructs a custom type interactor based on combo box from array.
	 *
	 * @param array an array of Objects to combo box
	 *
	 */
	protected AbstractComboType(Object[] array) {
		super(array);
		initComponent();
	}

	/**
	 * Constructs a custom type interactor based on combo box from Vector.
	 *
	 * @param vector a Vector of the items in the combo box
	 *
	 */
	protected AbstractComboType(Vector vector) {
		super(vector);
		initComponent();
	}

	/**
	 * Empty constructor. Could be used when list of data is not defined.
	 * One has to override <code>getData</code> and <code>setData</code> methods
	 * appropriately.
	 */
	protected AbstractComboType() {
		// No items are added. The list starts empty, and getData returns null until a subclass
		// supplies data.
		initComponent();
	}

	// Replaced the UI for the combo. The sole purpose
	// is to overwrite the <code>configureArrowButton</code>
	// method as well as <code>installListeners</code>
	// in order to treat both the arrow button and
	// the visible part of the combo to call
	// <code>handleClick</code> method
	public static class UI extends BasicComboBoxUI {

		protected void installListeners() {
			// This cast throws ClassCastException if the UI is installed on any other combo.
			AbstractComboType combo = (AbstractComboType) comboBox;
			super.installListeners();
			// Listen mouse clicks on the combo
			comboBox.addMouseListener(new MouseAdapter() {
				// Clicks on the visible part of the combo run the same hook as the arrow button.
				public void mouseClicked(MouseEvent e) {
					combo.handleClick();
				}
			});
		}

		public void configureArrowButton() {
			final AbstractComboType combo = (AbstractComboType) comboBox;
			super.configureArrowButton();
			arrowButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Call the template method before the popup is shown.
						// Useful when the list is not completely specified
						// from the beginning  and has to be rearraged
						// (for instance, when new agent definitions are defined).
						combo.handleClick();
					}
				});
		}

	}
}
