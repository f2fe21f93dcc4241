package com.taldatec.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;

import uTaldatec.AdditiveColorFilter;

/** Class <b>IconTransform</b> contains static methods for transforming images
 * in ways that are...well, interesting.
 */
public class IconTransform {

    /**
     * Transformation codes passed to transform; getSourcePixelIndex switches on them, and any
     * unknown code copies the image unchanged.
     */
    public static final int SAME             = 0;
    public static final int FLIP_VERTICAL    = 1;
    public static final int FLIP_HORIZONTAL  = 2;
    public static final int FLIP_BOTH_WAYS   = 3;
    public static final int ROTATE_90        = 4;
    public static final int ROTATE_180       = 5;
    public static final int ROTATE_270       = 6;
    public static final int BUCKLE_DOWN_RIGHT = 7;
    public static final int BEND_DOWN_RIGHT  = 8;
    public static final int FORK_RIGHT       = 9;
    public static final int CROSS            = 10;

    /** Given an image, return a transparent version.
     */
    public static Image makeTransparent(Image img, double alpha) {
        ImageProducer prod;
        TransparentImageFilter tf;
        ImageProducer tip;
        Image tImg;

        // The result is backed by a filtered producer over img's source, so img's pixels are read
        // only when the result is drawn or loaded.
        prod = img.getSource();
        tf = new TransparentImageFilter(alpha);
        tip = new FilteredImageSource(prod, tf);
        tImg = Toolkit.getDefaultToolkit().createImage(tip);
        return(tImg);
    }

    public static ImageIcon makeTransparent(ImageIcon iicn, double alpha) {
        ImageIcon tIcn;
        tIcn = new ImageIcon(makeTransparent(iicn.getImage(), alpha));
        return(tIcn);
    }

    /** Make the given image completely opaque, ie possibly remove transparent
     *  elements that were present in the original icon (not that you'd want
     *  to).
     */
    public static Image makeOpaque(Image img) {
        int w, h;
        PixelGrabber grabber;
        if (img == null)
            return(null);
        // Get pixels
        grabber = new PixelGrabber(img, 0, 0, -1, -1, true);
        try { // Get the pixels
            // grabPixels blocks until the whole image arrives; -1, -1 means the full size and true
            // forces default ARGB ints.
            if (grabber.grabPixels()) {
                // Get the dimensions
                w = grabber.getWidth();
                h = grabber.getHeight();
                // Make each pixel opaque
                int x, y, pixels[];
                pixels = (int[]) grabber.getPixels();
                // OR-ing 0xff000000 sets alpha to 255 and keeps RGB, e.g. 0x00336699 becomes
                // 0xff336699.
                for (x = 0; x < w; x++)
                    for (y = 0; y < h; y++)
                        pixels[(y * w) + x] = pixels[(y * w) + x] | 0xff000000;
                // Create a new image
                return(Toolkit.getDefaultToolkit().
                        createImage(new MemoryImageSource(w, h, pixels, 0, w)));
            }
        }
        catch (InterruptedException e) {
        }
        // null when the grab fails or the thread is interrupted.
        return(null);
    }

    public static ImageIcon makeOpaque(ImageIcon iicn) {
        if (iicn != null)
            return(new ImageIcon(makeOpaque(iicn.getImage())));
        return(null);
    }

    /** Colorize an image using the AdditiveColorFilter
     */
    public static Image colorize(Image img, Color colr) {
        ImageProducer prod;
        AdditiveColorFilter tf;
        ImageProducer tip;
        Image tImg;

        // Like makeTransparent, the colored image is produced from img's source on demand.
        prod = img.getSource();
        tf = new AdditiveColorFilter(colr);
        tip = new FilteredImageSource(prod, tf);
        tImg = Toolkit.getDefaultToolkit().createImage(tip);
        return(tImg);
    }

    public static ImageIcon colorize(ImageIcon iicn, Color colr) {
        ImageIcon tIcn;
        tIcn = new ImageIcon(colorize(iicn.getImage(), colr));
        return(tIcn);
    }


    /** Return a new image just like <em>img</em>.
     */
    public static Image same(Image img) {
        // SAME reaches the default case, which copies each pixel to the same index.
        return(transform(SAME, img));
    }

    /** Return a new ImageIcon just like <em>iicn</em>.
     */
    public static ImageIcon same(ImageIcon iicn) {
        ImageIcon icn = null;
        if (iicn != null) {
            icn = new ImageIcon(same(iicn.getImage()));
        }
        return(icn);
    }

    /** Return a vertically flipped image.
     */
    public static Image flipVertical(Image img) {
        return(transform(FLIP_VERTICAL, img));
    }

    /** Return a vertically flipped image.
     */
    public static ImageIcon flipVertical(ImageIcon iicn) {
        ImageIcon icn = null;
        if (iicn != null) {
            icn = new ImageIcon(flipVertical(iicn.getImage()));
        }
        return(icn);
    }

    /** Return a horizontally flipped image.
     */
    public static Image flipHorizontal(Image img) {
        return(transform(FLIP_HORIZONTAL, img));
    }

    /** Return a horizontally flipped image.
     */
    public static ImageIcon flipHorizontal(ImageIcon iicn) {
        ImageIcon icn = null;
        if (iicn != null) {
            icn = new ImageIcon(flipHorizontal(iicn.getImage()));
        }
        return(icn);
    }

    /** Return a vertically AND horizontally flipped image.
     */
    public static Image flipBothWays(Image img) {
        return(transform(FLIP_BOTH_WAYS, img));
    }

    /** Return a vertically AND horizontally flipped ImageIcon.
     */
    public static ImageIcon flipBothWays(ImageIcon iicn) {
        ImageIcon icn = null;
        if (iicn != null) {
            icn = new ImageIcon(flipBothWays(iicn.getImage()));
        }
        return(icn);
    }

    /** Return an image rotated 90 degrees.
     */
    public static Image rotate90(Image img) {
        return(transform(ROTATE_90, img));
    }

    /** Return an image rotated 90 degrees.
     */
    public static ImageIcon rotate90(ImageIcon iicn) {
        ImageIcon icn = null;
        if (iicn != null) {
            icn = new ImageIcon(rotate90(iicn.getImage()));
        }
        return(icn);
    }

    /** Return an image rotated 180 degrees.
     */
    public static Image rotate180(Image img) {
        return(transform(ROTATE_180, img));
    }

    /** Return an image rotated 180 degrees.
     */
    public static ImageIcon rotate180(ImageIcon iicn) {
        ImageIcon icn = null;
        if (iicn != null) {
            icn = new ImageIcon(rotate180(iicn.getImage()));
        }
        return(icn);
    }

    /** Return an image rotated 270 degrees.
     */
    public static Image rotate270(Image img) {
        return(transform(ROTATE_270, img));
    }

    /** Return an image rotated 270 degrees.
     */
    public static ImageIcon rotate270(ImageIcon iicn) {
        ImageIcon icn = null;
        if (iicn != null) {
            icn = new ImageIcon(rotate270(iicn.getImage()));
        }
        return(icn);
    }

    /** Return an image buckled down to the right.
     */
    public static Image buckleDownRight(Image img) {
        return(transform(BUCKLE_DOWN_RIGHT, img));
    }

    /** Return an ImageIcon buckled down to the right.
     */
    public static ImageIcon buckleDownRight(ImageIcon iicn) {
        ImageIcon icn = null;
        if (iicn != null) {
            icn = new ImageIcon(buckleDownRight(iicn.getImage()));
        }
        return(icn);
    }

    /** Return an image bent down to the right.
     */
    public static Image bendDownRight(Image img) {
        return(transform(BEND_DOWN_RIGHT, img));
    }

    /** Return an ImageIcon bent down to the right.
     */
    public static ImageIcon bendDownRight(ImageIcon iicn) {
        ImageIcon icn = null;
        if (iicn != null) {
            icn = new ImageIcon(bendDownRight(iicn.getImage()));
        }
        return(icn);
    }

    /** Return an image forking to the right.
     */
    public static Image forkRight(Image img) {
        return(transform(FORK_RIGHT, img));
    }

    /** Return an ImageIcon forking to the right.
     */
    public static ImageIcon forkRight(ImageIcon iicn) {
        ImageIcon icn = null;
        if (iicn != null) {
            icn = new ImageIcon(forkRight(iicn.getImage()));
        }
        return(icn);
    }


    /** Return an image that is the same on all sides.
     */
    public static Image cross(Image img) {
        return(transform(CROSS, img));
    }

    /** Return an imageIcon that is the same on all sides.
     */
    public static ImageIcon cross(ImageIcon iicn) {
        ImageIcon icn = null;
        if (iicn != null) {
            icn = new ImageIcon(cross(iicn.getImage()));
        }
        return(icn);
    }



    /** Return an image scaled from size <em>img</em> to the size specified
     *  by <em>width</em> and <em>height</em> using one of the <em>hints</em>
     *  from the Image class.
     */
    public static Image scale(Image img, int width, int height, int hints) {
        // getScaledInstance returns at once and scales lazily; the tracker below waits until the
        // scaled pixels exist.
        Image scaledImg = img.getScaledInstance(width, height, hints);

        // MediaTracker needs a Component, and an empty anonymous one is enough.
        Component comp = new Component() {};
        MediaTracker tracker = new MediaTracker(comp);
        tracker.addImage(scaledImg, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            // After an interrupt the image is still returned, possibly not fully scaled.
            System.err.println("Interrupted while scaling image");
        }

        return scaledImg;
    }


    /** Given a type of transformation, and an image, return
     * a newly tranformed image.
     */
    public static Image transform(int type, Image img) {
        int pixels[], i, j;
        int w, h, wp, hp;
        int tw, th;

        // img must already be loaded; with an unknown size these return -1.
        w = img.getWidth(null);
        h = img.getHeight(null);
        // Quarter turns swap the sides, e.g. a 16x32 source gives a 32x16 result.
        switch (type) {
            case ROTATE_90:
            case ROTATE_270:
                tw = h;
                th = w;
                break;
            default:
                tw = w;
                th = h;
        }
        pixels = getPixels(img);
        // Copy image
        int npixels[] = new int[tw * th];
        // wp walks target rows (0..th-1) and hp target columns (0..tw-1), giving the row-major
        // layout MemoryImageSource reads with scan width tw.
        for (wp = 0; wp < th; wp++)
            for (hp = 0; hp < tw; hp++) {
                i = (wp * tw) + hp;
                // Passed as (row, column), so in getSourcePixelIndex xp is the target row and yp
                // the target column.
                j = getSourcePixelIndex(type, wp, hp, tw, th);
                if (j >= 0) {
                    npixels[i] = pixels[j];
                }
                else {
                    // Negative source index gives 0x00ffffff: white with alpha 0, so the pixel is
                    // transparent.
                    npixels[i] = (0xff << 16) | (0xff << 8) | 0xff;
                }
            }
        // Create a new image
        return(Toolkit.getDefaultToolkit().
                createImage(new MemoryImageSource(tw, th, npixels, 0, tw)));
    }


    /**
     * True on or above the anti-diagonal; for a square n x n image this is row + column <= n - 1.
     */
    private static boolean isUpperLeftTriangle(int xp, int yp, int tw, int th) {
        return((xp + yp) <= (th - xp - 1) + (tw - yp - 1));
    }

    /**
     * True on or above the main diagonal; for a square image this is row <= column.
     */
    private static boolean isUpperRightTriangle(int xp, int yp, int tw, int th) {
        return((xp + (tw - yp - 1)) <= (th - xp - 1) + yp);
    }

    /** Grab and return the pixels for a given image. */
    private static int[] getPixels(Image img) {
        // null when the grab fails or is interrupted.
        int pixels[] = null;
        PixelGrabber grabber;
        // Get pixels
        try {
            grabber = new PixelGrabber(img, 0, 0, -1, -1, true);
            if (grabber.grabPixels()) {
                pixels = (int[]) grabber.getPixels();
            }
        }
        catch (InterruptedException e) {
        }
        return(pixels);
    }


    /** Return the index of the pixel that should be copied from <em>img</em>
     * We give the coordinates of the pixel in the target image so
     * that we don't have to do the coordinates conversions too often.
     */
    private static int getSourcePixelIndex(int type, int xp, int yp, int tw, int th) {
        // w and h are the target sizes; for quarter turns the source is h wide, so h is the row
        // stride there.
        int w = tw, h = th;
        switch (type) {
            case FLIP_VERTICAL:
                return(((h - xp - 1) * w) + yp);
            case FLIP_HORIZONTAL:
                return((xp * w) + (w - yp  - 1));
            case ROTATE_90:
                // Clockwise turn: target (r, c) takes source (h_src - 1 - c, r). A 2-wide, 3-high
                // source puts its bottom-left pixel at target (0, 0).
                return(((w - yp - 1) * h) + xp);
            // For a square image: left and right quarters copy straight, the top quarter mirrors
            // the left across the main diagonal, the bottom mirrors it across the anti-diagonal.
            case CROSS:
                if (isUpperLeftTriangle(xp, yp, tw, th))
                    if (isUpperRightTriangle(xp, yp, tw, th))
                        return((yp * th) + xp);
                    else
                        return((xp * tw) + yp);
                else
                    if (isUpperRightTriangle(xp, yp, tw, th))
                        return((xp * tw) + yp);
                    else
                        return(((w - yp - 1) * h) + h - xp - 1);
            // Target (r, c) takes source (c, h - 1 - r).
            case ROTATE_270:
                return((yp * h) + (h - xp - 1));
            case ROTATE_180:
            case FLIP_BOTH_WAYS:
                return(((h - xp - 1) * w) + (w - yp - 1));
            // Top quarter mirrors the left quarter; everything below the anti-diagonal takes the
            // image as ROTATE_270 would.
            case FORK_RIGHT:
                if (isUpperLeftTriangle(xp, yp, tw, th))
                    if (isUpperRightTriangle(xp, yp, tw, th))
                        return((yp * th) + xp);
                    else
                        return((xp * tw) + yp);
                else
                    return((yp * th) + th - xp - 1);
            // The half below the anti-diagonal mirrors the upper-left half across that diagonal.
            case BUCKLE_DOWN_RIGHT:
                if (isUpperLeftTriangle(xp, yp, tw, th))
                    return(xp * tw + yp);
                else
                    return((w - yp - 1) * th + h - xp - 1);
            case BEND_DOWN_RIGHT:
                // Tricky:  given the coordinates of the target pixel,
                // return the index of the pixel to be copied, using the
                // distance from the lower left corner as the source row
                // and the angle as the source column.
                int xp1 = yp;
                // xp1 is the column and yp1 counts rows up from the bottom row.
                int yp1 = th - 1 - xp;
                int xm = tw - 1;
                int ym = th - 1;
                double d = Math.sqrt((xp1 * xp1) + (yp1 * yp1));
                // At the corner d is 0, so 0/0 is NaN and (int)NaN is 0: bottom-left source pixel.
                // Pixels farther than ym from the corner get a negative index; on 10x10, target
                // (0, 9) gives d ≈ 12.73, row -3, column 4, index -26.
                return((ym - (int)d) * tw + (int)((xm * (Math.asin((double)xp1/d))) / (Math.PI / 2)));
            default:
                return((xp * w) + yp);
        }
    }

    /**
     * Static methods only; no instances.
     */
    private IconTransform() {}
}
