/*
 * Shows a fixed-size note holding one text label and writes it out as a note element. It is a
 * command that fails testOn every time and ignores drag gestures, yet it registers itself as the
 * drop-target listener for its label. Its background follows the command.skin preference: shared
 * texture tiles for the mac and classic looks, a per-note gradient, or a solid fill for plainLook,
 * with a two-pixel highlight frame while selected.
 */
package com.taldatec.command;

import com.taldatec.prefs.ASJPreferences;
import com.taldatec.typeinteractor.LabelType;
import com.taldatec.util.AlphaBevelBorder;
import com.taldatec.util.GroupBorder;
import com.taldatec.util.JVATResources;
import com.taldatec.util.VatToXml;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DropTarget;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import uTaldatec.Agent;

/* This command holds yellow notes, a cheap way to write comments.
 *
 */
public class NoteCommand extends Command {
    private static final boolean DEBUG = false;
    private static final ASJPreferences _prefs = ASJPreferences.getInstance();
    /**
     * Used as preferred, minimum and maximum size, so layouts are asked to keep every note at 220
     * by 35 pixels.
     */
    private static final Dimension SIZE = new Dimension(220, 35);
    /**
     * One border instance shared by every note, built by initBorder on the first construction.
     */
    private static Border border;
    /**
     * Static texture caches created on first use and shared by all notes, like the border.
     */
    private static Paint classicPaint = null;
    private static Paint macPaint=null;

    private LabelType textLabel;

    public void setText(String text) {
        textLabel.setData(text);
    }

    public String getText() {
        return textLabel.getData();
    }

    public String getHelpURL() {
        return "";
    }

    public List getArgumentsAsList() {
        // The single text label is the note's only argument.
        return Arrays.asList(new Object[]{textLabel});
    }

    /**
     * Required by Command Interface. Notes never pass.
     */
    public boolean testOn(Agent agent) {
        return false;
    }

    protected String[] getExplanationStrings() {
        return new String[]{"I am a yellow sticky note. Everybody loves me!"};
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(").append(getName()).append(" ");
        sb.append(textLabel).append(")");
        return sb.toString();
    }

    public String toXMLString() {
        StringBuffer sb = new StringBuffer("<note text=\"");
        // The text is passed through VatToXml.mapToXML so it can sit inside the quoted attribute.
        sb.append(VatToXml.mapToXML(textLabel.getData())).append("\"/>");
        return sb.toString();
    }

    public void dragGestureRecognized(DragGestureEvent event) {
        // Hey, no drag and drop on notes.
    }
    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D) g;
      Paint oldPaint = g2.getPaint();
      Color oldColor = g2.getColor();

      // (1) Background
      Dimension size = getSize();
      // The preference is read on every paint; plainLook, matched ignoring case, fills one solid
      // colour instead of a paint.
      if (_prefs.getPreference("command.skin", "classicLook").equalsIgnoreCase("plainLook")) {
          g2.setColor(new Color(255, 206, 29)); // default background color
          g2.fillRect(0, 0, size.width, size.height);
          g2.setColor(oldColor);
      } else {
        g2.setPaint(getCurrentBackgroundPaint());
        g2.fill(new Rectangle2D.Double(0, 0, size.width, size.height));
        g2.setPaint(oldPaint);
      }
    }
    public void paintBorder(Graphics g) {
        super.paintBorder(g);
        boolean selected = isSelected();
        // While selected, two nested one-pixel rectangles inset by one pixel form a two-pixel
        // highlight frame over the normal border.
        if (selected) {
            int x = 0;
            int y = 0;
            int height = getHeight();
            int width = getWidth();
            Color c = g.getColor();
            g.setColor(JVATResources.getHighlightColor());
            g.drawRect(x, y, width - 1, height - 1);
            g.drawRect(x + 1, y + 1, width - 1 - 1 - 1, height - 1 - 1 - 1);

            g.setColor(c);
        }
    }

    /** Returns the paints that needs to be used for the background of this Cmd
        depending on some user preference.
    */
    private Paint getCurrentBackgroundPaint() {
      // Exact, case-sensitive matching; any other value, including the default, picks the classic
      // texture.
      String bgType = _prefs.getPreference("command.skin", "classicLook");
      if (bgType.equals("macLook")) {
        return getMacPaint();
      } else if (bgType.equals("gradientLook")) {
          return getGradientPaint();
      } else {
        return getClassicPaint();
      }
    }

    /** Returns the paint that is used for creating a background of
        the command with a mac-like texture.
    */
    private Paint getMacPaint() {
        if (macPaint==null){
            macPaint=createTexturePaint("note_tile_mac.gif");
        }
        return macPaint;
    }

    /** Returns the paint that is used as the background when the
        user as chosen 'classicLook' as his background type.
    */
    private Paint getClassicPaint() {
        if (classicPaint==null) {
            classicPaint=createTexturePaint("note_tile.gif");
        }
        return classicPaint;
    }

    /**
     * Per note and cached from the size at the first gradient paint; unlike the method panel,
     * nothing here rebuilds it on resize.
     */
    private Paint _gradientPaint=null;

    private Paint getGradientPaint() {
      if (_gradientPaint==null) {
          _gradientPaint=createGradientPaint();
      }
      return _gradientPaint;
    }

    private Paint createTexturePaint(String name) {
      Image image=JVATResources.getImage(name);
      int width=image.getWidth(this);
      int height=image.getHeight(this);
      // The image is copied into an ARGB buffer at its own width and height, and the TexturePaint
      // tiles that buffer from the component's origin.
      BufferedImage bi=new BufferedImage(width,height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D big=bi.createGraphics();
      big.drawImage(image,new AffineTransform(),this);
      big.dispose();
      Rectangle rect=new Rectangle(0,0,width,height);
      return new TexturePaint(bi,rect);
    }

    /** Creates the gradient paint that is used for the gradient look.
    */
    private Paint createGradientPaint() {
      // The gradient runs from (238, 177, 55) at the top to (255, 252, 148) at the bottom edge.
      Color cPink=new Color(238,177,55);
      Color cRed=new Color(255,252,148);
      Dimension size = getSize();

      return new GradientPaint(0.0f,0.0f,cPink,0.0f,size.height,cRed);
    }

    private void initComponents() {
        setToolTipText(rsc.str("379"));
        setAlignmentX(0.0f);
        setAlignmentY(0.5f);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setPreferredSize(SIZE);
        setMinimumSize(SIZE);
        setMaximumSize(SIZE);
        // The border goes on before the label is added, and the size limits above fix the note's
        // footprint regardless of text length.
        initBorder();
        textLabel = new LabelType();
        // Drops onto the text label are delivered to this note, with copy or move accepted.
        new DropTarget(textLabel, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
        add(textLabel);
     }

    private void initBorder() {
        // Outer gray line, a raised bevel using translucent highlight and shadow colours, then a
        // 2-pixel margin, built once and reused for every note.
        if (border == null) {
            Border outer = new LineBorder(Color.gray);
            Color highlight = new Color(255, 255, 255, 100);
            Color shadow = new Color(128, 128, 128, 100);
            Border inner = new AlphaBevelBorder(BevelBorder.RAISED, 4, highlight, shadow, 25);
            Border margin = new EmptyBorder(2, 2, 2, 2);
            border = new GroupBorder(new Border[]{outer, inner, margin});
        }
        setBorder(border);
    }

    public NoteCommand() {
        // The empty-text note runs the same setup as a note with text.
        this("");
    }

    public NoteCommand(String data) {
        initComponents();
        setName("NOTE");
        setText(data);
    }
}
