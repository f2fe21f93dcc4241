/*
 * Static helpers for files, folders, text and images. Copying, text reading and zipping all go
 * through one private stream-copy loop. saveImage reduces an image to a palette of at most 255
 * colours plus a transparent entry, dropping low colour bits step by step until the colours fit,
 * and then writes it as a GIF.
 */
package com.taldatec.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Static helpers for files, folders and images.
 */
public final class FileIO {

	/** @return whether files can be created in the folder (null: the current folder) */
	public static boolean checkWriteToDir(File dir) {
		// A null folder means the working directory of the process.
		if (dir == null) dir = new File(System.getProperty("user.dir"));
		try {
			// The test is real: a temporary file is created and deleted again, and the result of
			// the delete is returned. If creating it throws, the answer is false.
			File probe = File.createTempFile("asj", ".tmp", dir);
			return probe.delete();
		} catch (IOException ioe) {
			return false;
		}
	}

	/** Deletes everything inside the folder, keeping the folder. */
	public static void clearDir(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for something that is not a folder or cannot be read, and then
		// nothing is deleted.
		if (files == null) return;
		for (int i = 0; i < files.length; i++) {
			// Subfolders are emptied first, because File.delete does not remove a folder that
			// still has entries.
			if (files[i].isDirectory()) clearDir(files[i]);
			files[i].delete();
		}
	}

	public static void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		// The nested try blocks close the input even when the output file cannot be opened, and
		// they close both streams when the copy fails.
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static void copy(String srcPath, String dstPath) throws IOException {
		copy(new File(srcPath), new File(dstPath));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		// The loop ends when read returns -1 at the end of the stream.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
	}

	/** @return every file and folder below the folder */
	public static File[] listFilesRecursively(File dir) {
		Vector all = new Vector();
		// Each entry is added before its own contents, so a folder always comes before the files
		// inside it.
		addFiles(dir, all);
		return (File[]) all.toArray(new File[all.size()]);
	}

	private static void addFiles(File dir, Vector all) {
		File[] files = dir.listFiles();
		if (files == null) return;
		for (int i = 0; i < files.length; i++) {
			all.add(files[i]);
			if (files[i].isDirectory()) addFiles(files[i], all);
		}
	}

	/** @return the path of the file relative to the base folder */
	public static String getRelativePath(File base, File file) {
		String basePath = base.getAbsolutePath();
		String path = file.getAbsolutePath();
		// Requiring a separator right after the base path keeps a sibling such as /a/bc from
		// matching base /a/b. Files outside the base fall back to their bare name.
		if (path.startsWith(basePath + File.separator))
			return path.substring(basePath.length() + 1);
		return file.getName();
	}

	/** @return the fully loaded image of the file, or null if it can't be read */
	public static Image loadImage(File file) {
		try {
			// ImageIO returns null when no reader knows the format. In that case, or on an
			// IOException, the Toolkit loader is tried next.
			Image image = ImageIO.read(file);
			if (image != null) return image;
		} catch (IOException ioe) {
			// fall back on the toolkit
		}
		Image image = Toolkit.getDefaultToolkit().createImage(file.getPath());
		// The MediaTracker waits until the Toolkit image has fully loaded; the empty anonymous
		// Component exists only because the tracker needs one.
		MediaTracker tracker = new MediaTracker(new Component() {});
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException ie) {
			// An interrupted wait sets the interrupt flag again, and the error check below still
			// decides the result.
			Thread.currentThread().interrupt();
		}
		return tracker.isErrorID(0) ? null : image;
	}

	/** @param skip the number of the first line to read, counting from 1 */
	public static String readAsString(File file, int skip) throws IOException {
		InputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			in.close();
		}
		// The whole file is decoded as UTF-8, and then the first skip - 1 lines are dropped. With
		// skip = 3 two lines go, skip ≤ 1 keeps everything, and a file with too few lines gives
		// "".
		String text = out.toString("UTF-8");
		for (int i = 1; i < skip; i++) {
			int nl = text.indexOf('\n');
			text = (nl < 0) ? "" : text.substring(nl + 1);
		}
		return text;
	}

	public static void writeAsString(String text, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** Writes the image as a GIF; fully transparent pixels stay transparent. */
	public static void saveImage(Image image, File file) throws IOException {
		saveImage(image, file, 1);
	}

	/** @param colorBits fewest bits kept per colour channel when the image has more than 255 colours */
	public static void saveImage(Image image, File file, int colorBits) throws IOException {
		int w = image.getWidth(null), h = image.getHeight(null);
		// getWidth and getHeight give -1 while the size is still unknown, so such an image is
		// refused.
		if (w <= 0 || h <= 0) throw new IOException("image not loaded: " + file);
		BufferedImage argb = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics g = argb.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		int[] pixels = argb.getRGB(0, 0, w, h, null, 0, w);
		// Each pass drops `shift` low bits from every channel. With colorBits 1, shifts 0 to 7 are
		// tried; with colorBits 8, only shift 0 is tried.
		for (int shift = 0; shift <= 8 - Math.max(1, colorBits); shift++) {
			// Shift 2, for example, gives a mask of 0xFC and a colorMask of 0xFCFCFC.
			int mask = (0xFF << shift) & 0xFF;
			int colorMask = (mask << 16) | (mask << 8) | mask;
			Map index = new HashMap();
			byte[] r = new byte[256], gr = new byte[256], b = new byte[256];
			byte[] data = new byte[w * h];
			// Palette index 0 is kept for transparency, so indices 1 to 255 are free for colours.
			int colors = 1;		// index 0 is transparent
			for (int i = 0; i < pixels.length && colors <= 256; i++) {
				// Pixels with alpha below 128 are skipped, so their data byte stays 0, the
				// transparent index.
				if ((pixels[i] >>> 24) < 128) continue;
				Integer rgb = new Integer(pixels[i] & colorMask);
				Integer idx = (Integer) index.get(rgb);
				if (idx == null) {
					// colors == 256 means all 255 colour slots are taken. The counter is pushed to
					// 257 to mark the overflow, and the pass is retried with a coarser mask.
					if (colors == 256) { colors++; break; }
					idx = new Integer(colors);
					r[colors] = (byte) (rgb.intValue() >> 16);
					gr[colors] = (byte) (rgb.intValue() >> 8);
					b[colors] = (byte) rgb.intValue();
					index.put(rgb, idx);
					colors++;
				}
				data[i] = (byte) idx.intValue();
			}
			if (colors > 256) continue;
			// The last argument makes index 0 the transparent colour of the palette.
			IndexColorModel cm = new IndexColorModel(8, 256, r, gr, b, 0);
			BufferedImage indexed = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, cm);
			indexed.getRaster().setDataElements(0, 0, w, h, data);
			if (!ImageIO.write(indexed, "gif", file))
				throw new IOException("no GIF writer");
			return;
		}
		// This is reached only when even the coarsest mask leaves more than 255 colours.
		throw new IOException("too many colours: " + file);
	}

	/** Zips the folder and everything below it into the zip file. */
	public static void zip(File dir, File zipFile) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			File[] files = listFilesRecursively(dir);
			for (int i = 0; i < files.length; i++) {
				// Entry names start with the folder's own name and use '/'. File img/a.gif in
				// folder proj becomes proj/img/a.gif.
				String name = dir.getName() + "/" + getRelativePath(dir, files[i]).replace(File.separatorChar, '/');
				if (files[i].isDirectory()) {
					// A name ending in '/' marks a folder entry in the zip format.
					out.putNextEntry(new ZipEntry(name + "/"));
				} else if (!files[i].equals(zipFile)) {
					out.putNextEntry(new ZipEntry(name));
					InputStream in = new FileInputStream(files[i]);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
				}
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}

	/** Static class. Non-instantiable */
	private FileIO() {
	}
}
