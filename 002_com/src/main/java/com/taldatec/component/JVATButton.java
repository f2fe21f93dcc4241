/*
 * Draws a button with its own bevelled border and filled face, unless the OS name contains "Mac",
 * in which case painting is left to standard Swing. Off Mac, the constructor sets padding, a white
 * background and no content-area fill. paintComponent then fills the face, and paintBorder picks
 * one of three outlines from the button model's state.
 */
package com.taldatec.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class JVATButton extends JButton {
  // custom-drawn button; on Mac OS the default look is used

  private final static Color gray6 = new Color(136, 136, 136);
  private final static Color gray7 = new Color(119, 119, 119);
  private final static Color gray8 = new Color(119, 119, 119);
  private final static Color gray9 = new Color(85, 85, 85);
  private final static Color gray10 = new Color(68, 68, 68);
  /**
   * Static, so it is shared by every instance; each constructor call sets it again from os.name,
   * and both paint methods read it on every repaint.
   */
  private static boolean macOs =  false;
  
  public void paintBorder(Graphics g){
    if (macOs){
      super.paintBorder(g);
      return;
    }  
    ButtonModel Model = getModel();   
    if (Model.isEnabled()){
      // The sunken look needs pressed and armed together, so dragging off a held button shows the
      // raised look again; the label text turns light gray while sunken and black otherwise.
      if (Model.isPressed() && Model.isArmed())
      {  
        setForeground(Color.lightGray);
        drawPressedBorder(g);
      }
      else
      {         
        setForeground(Color.black);
        drawActiveBorder(g);
      }  
    }
    else{
      // A disabled button gets only the plain gray outline with no bevel.
      drawOutlineBorder(g,gray6);      
    }  
  }
  
  public void paintComponent(Graphics g)
  {
    if (macOs){super.paintComponent(g); return;}
        
    Graphics2D g2=(Graphics2D)g;
    g2.getPaint();
    ButtonModel Model = getModel();
    Dimension d  = getSize();
    
    if (Model.isPressed() && Model.isArmed())
    {
      g2.setColor(gray8);
    }  
    else {
      g.setColor(getBackground());
    }  
    
    // Default-capable buttons fill a face inset 3 pixels at the top left, e.g. 92x22 from (3,3) on
    // a 100x30 button; other buttons fill everything inside the one-pixel outline.
    if (isDefaultCapable()){
      g.fillRect(3,3, d.width - 8, d.height - 8);
    }  
    else {  
      g2.fillRect(1,1,d.width - 2, d.height - 2);
    }  
    // With content-area fill off, the superclass draws only text and icon over this fill.
    super.paintComponent(g);
  }  // paintComponent

  /**
   * Raised look: shades brighter than the background run along the top and left, and darker shades
   * along the bottom and right, inside the black outline.
   */
  private void drawActiveBorder(Graphics g) {
    drawOutlineBorder(g, Color.black);
    int width = this.getWidth();
    int height = this.getHeight();
    Color background = this.getBackground();
    g.setColor(background.brighter());
    g.drawLine(1, 2, 2, 1);
    g.drawLine(width - 2, 2, width - 3, 1);
    g.drawLine(1, height - 3, 2, height - 2);
    g.setColor(background.brighter().brighter());
    g.drawLine(2, 2, 2, height - 4);
    g.drawLine(2, 2, width - 4, 2);
    g.drawLine(2, 2, 3, 3);
    g.setColor(background.darker());
    g.drawLine(3, height - 3, width - 4, height - 3);
    g.drawLine(width - 4, height - 4, width - 4, height - 4);
    g.drawLine(width - 3, height - 4, width - 3, 3);
    g.setColor(background.darker().darker());
    g.drawLine(3, height - 2, width - 3, height - 2);
    g.drawLine(width - 3, height - 3, width - 3, height - 3);
    g.drawLine(width - 2, height - 3, width - 2, 3);
  }

  /**
   * Sunken look: the darkest grays line the top and left, reversing the light direction of
   * drawActiveBorder.
   */
  private void drawPressedBorder(Graphics g) {
    drawOutlineBorder(g, Color.black);
    int width = this.getWidth();
    int height = this.getHeight();
    g.setColor(gray10);
    g.drawLine(1, 2, 1, height - 3);
    g.drawLine(2, 2, 2, 2);
    g.drawLine(2, 1, width - 3, 1);
    g.setColor(gray9);
    g.drawLine(2, 3, 2, height - 4);
    g.drawLine(3, 3, 3, 3);
    g.drawLine(2, 2, width - 4, 2);
    g.setColor(gray7);
    g.drawLine(3, height - 3, width - 4, height - 3);
    g.drawLine(width - 3, 3, width - 3, height - 4);
    g.drawLine(width - 4, height - 4, width - 4, height - 4);
    g.drawLine(3, height - 2, 3, height - 2);
    g.drawLine(width - 2, 2, width - 2, 2);
    g.setColor(gray6);
    g.drawLine(3, height - 2, width - 3, height - 2);
    g.drawLine(width - 2, 3, width - 2, height - 4);
    g.drawLine(width - 3, height - 3, width - 3, height - 3);
  }

  /**
   * Each straight edge stops two pixels short of the corners, and one diagonal pixel closes each
   * corner, so the corners look rounded; for width 10 the top edge runs x=2..7.
   */
  private void drawOutlineBorder(Graphics g, Color border) {
    int width = this.getWidth();
    int height = this.getHeight();
    g.setColor(border);
    g.drawLine(2, 0, width - 3, 0);
    g.drawLine(0, 2, 0, height - 3);
    g.drawLine(2, height - 1, width - 3, height - 1);
    g.drawLine(width - 1, 2, width - 1, height - 3);
    g.drawLine(1, 1, 1, 1);
    g.drawLine(width - 2, 1, width - 2, 1);
    g.drawLine(1, height - 2, 1, height - 2);
    g.drawLine(width - 2, height - 2, width - 2, height - 2);
  }  
  
  public JVATButton(String Label){
    super(Label);
    setAlignmentX(Component.LEFT_ALIGNMENT);
    setAlignmentY(Component.TOP_ALIGNMENT);
    String lOs = System.getProperty("os.name");
    if (lOs.indexOf("Mac")!= -1)
    {  
      macOs = true;
    } 
    else {  
      macOs = false;
      // The 3-pixel top and bottom and 6-pixel side padding keep the label clear of the hand-drawn
      // border.
      setBorder(new EmptyBorder(3,6,3,6));
      setBackground(Color.white);
      setContentAreaFilled(false);
    }
  }  
}
