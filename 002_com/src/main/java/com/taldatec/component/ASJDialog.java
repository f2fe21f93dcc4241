/*
 * Dialog base class in which every way of closing goes through close(), which hides and disposes
 * the dialog: the Escape key, the window's close button, or a direct call. The constructor binds
 * Escape on the content pane and installs a WindowHandler. setContentPane repeats the Escape
 * binding for each replacement pane. The remembered default component is shared with the handler,
 * which focuses it when the window opens.
 */
package com.taldatec.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ASJDialog extends JDialog {

  /**
   * Set by setDefaultComponent and read by WindowHandler.windowOpened; null means no focus request
   * is made.
   */
  private Component _defaultComponent;

  public void setContentPane(Container contentPane) {
    super.setContentPane(contentPane);
    // The new content pane needs its own Escape key binding
    registerCloseDialogKeyBinding();
  }

  /**
   *  Hides and disposes the dialog. Called on window closing and on Escape.
   */
  public boolean close() {
    setVisible(false);
    dispose();
    return true;
  }

  /**
   *  Remembers the component that gets the focus when the window is opened;
   *  a button also becomes the default button of the dialog.
   */
  public void setDefaultComponent(Component c) {
    _defaultComponent = c;
    if (c instanceof JButton) {
      getRootPane().setDefaultButton((JButton) c);
    }
  }

  /**
   * Only a JPanel content pane gets the binding; WHEN_IN_FOCUSED_WINDOW makes Escape fire
   * whichever component inside the dialog has focus.
   */
  private void registerCloseDialogKeyBinding() {
    Container content = getContentPane();
    if (content instanceof JPanel) {
      JPanel panel = (JPanel) content;
      InputMap inputMap = panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      ActionMap actionMap = panel.getActionMap();
      KeyStroke closeDialog = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      AbstractAction action = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          close();
        }
      };
      if (inputMap != null && actionMap != null) {
        inputMap.put(closeDialog, "closeDialog");
        actionMap.put("closeDialog", action);
      }
    }
  }

  private void installWindowHandler() {
    // Without DO_NOTHING_ON_CLOSE Swing would hide the dialog on its own; the listener instead
    // routes closing through close(), which also disposes it.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowHandler(this));
  }

  private static class WindowHandler extends WindowAdapter {

    private final ASJDialog dialog;

    public void windowOpened(WindowEvent event) {
      if (dialog._defaultComponent != null) {
        dialog._defaultComponent.requestFocus();
      }
    }

    public void windowClosing(WindowEvent e) {
      dialog.close();
    }

    WindowHandler(ASJDialog d) {
      dialog = d;
    }

  }

  public ASJDialog() {
    this(null, null, false);
  }

  public ASJDialog(Frame frame) {
    this(frame, null, false);
  }

  public ASJDialog(Frame frame, String title) {
    this(frame, title, false);
  }

  /**
   * The other constructors all end here, passing null for a missing frame or title straight to
   * JDialog.
   */
  public ASJDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    registerCloseDialogKeyBinding();
    installWindowHandler();
  }

}
