/*
 * Paints the background of a command list according to the "command.skin" preference, which is
 * read again on every repaint. A plain cream color is used for "plainLook"; otherwise one of three
 * tiled image paints is chosen, each built on first use and then cached in a static field shared
 * by all lists. Subclasses supply the list behaviour and can reuse or override the paint getters.
 */
package com.taldatec.command;

import com.taldatec.prefs.ASJPreferences;
import com.taldatec.util.JVATResources;

import java.awt.Color;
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

public abstract class TexturedCommandList extends CommandList {

	private static final boolean DEBUG = false;
	private static final ASJPreferences _prefs = ASJPreferences.getInstance();
	private static Paint classicPaint = null;
	private static Paint macPaint = null;
	private static Paint _gradientPaint = null;

	/**
	* Paint the Panel with a custom texture background.
	* get the texture on the fly.
	*/

	public void paintComponent(Graphics g) { 
		super.paintComponent(g);
		Dimension bounds = getSize();
		Graphics2D g2d = (Graphics2D) g;
		// The saved paint and color are restored after filling, so children and borders painted
		// later start from the same Graphics state.
		Paint oldPaint = g2d.getPaint();
    Color oldColor = g2d.getColor();
		String skinName = _prefs.getPreference("command.skin", "classicLook");
    if( skinName.equalsIgnoreCase("plainLook") ) {
      g2d.setColor(new Color(252, 236, 210));
      g2d.fillRect(0,0, bounds.width, bounds.height);
      g2d.setColor(oldColor);
    } else {
      g2d.setPaint( getCurrentBackgroundPaint());
  		Rectangle2D.Double rect = new Rectangle2D.Double(0,0,bounds.width,bounds.height);
  		g2d.fill(rect);
  		g2d.setPaint(oldPaint);
    }
	}

	protected Paint getCurrentBackgroundPaint () {
		String skinName = _prefs.getPreference("command.skin", "classicLook");
		// Only the exact names "macLook" and "gradientLook" pick their own tiles; any other value
		// falls back to the classic tile.
		if ( skinName.equals("macLook") )
			return getMacPaint();
		else if ( skinName.equals("gradientLook") )
			return getGradientPaint();
		else 
			return getClassicPaint();
	}

	private Paint getMacPaint () {
		if ( macPaint == null )
			macPaint = createTexturePaint ("cmdlist_tile_mac.gif");
		return macPaint;
	}
		
	protected Paint getClassicPaint () {
		if ( classicPaint == null )
			classicPaint = createTexturePaint ("cmdlist_tile.gif");
		return classicPaint;
	}

	protected Paint getGradientPaint () {
		if ( _gradientPaint == null ) {
			_gradientPaint = createTexturePaint("stripe.gif");
		}
		return _gradientPaint;
	}
	
	/**
  * Create a TexturePaint from coming from a resource name
  */
  protected Paint createTexturePaint( String textureResourceName ) {
      Image image= JVATResources.getImage(textureResourceName);
      
      // determine image size for the rectangle
      int w= image.getWidth(this);
      int h= image.getHeight(this);
      
      // The image is copied into a buffer of its own size, and the tile rectangle of the same size
      // anchored at the origin makes the texture repeat every w by h pixels from the panel's
      // top-left corner.
      BufferedImage buffImage= new BufferedImage(w,h, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2d= buffImage.createGraphics();
      g2d.drawImage(image, new AffineTransform(), this);
      g2d.dispose();
      
      Rectangle rect= new Rectangle(0,0,w,h);
      Paint texturePaint = new TexturePaint(buffImage, rect);
      return texturePaint;
  }

}
