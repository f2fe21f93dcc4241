/*
 * Lets the user pick one of four appearance values for the CMD_SKIN preference through a group of
 * radio buttons. The constructor builds the buttons and then selects the one that matches the
 * stored value. Each click only records the chosen value in _appearance. save later writes that
 * value into the shared preferences table and asks for a repaint of all components, so nothing
 * reaches the table before save runs.
 */
package com.taldatec.prefs;

import com.taldatec.component.ComponentController;
import com.taldatec.util.rsc;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

final class GeneralPreferenceTab extends PreferenceTab implements ActionListener {

    /**
     * Field initializers run after the superclass constructor has stored the preferences
     * reference, so this lookup works here. It falls back to CLASSIC_LOOK when the key is absent.
     */
    private String _appearance = getPreference(ASJPreferences.CMD_SKIN, ASJPreferences.CLASSIC_LOOK);
    
    private JRadioButton _plainBtn, _classicBtn, _macBtn, _gradientBtn;
    
    /**
     * Writes the pending value and repaints, so components can pick up the new skin. Returns true
     * in every case.
     */
    public boolean save() {
        setPreference(ASJPreferences.CMD_SKIN, _appearance);
        ComponentController.defaultController().repaintAllComponents();
        return true;
    }

    /**
     * Matching ignores case. If the stored value matches none of the four, no button is selected,
     * and _appearance keeps that value, so save writes it back unchanged unless the user clicks a
     * button. The buttons must already exist when this runs.
     */
    private void setCurrentAppearance() {
        if (_appearance.equalsIgnoreCase(ASJPreferences.PLAIN_LOOK)) _plainBtn.setSelected(true);
        else if (_appearance.equalsIgnoreCase(ASJPreferences.CLASSIC_LOOK)) _classicBtn.setSelected(true);
        else if (_appearance.equalsIgnoreCase(ASJPreferences.MAC_LOOK)) _macBtn.setSelected(true);
        else if (_appearance.equalsIgnoreCase(ASJPreferences.GRADIENT_LOOK)) _gradientBtn.setSelected(true);
    }
    
    private void addAndArrangeComponents() {
        _plainBtn = new JRadioButton(rsc.str("777"));
        _plainBtn.addActionListener(this);
        _classicBtn = new JRadioButton(rsc.str("778"));
        _classicBtn.addActionListener(this);
        _macBtn = new JRadioButton(rsc.str("779"));
        _macBtn.addActionListener(this);
        _gradientBtn = new JRadioButton(rsc.str("780"));
        _gradientBtn.addActionListener(this);
        
        // The group keeps at most one button selected, so selecting one in setCurrentAppearance
        // deselects the rest.
        ButtonGroup repBtnGroup = new ButtonGroup();
        repBtnGroup.add(_plainBtn);
        repBtnGroup.add(_classicBtn);
        repBtnGroup.add(_macBtn);
        repBtnGroup.add(_gradientBtn);
        
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 0;
        c.gridy = 0;
        add(_plainBtn, c);
        c.gridx = 0;
        c.gridy = 1;
        add(_classicBtn, c);
        c.gridx = 0;
        c.gridy = 2;
        add(_macBtn, c);
        c.gridx = 0;
        c.gridy = 3;
        add(_gradientBtn, c);
    }
    
    /**
     * Compares the event source by identity with the four buttons and ignores any other source.
     * setSelected in setCurrentAppearance fires no ActionEvent, so the initial selection does not
     * pass through here.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == _plainBtn) _appearance = ASJPreferences.PLAIN_LOOK;
        else if(source == _classicBtn) _appearance = ASJPreferences.CLASSIC_LOOK;
        else if (source == _macBtn) _appearance = ASJPreferences.MAC_LOOK;
        else if (source == _gradientBtn) _appearance = ASJPreferences.GRADIENT_LOOK;
    }
    
    /**
     * Components must be built before setCurrentAppearance selects one of them.
     */
    public GeneralPreferenceTab(ASJPreferences preferences) {
        super(rsc.str("771"), preferences);
        addAndArrangeComponents();
        setCurrentAppearance();
    }

}
