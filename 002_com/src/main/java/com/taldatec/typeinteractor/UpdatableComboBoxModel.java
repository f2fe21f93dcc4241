package com.taldatec.typeinteractor;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class UpdatableComboBoxModel extends DefaultComboBoxModel {

	/**
	 * Ensures that the new elements matches the current elements. Notice that
	 * the selected element should not change.
	 */
	public void updateAllElements(Object[] newItemArray) {
		int newSize = newItemArray.length;
		int oldSize = getSize();

		// Replaces the elements until the new elements run out
		// OR old elements run out
		for (int i = 0; i < oldSize; i++) {
			Object oldItem = getElementAt(i);

			// Example: old size 5, new size 3. Indexes 0 to 2 are compared and replaced; at i = 3
			// and 4 the element at index 3 is removed twice, leaving 3.
			if (i < newSize) {
				// Replaces only if the elements are different
				Object newItem = newItemArray[i];
				// Equal items are kept in place, which avoids needless remove and insert events.
				if (!oldItem.equals(newItem)) {
					// Remove the item
					removeElement(oldItem);
					// Add a new object
					insertElementAt(newItem, i);
				}
			} else {
				// We have plenty of old elements. Removes them; each
				// removal shifts the next surplus element to newSize.
				removeElementAt(newSize);
			}
		}

		// Appends the remaining new elements
		for (int i = oldSize; i < newSize; i++) {
			// Runs only when the new array is longer than the old list.
			addElement(newItemArray[i]);
		}
	}

	//
	// Creation
	//

	public UpdatableComboBoxModel(Object[] items) {
		super(items);
	}

	public UpdatableComboBoxModel(Vector v) {
		super(v);
	}

	public UpdatableComboBoxModel() {
		super();
	}
}
