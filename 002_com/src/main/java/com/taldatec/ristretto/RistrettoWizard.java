/*
 * Dialog that lets the user choose an output format and then start or cancel its generator.
 * Generators are held in a map keyed by their getOutputFormat text, and the combo box is filled
 * from that map's keys. The constructor must register the generators before building the layout,
 * because the layout reads the selected format to fetch that generator's view component. Either
 * button hides the dialog, passes start or cancel to the selected generator, then closes the
 * dialog.
 */
package com.taldatec.ristretto;

import com.taldatec.cgui.UndoRedoEnabledDialog;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public final class RistrettoWizard extends UndoRedoEnabledDialog implements ActionListener {

  /**
   * Only one generator is listed; it is constructed together with the wizard.
   */
  private final RistrettoGenerator[] _generators = { new JavaAppletGenerator() };
  private final Map _generatorsTable = new HashMap();
  JComboBox _outFormatCmbx;
  private JButton _startBtn;
  private JButton _cancelBtn;

  private void registerAllGenerators() {
    for (int i = 0; i < _generators.length; i++) {
      // A later generator with the same format text replaces the earlier one in the map.
      _generatorsTable.put(_generators[i].getOutputFormat(), _generators[i]);
    }
  }

  private RistrettoGenerator getCurrentGenerator() {
    String format = (String)_outFormatCmbx.getSelectedItem();
    // Lookup goes by the displayed text; the combo box holds only map keys, so a selected item
    // always resolves.
    return (RistrettoGenerator)_generatorsTable.get(format);
  }

  private void addAndArrangeComponents() {
    // The header comes first because it creates _outFormatCmbx, which getCurrentGenerator reads on
    // the next line.
    JPanel headerPanel = createHeaderPanel();
    // The view is chosen once, from the format selected when the combo box is built.
    Component viewComponent = getCurrentGenerator().getViewComponent();
    JPanel buttonPanel = createButtonPanel();
    JPanel contentPanel = new JPanel();
    contentPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(headerPanel, BorderLayout.NORTH);
    contentPanel.add(viewComponent, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    setContentPane(contentPanel);
  }

  private JPanel createHeaderPanel() {
    // HashMap key order is unspecified, so with several formats the listing order is not fixed.
    String[] formats = (String[])_generatorsTable.keySet().toArray(new String[0]);
    JLabel label = new JLabel(rsc.str("976"));
    _outFormatCmbx = new JComboBox(formats);
    Dimension preferredSize = _outFormatCmbx.getPreferredSize();
    // Capping the maximum size at the preferred size keeps BoxLayout from stretching the combo box
    // across the row.
    _outFormatCmbx.setMaximumSize(preferredSize);
    JSeparator separator = new JSeparator();
    Container formatBox = new Box(BoxLayout.X_AXIS);
    formatBox.add(label);
    formatBox.add(Box.createRigidArea(new Dimension(10, 0)));
    formatBox.add(_outFormatCmbx);
    formatBox.add(Box.createHorizontalGlue());
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(formatBox);
    panel.add(Box.createRigidArea(new Dimension(0, 4)));
    panel.add(separator);
    return panel;
  }

  private JPanel createButtonPanel() {
    JSeparator separator = new JSeparator();
    _startBtn = new JButton(rsc.str("977"));
    _startBtn.addActionListener(this);
    _cancelBtn = new JButton(rsc.str("978"));
    _cancelBtn.addActionListener(this);
    Container buttonBox = new Box(BoxLayout.X_AXIS);
    buttonBox.add(Box.createHorizontalGlue());
    buttonBox.add(_startBtn);
    buttonBox.add(Box.createRigidArea(new Dimension(4, 0)));
    buttonBox.add(_cancelBtn);
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(separator);
    panel.add(Box.createRigidArea(new Dimension(0, 4)));
    panel.add(buttonBox);
    setDefaultComponent(_startBtn);
    return panel;
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    RistrettoGenerator generator = getCurrentGenerator();
    // The wizard is hidden before the generator runs and closed afterwards, whichever button
    // fired.
    setVisible(false);
    if (source == _startBtn) {
      generator.start();
    } else if (source == _cancelBtn) {
      generator.cancel();
    }
    close();
  }

  public RistrettoWizard() {
    super(null, rsc.str("992"), true);
    setResizable(false);
    registerAllGenerators();
    addAndArrangeComponents();
  }
}
