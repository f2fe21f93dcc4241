/*
 * Application frame base class that ignores the window close button, sets a frame icon, and
 * forwards key shortcuts to a parent frame. When setParentFrame has been called,
 * MenuAcceleratorDispatcher passes Ctrl and Alt key presses to the parent's menu bar. close() only
 * hides the frame, so it can be shown again.
 */
package com.taldatec.component;

import com.taldatec.util.JVATResources;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;

public class ASJFrame extends JFrame {

  /**
   * Null unless set; with no parent the dispatcher does nothing.
   */
  private ASJFrame _parentFrame;
  private final MenuAcceleratorDispatcher _menuDispatcher;

  public void setParentFrame(ASJFrame frame) {
    _parentFrame = frame;
  }

  public ASJFrame getParentFrame() {
    return _parentFrame;
  }

  /**
   *  Moves this frame in the center of the Java's default screen,
   *  ignoring multiple displays configuration.
   */
  public void moveToCenterOfScreen() {
    Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension winSize = getPreferredSize();
    // The preferred size is used, not the current size. Example: a 1280x1024 screen and a 400x300
    // preferred size give location (440, 362).
    setLocation((scrnSize.width-winSize.width)/2 , (scrnSize.height-winSize.height)/2);
  }

  /**
   *  Hides the frame without disposing it.
   */
  public boolean close() {
    setVisible(false);
    return true;
  }

  protected void dispatchMenuAccelerator(KeyEvent event) {
    if (getJMenuBar() != null) {
      processKeyEvent(event);
    }
  }

  protected MenuAcceleratorDispatcher getMenuAcceleratorDispatcher() {
    return _menuDispatcher;
  }

  private void setFrameIcon() {
    setIconImage(JVATResources.getImage("frame-icon.png"));
  }

  private void installMenuAcceleratorDispatcher() {
    addKeyListener(_menuDispatcher);
  }

  /**
   *  Forwards Ctrl and Alt key presses to the parent frame's menu bar.
   */
  protected static class MenuAcceleratorDispatcher extends KeyAdapter {
    
    private final ASJFrame frame;

    public void keyPressed(KeyEvent event) {
      ASJFrame pf = frame.getParentFrame();
      if (pf != null) {
	if (event.isControlDown()) {
          pf.dispatchMenuAccelerator(event);
        } else if (event.isAltDown()) {
          pf.dispatchMenuAccelerator(event);
          if (event.isConsumed()) {
            pf.requestFocus();
          }
        }
      }
    }
    
    MenuAcceleratorDispatcher(ASJFrame f) {
      frame = f;
    }
    
  }

  public ASJFrame() {
    this(null);
  }

  public ASJFrame(String title) {
    super(title);
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    // Must be created before installMenuAcceleratorDispatcher, which registers this same instance
    // as a key listener.
    _menuDispatcher = new MenuAcceleratorDispatcher(this);
    setFrameIcon();
    installMenuAcceleratorDispatcher();
  }

}
