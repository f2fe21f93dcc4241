package com.taldatec.component.depictioneditor;

import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

class myCanvas extends JPanel implements MouseInputListener {

  private static final int MIN_SCALE = 4;
  private static final Dimension PREF_SIZE = new Dimension(384, 384);
  private static final Color BGCOLOR = new Color(230, 230, 230);

  private int last_x;
  private int last_y;
  private int move_x;
  private int move_y;
  private int icon_width;
  private int icon_height;
  private Dimension canvasSize = new Dimension();
  private MediaTracker tracker;
  private int scale = 0;
  private Image buffer = null;
  private Graphics bufferGraphics;
  private Color Choosen;
  private int IChoosen;
  private CustomColor ccPanel;
  private JLabel previewP;
  private JLabel XYLabel;
  private int move_pixel_data;
  private JLabel status_bar;
  private DE de;
  private ImageIcon previewIcon;

  private boolean pencil = false;
  private boolean movetool;
  private boolean rect;
  private boolean testdropper;
  private boolean ellipsetool;
  private boolean floodfill;
  private boolean eraser;
  private boolean colormix = false;
  private boolean draw_not_fill = false;
  private int initial_x = 0;
  private int initial_y = 0;

  private int[] UndoData1 = null;
  private int[] UndoData2 = null;
  private JMenuItem undoMenuItem;
  private JButton undoButton;
  private boolean bufferDirty;

  /**
   *  Gets the Upper Left Pixel Color
   *
   * @return    The Upper Left Pixel Color
   */
  public Color getUpperLeftPixelColor() {
    int[] pixel = null;
    try {
      // Falls back to white if the grab fails or is interrupted.
      PixelGrabber pix = new PixelGrabber(buffer, 0, 0, 1, 1, true);
      if (pix.grabPixels()) {
        pixel = (int[]) pix.getPixels();
      }
    } catch (InterruptedException e) {
    }
    if (pixel != null && pixel.length > 0) {
      return new Color(pixel[0]);
    } else {
      return Color.white;
    }
  }


  /**
   *  Toggles the ColorMix attribute of the myCanvas object
   */
  public void setColorMix() {
    colormix = !colormix;
  }


  /**
   *  Sets the undoGUI attribute of the myCanvas object
   *
   * @param  miUndo  The new undoGUI value
   * @param  bUndo   The new undoGUI value
   */
  public void setundoGUI(JMenuItem miUndo, JButton bUndo) {
    // Must be called before any image is loaded or edited, since setImage, Clear and mouseReleased
    // use both controls without a null check.
    undoButton = bUndo;
    undoMenuItem = miUndo;
    undoButton.setEnabled(false);
    undoMenuItem.setEnabled(false);
  }


  /**
   *  Restores the previous image state, if there is one
   */
  public void Undo() {
    Image temp;

    if (UndoData1 == null) {
      return;
    }

    // Only one level of undo: clearing UndoData1 makes a second Undo do nothing until another
    // change is committed.
    temp = createImage(new MemoryImageSource(icon_width, icon_height, UndoData1, 0, icon_width));
    UndoData1 = null;
    buffer = createImage(icon_width, icon_height);
    bufferGraphics = buffer.getGraphics();
    bufferGraphics.drawImage(temp, 0, 0, this);
    repaint();
    // The restored pixels become the current state again, so paintComponent shows them.
    UndoData2 = ImageToInt(buffer);
    undoMenuItem.setEnabled(false);
    undoButton.setEnabled(false);
    previewIcon.setImage(buffer);
    previewP.repaint();
  }


  /**
   *  Sets the color attribute of the myCanvas object
   *
   * @param  obj  The new color value
   */
  public void setColor(Color obj) {
    // obj must not be null, because its RGB value is cached in IChoosen for the mixing code.
    Choosen = obj;
    IChoosen = obj.getRGB();
  }


  /**
   *  Gets the color attribute of the myCanvas object
   *
   * @return    The color value
   */
  public Color getColor() {
    return Choosen;
  }


  /**
   *  Sets the previewPanel attribute of the myCanvas object
   *
   * @param  obj  The new previewPanel value
   */
  public void setPreviewPanel(JLabel obj) {
    previewP = obj;
  }


  /**
   *  Sets the statusBar attribute of the myCanvas object
   *
   * @param  s  The new statusBar value
   */
  public void setStatusBar(JLabel s) {
    status_bar = s;
  }


  /**
   *  Sets the movetool attribute of the myCanvas object
   */
  public void setMovetool() {
    rect = false;
    testdropper = false;
    ellipsetool = false;
    floodfill = false;
    eraser = false;
    pencil = false;
    movetool = true;
    // The tool setters need the custom color pane to be set first.
    ccPanel.setCurrentColor(Choosen);
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }


  /**
   *  Sets the customColorPane attribute of the myCanvas object
   *
   * @param  cc  The new customColorPane value
   */
  public void setCustomColorPane(CustomColor cc) {
    ccPanel = cc;
  }


  /**
   *  Sets the pencil attribute of the myCanvas object
   */
  public void setPencil() {
    rect = false;
    testdropper = false;
    ellipsetool = false;
    floodfill = false;
    eraser = false;
    pencil = true;
    movetool = false;
    ccPanel.setCurrentColor(Choosen);
    setCursor(JVATResources.PENCIL_CURSOR);
  }


  /**
   *  Sets the eraser attribute of the myCanvas object
   */
  public void setEraser() {
    rect = false;
    testdropper = false;
    ellipsetool = false;
    floodfill = false;
    eraser = true;
    pencil = false;
    movetool = false;
    ccPanel.setCurrentColor(Choosen);
    setCursor(JVATResources.ERASER_CURSOR);
  }


  /**
   *  Sets the fillEllipseTool attribute of the myCanvas object
   */
  public void setFillEllipseTool() {
    draw_not_fill = false;
    rect = false;
    testdropper = false;
    ellipsetool = true;
    floodfill = false;
    eraser = false;
    pencil = false;
    movetool = false;
    ccPanel.setCurrentColor(Choosen);
    setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
  }


  /**
   *  Sets the drawEllipseTool attribute of the myCanvas object
   */
  public void setDrawEllipseTool() {
    draw_not_fill = true;
    rect = false;
    testdropper = false;
    ellipsetool = true;
    floodfill = false;
    eraser = false;
    pencil = false;
    movetool = false;
    ccPanel.setCurrentColor(Choosen);
    setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
  }


  /**
   *  Sets the testDroper attribute of the myCanvas object
   */
  public void setTestDroper() {
    draw_not_fill = true;
    rect = false;
    testdropper = true;
    ellipsetool = false;
    floodfill = false;
    eraser = false;
    pencil = false;
    movetool = false;
    ccPanel.setCurrentColor(Choosen);
    setCursor(JVATResources.EYEDROPPER_CURSOR);
  }


  /**
   *  Sets the floodFill attribute of the myCanvas object
   */
  public void setFloodFill() {
    rect = false;
    testdropper = false;
    ellipsetool = false;
    floodfill = true;
    eraser = false;
    pencil = false;
    movetool = false;
    ccPanel.setCurrentColor(Choosen);
    setCursor(JVATResources.BUCKET_CURSOR);
  }


  /**
   *  Sets the fillRect attribute of the myCanvas object
   */
  public void setFillRect() {
    draw_not_fill = false;
    rect = true;
    testdropper = false;
    ellipsetool = false;
    floodfill = false;
    eraser = false;
    pencil = false;
    movetool = false;
    ccPanel.setCurrentColor(Choosen);
    setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
  }


  /**
   *  Sets the drawRect attribute of the myCanvas object
   */
  public void setDrawRect() {
    draw_not_fill = true;
    rect = true;
    testdropper = false;
    ellipsetool = false;
    floodfill = false;
    eraser = false;
    pencil = false;
    movetool = false;
    ccPanel.setCurrentColor(Choosen);
    setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
  }


  /**
   *  Fills the whole image with white
   */
  public void Clear() {
    // The undo controls are enabled even if no image is loaded yet. The fill is then recorded as
    // an undo step like any drawing action.
    undoButton.setEnabled(true);
    undoMenuItem.setEnabled(true);
    if (bufferGraphics == null) {
      return;
    }
    bufferDirty = true;
    bufferGraphics.setColor(Color.white);
    bufferGraphics.fillRect(0, 0, icon_width, icon_height);
    UndoData1 = UndoData2;
    UndoData2 = ImageToInt(buffer);
    previewIcon.setImage(buffer);
    previewP.repaint();
    repaint();
  }


  /**
   *  Gets the bufferDirty attribute of the myCanvas object
   *
   * @return    The bufferDirty value
   */
  public boolean IsBufferDirty() {
    return bufferDirty;
  }


  /**
   *  Sets the saveBufferClean attribute of the myCanvas object
   */
  public void setSaveBufferClean() {
    bufferDirty = false;
  }


  /**
   *  Sets the saveBufferDirty attribute of the myCanvas object
   */
  public void setSaveBufferDirty() {
    bufferDirty = true;
  }


  /**
   *  Mixes a color half and half with the chosen color
   *
   * @param  c  The ARGB value to mix
   * @return    The opaque mixed color
   */
  public Color TransColor(int c) {
    int And = 0xFF000000;
    // Each channel is averaged in its own bit position, and the mask drops the bit that halving an
    // odd sum shifts into the next channel. For example, red 0x01 plus red 0x00 gives 0x010000 / 2
    // = 0x8000, which lands in green and is masked off, so red becomes 0. Alpha is always forced
    // to 0xFF.
    int Red = ((c & 0xFF0000) + (IChoosen & 0xFF0000)) / 2;
    Red = Red & 0xFF0000;
    int Green = ((c & 0xFF00) + (IChoosen & 0xFF00)) / 2;
    Green = Green & 0xFF00;
    int Blue = ((c & 0xFF) + (IChoosen & 0xFF)) / 2;
    Blue = Blue & 0xFF;
    int result = And | Red | Green | Blue;
    return new Color(result);
  }


  /**
   *  Sets the label that shows the cursor position
   *
   * @param  obj  The position label
   */
  public void setXYPositionLabel(JLabel obj) {
    XYLabel = obj;
  }


  /**
   *  Mixes two ARGB values half and half
   *
   * @param  d  The first ARGB value
   * @param  c  The second ARGB value
   * @return    The opaque mixed ARGB value
   */
  public int IntTransColor(int d, int c) {
    int And = 0xFF000000;
    int Red = ((d & 0xFF0000) + (c & 0xFF0000)) / 2;
    Red = Red & 0xFF0000;
    int Green = ((d & 0xFF00) + (c & 0xFF00)) / 2;
    Green = Green & 0xFF00;
    int Blue = ((d & 0xFF) + (c & 0xFF)) / 2;
    Blue = Blue & 0xFF;
    return And | Red | Green | Blue;
  }


  /**
   *  Makes every pixel of the mask color fully transparent
   *
   * @param  PixelData  The ARGB pixels
   * @param  Size       The number of pixels
   * @param  Mask       The color to make transparent
   * @return            A copy of the pixels with the mask color transparent
   */
  public static int[] ToTransParentInt(int[] PixelData, int Size, Color Mask) {
    int PixVal = 0;
    int NoticeMask = 0;
    int MaskCount = 0;
    int[] BGPixelData = new int[Size];
    int TempPixVal = 0;

    // Only RGB is compared, so a pixel of the mask color becomes transparent whatever its own
    // alpha was. A matching pixel is stored with alpha 0.
    int MaskRGB = Mask.getRGB();
    MaskRGB = MaskRGB & 0xFFFFFF; // The lowest 24 bits are RGB

    // PixelData must hold at least Size entries. The input array is never modified.
    for (int i = 0; i < Size; i++) {
      BGPixelData[i] = PixelData[i]; // Copy the pixel by default
      TempPixVal = PixelData[i] & 0xFFFFFF; // Get rid of alpha value
      if (TempPixVal == MaskRGB) { // Mask!
        BGPixelData[i] = (TempPixVal); // Alpha: 0x00 means complete transparent
      }
    }

    return BGPixelData;
  }


  /**
   *  Makes all pixels opaque and records the first fully transparent color as
   *  the mask color of the editor
   *
   * @param  PixelData  The ARGB pixels
   * @param  Size       The number of pixels
   * @return            A copy of the pixels, all opaque
   */
  public int[] ToNonTransParentInt(int[] PixelData, int Size) {
    int PixVal = 0;
    int NoticeMask = 0;
    int MaskCount = 0;
    int[] BGPixelData = new int[Size];
    for (int i = 0; i < Size; i++) {
      PixVal = PixelData[i];

      // Only the first pixel with alpha 0 sets the mask color, stored as opaque. If no pixel has
      // alpha 0, the mask color is set to null.
      if (NoticeMask == 0) {
        if ((PixVal & 0xFF000000) == 0) { // Alpha = 0x00?
          de.setMaskColor(new Color(PixVal & 0xFFFFFF | 0xFF000000));
          NoticeMask = 1;
        }
      }

      BGPixelData[i] = (PixelData[i] & 0xFFFFFF) | 0xFF000000; // Alpha = 0XFF

    }

    if (NoticeMask == 0) {
      de.setMaskColor(null);
    }

    return BGPixelData;
  }


  /**
   *  Grabs all pixels of an image
   *
   * @param  s  The image
   * @return    The ARGB pixels, or null if the image did not load
   */
  private int[] ImageToInt(Image s) {
    MediaTracker tracker = new MediaTracker(this);
    int[] pixels = null;
    int w, h;
    tracker.addImage(s, 0);
    try {
      tracker.waitForAll();
    } catch (InterruptedException e) {
    }

    // Returns null if the image has not finished loading. Otherwise it returns width * height
    // pixels in rows of width.
    if (!tracker.checkAll()) {
      System.out.println("please wait....Still loading images.");
    } else {
      h = s.getHeight(this);
      w = s.getWidth(this);
      pixels = new int[w * h];
      PixelGrabber grabber =
          new PixelGrabber(s, 0, 0, w, h, pixels, 0, w);
      try {
        grabber.grabPixels();
      } catch (InterruptedException e) {
        System.err.println("Interrupted");
      }
    }
    return pixels;
  }


  /**
   *  Computes the zoom scale and canvas size for an icon
   *
   * @param  width  The icon width
   * @param  height The icon height
   */
  private void calcScale(int width, int height) {
    if (width <= 0 || height <= 0)
      throw new IllegalArgumentException("Invalid icon size: " + width + "x" + height);

    Dimension minSize = de.getMinimumCanvasSize();
    Dimension maxSize = de.getMaximumCanvasSize();

    Dimension size = new Dimension(PREF_SIZE.width, PREF_SIZE.height);

    // Fits the icon into the preferred 384x384 area, for example 16x16 gives scale 24 and 384x384,
    // while 128x128 gives scale 3. The editor's maximum size is applied after its minimum, so the
    // maximum wins if they clash, and MIN_SCALE then overrides both.
    int scale = Math.min(Math.round((float) size.width / width),
        Math.round((float) size.height / height));

    size.width = scale * width;
    size.height = scale * height;
    while (size.width < minSize.width || size.height < minSize.height) {
      scale++;
      size.width = scale * width;
      size.height = scale * height;
    }
    while (size.width > maxSize.width || size.height > maxSize.height) {
      scale--;
      size.width = scale * width;
      size.height = scale * height;
    }
    if (scale < MIN_SCALE)
      scale = MIN_SCALE;

    this.scale = scale;
    canvasSize.width = this.scale * width;
    canvasSize.height = this.scale * height;

    // If the MIN_SCALE floor pushed the canvas past the maximum size (for example 128x128 at scale
    // 4 gives 512x512), the editor is made resizable so the whole canvas can still be reached.
    if (canvasSize.width > maxSize.width || canvasSize.height > maxSize.height)
    {
      de.setResizable(true);
    }
    else
    {
      de.setResizable(false);
    }
  }

  public int getScale()
  {
    return scale;
  }

  /**
   *  Sets the image attribute of the myCanvas object
   *
   * @param  s  The new image value
   */
  public boolean setImage(Image s, boolean makeTransparent) {
    int w, h;
    tracker.addImage(s, 0);
    try {
      tracker.waitForAll();
    } catch (InterruptedException e) {
    }

    if (!tracker.checkAll()) {
      System.out.println("please wait....");
    } else {
      h = s.getHeight(this);
      w = s.getWidth(this);
      // Only images from 1x1 up to 128x128 are accepted, which also keeps w * h and the canvas
      // size small.
      if (h > 128 || w > 128 || w == 0 || h == 0) {
        JOptionPane.showMessageDialog(null, rsc.str("191"), rsc.str("192"),
            JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // calcScale runs before icon_width, icon_height and bufferGraphics are set. Every mouse
      // handler divides by scale, and they are all guarded by bufferGraphics being non-null, which
      // it only becomes after scale is set.
      calcScale(w, h);
      icon_width = w;
      icon_height = h;

      // Every pixel is made opaque here, and the first fully transparent color found becomes the
      // editor's mask color.
      int[] temp = ToNonTransParentInt(ImageToInt(s), w * h);
      Image s1 = createImage(new MemoryImageSource(w, h, temp, 0, w));
      buffer = createImage(w, h);
      bufferGraphics = buffer.getGraphics();
      bufferGraphics.drawImage(s1, 0, 0, this);
      // With makeTransparent, the loaded pixels are covered by white, so only the size of the
      // image is kept.
      if (makeTransparent) {
        bufferGraphics.setColor(Color.white);
        bufferGraphics.fillRect(0, 0, w, h);
      }
      // Loading becomes an undo step on top of the previous state. The image only counts as dirty
      // if such a previous state existed.
      UndoData1 = UndoData2;
      UndoData2 = ImageToInt(buffer);
      bufferDirty = UndoData1 != null;
      undoMenuItem.setEnabled(bufferDirty);
      undoButton.setEnabled(bufferDirty);

      previewIcon = new ImageIcon(buffer);
      previewP.setIcon(previewIcon);
      repaint();
    }
    return true;
  }

  /**
   * @return the buffer that holds the image
   */
  public Image getImage()
  {
    return buffer;
  }

  /**
   *  Paints every image pixel as a scaled square
   *
   */
  protected void paintComponent(Graphics g) {
    int data[], i;
    int x, y;
    super.paintComponent(g);
    if (bufferGraphics == null) {
      return;
    }

    // UndoData2 always holds the pixels of the latest committed state, and the canvas is painted
    // from it, not from the buffer. Drawing into the buffer stays invisible until UndoData2 is
    // refreshed, which is why every committing action re-grabs it before repainting.
    if (UndoData2 == null) {
      // Happens only after resetUndoData or before any snapshot exists. The pixels are then
      // grabbed from the buffer on every paint.
      data = ImageToInt(buffer);
    } else {
      data = UndoData2;
    }
    for (y = 0; y < icon_height; y++) {
      for (x = 0; x < icon_width; x++) {
        i = y * icon_width + x;
        g.setColor(new Color(data[i]));
        g.fillRect(x * scale, y * scale, scale, scale);
      }
    }
  }


  /**
   *  Starts the action of the current tool
   *
   * @param  evt  The mouse event
   */
  public void mousePressed(MouseEvent evt) {
    if (bufferGraphics == null) {
      return;
    }
    int[] pixel = new int[1];
    int x = evt.getX() / scale;
    int y = evt.getY() / scale;

    if (x >= icon_width || y >= icon_height) {
      return;
    }

    // The pixel under the press is read before the tool dispatch, because the move tool, the
    // dropper and the mixing pencil all use it.
    PixelGrabber pix = new PixelGrabber(buffer, x, y, 1, 1, pixel, 0, 1);
    try {
      pix.grabPixels();
    } catch (InterruptedException e) {
      System.err.println("Interrupted");
    }

    // Flood fill acts on release only, and it returns here so no repaint is triggered.
    if (floodfill) {
      return;
    } else if (movetool) {
      move_pixel_data = pixel[0];
      initial_x = x;
      initial_y = y;
    } else if (testdropper) {
      Color pixelColor = new Color(pixel[0]);
      setColor(pixelColor);
      ccPanel.setCurrentColor(pixelColor);
    } else if (eraser) {
      last_x = x;
      last_y = y;
      bufferGraphics.setColor(Color.white);
      bufferGraphics.drawLine(last_x, last_y, last_x, last_y);
    } else if (pencil) {
      Graphics g = this.getGraphics();
      last_x = x;
      last_y = y;
      if (colormix) {
        bufferGraphics.setColor(TransColor(pixel[0]));
        g.setColor(TransColor(pixel[0]));
      } else {
        bufferGraphics.setColor(Choosen);
        g.setColor(Choosen);
      }
      bufferGraphics.drawLine(last_x, last_y, last_x, last_y);
      g.fillRect(last_x * scale, last_y * scale, scale, scale);
      // Returns without repaint(): a repaint would paint from UndoData2, which lacks this pixel,
      // and would wipe the square just drawn on screen. The stroke is committed on release.
      return;
    } else if (ellipsetool) {
      initial_x = x;
      initial_y = y;
    } else if (rect) {
      initial_x = x;
      initial_y = y;
    }
    repaint();
  }


  /**
   *  Finishes the action of the current tool and records an undo step
   *
   * @param  evt  The mouse event
   */
  public void mouseReleased(MouseEvent evt) {
    int right, left, top, bottom;

    if (bufferGraphics == null) {
      return;
    }

    int x = evt.getX() / scale;
    int y = evt.getY() / scale;

    if (x < 0 || y < 0 || x >= icon_width || y >= icon_height) {
      return;
    }

    // Normalizes the press and release points into an inclusive box, whichever way the mouse was
    // dragged.
    if (x < initial_x) {
      left = x;
      right = initial_x;
    } else {
      left = initial_x;
      right = x;
    }
    if (y < initial_y) {
      top = y;
      bottom = initial_y;
    } else {
      top = initial_y;
      bottom = y;
    }

    if (testdropper) {
      return;
    } else if (movetool) {
      bufferGraphics.setColor(Color.white);
      bufferGraphics.drawLine(initial_x, initial_y, initial_x, initial_y);
      bufferGraphics.setColor(new Color(move_pixel_data));
      bufferGraphics.drawLine(x, y, x, y);
      repaint();
    } else if (rect) {
      if (colormix) {
        int WIDTH = right - left + 1;
        int HEIGHT = bottom - top + 1;
        int SIZE = WIDTH * HEIGHT;
        int[] bgPixel = new int[SIZE];
        int[] fgPixel = new int[SIZE];

        // Grabs the box before drawing and again after, then averages the two. Pixels of the box
        // that the shape did not touch are averaged with themselves and keep their value, so only
        // the rectangle's pixels come out mixed.
        PixelGrabber pix = new PixelGrabber(buffer, left, top,
            WIDTH, HEIGHT, fgPixel, 0, WIDTH);
        try {
          pix.grabPixels();
        } catch (InterruptedException e) {
          System.err.println("Interrupted");
        }

        bufferGraphics.setColor(Choosen);
        if (draw_not_fill) {
          // drawRect with width right - left covers right - left + 1 pixels, so the outline ends
          // on the released pixel. fillRect needs the + 1 to cover the same span.
          bufferGraphics.drawRect(left, top, right - left, bottom - top);
        } else {
          bufferGraphics.fillRect(left, top, right - left + 1, bottom - top + 1);
        }

        PixelGrabber pix2 = new PixelGrabber(buffer,
            left, top, WIDTH, HEIGHT, bgPixel, 0, WIDTH);
        try {
          pix2.grabPixels();
        } catch (InterruptedException e) {
          System.err.println("Interrupted");
        }

        for (int i = 0; i < SIZE; i++) {
          bgPixel[i] = IntTransColor(bgPixel[i], fgPixel[i]);
        }

        Image temp = createImage(new MemoryImageSource(WIDTH, HEIGHT, bgPixel, 0, WIDTH));

        bufferGraphics.drawImage(temp, left, top, WIDTH, HEIGHT, this);
      } else {
        bufferGraphics.setColor(Choosen);
        if (draw_not_fill) {
          bufferGraphics.drawRect(left, top, right - left, bottom - top);
        } else {
          bufferGraphics.fillRect(left, top, right - left + 1, bottom - top + 1);
        }
      }
    } else if (ellipsetool) {
      if (colormix) {
        int WIDTH = right - left + 1;
        int HEIGHT = bottom - top + 1;
        int SIZE = WIDTH * HEIGHT;
        int[] bgPixel = new int[SIZE];
        int[] fgPixel = new int[SIZE];

        // Same before and after averaging as for rectangles. The arrays are used the other way
        // round, which gives the same result because IntTransColor is symmetric.
        PixelGrabber pix = new PixelGrabber(buffer, left, top,
            WIDTH, HEIGHT, bgPixel, 0, WIDTH);

        try {
          pix.grabPixels();
        } catch (InterruptedException e) {
          System.err.println("Interrupted");
        }

        bufferGraphics.setColor(Choosen);
        if (draw_not_fill) {
          bufferGraphics.drawOval(left, top, right - left, bottom - top);
        } else {
          bufferGraphics.fillOval(left, top, right - left + 1, bottom - top + 1);
        }

        PixelGrabber pix2 = new PixelGrabber(buffer,
            left, top, WIDTH, HEIGHT, fgPixel, 0, WIDTH);
        try {
          pix2.grabPixels();
        } catch (InterruptedException e) {
          System.err.println("Interrupted");
        }

        for (int i = 0; i < SIZE; i++) {
          fgPixel[i] = IntTransColor(fgPixel[i], bgPixel[i]);
        }

        Image temp = createImage(new MemoryImageSource(WIDTH, HEIGHT, fgPixel, 0, WIDTH));

        bufferGraphics.drawImage(temp, left, top, WIDTH, HEIGHT, this);
      } else {
        bufferGraphics.setColor(Choosen);
        if (draw_not_fill) {
          bufferGraphics.drawOval(left, top, right - left, bottom - top);
        } else {
          bufferGraphics.fillOval(left, top, right - left + 1, bottom - top + 1);
        }
      }
    } else if (floodfill) {
      // The fill works on a copy of the whole image and replaces the buffer and its Graphics with
      // new ones. The seed pixel's current color is passed as the color to be replaced.
      int[] data;
      data = ImageToInt(buffer);
      floodFill fillit;
      int Color;
      // With mixing on, the fill color is the chosen color averaged with the seed pixel's color.
      if (colormix) {
        Color = TransColor(data[y * icon_width + x]).getRGB();
      } else
        Color = IChoosen;

      fillit = new floodFill(data, icon_width, icon_height, Color);
      fillit.dofloodFill(x, y, -1, -1, data[y * icon_width + x]);
      int[] done = fillit.getDoneData();

      Image temp = createImage(new MemoryImageSource(icon_width, icon_height, done, 0, icon_width));
      buffer = createImage(icon_width, icon_height);
      bufferGraphics = buffer.getGraphics();

      bufferGraphics.drawImage(temp, 0, 0, this);
    }

    // Commits the gesture as one undo step: the old current state becomes the single undo state,
    // and the buffer is grabbed as the new current state. The dropper is left out, so picking a
    // color never uses up the undo step.
    if (floodfill || ellipsetool || pencil || rect || eraser || movetool) {
      UndoData1 = UndoData2;
      UndoData2 = ImageToInt(buffer);
      repaint();
      bufferDirty = true;
      previewIcon.setImage(buffer);
      previewP.repaint();
      undoMenuItem.setEnabled(true);
      undoButton.setEnabled(true);
    }
  }


  /**
   *  Draws with the current tool while dragging
   *
   * @param  evt  The mouse event
   */
  public void mouseDragged(MouseEvent evt) {
    if (bufferGraphics == null) {
      return;
    }
    Graphics g = this.getGraphics();
    int[] pixel = new int[1];
    int x = evt.getX() / scale;
    int y = evt.getY() / scale;
    Object[] messageArguments = {new Integer(x), new Integer(y)};
    XYLabel.setText(rsc.fstr("190", messageArguments));

    // Skips events that stay in the same image pixel, so a stroke does not redraw a cell it has
    // just painted.
    if (x == last_x && y == last_y) {
      return;
    }

    if (x >= icon_width || y >= icon_height) {
      return;
    }

    if (testdropper || floodfill) {
      return;
    }

    int left, right, top, bottom;
    if (x < initial_x) {
      left = x;
      right = initial_x;
    } else {
      left = initial_x;
      right = x;
    }
    if (y < initial_y) {
      top = y;
      bottom = initial_y;
    } else {
      top = initial_y;
      bottom = y;
    }

    // Eraser and pencil return before repaint() for the same reason as on press: the snapshot does
    // not yet contain their pixels.
    if (eraser) {
      bufferGraphics.setColor(Color.white);
      bufferGraphics.drawLine(x, y, x, y);
      last_x = x;
      last_y = y;
      g.setColor(Color.white);
      g.fillRect(x * scale, y * scale, scale, scale);
      return;
    } else if (movetool) {
      // Shape and move previews go only to the screen Graphics, in XOR mode, so the buffer never
      // holds them. The repaint at the end redraws from the committed snapshot.
      if (Choosen.equals(Color.black)) {
        g.setXORMode(Color.white);
      } else
        g.setXORMode(new Color(move_pixel_data));
      g.fillRect(x * scale, y * scale, scale, scale);
    } else if (pencil) {
      if (colormix) {
        PixelGrabber pix = new PixelGrabber(buffer, x, y, 1, 1, pixel, 0, 1);
        try {
          pix.grabPixels();
        } catch (InterruptedException e) {
          System.err.println("Interrupted");
        }
        bufferGraphics.setColor(TransColor(pixel[0]));
        bufferGraphics.drawLine(x, y, x, y);

        g.setColor(TransColor(pixel[0]));
        g.fillRect(x * scale, y * scale, scale, scale);
      } else {
        bufferGraphics.setColor(Choosen);
        bufferGraphics.drawLine(x, y, x, y);
        g.setColor(Choosen);
        g.fillRect(x * scale, y * scale, scale, scale);
      }
      last_x = x;
      last_y = y;
      return;
    } else if (rect) {
      if (Choosen.equals(Color.black)) {
        g.setXORMode(Color.white);
      } else
        g.setXORMode(Choosen);
      if (draw_not_fill) {
        g.drawRect(left * scale, top * scale, (right - left) * scale, (bottom - top) * scale);
      } else {
        g.fillRect(left * scale, top * scale, (right - left + 1) * scale, (bottom - top + 1) * scale);
      }
    } else if (ellipsetool) {
      if (Choosen.equals(Color.black)) {
        g.setXORMode(Color.white);
      } else
        g.setXORMode(Choosen);
      if (draw_not_fill) {
        g.drawOval(left * scale, top * scale, (right - left) * scale, (bottom - top) * scale);
      } else {
        g.fillOval(left * scale, top * scale, (right - left + 1) * scale, (bottom - top + 1) * scale);
      }
    }

    repaint();
  }


  /**
   *  Updates the position label and, for the dropper, the color preview
   *
   * @param  evt  The mouse event
   */
  public void mouseMoved(MouseEvent evt) {
    if (bufferGraphics == null) {
      return;
    }
    int x, y;
    // Only the dropper previews the color under the cursor. Outside the image, the pane is
    // repainted instead, which drops the preview.
    if (testdropper) {
      x = evt.getX() / scale;
      y = evt.getY() / scale;

      if (x >= icon_width || y >= icon_height) {
        ccPanel.repaint();
      } else {
        int[] pixel = new int[1];
        PixelGrabber pix = new PixelGrabber(buffer, x, y, 1, 1, pixel, 0, 1);
        try {
          pix.grabPixels();
        } catch (InterruptedException e) {
          System.err.println("Interrupted");
        }
        Color temp = new Color(pixel[0]);
        ccPanel.showPreviewColor(temp);
        Object[] messageArguments = {new Integer(temp.getRed()), new Integer(temp.getGreen()), new Integer(temp.getBlue())};
        status_bar.setText(rsc.fstr("193", messageArguments));
        move_x = x;
        move_y = y;
      }
    }
    Object[] messageArguments = {new Integer(evt.getX() / scale), new Integer(evt.getY() / scale)};
    XYLabel.setText(rsc.fstr("194", messageArguments));
  }


  public void mouseClicked(MouseEvent evt) {
  }


  public void mouseEntered(MouseEvent evt) {
  }


  /**
   *  Clears the dropper's color preview when the mouse leaves
   *
   * @param  evt  The mouse event
   */
  public void mouseExited(MouseEvent evt) {
    if (testdropper) {
      ccPanel.repaint();
    }
  }


  /**
   *  Gets the preferredSize attribute of the myCanvas object
   *
   * @return    The preferredSize value
   */
  public Dimension getPreferredSize() {
    // The preferred, minimum and maximum sizes are all the same object, which calcScale updates in
    // place, so layouts keep the canvas at exactly the zoomed icon size.
    return canvasSize;
  }


  /**
   *  Gets the minimumSize attribute of the myCanvas object
   *
   * @return    The minimumSize value
   */
  public Dimension getMinimumSize() {
    return canvasSize;
  }


  /**
   *  Gets the maximumSize attribute of the myCanvas object
   *
   * @return    The maximumSize value
   */
  public Dimension getMaximumSize() {
    return canvasSize;
  }


  /**
   *  Drops all undo states
   */
  void resetUndoData() {
    // After this, the next committed change cannot be undone, because UndoData1 receives the null
    // UndoData2.
    UndoData1 = null;
    UndoData2 = null;
  }


  /**
   *  Constructor for the myCanvas object
   *
   * @param de The editor this canvas belongs to
   */
  myCanvas(DE de) {
    this.de = de;

    tracker = new MediaTracker(this);
    setDoubleBuffered(false);
    setBackground(BGCOLOR);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

}
