/*
 * Builds a file chooser that attaches a TypeAheadSelector and binds Escape to dismissFileChooser,
 * which cancels the selection. Subclasses can override dismissFileChooser to change what Escape
 * does.
 */
package com.taldatec.component;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

/**
 * File chooser with type-ahead selection that is dismissed by the Escape key.
 */
public class ASJFileChooser extends JFileChooser {

  /**
   *  Cancels the selection; bound to the Escape key.
   */
  protected void dismissFileChooser() {
    cancelSelection();
  }

  protected void registerDismissKeyBinding() {
    KeyStroke dismiss = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    AbstractAction action = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        dismissFileChooser();
      }
    };

    // WHEN_FOCUSED fires the binding only while the chooser component itself holds focus.
    InputMap inputMap =
	getInputMap(JComponent.WHEN_FOCUSED);
    ActionMap actionMap = getActionMap();

    if (inputMap != null && actionMap != null) {
      inputMap.put(dismiss, "dismissFileChooser");
      actionMap.put("dismissFileChooser", action);
    }
  }

  public ASJFileChooser() {
    new TypeAheadSelector(this);
    registerDismissKeyBinding();
  }

  /**
   * Calls this() first, so the type-ahead and Escape setup runs before the title and starting
   * directory are applied.
   */
  public ASJFileChooser(String title, File dir) {
    this();
    setDialogTitle(title);
    setCurrentDirectory(dir);
  }

}
