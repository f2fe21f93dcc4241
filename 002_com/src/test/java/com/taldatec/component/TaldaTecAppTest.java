/*
 * Starts the program's main method on its own thread from a clean working folder and drives its
 * first dialog as a user would. The two find methods search the component trees of every showing
 * JDialog for a button or label whose text contains a given string, and await repeats that search
 * until it finds one or gives up. The test waits for a label, clicks a button on the event thread
 * and lets main finish. It then checks the main window's menu bar and that a lock file now exists.
 */
package com.taldatec.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldatec.util.rsc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The program started as a new user starts it, in its working folder. */
public class TaldaTecAppTest {

	/** @return the first component of the showing dialogs with that text, or null */
	static Component find(Class type, String text) {
		// Window.getWindows also returns hidden and disposed windows, which is why the next line
		// checks isShowing.
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof JDialog && windows[i].isShowing()) {
				Component c = find(windows[i], type, text);
				if (c != null) return c;
			}
		}
		return null;
	}

	private static Component find(Container parent, Class type, String text) {
		Component[] children = parent.getComponents();
		for (int i = 0; i < children.length; i++) {
			Component c = children[i];
			// Only buttons and labels yield text here; any other component gets null and never
			// matches, but its children are still searched.
			String t = (c instanceof AbstractButton) ? ((AbstractButton) c).getText()
					: (c instanceof JLabel) ? ((JLabel) c).getText() : null;
			if (type.isInstance(c) && t != null && t.contains(text)) return c;
			if (c instanceof Container) {
				Component found = find((Container) c, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Waits for a component of a showing dialog. */
	static Component await(Class type, String text) throws InterruptedException {
		// 300 tries at 100 ms each is about 30 seconds before returning null, which the caller's
		// assertNotNull or cast then turns into a failure.
		for (int i = 0; i < 300; i++) {
			Component c = find(type, text);
			if (c != null) return c;
			Thread.sleep(100);
		}
		return null;
	}

	@Test(timeout = 120000)
	public void startsBehindTheTrialDialogAndShowsTheMainWindow() throws Exception {
		// Deleting both files first makes this run look like a first start; the lock file must be
		// there again at the end, so the program has to create it.
		new File(rsc.str("555")).delete();
		new File("._asj.lck").delete();
		Thread main = new Thread(new Runnable() {
			public void run() {
				TaldaTecApp.main(new String[0]);
			}
		});
		main.start();

		// The expected label text is the resource filled in with the argument "10", so the dialog
		// must show that formatted value.
		assertNotNull(await(JLabel.class, rsc.fstr("557", new Object[] { "10" })));
		final AbstractButton cont = (AbstractButton) await(AbstractButton.class, rsc.str("916"));
		// The click runs on the event dispatch thread and the test waits for it to finish.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				cont.doClick();
			}
		});
		// Waits up to a minute for main to return; join does not fail on timeout, so a hung start
		// shows up in the asserts that follow.
		main.join(60000);

		ComponentController controller = ComponentController.defaultController();
		assertTrue(controller.isShowing());
		JMenuBar bar = controller.getJMenuBar();
		// The first menu's text and its last item's text must equal these resource strings, so
		// changing either resource or the menu order breaks the test.
		assertEquals(rsc.str("474"), bar.getMenu(0).getText());
		assertEquals(rsc.str("485"), bar.getMenu(0).getItem(bar.getMenu(0).getItemCount() - 1).getText());
		assertTrue(new File("._asj.lck").exists());
	}
}
