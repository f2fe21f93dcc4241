/*
 * Modal dialog that asks for one name and reports whether it was confirmed. The constructor builds
 * a label and an AgentNameType field above a right-aligned OK/Cancel row. A caller may pre-fill
 * the field with setInputText and then calls showDialog, which blocks until a button closes the
 * dialog and returns the chosen option. getInputText then gives the entered text.
 */
package com.taldatec.component;

import com.taldatec.cgui.UndoRedoEnabledDialog;
import com.taldatec.typeinteractor.AgentNameType;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//===========================================================================
public class NameInputDialog extends UndoRedoEnabledDialog implements ActionListener {
//===========================================================================

  public static final int CANCEL_OPTION = -1;
  public static final int OK_OPTION = 1;

  /**
   * Starts as CANCEL_OPTION; only the OK button sets OK_OPTION.
   */
  private int _option = CANCEL_OPTION;
  private JButton _okButton;
  private JButton _cancelButton;
  private JLabel  _nameLabel;
  private JTextField  _nameField;

  /** Shows this dialog and returns the selected option. */
  public int showDialog() {
    pack();
    // Because the constructor made the dialog modal, setVisible blocks until close(), so the
    // return reads what actionPerformed recorded.
    setVisible(true);
    return _option;
  }
  
  /** Sets the given text in the name field. */
  public void setInputText(String name) {
    _nameField.setText(name);
  }
  
  /** Returns the entered text. */
  public String getInputText() {
    return _nameField.getText();
  }
  
    // to control the Dialog Size
  public Dimension getPreferredSize() {
      // A fixed 280x115 makes pack() give the same dialog size whatever the label text.
      return new Dimension(280,115);
  }
  
  public void setLocationRelativeTo(java.awt.Component c){
    // Packing first gives the window its final size, so centring on c uses real dimensions.
    pack(); //Adjusts this Window to accommodate the preferred sizes and layouts of its subcomponents.
    super.setLocationRelativeTo(c);
  }
  
  // Look Specific and Layout
  // ------------------------
  protected void layoutComponents() {
    JPanel inputPanel  = createInputPanel();
    JPanel buttonPanel = createButtonPanel();
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(inputPanel,BorderLayout.CENTER);
    contentPane.add(buttonPanel,BorderLayout.SOUTH);
  }
  
  protected JPanel createInputPanel() {
    // The fields are stored because setInputText and getInputText use _nameField; the constructor
    // runs this before any caller can reach them.
    _nameLabel = createNameLabel();
    _nameField = createNameField();

    JPanel inputPanel = new JPanel();
    inputPanel.setBorder(BorderFactory.createEmptyBorder (8,8,4,8));
    inputPanel.setLayout(new BoxLayout (inputPanel, BoxLayout.Y_AXIS));
    inputPanel.add(_nameLabel);
    inputPanel.add(_nameField);
    return inputPanel;
  }
  
  protected JLabel createNameLabel() {

    JLabel nameLabel = new JLabel(rsc.str("922"));
    nameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    nameLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
    return nameLabel;
  }
  
  protected JTextField createNameField() {
    JTextField nameField = new AgentNameType();
    nameField.setAlignmentX(Component.LEFT_ALIGNMENT);
    nameField.setAlignmentY(Component.CENTER_ALIGNMENT);
    nameField.setHorizontalAlignment(JTextField.LEFT);
    nameField.setBackground(Color.white);
    nameField.setFont(new Font("SansSerif", Font.PLAIN,12));
    Dimension prefSize = nameField.getPreferredSize();
    // Unbounded width with the preferred height lets BoxLayout stretch the field sideways without
    // growing it vertically.
    nameField.setMaximumSize(new Dimension (Integer.MAX_VALUE, prefSize.height));
    return nameField;
  }
  
  protected JPanel createButtonPanel() {
    _okButton = new JButton(rsc.str("923"));
    _okButton.addActionListener(this);
    
    _cancelButton = new JButton(rsc.str("924"));
    _cancelButton.addActionListener(this);

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(_okButton);
    buttonPanel.add(_cancelButton);
    // Pressing Enter in the dialog triggers OK.
    this.getRootPane().setDefaultButton(_okButton);
    return buttonPanel;
  }
  
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if(source == _okButton)
      _option = OK_OPTION;
    else if(source == _cancelButton)
      _option = CANCEL_OPTION;
    // The dialog closes after any action from either button, once the choice is recorded.
    close();
  }
  
  // Constructors
  // -------------
  
  public NameInputDialog() {
    super();
    layoutComponents();    
    setModal(true);
    setResizable(false);
  }

  public NameInputDialog(String title) {
    this();
    setTitle(title);
  }
}
