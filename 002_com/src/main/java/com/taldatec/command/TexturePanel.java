package com.taldatec.command;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
* An extension of a JPanel that has a textured background.
*/

public class TexturePanel extends JPanel {
	private TexturePaint texture= null;
	
  /**
  * Fills the whole panel with the texture.
  */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d= (Graphics2D) g;
		Paint paint= g2d.getPaint();
		// The texture is filled after super.paintComponent, so it covers the default background.
		// The previous paint is restored afterwards.
		Dimension bounds = this.getSize();
		g2d.setPaint(texture);
		Rectangle2D.Double rect = new Rectangle2D.Double(0,0,bounds.width,bounds.height);
		g2d.fill(rect);
		g2d.setPaint(paint);
	}

  /**
  * A static helper routine for generating the texture paint.  Useful for
  * child panels.
  */
	static private TexturePaint makeTexturePaint(Object o) {
		int w= 0, h= 0;
		java.awt.Image image= null;
		TexturePaint texturePaint= null;

		BufferedImage buffImage= null;

		// Only a file name, Image or ImageIcon is accepted. Any other type throws
		// IllegalArgumentException, and null throws NullPointerException from getClass.
		if (o instanceof String)
			image= new ImageIcon((String) o).getImage();
		else if (o instanceof Image)
			image= (Image) o;
		else if (o instanceof ImageIcon)
			image= ((ImageIcon) o).getImage();
		else
			throw new IllegalArgumentException("Couldn't make TexturePaint from: " + o.getClass().getName());

    // determine image size for the rectangle
    w= image.getWidth(null);
    // Both sizes are -1 while an Image is still loading, and the BufferedImage constructor then
    // throws. Sources given as a String or ImageIcon are already loaded.
    h= image.getHeight(null);
    
    // TYPE_INT_RGB has no alpha channel, so transparency in the source tile is not kept.
    buffImage= new BufferedImage(w,h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g2d= buffImage.createGraphics();
    g2d.drawImage(image, new AffineTransform(), null);
    g2d.dispose();
    
    // The anchor is the image's own size at 0,0, so the tile repeats unscaled from the top-left
    // corner.
    Rectangle rect= new Rectangle(0,0,w,h);
    texturePaint = new TexturePaint(buffImage, rect);
		return texturePaint;
	}
	
	// Constructors are basically all the same
	
	public TexturePanel(String s) {
		this(makeTexturePaint(s));
	}

	public TexturePanel(Image i) {
		this(makeTexturePaint(i));
	}
	
	public TexturePanel(ImageIcon ii) {
		this(makeTexturePaint(ii));
	}
	
	public TexturePanel(TexturePaint t) {
		super();
		texture=t;
	}
}
