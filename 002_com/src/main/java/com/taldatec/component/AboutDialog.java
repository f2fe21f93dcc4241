/*
 * Modal dialog showing a tabbed panel above an OK button. Each entry in _tabs supplies a title as
 * a Tab and is added as a page of the JTabbedPane. The info tab is a label with a logo image, over
 * which it paints header text, a multi-line version string and a column of names. The OK button
 * closes the dialog and, as the default component, becomes the default button.
 */
package com.taldatec.component;

import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Modal dialog containig application info and possibly more info in other tabs.
 */
class AboutDialog extends ASJDialog {

  /**
   * Implementations must also be Components, since createTabbedPanel casts each tab to Component.
   */
  private interface Tab {

    String getTitle();
    // all other methods can be added here as needed

  }

  private static class InfoTab extends JLabel implements Tab {

    /**
     * A localized heading followed by three fixed names, drawn as one column.
     */
    private final String[] _directors;
    private final AboutDialog dialog;

    public String getTitle() {
      return rsc.str("862");
    }

    public void paintComponent(Graphics graphics) {
      super.paintComponent(graphics);
      paintInfoString(graphics);
    }

    /**
     * Draws "version info" text inside the TaldaTec logo image.
     |
     * @param graphics graphics of this label.
     */
    private void paintInfoString(Graphics graphics) {
      Graphics2D g2 = (Graphics2D) graphics;

      drawHeaderStrings(g2);
      
      Font f = new Font("SansSerif", Font.BOLD, 12);
      int h = g2.getFontMetrics(f).getMaxAscent();
      int x = 50;
      // Centers the first line vertically, then shifts it 25 pixels down. For a height of 300 and
      // an ascent of 12, y starts at 169 and each further line is 12 lower.
      int y = (getHeight() - h) / 2 + 25;
      g2.setFont(f);
      g2.setColor(Color.black);
      String versionString = rsc.fstr("724",
                                      new Object[] {getTrademarkSymbol(), "2.1.0.4", "2002/04/04", "\u00a9"});
      StringTokenizer strTok = new StringTokenizer(versionString, "\n");
      while (strTok.hasMoreTokens()) {
        g2.drawString(strTok.nextToken(), x, y);
        y += h;
      }

      Font f1 = new Font("Serif", Font.PLAIN, 12);
      g2.setFont(f1);
      // The names column starts 220 pixels right of the version text, at x 270, and runs down from
      // y 280.
      x += 220;
      int yi = 280;
      int dh = g2.getFontMetrics(f1).getMaxAscent();
      for (int i = 0; i < _directors.length; i++) {
        g2.drawString(_directors[i], x, yi + i * dh);
      }
    }

    private void drawHeaderStrings(Graphics graphics) {
      // Saves and restores the font and color so the caller's Graphics state is left unchanged.
      Color saveColor = graphics.getColor();
      Font saveFont = graphics.getFont();
      graphics.setFont(new Font("Serif", Font.BOLD, 18));
      graphics.setColor(Color.white);
      graphics.drawString(getTrademarkSymbol(), 345, 40);
      graphics.setFont(new Font("Serif", Font.PLAIN, 18));
      graphics.drawString(rsc.str("718"), 32, 110);
      graphics.setFont(saveFont);
      graphics.setColor(saveColor);
    }

    private String getTrademarkSymbol() {
      // Compares the default locale with Locale.US exactly, so any other locale, including other
      // English ones, gets the second symbol.
      return Locale.getDefault().equals(Locale.US)?  "\u00ae" : "\u2122";    
    }

    public InfoTab(AboutDialog dialog) {
      super(JVATResources.getIcon("about_logo.gif"));
      this.dialog = dialog;
      _directors = new String[] { rsc.str("863"),
                                  "Jordan Ellery",
                                  "Casey Ellery",
                                  "Morgan Blake"};
      Border b1 = BorderFactory.createEmptyBorder(4, 4, 4, 4);
      Border b2 = BorderFactory.createEtchedBorder();
      setBorder(new CompoundBorder(b1 , b2));
    }

  }

  /** 
   * Index of info tab.
   |
   * @see #setSelectedTab
   */
  public static final int INFO_TAB = 0;

  /**
   * Initialized after the ASJDialog constructor and before this constructor's body, so
   * createTabbedPanel sees the filled array.
   */
  private Tab[] _tabs = {
    new InfoTab(this),
  };

  private JTabbedPane _tabbedPanel;
  private JButton _okButton;

  /**
   * Sets selected tab number.
   |
   * @param tabIndex this should be one of the INFO_TAB, ...
   */
  public void setSelectedTab(int tabIndex) {
    // Valid indexes run from 0 to the tab count minus one; INFO_TAB is the only one.
    _tabbedPanel.setSelectedIndex(tabIndex);
  }

  private JTabbedPane createTabbedPanel() {
    JTabbedPane tabbedPanel = new JTabbedPane();
    for (int i = 0; i < _tabs.length; i++) {
      tabbedPanel.addTab(_tabs[i].getTitle(), (Component) _tabs[i]);
    }
    return tabbedPanel;
  }

  private JPanel createButtonPanel() {
    _okButton = new JButton(rsc.str("723"));
    _okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
	close();
      }
    });
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(_okButton);
    return buttonPanel;
  }

  /**
   * Creates modal about dialog as child of specified frame.
   */
  public AboutDialog(JFrame parentFrame) {
    // Passing true makes the dialog modal, so setVisible(true) blocks its caller until the dialog
    // closes.
    super(parentFrame, rsc.str("561"), true);
    setResizable(false);
    // Overrides the DO_NOTHING_ON_CLOSE set by ASJDialog; the inherited window handler still calls
    // close() when the window is closing.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    _tabbedPanel = createTabbedPanel();

    JPanel buttonPanel = createButtonPanel();

    Container content = getContentPane();
    content.setLayout(new BorderLayout());
    content.add(_tabbedPanel, BorderLayout.CENTER);
    content.add(buttonPanel, BorderLayout.SOUTH);

    // Must follow createButtonPanel, which creates _okButton.
    setDefaultComponent(_okButton);
  }

}
