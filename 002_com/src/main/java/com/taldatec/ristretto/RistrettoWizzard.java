package com.taldatec.ristretto;

import com.taldatec.component.ASJDialog;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

/**
 * RistrettoWizzard implements the GUI where user can choose which generator to use, 
 * configure parameters of given generator, and launch chosen generator.
 * <p>
 */ 

 public final class RistrettoWizzard  extends ASJDialog implements ActionListener {
  
	// Pool of all generators. New ones can be added here
	private final RistrettoGenerator[] _generators = {new JavaAppletGenerator()};

	// Fast access to the generators
	private final Map _generatorsTable = new HashMap();

	private JComboBox _outFormatCmbx;

	JButton _startBtn;

	private JButton _cancelBtn;

	// Make fast access table for the above Generator pool.
	private final void registerAllGenerators(){
		// Keys are output format strings. If two generators share a format, only the later one
		// stays in the table.
		for (int i=0; i<_generators.length; i++)
			_generatorsTable.put(_generators[i].getOutputFormat(),
			_generators[i]);
	}
  
	// Return the generator selected by user.
	private final RistrettoGenerator getCurrentGenerator(){
		// The combo lists the table keys, so a selected item always maps back to a generator. With
		// no generators registered, the result is null.
		String outputFormat = (String) _outFormatCmbx.getSelectedItem();
		return (RistrettoGenerator) _generatorsTable.get(outputFormat);
	}
  
	// Add and arrange the components in their place.
	private final void addAndArrangeComponents(){
	    // Build the components for the wizzard.
  
		JPanel mainHeaderPanel  = createHeaderPanel(); // top part
		// The header panel must be built first, because it creates the combo that
		// getCurrentGenerator reads. The middle panel comes from whichever generator is selected
		// at this point.
		Component attrsPanel    = getCurrentGenerator().getViewComponent(); // middle part
		JPanel mainButtonsPanel = createButtonPanel(); // bottom part
    
		// Pack the above components into the dialog. 
    
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(mainHeaderPanel,  BorderLayout.NORTH);
		mainPanel.add(attrsPanel,       BorderLayout.CENTER);
		mainPanel.add(mainButtonsPanel, BorderLayout.SOUTH);
		this.setContentPane(mainPanel);
	}

	// Build the top part panel of the dialog.
	private final JPanel createHeaderPanel(){

		// Combo order follows HashMap key order, not the order of the generator pool.
		String[] outputFormats = (String[]) _generatorsTable.keySet().toArray(new String[0]);

    		JLabel outFormatLbl = new JLabel(rsc.str("976"));
  		_outFormatCmbx = new JComboBox(outputFormats);
		// fix the size of the combobox
		Dimension maxSize = _outFormatCmbx.getPreferredSize();
		// Capping the maximum at the preferred size stops BoxLayout from stretching the combo
		// across the row.
		_outFormatCmbx.setMaximumSize(maxSize);
		// build the components
		JSeparator sep = new JSeparator();
		Box hbox = new Box(BoxLayout.X_AXIS);
		hbox.add(outFormatLbl);
		hbox.add(Box.createRigidArea(new Dimension(10,0)));
		hbox.add(_outFormatCmbx);
		hbox.add(Box.createHorizontalGlue());
		JPanel mainHeaderPanel = new JPanel();
		mainHeaderPanel.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
		mainHeaderPanel.setLayout(new BoxLayout(mainHeaderPanel, BoxLayout.Y_AXIS));
		mainHeaderPanel.add(hbox);
		mainHeaderPanel.add(Box.createRigidArea(new Dimension(0,4)));
		mainHeaderPanel.add(sep);
		return mainHeaderPanel;
	}  

	private final JPanel createButtonPanel(){
		JSeparator sep = new JSeparator();
		// initialize buttons
		_startBtn  = new JButton(rsc.str("977"));
    		_startBtn.addActionListener(this); 
		_cancelBtn = new JButton(rsc.str("978"));
		_cancelBtn.addActionListener(this); 
		// build the panel
		Box hbox = new Box(BoxLayout.X_AXIS);
		// Glue before the buttons pushes them to the right edge.
		hbox.add(Box.createHorizontalGlue());
		hbox.add(_startBtn);
		hbox.add(Box.createRigidArea(new Dimension(4,0)));
		hbox.add(_cancelBtn);
    
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(sep);
		panel.add(Box.createRigidArea(new Dimension(0,4)));
		panel.add(hbox);
    
		// make the dafult button (activated by RETURN key)
		getRootPane().setDefaultButton(_startBtn);
    
		// set the initial focus 
		addWindowListener(new WindowAdapter(){
		  public void windowOpened(WindowEvent e)
	        {   
	            _startBtn.requestFocus();
	        }
	    });

		return panel;
	}
  
	public final void actionPerformed(ActionEvent e) {
		Object action = e.getSource();
		// The generator is looked up before the dialog is hidden and closed.
		RistrettoGenerator selectedGenerator = getCurrentGenerator();
		// The dialog is hidden before start or cancel runs. Any other source only closes the
		// dialog.
		setVisible(false);
		if(action == _startBtn) selectedGenerator.start();
		else if(action == _cancelBtn) selectedGenerator.cancel(); 
		close();// destroy the dialog
	}

	public RistrettoWizzard()
	{
		super((Frame)null, rsc.str("992"), true);
		this.setResizable(false);
		// Generators must be registered before the components are built, because the header combo
		// is filled from the table.
		registerAllGenerators();
		addAndArrangeComponents();
	}
}
