/*
 * Action listener that opens the preferences dialog on its Ristretto tab, owned by and placed
 * relative to the frame that the default component controller returns.
 */
package com.taldatec.ristretto;

import com.taldatec.prefs.PreferencesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * RistrettoWizzardClosure4 implements the ActionListener
 * for the event of launching the preferences dialog
 */
final class RistrettoWizzardClosure4
    implements ActionListener {

    // Fields 
    private final RistrettoWizzard wizzard;

    public final void actionPerformed(ActionEvent e){ 
	// invoke Preferences dialog
	JFrame f = com.taldatec.component.ComponentController.defaultController().getReferenceFrame();
	PreferencesDialog prefDialog = new PreferencesDialog(f);
	prefDialog.setSelectedTab(PreferencesDialog.RISTRETTO_TAB);
	// Packing before placing lets setLocationRelativeTo position the dialog by its real size
	// instead of an unsized window.
	prefDialog.pack();
	prefDialog.setLocationRelativeTo(f);
	prefDialog.setVisible(true);
    }

    // Constructor(s)
    RistrettoWizzardClosure4(RistrettoWizzard newwizzard) {
	wizzard = newwizzard;
	init(wizzard);
    }

    private final void init(RistrettoWizzard wizzard) {
    }
}
