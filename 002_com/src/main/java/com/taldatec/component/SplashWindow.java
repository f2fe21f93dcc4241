/*
 * Shows an undecorated image window centred on the screen, with a trademark symbol, the
 * application name and a list of text lines drawn over the image. start() shows the window and
 * launches a thread that sleeps for the delay and then calls stop(); a mouse click calls stop()
 * sooner. Painting goes through an off-screen ARGB image: the superclass paints the image, the
 * header and text lines are drawn on top, and the result is copied to the screen in one step.
 */
package com.taldatec.component;

import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Provides an undecorated window with a text based information shown.
 */

public class SplashWindow extends JWindow implements Runnable {
    /**
     * the default delay of time the window is alive.
     */
    public static final int DEFAULT_DELAY = 1000;

    /**
     * Milliseconds the timer thread sleeps before calling stop(); set by start(int).
     */
    private int delay;
    private boolean done = false;
    /**
     * Lines drawn by drawAppInfoStrings until setTexts replaces them; entry 0 is drawn bold, the
     * rest plain.
     */
    private String [] _texts = {
        // Default string to be used if none is specified
        "\u00AE",
        "2.1",
        "2002/04/04",
        "\u00A9",
    };

    public void setTexts(String [] texts) {
        this._texts = texts;
        repaint();
    }

    public void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();

        BufferedImage sharedBufferImage =
            new BufferedImage(width, height,
                              BufferedImage.TYPE_INT_ARGB);

        Graphics gb = sharedBufferImage.createGraphics();

        // Let paint superclass take care of background
        super.paint(gb);

        // Render text strings
        drawHeaderStrings(gb, width, height);
        drawAppInfoStrings(gb, width, height);

        gb.dispose();
        g.drawImage(sharedBufferImage,0,0, this);
    }

    /**
     * Draws in white at fixed pixel positions that ignore width and height, then restores the
     * caller's font and colour.
     */
    protected void drawHeaderStrings(Graphics g, int width, int height) {
        Color oldColor = g.getColor();
        Font oldFont = g.getFont();

        // Draw the (TM) OR (R) symbol
        g.setFont(new Font("Serif", Font.BOLD, 18));
        g.setColor(Color.white);
        g.drawString(this.getTrademarkSymbol(), 345, 40);

        // Render application name
        g.setFont(new Font("Serif", Font.PLAIN, 18));
        g.drawString(rsc.str("718"), 32, 100);

        // Restore previous values
        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    /**
     * Lines are left-aligned at x 45. The first baseline sits 60 pixels below the vertical centre:
     * with height 300 and a max ascent of 15, y is (300-15)/2+60 = 202. Each later line moves down
     * by the max ascent of the plain font, and an empty array draws nothing.
     */
    protected void drawAppInfoStrings(Graphics g, int width, int height) {
        // Properties for first string
        int x = 45;
        Font f = new Font("Serif", Font.BOLD, 16);
        int fontHeight = g.getFontMetrics(f).getMaxAscent();
        int y = (height - fontHeight) / 2 + 60;

        // Render first string if present
        g.setFont(f);
        g.setColor(Color.black);
        if (_texts.length > 0) {
            g.drawString(_texts[0], x, y);
            y += fontHeight;
        }

        f = new Font("Serif", Font.PLAIN, 12);
        fontHeight = g.getFontMetrics(f).getMaxAscent();

        // Render new strings
        g.setFont(f);
        g.setColor(Color.black);
        for (int i = 1; i < _texts.length; i++) {
            g.drawString(_texts[i], x, y);
            y += fontHeight;
        }
    }

    /**
     * The US default locale gets the registered sign; any other locale gets the trade mark sign.
     */
    private String getTrademarkSymbol() {
        Locale defaultLocale = Locale.getDefault();

        if ( defaultLocale.equals(Locale.US) ) {
            return "\u00AE";
        } else {
            return "\u2122";
        }
    }

    // from Runnable interface
    public void run() {
        // An interrupt only cuts the sleep short; the window is still closed.
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
        }
        stop();
    }

    public void start() {
        start(DEFAULT_DELAY);
    }

    public void start(int delay) {
        this.delay = delay;

        Thread t = new Thread(this, "SplashWindow");

        // Start time delay thread
        t.start();

        // Show window
        setVisible(true);
    }

    public void stop() {
        done = true;
        // Get rid of Splash Window
        setVisible(false);
        dispose();
    }

    public SplashWindow(String filename) {
        this(Toolkit.getDefaultToolkit().getImage(filename));
    }

     /**
      * ImageIcon loads the image, so the label's preferred size is the image size and both the
      * centring offsets and the window size follow it.
      */
     public SplashWindow(Image image) {
         JComponent imageLabel = new JLabel(new ImageIcon(image));
         getContentPane().add(imageLabel);
         Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
         Dimension preferredSize =
             imageLabel.getPreferredSize();

         setLocation((screenDim.width -
                      preferredSize.width) / 2,
                     (screenDim.height -
                      preferredSize.height) / 2);

         addMouseListener(new MouseAdapter() {
             public void mouseClicked(MouseEvent e) {
                 stop();
             }
         });
         setSize(imageLabel.getPreferredSize());
     }
}
