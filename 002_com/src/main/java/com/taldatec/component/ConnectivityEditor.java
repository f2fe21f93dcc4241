/*
 * Dialog that edits a depiction's connectivity bit mask with four Connectivity labels arranged
 * around a picture of the depiction. setDepictionDefinition hands the same stored value to every
 * side, and each side keeps only its own bits; saving ORs the four sides back together and writes
 * the result to the definition. Done saves and closes, Cancel closes without saving, and close
 * compares the sides with the value loaded at the start and asks whether to save when they differ.
 * initComponents must run before any side is set, because it creates the labels.
 */
package com.taldatec.component;

import com.taldatec.command.DepictionDefinition;
import com.taldatec.util.IconTransform;
import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class ConnectivityEditor extends ASJDialog {
    private static final boolean DEBUG = false;
    // Instance Variables ----------------------------------------------
    private Connectivity east, west, north, south;
    private JLabel center;
    private DepictionDefinition depictionDef;
    /**
     * Value read from the definition when it was set; closeImpl compares the current sides against
     * it to detect edits.
     */
    private int _initValue;
    
    /**
     * Default button of the root pane; it also gets the focus each time the dialog is shown.
     */
    JButton _doneButton;
    private JButton _cancelButton;

    // Constructor -----------------------------------------------------
    public ConnectivityEditor(DepictionDefinition depictionDef){
        super(ComponentController.defaultController(), rsc.fstr("746", new Object[] {depictionDef.getDepictionName()}), true);
        
        // Creates the labels that setDepictionDefinition then fills; in the reverse order the side
        // fields would still be null.
        initComponents();
        setDepictionDefinition(depictionDef);
        addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                        _doneButton.requestFocus();
                }
        });        
    }
    
    
    // Public Methods --------------------------------------------------
    
    /**
     * Sets the depiction and the depiction name of the variable being edited.
     */
    public void setDepictionDefinition(DepictionDefinition depictionDef) {
        this.depictionDef = depictionDef;
        // A null definition clears every side, the picture and the name in the title, but leaves
        // _initValue as it was.
        if (depictionDef == null){
            east.setValue(Connectivity.NONE);
            west.setValue(Connectivity.NONE);
            north.setValue(Connectivity.NONE);
            south.setValue(Connectivity.NONE);

            center.setIcon(null);
            setTitle(rsc.fstr("746", new Object[] {""}));
        } else {
            _initValue = depictionDef.getConnectivity();
            
            // Each side masks the same value down to its own bits; for example, 0x0D gives west
            // 0x01 and east 0x0C, and north and south get 0.
            east.setValue(_initValue);
            west.setValue(_initValue);
            north.setValue(_initValue);
            south.setValue(_initValue);
            
            ImageIcon icon = ResourceManager.getDepiction(depictionDef.getDepictionName());
            //Make Checkboard Background to show Transparent
            center.setIcon(IconTransform.makeOpaque(icon));
            center.setHorizontalAlignment(SwingConstants.CENTER);
            
            setTitle(rsc.fstr("746", new Object[] {depictionDef.getDepictionName()}));
        }
    }
    
    /**
     * Returns the name of the depiction being edited.
     */
    public String getDepictionName(){
        // Needs a non-null definition to be set.
        return depictionDef.getDepictionName();
    }
    
    /**
     * Writes the combined side values to the definition without closing the dialog.
     */
    public void save() {
            setConnectivityValue();
    }
    
    /** Closes the connectivity editor window. */
    public boolean close ()  {
            // Returns false when the user cancels or dismisses the prompt; the dialog then stays
            // open.
            return closeImpl(true);
    }
    
    private boolean closeImpl ( boolean checkUnsavedChanges ) {
        // The sides' bit ranges are disjoint, so ORing them rebuilds the whole value for
        // comparison; any bits of _initValue above 0xFF belong to no side and also make the two
        // values differ.
        if (checkUnsavedChanges) {
            // If this frame has been modified, make sure that the user wants to close the document
            int newValue = west.getValue() 
                | east.getValue() 
                | north.getValue() 
                | south.getValue();
            
            if ( newValue != _initValue ) {
                int choice = JOptionPane.showConfirmDialog( this, rsc.str("872"), 
                            rsc.str("873"), JOptionPane.YES_NO_CANCEL_OPTION, 
                            JOptionPane.WARNING_MESSAGE, JVATResources.WARN_ICON ); 
                // Cancel or closing the prompt keeps the dialog open; Yes saves first; No falls
                // through and closes without saving.
                if (choice == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION)
                    return false;
                else if (choice == JOptionPane.YES_OPTION)
                    save();
            }
        }
        setVisible(false);
        dispose();
        return true;
    }
    

    // Private Methods -------------------------------------------------
private void setConnectivityValue() {
    // Each side contributes only its own two bits, so the OR is the complete mask; with no
    // definition the value is computed and then dropped.
    int newValue = west.getValue() 
                | east.getValue() 
                | north.getValue() 
                | south.getValue();
    if (depictionDef != null) { // no definition may be set
        depictionDef.setConnectivity(newValue);
    }
}
private void initComponents () {
        setResizable(false);
        west = new Connectivity(Connectivity.WEST);
        east = new Connectivity(Connectivity.EAST);
        north = new Connectivity(Connectivity.NORTH);
        south = new Connectivity(Connectivity.SOUTH);
        
        center = new JLabel();
        center.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    
    int border = 10;
        JPanel connectivityPanel = new JPanel ();
        connectivityPanel.setAlignmentX (.5f);
        connectivityPanel.setBackground(Color.white);
        Border emptyBorder = BorderFactory.createEmptyBorder(border,border,border,border);
        Border etched = BorderFactory.createEtchedBorder();
        
        connectivityPanel.setBorder(new CompoundBorder(etched, emptyBorder));
        connectivityPanel.setLayout (new GridBagLayout ());
        GridBagConstraints gbc = new GridBagConstraints ();
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;

        // Lays the labels out as a 3x3 cross: north at (1,0), west (0,1), picture (1,1), east
        // (2,1) and south (1,2), with the corner cells left empty.
        gbc.gridx = 1;
        gbc.gridy = 0;
        connectivityPanel.add (north, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        connectivityPanel.add (west, gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        connectivityPanel.add (center, gbc);
        gbc.gridx = 2;
        gbc.gridy = 1;
        connectivityPanel.add (east, gbc);
        gbc.gridx = 1;
        gbc.gridy = 2;
        connectivityPanel.add (south, gbc);
    
        JPanel doneCancelPanel = new JPanel ();
        doneCancelPanel.setLayout (new FlowLayout ());
        _doneButton = new JVATButton(rsc.str("852")); 
        _doneButton.addActionListener(new ActionListener () {
                public void actionPerformed (ActionEvent e) {
                        // Saves, then closes without the unsaved-changes prompt.
                        save();
                        closeImpl(false);
                }
        });
        // Lets the Enter key trigger Done.
        getRootPane().setDefaultButton(_doneButton);
        doneCancelPanel.add (_doneButton);
        
        _cancelButton = new JVATButton(rsc.str("853"));
        _cancelButton.addActionListener(new ActionListener () {
                public void actionPerformed (ActionEvent e) {
                        // Discards any edits without asking.
                        closeImpl(false);
                }
        });
        doneCancelPanel.add (_cancelButton);

        JPanel contentPane = new JPanel ();
        contentPane.setBorder (BorderFactory.createEmptyBorder(2,2,0,2));
                
        // Stacks the connectivity cross above the button row.
        contentPane.setLayout(new BoxLayout(contentPane,BoxLayout.Y_AXIS));
        contentPane.add (connectivityPanel);
        contentPane.add (doneCancelPanel);
        setContentPane(contentPane);
} // end initComponents
}
