/*
 * Runs one long job on the event dispatch thread through OnEdt: it opens a copy of the sample
 * project, compiles it, and opens its world.ws worksheet. It then draws an agent, edits and saves
 * it, reloads it and opens it again. Each step depends on what the earlier steps left in the
 * worksheet file and in the controller's _worksheets map. The checks cover the frame's modified
 * flag, the agent at row 2, column 3, and the class loader its class comes from.
 */
package com.taldatec.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uTaldatec.ActiveAgent;
import uTaldatec.Agent;
import uTaldatec.TaldatecSubstrate;

/** Worksheets of a project, opened, edited, saved and reloaded through the controller. */
public class WorksheetJobsTest {

	/**
	 * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so the copied
	 * project never outlives the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aWorksheetIsDrawnSavedOpenedAgainAndKeptThroughARecompile() throws Throwable {
		OnEdt.run(new OnEdt.Steps() {
			public void run() throws Exception {
				worksheetJob();
			}
		});
	}

	/** Runs on the event dispatch thread, as the menus do. */
	private void worksheetJob() throws Exception {
		ComponentController controller = ComponentController.defaultController();
		File apj = OnEdt.openParticles(tmp.newFolder("Particles"));
		// The project is compiled before the worksheet opens because the agents on it are loaded
		// from the compiled classes.
		assertTrue(controller.compileProject());

		File wsFile = new File(apj.getParentFile(), "classes/world.ws");
		assertTrue(controller.openWorksheet(wsFile));
		// Open worksheets are kept in the controller's map under their file name.
		WorksheetFrame frame = (WorksheetFrame) controller._worksheets.get("world.ws");
		TaldatecSubstrate sim = frame.getWorksheetApplet();
		assertFalse(frame.isModified());

		// the gallery selection is what the pencil draws
		frame.updateGallerySelection("particle_fading");
		// Calling draw on the agent already in that cell puts the gallery's selected class there,
		// which the next line reads back.
		sim._getWorksheet().getAgents()[2][3].peek().draw();
		ActiveAgent drawn = (ActiveAgent) sim._getWorksheet().getAgents()[2][3].peek();
		assertEquals("particle_fading", drawn.getClass().getName());
		drawn.set("energy", 3);
		assertTrue(frame.isModified());
		assertTrue(frame.save(false));

		// the class comes from the project's own classes, in the worksheet's class loader
		assertTrue(drawn.getClass().getClassLoader() instanceof WorksheetLoader);
		// Reinitialising builds a new substrate, and its agent class is a different Class object
		// with the same name. Its energy of 3 is read from the file saved above.
		frame.reinitializeWorksheet();
		TaldatecSubstrate reloaded = frame.getWorksheetApplet();
		assertNotSame(sim, reloaded);
		Agent kept = reloaded._getWorksheet().getAgents()[2][3].peek();
		assertEquals("particle_fading", kept.getClass().getName());
		assertNotSame(drawn.getClass(), kept.getClass());
		assertEquals(3, ((ActiveAgent) kept).getMyFloatAttribute("energy"), 0);

		// a background picture copied into classes/backgrounds is kept with the worksheet
		File sky = new File(apj.getParentFile(), "classes/backgrounds/sky.gif");
		sky.getParentFile().mkdirs();
		com.taldatec.util.FileIO.copy(new File(apj.getParentFile(), "classes/starter.gif"), sky);
		frame.loadBackgroundImage(sky);
		assertTrue(frame.hasBackgroundImage());
		assertTrue(frame.save(false));
		// The saved worksheet is read as UTF-8 text to check that it names the background by file
		// name only, without the folder.
		String saved = new String(java.nio.file.Files.readAllBytes(wsFile.toPath()), "UTF-8");
		assertTrue(saved.contains("background=\"sky.gif\""));
		frame.removeBackgroundImage();
		assertFalse(frame.hasBackgroundImage());
		assertTrue(frame.save(false));

		// Closing and reopening reads everything from disk again; depiction 2 at the drawn cell
		// must survive that round trip.
		frame.close();
		assertTrue(controller.openWorksheet(wsFile));
		WorksheetFrame opened = (WorksheetFrame) controller._worksheets.get("world.ws");
		Agent again = opened.getWorksheetApplet()._getWorksheet().getAgents()[2][3].peek();
		assertEquals(2, again.getCurrentDepiction());
	}
}
