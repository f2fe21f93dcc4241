/*
 * Color editor that stores one 24-bit RGB value as a decimal string and paints it as a filled
 * square. Left or middle press opens a palette window shared by all instances. Dragging previews
 * the color under the pointer straight onto the component's graphics, and release commits that
 * color and hides the palette. A right press opens the standard color chooser dialog instead.
 * Every change goes through setData, which fires "TypeInteractor.data" and updates the RGB
 * tooltip.
 */
package com.taldatec.typeinteractor;

import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputAdapter;

/**
 * Standard TypeInteractor for colors.
 */
public final class ColorType extends JComponent implements TypeInteractor{

    // data
    public static final String BLACK = String.valueOf(0x000000);
    /**
     * The named colors are the decimal string form of the RGB integer, the same format setData
     * parses, so RED is "16711680".
     */
    public static final String WHITE = String.valueOf(0xffffff);
    public static final String GRAY  = String.valueOf(0x808080);
    public static final String RED   = String.valueOf(0xff0000);
    public static final String GREEN = String.valueOf(0x00ff00);
    public static final String BLUE  = String.valueOf(0x0000ff);
    public static final String CYAN  = String.valueOf(0x00ffff);
    public static final String MAGENTA = String.valueOf(0xff00ff);
    public static final String YELLOW  = String.valueOf(0xffff00);

    /**
     * Sets the data for this type interactor to the given value.
     *
     * @param data A positive integer representing an RGB color in RRGGBB format.
     */
    public void setData(String data) {
        // A null or non-numeric string throws NumberFormatException. That leaves the value, the
        // tooltip and the listeners untouched. On a first call from the constructor, the value
        // stays at the field default of 0.
        try {
            int oldValue = _rgbValue;
            _rgbValue = Integer.parseInt(data);

            // negative values are shown as black
            if (_rgbValue < 0)
            	_rgbValue = 0;
            	
            setToolTipText(rgbValueString(_rgbValue));
            // The int form of firePropertyChange fires only when the old and new values differ.
            firePropertyChange("TypeInteractor.data", oldValue, _rgbValue);
            repaint();
        }
        catch (NumberFormatException e) {
            System.err.println("Invalid color value: " + data);
            e.printStackTrace();
        }
    }

    public String getData() {
        return String.valueOf(_rgbValue);
    }

    /**
     * Returns the contents of this type editor in a generic format.
     * For color (Integer), the formal value is the RGB color number
     */
    public Object getMappedData() {
        return new Integer(_rgbValue);
    }

    public String toString() {
        return getData();
    }

    public boolean isFocusTraversable() {
        return false;
    }

    /**
     * The whole area is filled with the color, and the border is painted on top afterwards by the
     * normal painting order.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // remeber color
        Color oldColor = g.getColor();
        // draw colored rectangle
        g.setColor(new Color(_rgbValue));
        Dimension d = getSize();
        g.fillRect(0, 0, d.width, d.height);
        // restore color
        g.setColor(oldColor);
    }

    // ---- color preview and palette ----------------------------------------

    private static final Dimension SIZE = new Dimension(20, 20);
    /**
     * One palette window serves every ColorType, so only one can be shown at a time.
     */
    private static final ColorPalette COLOR_PALETTE = new ColorPalette();

    /**
     * The palette opens just below this component at its left edge. If it would run past the
     * screen's right edge, it is shifted so its right edge lines up with this component's right
     * edge. If it would run past the bottom, it opens above the component.
     */
    private void showColorPalette() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension paletteSize = COLOR_PALETTE.getPreferredSize();
        Point p = getLocationOnScreen();
        int x = p.x;
        int y = p.y + SIZE.height;
        if (x + paletteSize.width > screenSize.width)
            x = p.x - paletteSize.width + SIZE.width;
        if (y + paletteSize.height > screenSize.height)
            y = p.y - paletteSize.height;
        COLOR_PALETTE.setLocation(x, y);
        COLOR_PALETTE.setVisible(true);
    }

    private void hideColorPalette() {
        COLOR_PALETTE.setVisible(false);
    }

    /**
     * Converts the pointer from this component's coordinates into the palette's. A point outside
     * the palette keeps the current value, so releasing off the palette leaves the color
     * unchanged.
     */
    private int getCurrentColorValue(Point p) {
        int rgbValue = _rgbValue;
        p = SwingUtilities.convertPoint(this, p, COLOR_PALETTE);
        if (COLOR_PALETTE.contains(p))
            rgbValue = COLOR_PALETTE.getColorValueAtPoint(p);
        return rgbValue;
    }

    /**
     * Paints straight onto the component's graphics without changing the stored value. The next
     * normal repaint shows the stored color again.
     */
    private void showColorPreview(int rgbValue) {
        Graphics g = getGraphics();
        g.setColor(new Color(rgbValue));

        // draw colored rectangle
        Dimension d = getSize();
        Insets i = getInsets();
        g.fillRect(i.top, i.left, d.width-i.right-i.left, d.height-i.top-i.bottom);

        // release graphics
        g.dispose();
    }

    /**
     * The tooltip text lists red, green and blue as decimal numbers, so 0xff8000 shows "255, 128,
     * 0".
     */
    private String rgbValueString(int rgbValue) {
        Color c = new Color(rgbValue);
        return c.getRed() + ", " + c.getGreen() + ", " + c.getBlue();
    }

    // ---- color chooser (full 2D) listener ---------------------------------

    static class ColorChooserListener extends MouseInputAdapter {
        private final ColorType colorType;

        /**
         * Swing keeps sending drag and release events to the component where the press began. That
         * lets this listener follow the pointer over the palette window.
         */
        public void mousePressed(MouseEvent e) {
            if (SwingUtilities.isRightMouseButton(e)) {
                // get new color
                Color newColor = JColorChooser.showDialog(null, rsc.str("979"), new Color(colorType._rgbValue));
                // Without the mask, an opaque color's alpha bits would make the int negative, and
                // setData would clamp it to black. Opaque white, for instance, is -1 before
                // masking.
                if (newColor != null) {
                    // map to 24 bit color
                    int rgb = newColor.getRGB() & 0x00ffffff;
                    // set data
                    colorType.setData(String.valueOf(rgb));
                }
            }
            else {
                // other buttons - show color palette
                colorType.showColorPalette();
            }
        }

        /**
         * Commits only when the palette is showing, which excludes the right-button dialog path.
         */
        public void mouseReleased(MouseEvent e) {
            if (COLOR_PALETTE.isVisible()) {
                int newValue = colorType.getCurrentColorValue(e.getPoint());
                colorType.setData(String.valueOf(newValue));
                colorType.hideColorPalette();
            }
        }

        public void mouseDragged(MouseEvent e) {
            int rgbValue = colorType.getCurrentColorValue(e.getPoint());
            colorType.showColorPreview(rgbValue);
        }

        ColorChooserListener(ColorType colorType) {
            this.colorType = colorType;
        }
    }

    // ---- members ----------------------------------------------------------

    private static Border border;
    /**
     * Always 0 or greater after a successful setData, because negative input is clamped to 0.
     */
    private int   _rgbValue;

    public ColorType() {
        this(RED);
    }

    public ColorType(String data) {
        // The data is set before the border and size exist. The shared border is built only once,
        // on the first construction, and then reused by every instance.
        setData(data);
        if (border == null) {
            BevelBorder b1 = new BevelBorder(BevelBorder.RAISED);
            LineBorder b2 = new LineBorder(Color.black);
            border = new CompoundBorder(b2, b1);
        }
        setBorder(border);
        setPreferredSize(SIZE);
        setMinimumSize(SIZE);
        setMaximumSize(SIZE);
        setCursor(JVATResources.EYEDROPPER_CURSOR);
        ColorChooserListener ccl = new ColorChooserListener(this);
        addMouseListener(ccl);
        addMouseMotionListener(ccl);
    }

}
