/*
 * Lets the user view and edit the numeric attributes of the agent currently selected on the
 * worksheet, as a two-column table. refresh() rebuilds the rows from the agent, sorted by name. It
 * sets the refreshing flag while doing so, so the table listener ignores those changes. Any edit
 * the user makes fires apply(), which writes every row back to the agent. Add and Remove change
 * the agent's attributes directly, then call refresh().
 */
package uTaldatec;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows and edits the attributes of the agent selected in the worksheet.
 */
public class AttributesEditor extends JFrame {

	private final TaldatecSubstrate substrate;
	private final DefaultTableModel model = new DefaultTableModel(new Object[] { "Attribute", "Value" }, 0);
	/**
	 * Null when nothing is selected or the selection is not an ActiveAgent; the table then stays
	 * empty and both buttons do nothing.
	 */
	private ActiveAgent agent;
	private boolean refreshing = false;

	public AttributesEditor(TaldatecSubstrate substrate) {
		super("Attributes");
		this.substrate = substrate;
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		final JTable table = new JTable(model);
		model.addTableModelListener(new javax.swing.event.TableModelListener() {
			public void tableChanged(javax.swing.event.TableModelEvent e) {
				if (!refreshing) apply();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		SimPropertiesEditor.addButton(buttons, "Add", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is shown only while an agent is selected. A cancelled or blank name
				// adds nothing, and a new attribute starts at 0.
				String name = (agent == null) ? null
						: JOptionPane.showInputDialog(AttributesEditor.this, "Name of the new attribute:");
				if (name != null && name.trim().length() > 0) {
					agent.set(name.trim(), 0);
					refresh();
				}
			}
		});
		SimPropertiesEditor.addButton(buttons, "Remove", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				if (agent != null && row >= 0) {
					// Removes the attribute named in the first column of the selected row.
					agent.getAttributes().remove(model.getValueAt(row, 0));
					refresh();
				}
			}
		});
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(300, 250);
	}

	/** Shows the attributes of the agent selected now. */
	public void refresh() {
		Agent selected = substrate._getWorksheet().getCurrentAgent();
		agent = (selected instanceof ActiveAgent) ? (ActiveAgent) selected : null;
		String name = (agent == null) ? "" : agent.getClass().getName();
		// Keeps only the simple class name, so uTaldatec.Frog gives "Attributes - Frog". With no
		// agent, lastIndexOf gives -1 and the title ends with an empty name.
		setTitle("Attributes - " + name.substring(name.lastIndexOf('.') + 1));
		refreshing = true;
		model.setRowCount(0);
		if (agent != null) {
			Vector names = new Vector();
			for (Enumeration e = agent.getAttributes().keys(); e.hasMoreElements(); ) names.add(e.nextElement());
			java.util.Collections.sort(names);
			for (int i = 0; i < names.size(); i++) {
				model.addRow(new Object[] { names.get(i), String.valueOf(agent.getMyFloatAttribute((String) names.get(i))) });
			}
		}
		refreshing = false;
	}

	/** Sets the agent's attributes to the values in the table. */
	void apply() {
		// Every row is written, not just the edited one; the agent test in the loop condition ends
		// it when nothing is selected.
		for (int i = 0; agent != null && i < model.getRowCount(); i++) {
			try {
				agent.set((String) model.getValueAt(i, 0),
						Float.parseFloat(String.valueOf(model.getValueAt(i, 1)).trim()));
			} catch (NumberFormatException e) {
				// A value that is not a number reloads the table from the agent, dropping the bad
				// entry, before the message; later rows are not written.
				refresh();
				JOptionPane.showMessageDialog(this, model.getValueAt(i, 1) + " is not a number.");
				return;
			}
		}
	}
}
