/*
 * Contract for an export generator: start, cancel, format name, view.
 */
package com.taldatec.ristretto;

import java.awt.Component;

public interface RistrettoGenerator {

  void start();

  void cancel();

  String getOutputFormat();

  Component getViewComponent();
}
