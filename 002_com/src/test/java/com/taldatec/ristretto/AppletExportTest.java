/*
 * Sets three applet preferences, opens and compiles a copy of the sample project with a
 * description written for it, and activates its world worksheet. It then runs the applet generator
 * twice into two folders, and the test thread polls each folder for index.html. Next it checks the
 * copied files and the page's PARAM values. Finally it loads the simulation through a class loader
 * that sees only the applet folder and its jar, hosts it in an AppletFrame, and compares the
 * worksheet's row count with the page's WorksheetRows.
 */
package com.taldatec.ristretto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldatec.component.AppletFrame;
import com.taldatec.component.ComponentController;
import com.taldatec.component.OnEdt;
import com.taldatec.prefs.ASJPreferences;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** File > Make Applet, and the exported simulation hosted without the program's runtime classes. */
public class AppletExportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs the step on the event dispatch thread and waits for it; an exception thrown inside
	 * comes back wrapped in InvocationTargetException.
	 */
	private static void onEdt(final Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test(timeout = 120000)
	public void theExportedAppletRunsFromItsOwnFolder() throws Exception {
		final File folder = tmp.newFolder("Particles");
		final File dest = new File(tmp.getRoot(), "Particles Applet");
		final ComponentController controller = ComponentController.defaultController();
		// Browser opening is switched off; the title and tool set here are expected back as PARAM
		// values below.
		ASJPreferences.getInstance().setPreference("ristretto.misc.openInBrowser", "false");
		ASJPreferences.getInstance().setPreference("ristretto.worksheet.title", "Sky");
		ASJPreferences.getInstance().setPreference("ristretto.toolbar.selectedTool", "PENCIL_TOOL");
		onEdt(new Runnable() {
			public void run() {
				try {
					File apj = OnEdt.openParticles(folder);
					// The description is written before compiling, and its two-line text must
					// appear unchanged in the page.
					File description = controller.getProject().getDescriptionFile();
					description.getParentFile().mkdirs();
					Files.write(description.toPath(), "Particles\nthat stick".getBytes(StandardCharsets.UTF_8));
					controller.compileProject();
					controller.openWorksheet(new File(apj.getParentFile(), "classes/world.ws"));
					// Only frames whose title ends in world get the activation event;
					// String.valueOf turns a null title into the text "null", so it cannot throw.
					Frame[] frames = Frame.getFrames();
					for (int i = 0; i < frames.length; i++) {
						if (String.valueOf(frames[i].getTitle()).endsWith("world"))
							frames[i].dispatchEvent(new WindowEvent(frames[i], WindowEvent.WINDOW_ACTIVATED));
					}
					JavaAppletGenerator generator = new JavaAppletGenerator();
					generator.setDestinationDirectoryPath(dest.getPath());
					generator.start();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		File index = new File(dest, "index.html");
		// Polls for up to about 30 seconds for the first page, then waits another half second
		// before starting the second export.
		for (int i = 0; i < 300 && !index.exists(); i++) Thread.sleep(100);
		Thread.sleep(500);
		// a second export in the same program writes its page too
		final File dest2 = new File(tmp.getRoot(), "Second Applet");
		onEdt(new Runnable() {
			public void run() {
				JavaAppletGenerator generator = new JavaAppletGenerator();
				generator.setDestinationDirectoryPath(dest2.getPath());
				generator.start();
			}
		});
		for (int i = 0; i < 300 && !new File(dest2, "index.html").exists(); i++) Thread.sleep(100);
		assertTrue(new File(dest2, "index.html").isFile());
		File applet = new File(dest, "applet");
		assertTrue(new File(applet, "__mysimulation__.class").isFile());
		assertTrue(new File(applet, "particle_fading.class").isFile());
		assertTrue(new File(applet, "world.ws").isFile());
		assertTrue(new File(applet, "uTaldatec.jar").isFile());

		String html = new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8);
		assertTrue(html.contains("Particles\nthat stick"));
		assertTrue(html.contains("ARCHIVE=\"uTaldatec.jar\""));
		Map params = new HashMap();
		// Each PARAM tag's name and value go into the map; a value that contains a double quote
		// would not match the pattern.
		Matcher m = Pattern.compile("<PARAM NAME=\"([^\"]*)\" VALUE=\"([^\"]*)\">").matcher(html);
		while (m.find()) params.put(m.group(1), m.group(2));
		assertEquals("world.ws", params.get("DefaultWorksheet"));
		assertEquals("Sky", params.get("WorksheetTitle"));
		assertEquals("PENCIL_TOOL", params.get("DefaultTool"));

		// the runtime comes from uTaldatec.jar alone, as in a browser
		URLClassLoader loader = new URLClassLoader(new URL[] { applet.toURI().toURL(),
				new File(applet, "uTaldatec.jar").toURI().toURL() }, ClassLoader.getSystemClassLoader().getParent());
		Applet sim = (Applet) loader.loadClass("__mysimulation__").newInstance();
		// The loader's parent is the system loader's parent, so the test's class path is out of
		// reach and the simulation's superclass must come from this loader.
		assertTrue(sim.getClass().getSuperclass().getClassLoader() == loader);
		AppletFrame frame = new AppletFrame(applet.getPath(), sim, params);
		try {
			Object worksheet = sim.getClass().getMethod("_getWorksheet").invoke(sim);
			// WorksheetRows is a string in the page, so it is parsed and boxed to compare with the
			// Integer that reflection returns from getRows.
			assertEquals(Integer.valueOf(Integer.parseInt((String) params.get("WorksheetRows"))),
					worksheet.getClass().getMethod("getRows").invoke(worksheet));
		} finally {
			// Close and dispose run even when a check fails, so the frame is not left open.
			frame.close();
			frame.dispose();
		}
	}
}
