/*
 * Shows the substrate's simulation properties as name/value rows and writes edits back to it.
 * refresh() rebuilds the table from the substrate's sorted property names. apply() runs on any
 * user edit and sets every row's value through the substrate. Both raise the refreshing flag, and
 * setProperty calls back into the editor the substrate holds. During apply that nested refresh()
 * returns at once, so the table being read is not rebuilt mid-loop. Save writes all properties
 * through the substrate and reports an I/O failure in a dialog.
 */
package uTaldatec;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows and edits the simulation properties (the @name values of formulas),
 * and saves them to the simulation's .sip file.
 */
public class SimPropertiesEditor extends JFrame {

	private final TaldatecSubstrate substrate;
	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0);
	private boolean refreshing = false;

	public SimPropertiesEditor(TaldatecSubstrate substrate) {
		super("Simulation Properties");
		this.substrate = substrate;
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		JTable table = new JTable(model);
		model.addTableModelListener(new javax.swing.event.TableModelListener() {
			public void tableChanged(javax.swing.event.TableModelEvent e) {
				if (!refreshing) apply();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		addButton(buttons, "Add", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = JOptionPane.showInputDialog(SimPropertiesEditor.this, "Name of the new property:");
				if (name != null && name.trim().length() > 0) {
					// No refresh is needed here because setProperty refreshes the editor the
					// substrate holds; a cancelled or blank name adds nothing.
					SimPropertiesEditor.this.substrate.setProperty(name.trim(), 0);
				}
			}
		});
		addButton(buttons, "Remove", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				if (row >= 0) {
					SimPropertiesEditor.this.substrate.removeProperty((String) model.getValueAt(row, 0));
					refresh();
				}
			}
		});
		addButton(buttons, "Save", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(300, 250);
	}

	/**
	 * Also used by AttributesEditor to build its buttons.
	 */
	static void addButton(JPanel panel, String label, ActionListener l) {
		JButton b = new JButton(label);
		b.addActionListener(l);
		panel.add(b);
	}

	/** Shows the properties as they are now. */
	public void refresh() {
		// Returns at once while apply is writing values, because each setProperty calls back here.
		if (refreshing) return;
		refreshing = true;
		model.setRowCount(0);
		String[] names = substrate.getPropertyNames();
		for (int i = 0; i < names.length; i++) {
			model.addRow(new Object[] { names[i], String.valueOf(substrate.getProperty(names[i])) });
		}
		refreshing = false;
	}

	/** Sets the properties to the values in the table. */
	void apply() {
		refreshing = true;
		try {
			for (int i = 0; i < model.getRowCount(); i++) {
				// A value that fails to parse ends the loop: rows before it are already set, and
				// the table keeps the bad text.
				substrate.setProperty((String) model.getValueAt(i, 0),
						Float.parseFloat(String.valueOf(model.getValueAt(i, 1)).trim()));
			}
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, e.getMessage() + " is not a number.");
		} finally {
			refreshing = false;
		}
	}

	void save() {
		try {
			substrate.saveProperties();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "The properties could not be saved: " + e.getMessage());
		}
	}
}
