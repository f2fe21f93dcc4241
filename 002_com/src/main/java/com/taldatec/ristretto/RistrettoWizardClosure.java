/*
 * Window listener that, when the watched window opens, asks the wrapped wizard's output-format
 * combo box for keyboard focus.
 */
package com.taldatec.ristretto;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class RistrettoWizardClosure extends WindowAdapter {

  private final RistrettoWizard wizard;

  @Override
  public final void windowOpened(WindowEvent e) {
    wizard._outFormatCmbx.requestFocus();
  }

  RistrettoWizardClosure(RistrettoWizard wizard) {
    this.wizard = wizard;
  }

}
