package com.taldatec.util;

import java.awt.image.RGBImageFilter;

/*
	Image filter that scales the alpha value of every pixel
	by the given level (0 to 1).
*/	
public class TransparentImageFilter extends RGBImageFilter {
	
	private double level;
	
	public int filterRGB(int x, int y, int rgb) {
		// Alpha is scaled and truncated toward zero; e.g. alpha 255 at level 0.5 gives 127.
		// Because level is at most 1, the result stays within 8 bits.
		int rgbalpha = ((int)(((rgb >> 24) & 0xff ) * level)) << 24;
		return (rgb&0x00ffffff) | rgbalpha;
	}
	
	public TransparentImageFilter(double level) 
		throws IllegalArgumentException 
	{
		if (level < 0 || level > 1) 
			throw new IllegalArgumentException(
				"Invalid transparency value "+level);
		this.level = level;		
		// The result does not depend on x or y, so RGBImageFilter may filter an index color
		// model's palette instead of each pixel.
		canFilterIndexColorModel = true;
	}
}
