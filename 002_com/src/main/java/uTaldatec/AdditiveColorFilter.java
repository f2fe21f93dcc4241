package uTaldatec;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Adds a colour to every pixel of an image, keeping its transparency:
 * black leaves the image as it is, white makes it white.
 */
public class AdditiveColorFilter extends RGBImageFilter {

	private final int red, green, blue;

	public AdditiveColorFilter(Color color) {
		red = color.getRed();
		green = color.getGreen();
		blue = color.getBlue();
		// The result does not depend on x or y, so filtering the colour table of an indexed image
		// is enough.
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int argb) {
		// Each channel is capped at 255, so 200 plus 100 gives 255. Alpha is kept as it was.
		int r = Math.min(255, ((argb >> 16) & 0xFF) + red);
		int g = Math.min(255, ((argb >> 8) & 0xFF) + green);
		int b = Math.min(255, (argb & 0xFF) + blue);
		return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
	}
}
