/*
 * Grid of fixed-size color cells used as a picker. Every cell is drawn once, when the class loads,
 * into a single shared image, and each paint just copies that image. Both the drawing and the
 * point lookup map a list index to a cell by the same row-major rule, so a point always resolves
 * to the color that is drawn under it.
 */
package com.taldatec.typeinteractor;

import com.taldatec.util.JVATResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Displays a 2D array of colors displayed as 'Swatches'
 **/
class ColorSwatches extends JComponent {

    // ---- constants --------------------------------------------------------

    private static final int CELL_WIDTH  = 6;  // pixels
    /**
     * Each swatch is a 6×6 pixel square. Changing these sizes changes both the image and the point
     * mapping, because both use them.
     */
    private static final int CELL_HEIGHT = 6;  // pixels
    /**
     * The number of cells per row. Index i sits at column i % 18 and row i / 18.
     */
    private static final int COLS_PER_ROW = 18;
    /**
     * Each entry is a 24-bit RGB value, passed straight to new Color(int), in display order. The
     * list holds 256 entries, which fill 14 full rows plus 4 cells of a 15th row.
     */
    private static final int COLORS[] = new int[] {
                                        0xffffff, 0xffffcc, 0xffff99, 0xffff66, 0xffff33, 0xffff00, 0xffccff, 0xffcccc, 
                                        0xffcc99, 0xffcc66, 0xffcc33, 0xffcc00, 0xff99ff, 0xff99cc, 0xff9999, 0xff9966, 
                                        0xff9933, 0xff9900, 0xff66ff, 0xff66cc, 0xff6699, 0xff6666, 0xff6633, 0xff6633, 
                                        0xff33ff, 0xff33cc, 0xff3399, 0xff3366, 0xff3333, 0xff3300, 0xff00ff, 0xff00cc, 
                                        0xff0099, 0xff0066, 0xff0033, 0xff0000, 0xccffff, 0xccffcc, 0xccff99, 0xccff66, 
                                        0xccff33, 0xccff00, 0xccccff, 0xcccccc, 0xcccc99, 0xcccc66, 0xcccc33, 0xcccc00, 
                                        0xcc99ff, 0xcc99cc, 0xcc9999, 0xcc9966, 0xcc9933, 0xcc9900, 0xcc66ff, 0xcc66cc, 
                                        0xcc6699, 0xcc6666, 0xcc6633, 0xcc6633, 0xcc33ff, 0xcc33cc, 0xcc3399, 0xcc3366, 
                                        0xcc3333, 0xcc3300, 0xcc00ff, 0xcc00cc, 0xcc0099, 0xcc0066, 0xcc0033, 0xcc0000, 
                                        0x99ffff, 0x99ffcc, 0x99ff99, 0x99ff66, 0x99ff33, 0x99ff00, 0x99ccff, 0x99cccc, 
                                        0x99cc99, 0x99cc66, 0x99cc33, 0x99cc00, 0x9999ff, 0x9999cc, 0x999999, 0x999966, 
                                        0x999933, 0x999900, 0x9966ff, 0x9966cc, 0x996699, 0x996666, 0x996633, 0x996633, 
                                        0x9933ff, 0x9933cc, 0x993399, 0x993366, 0x993333, 0x993300, 0x9900ff, 0x9900cc, 
                                        0x990099, 0x990066, 0x990033, 0x990000, 0x66ffff, 0x66ffcc, 0x66ff99, 0x66ff66, 
                                        0x66ff33, 0x66ff00, 0x66ccff, 0x66cccc, 0x66cc99, 0x66cc66, 0x66cc33, 0x66cc00, 
                                        0x6699ff, 0x6699cc, 0x669999, 0x669966, 0x669933, 0x669900, 0x6666ff, 0x6666cc, 
                                        0x666699, 0x666666, 0x666633, 0x666633, 0x6633ff, 0x6633cc, 0x663399, 0x663366, 
                                        0x663333, 0x663300, 0x6600ff, 0x6600cc, 0x660099, 0x660066, 0x660033, 0x660000, 
                                        0x33ffff, 0x33ffcc, 0x33ff99, 0x33ff66, 0x33ff33, 0x33ff00, 0x33ccff, 0x33cccc, 
                                        0x33cc99, 0x33cc66, 0x33cc33, 0x33cc00, 0x3399ff, 0x3399cc, 0x339999, 0x339966, 
                                        0x339933, 0x339900, 0x3366ff, 0x3366cc, 0x336699, 0x336666, 0x336633, 0x336633, 
                                        0x3333ff, 0x3333cc, 0x333399, 0x333366, 0x333333, 0x333300, 0x3300ff, 0x3300cc, 
                                        0x330099, 0x330066, 0x330033, 0x330000, 0x00ffff, 0x00ffcc, 0x00ff99, 0x00ff66, 
                                        0x00ff33, 0x00ff00, 0x00ccff, 0x00cccc, 0x00cc99, 0x00cc66, 0x00cc33, 0x00cc00, 
                                        0x0099ff, 0x0099cc, 0x009999, 0x009966, 0x009933, 0x009900, 0x0066ff, 0x0066cc, 
                                        0x006699, 0x006666, 0x006633, 0x006633, 0x0033ff, 0x0033cc, 0x003399, 0x003366, 
                                        0x003333, 0x003300, 0x0000ff, 0x0000cc, 0x000099, 0x000066, 0x000033, 0x000000, 
                                        0xe80000, 0xd00000, 0xb80000, 0xa00000, 0x880000, 0x700000, 0x580000, 0x400000, 
                                        0x2e0000, 0x100000, 0x00e800, 0x00d000, 0x00b800, 0x00a000, 0x008800, 0x007000, 
                                        0x005800, 0x004000, 0x002e00, 0x001000, 0x0000e8, 0x0000d0, 0x0000b8, 0x0000a0, 
                                        0x000088, 0x000070, 0x000058, 0x000040, 0x00002e, 0x000010, 0xe8e8e8, 0xd0d0d0, 
                                        0xb8b8b8, 0xa0a0a0, 0x888888, 0x707070, 0x585858, 0x404040, 0x2e2e2e, 0x101010,};

    // ---- members ----------------------------------------------------------

    private static Image  _colorSwatchesImage;
    /**
     * Shared image size, computed once in initColorSwatches and returned by every instance as its
     * preferred size.
     */
    private static Dimension _size;

    static {
        // Builds the image at class load, so it exists before any instance is painted or sized.
        initColorSwatches();
    }

    /**
     * Maps a point in this component's coordinates to a swatch color. For example, (13, 8) gives
     * column 13/6 = 2 and row 8/6 = 1, so the index is 1*18 + 2 = 20.
     */
    public int getColorValueAtPoint(Point p) {
        int row = p.y / CELL_HEIGHT;
        int col = p.x / CELL_WIDTH;
        int index = row * COLS_PER_ROW + col;
        // An index at or past the end of the list returns 0, which is black. With 256 entries, the
        // empty cells of the last row (column 4 and up, index 256 or more) land here.
        if (index >= 0 && index < COLORS.length)
            return COLORS[index];
        else
            return 0;
    }

    public Dimension getPreferredSize() {
        return _size;
    }

    private static void initColorSwatches() {
        // calculate size
        int rows = (int) Math.ceil((double) COLORS.length / (double) COLS_PER_ROW);
        // With 256 colors there are ceil(256/18) = 15 rows, which gives 18*6 by 15*6 = 108×90
        // pixels.
        _size = new Dimension(COLS_PER_ROW * CELL_WIDTH, rows * CELL_HEIGHT);

        // create real image
        BufferedImage image = new BufferedImage(
                _size.width, _size.height, BufferedImage.TYPE_INT_RGB);
        // Drawing uses the freshly created RGB image, whose pixels start at zero. This leaves the
        // unused cells of the last row black.
        Graphics g = image.createGraphics();
        int x, y, col, row;
        for (int i = 0; i < COLORS.length; i++) {
            // Column-then-row order here must match the lookup in getColorValueAtPoint.
            col = i % COLS_PER_ROW;
            row = i / COLS_PER_ROW;
            x = col * CELL_WIDTH;
            y = row * CELL_HEIGHT;
            g.setColor(new Color(COLORS[i]));
            g.fillRect(x, y, CELL_WIDTH, CELL_HEIGHT);
        }

        // The image is stored only after every cell has been filled.
        _colorSwatchesImage = image;
    }

    /**
     * The image is drawn at the origin, so a border set on this component paints over the outer
     * edge of the grid.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.drawImage(_colorSwatchesImage, 0, 0, this);
    }

    /**
     * Creates a ColorSwatches.
     */
    public ColorSwatches() {
        super();
        // Every instance uses the eyedropper cursor to show that clicking picks a color.
        setCursor(JVATResources.EYEDROPPER_CURSOR);
    }
}
