/*
 * Modal dialog that asks for an agent's width and height, either from preset square sizes in a
 * combo box or, when the last entry is chosen, from two text fields. Picking a preset copies its
 * numbers into the disabled fields, so the OK handler always reads the fields, whatever was
 * chosen. OK validates each field, stores the size and closes with OK_OPTION; Cancel and every
 * other close leave CANCEL_OPTION. Callers read getOption and getAgentSize after the modal dialog
 * returns.
 */
package com.taldatec.component;

import com.taldatec.util.InvalidInputException;
import com.taldatec.util.JVATResources;
import com.taldatec.util.UserInputValidator;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Gets agent sizes from user.
 */
public class AgentSizeDialog extends ASJDialog {
	public static final int CANCEL_OPTION = -1;
	public static final int OK_OPTION = 1;

	/**
	 * Starts as cancel, so a dialog closed without a successful OK reports CANCEL_OPTION.
	 */
	private int _option = CANCEL_OPTION;
	/**
	 * Null until OK succeeds once; later successful OKs resize this same object instead of
	 * replacing it, so a reference obtained from getAgentSize sees the new values.
	 */
	private Dimension _agentSize;

	private JComboBox _sizeChoice;
	private JLabel _widthLabel;
	private JTextField _widthField;
	private JLabel _heightLabel;
	private JTextField _heightField;
	private JButton _cancelButton;
	private JButton _okButton;

	/**
	 * Returns selected option.
	 */
	public int getOption() {
		return _option;
	}
	
	/**
	 * Returns selected agent size.
	 */
	public Dimension getAgentSize() {
		return _agentSize;
	}

	/**
	 * Sets agent size to selected value.
	 */
	private void setAgentSize(int width, int height) {
		if (_agentSize == null) {
			_agentSize = new Dimension(width, height);
		}
		else {
			_agentSize.setSize(width, height);
		}
	}

	/**
	 * Cancel option selected.
	 */
	private boolean cancelAndClose() {
		_option = CANCEL_OPTION;
		// Calls super.close rather than close, because the close override calls this method and
		// would recurse.
		return super.close();
	}

	/**
	 * OK option selected.
	 */
	private boolean okAndClose() {
		_option = OK_OPTION;
		// super.close is used so that the close override, which records CANCEL_OPTION, does not
		// overwrite the OK result.
		return super.close();
	}

	/**
	 * Every close that does not come through okAndClose records CANCEL_OPTION.
	 */
	public boolean close() {
		return cancelAndClose();
	}

	/**
	 * Creates the upper panel of this dialog.
	 */
	private JPanel createInputPanel() {
		JLabel sizeLabel =
			new JLabel(rsc.str("739"));

		_sizeChoice = new JComboBox(
			new String[] {"1 x 1", "2 x 2", "4 x 4", "8 x 8", "16 x 16", "32 x 32", "64 x 64", rsc.str("740")});
		_sizeChoice.setEditable(false);
		// The preset is chosen before the listener is attached, so no event fires here; the fields
		// created below already hold 32 to match this choice.
		_sizeChoice.setSelectedItem("32 x 32");
		_sizeChoice.setPreferredSize(new Dimension(110, 20));
		// The listener uses the width and height fields, which are created after it is attached;
		// it runs only on later selection changes, by which time they exist.
		_sizeChoice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					String selectedString = (String)evt.getItem();			
					// The custom entry enables both fields for typing and moves focus to the width
					// field with its text selected.
					if (selectedString.startsWith(rsc.str("740"))) {
						_widthLabel.setEnabled(true);
						_widthField.setEnabled(true);
						_heightLabel.setEnabled(true);
						_heightField.setEnabled(true);
						_widthField.requestFocus();
	        	        _widthField.selectAll();
					}
					else {
						_widthLabel.setEnabled(false);
						_widthField.setEnabled(false);
						_heightLabel.setEnabled(false);
						_heightField.setEnabled(false);
						// Spaces and the letter x both act as delimiters, so "16 x 16" yields the
						// tokens 16 and 16, which are copied into the two fields.
						StringTokenizer sTokens = new StringTokenizer(selectedString, " x");
						_widthField.setText(sTokens.nextToken());
						_heightField.setText(sTokens.nextToken());
					}
				}
			}
		});
 		_widthLabel = 
			new JLabel(rsc.str("741"));
		_widthLabel.setEnabled(false);
        // Both fields start disabled and hold 32 because a preset is selected at first.
        _widthField = new ASJTextField("32");
        _widthField.setEnabled(false);
		_widthField.setPreferredSize(new Dimension(40, 20));
		_heightLabel = 
			new JLabel(rsc.str("742"));
		_heightLabel.setEnabled(false);
		_heightField = new ASJTextField("32");
		_heightField.setEnabled(false);
		_heightField.setPreferredSize(new Dimension(40, 20));
		
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new GridBagLayout());		
		
		// One constraints object is shared by all add calls, and each call overwrites its grid
		// position, span and anchor.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(4, 5, 4, 5);
		constraints.fill = GridBagConstraints.NONE;

		add(sizeLabel, inputPanel, constraints, 0, 1);
		add(_sizeChoice, inputPanel, constraints, 1, 1);
		add(_widthLabel, inputPanel, constraints, 0, 2);
		add(_widthField, inputPanel, constraints, 1, 2);
		add(_heightLabel, inputPanel, constraints, 0, 3);
		add(_heightField, inputPanel, constraints, 1, 3);

		return inputPanel;
	}

	/**
	 * Creates the lower panel of this dialog.
	 */
	private JPanel createButtonPanel() {
		_okButton =
			new JButton(rsc.str("743"));
		_okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Records whether width passed, so the catch block knows which field to focus and
				// select.
				boolean widthChecked = false;
				try {
					String width = _widthField.getText();
					// Width is checked on its own by pairing it with 1 as the height, and height
					// is then checked the same way, so an exception always belongs to one field.
					UserInputValidator.validateAgentSize(width, "1");

					widthChecked = true;
					String height = _heightField.getText();
					UserInputValidator.validateAgentSize("1", height);

					// Parsing happens only after both strings have passed validation; for example,
					// "8" and "16" give a size of 8 by 16.
					int x = Integer.parseInt(width);
					int y = Integer.parseInt(height);

					setAgentSize(x, y);
					okAndClose();
				}
				catch (InvalidInputException iie) {
					if (widthChecked) {
						_heightField.requestFocus();
						_heightField.selectAll();
					}
					else {
						_widthField.requestFocus();
						_widthField.selectAll();
					}
					// The dialog is hidden while the error box shows and shown again afterwards,
					// with the bad field focused and selected for correction.
					setVisible(false);
					JOptionPane.showMessageDialog(getOwner(),
												  iie.getMessage(),
												  rsc.str("744"),
												  JOptionPane.ERROR_MESSAGE,
												  JVATResources.ERROR_ICON);
					setVisible(true);
				}
			}
		});

		_cancelButton =
			new JButton(rsc.str("745"));
		_cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelAndClose();
			}
		});

		JPanel buttonPanel = new JPanel();
		// Leaves 10 pixels above the buttons; the leading glue pushes OK and Cancel to the right
		// edge, 6 pixels apart.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(_okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(6, 0)));
		buttonPanel.add(_cancelButton);
		return buttonPanel;
	}

	/**
	 * Adds specified component to supplied GridBag panel with supplied
	 * layout constraints at the supplied x,y location.  Labels are
	 * aligned right, combo boxes and text fields are aligned left,
	 * all other widgets adopt supplied layout constraints.
	 *
	 * @param 	component	Component to be added.
	 * @param 	panel		Panel to which component is added.
	 * @param 	constraints	GridBag layout constraints.
	 * @param 	x 			Column in GridBag panel.
	 * @param 	y			Row in GridBag panel.
	 */
	private void add(JComponent component, JPanel panel,
					 GridBagConstraints constraints,
					 int x, int y) {
		constraints.gridx = x;
		constraints.gridy = y;

		if (component instanceof JLabel) {
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.EAST;
		}
		else if (component instanceof JComboBox) {
			constraints.gridwidth = 2;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.WEST;
		}
		else if (component instanceof JTextField) {
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			constraints.anchor = GridBagConstraints.WEST;
		}
		else {
			// Components that match no branch keep the anchor left by the previous call, because
			// the shared constraints object is not reset.
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
		}

		panel.add(component, constraints);
	}

	/**
	 * Creates an AgentSizeDialog.
	 */
	public AgentSizeDialog(JFrame owner) {
		super(owner, rsc.str("737"), true);
		setResizable(false);

		JComponent helpLabel =
			new JLabel(rsc.str("738"));
		helpLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		helpLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));

		JPanel inputPanel = createInputPanel();
		JPanel buttonPanel = createButtonPanel();

		// The content pane is cast to JPanel to set its border and layout; help text goes north,
		// inputs center and buttons south.
		JPanel dialogPanel = (JPanel)getContentPane();
		dialogPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		dialogPanel.setLayout(new BorderLayout());
		dialogPanel.add(helpLabel, BorderLayout.NORTH);
		dialogPanel.add(inputPanel, BorderLayout.CENTER);
		dialogPanel.add(buttonPanel, BorderLayout.SOUTH);

		setContentPane(dialogPanel);
		setDefaultComponent(_okButton);
	}
}
