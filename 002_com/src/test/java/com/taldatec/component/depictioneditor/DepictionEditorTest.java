/*
 * Opens the depiction editor on a 16 by 16 all-white GIF in a copied sample project. It draws a
 * filled red rectangle with synthetic mouse events, picks the mask colour from the menu and saves.
 * The helpers find the canvas by type in the window tree, find a menu item by its text anywhere in
 * the menu tree, and turn cell coordinates into pixel events. The saved file is then read back to
 * check for a red pixel inside the rectangle and a transparent one outside it.
 */
package com.taldatec.component.depictioneditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldatec.component.OnEdt;
import com.taldatec.component.ResourceManager;
import com.taldatec.util.FileIO;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drawing in the depiction editor and saving the GIF. */
public class DepictionEditorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Depth-first search that returns the first component of the type in child order, or null if
	 * there is none.
	 */
	private static Component find(Container c, Class type) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) return children[i];
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Depth-first search of the menu tree by exact text, descending through each element's
	 * sub-elements, including popup menus.
	 */
	private static AbstractButton menuItem(MenuElement menu, String text) {
		MenuElement[] items = menu.getSubElements();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof AbstractButton && text.equals(((AbstractButton) items[i]).getText()))
				return (AbstractButton) items[i];
			AbstractButton found = menuItem(items[i], text);
			if (found != null) return found;
		}
		return null;
	}

	private static void mouse(myCanvas canvas, int id, int x, int y) {
		// Cell coordinates are multiplied by the canvas scale and shifted by one pixel so the
		// point falls inside the cell rather than on its edge; at scale 8, cell (2,3) becomes
		// pixel (17,25).
		MouseEvent e = new MouseEvent(canvas, id, 0, InputEvent.BUTTON1_DOWN_MASK,
				x * canvas.getScale() + 1, y * canvas.getScale() + 1, 1, false, MouseEvent.BUTTON1);
		// The listener methods are called directly, so neither the event queue nor a real mouse is
		// involved.
		if (id == MouseEvent.MOUSE_PRESSED) canvas.mousePressed(e);
		else if (id == MouseEvent.MOUSE_DRAGGED) canvas.mouseDragged(e);
		else canvas.mouseReleased(e);
	}

	@Test(timeout = 60000)
	public void aFilledRectangleIsSavedWithTheMaskColourTransparent() throws Throwable {
		final File apj = OnEdt.openParticles(tmp.newFolder("Particles"));
		final File gif = new File(apj.getParentFile(), "classes/starter.gif");
		BufferedImage white = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics g = white.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 16, 16);
		FileIO.saveImage(white, gif);
		// The image is reloaded into ResourceManager right after it is written, so the editor
		// opens the white picture just saved.
		ResourceManager.reloadFile(gif);

		final DE[] editor = { null };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The editor is built on the event thread and handed back through a one-element
				// array, because an anonymous class can only read final locals.
				editor[0] = new DE(gif, new Dimension(16, 16));
			}
		});
		// invokeLater is used instead of invokeAndWait so the test thread can poll isShowing while
		// the window comes up; the poll gives up after about 10 seconds.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				editor[0].setVisible(true);
			}
		});
		for (int i = 0; i < 100 && !editor[0].isShowing(); i++) Thread.sleep(100);
		final boolean[] saved = { false };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				myCanvas canvas = (myCanvas) find(editor[0].getContentPane(), myCanvas.class);
				canvas.setColor(Color.red);
				canvas.setFillRect();
				// Pressing at cell (2,3) and dragging to (6,8) spans a rectangle that contains
				// pixel (4,5), which is checked below, while (12,12) stays outside it.
				mouse(canvas, MouseEvent.MOUSE_PRESSED, 2, 3);
				mouse(canvas, MouseEvent.MOUSE_DRAGGED, 6, 8);
				mouse(canvas, MouseEvent.MOUSE_RELEASED, 6, 8);
				JMenuBar bar = editor[0].getJMenuBar();
				menuItem(bar, rsc.str("131")).doClick();	// Color > Mask > White
				saved[0] = editor[0].save(false);
				editor[0].setVisible(false);
				editor[0].dispose();
			}
		});
		assertTrue(saved[0]);
		BufferedImage result = ImageIO.read(gif);
		assertEquals(16, result.getWidth());
		assertEquals(Color.red.getRGB(), result.getRGB(4, 5));
		// The top byte of the ARGB value is the alpha; 0 means the untouched white pixel was saved
		// as transparent.
		assertEquals(0, result.getRGB(12, 12) >>> 24);
	}
}
