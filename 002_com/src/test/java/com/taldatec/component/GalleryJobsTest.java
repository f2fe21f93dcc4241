/*
 * Drives projects and the gallery through the controller. The first test creates a project, adds
 * an agent, edits its depiction, adds a rotated copy, then removes the copy and the agent, reading
 * the project file after each step to check that it was updated. The second runs the flipper
 * script on the sample agent and checks the mirrored connectivity after the project is closed and
 * reopened. The third checks the messages for invalid project names.
 */
package com.taldatec.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldatec.command.AgentDefinition;
import com.taldatec.command.DepictionDefinition;
import com.taldatec.util.FileIO;
import com.taldatec.util.InvalidInputException;
import com.taldatec.util.UserInputValidator;
import com.taldatec.util.rsc;
import com.taldatec.xml.AgentDefElement;
import com.taldatec.xml.DepictionDefElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Projects and the gallery, run through the controller as the menus run them. */
public class GalleryJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aNewProjectsAgentsAndTransformedDepictionsAreKeptInItsProjectFile() throws Exception {
		ComponentController controller = ComponentController.defaultController();
		File dir = new File(tmp.getRoot(), "Demo");
		// The depiction size is set before the project exists, which is why the new agent's gif is
		// 32 pixels wide.
		ResourceManager.setDepictionSize(new Dimension(32, 32));
		// The folder does not exist yet; showing the gallery creates Demo.apj and
		// classes/backgrounds in it.
		controller._project = new ASJProject(dir);
		controller.showGallery(controller._project);
		assertTrue(new File(dir, "Demo.apj").isFile());
		assertTrue(new File(dir, "classes/backgrounds").isDirectory());

		GalleryFrame gallery = controller._gallery;
		assertTrue(gallery.addNewAgent("GHOST"));
		ResourceManager.addClassName("GHOST");	// as Gallery > New Agent does
		// The agent is named in upper case, but its files are lower case: GHOST gives ghost.vat
		// and classes/ghost.gif.
		assertTrue(new File(dir, "ghost.vat").isFile());
		File gif = new File(dir, "classes/ghost.gif");
		assertEquals(32, ImageIO.read(gif).getWidth());
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		// Drawing the gif into an ARGB image lets setRGB store pure red whatever colors the gif
		// itself holds.
		image.getGraphics().drawImage(ImageIO.read(gif), 0, 0, null);

		// a red pixel near the top left (x 5, y 2), then a copy rotated by 90 degrees
		image.setRGB(5, 2, Color.red.getRGB());
		FileIO.saveImage(image, gif);
		// The edited file is reloaded so that the copy made next starts from the red pixel.
		ResourceManager.reloadFile(gif);
		AgentDefinition ghost = gallery.getSelectedAgent();
		DepictionDefinition base = ghost.getBaseDepiction();
		base.setConnectivity(0x20);
		DepictionDefinition rotated = base.createTransformedCopy("GHOST_R", 4);
		ghost.addDepictionDefinition(rotated);

		BufferedImage turned = ImageIO.read(new File(dir, "classes/ghost_r.gif"));
		// For a width of 32, the turn sends (x, y) to (31 - y, x), so the red pixel at (5, 2)
		// lands at (29, 5).
		assertEquals(Color.red.getRGB(), turned.getRGB(29, 5));
		assertEquals(Color.white.getRGB(), turned.getRGB(5, 2));
		// Under this turn the base's connectivity 0x20 becomes 0x08.
		assertEquals(0x08, rotated.getConnectivity());

		// The project file is read straight from disk, so the new agent and depiction must already
		// be saved without an explicit save.
		AgentDefElement[] agents = new ProjectFileReader(new File(dir, "Demo.apj")).getProjectElement()
				.getGalleryElement().getAgentDefElements();
		assertEquals(1, agents.length);
		assertEquals("GHOST", agents[0].getName());
		DepictionDefElement[] depictions = agents[0].getDepictionDefElements();
		assertEquals("GHOST_R", depictions[1].getName());
		assertEquals(0x08, depictions[1].getConnectivity());
		assertEquals(0x20, depictions[0].getConnectivity());

		// the twist-down, then deletions, follow in the project file
		ghost.setShowDepictionList(false);
		ghost.removeDepictionDefinition("GHOST_R");
		assertTrue(!new File(dir, "classes/ghost_r.gif").exists());
		agents = new ProjectFileReader(new File(dir, "Demo.apj")).getProjectElement()
				.getGalleryElement().getAgentDefElements();
		assertEquals(1, agents[0].getDepictionDefElements().length);
		assertTrue(!agents[0].isTwistedDown());
		// Removing the agent deletes its .vat and .gif and its entry in the project file.
		gallery.removeAgent(ghost);
		assertTrue(!new File(dir, "ghost.vat").exists());
		assertTrue(!gif.exists());
		assertEquals(0, new ProjectFileReader(new File(dir, "Demo.apj")).getProjectElement()
				.getGalleryElement().getAgentDefElements().length);
		assertTrue(controller.closeProject());
	}

	@Test
	public void theFlipperScriptAddsMirroredDepictionsThatCloseAndReopenWithTheProject() throws Throwable {
		OnEdt.run(new OnEdt.Steps() {
			public void run() throws Exception {
				ComponentController controller = ComponentController.defaultController();
				File apj = OnEdt.openParticles(tmp.newFolder("Particles"));
				AgentDefinition particle = null;
				for (int i = 0; i < controller._gallery.getAgentCount(); i++) {
					AgentDefinition a = (AgentDefinition) ((com.taldatec.command.CommandList)
							controller._gallery.getRootCommand()).getCommand(i);
					if (a.getAgentName().equalsIgnoreCase("particle_fading")) particle = a;
				}
				particle.getBaseDepiction().setConnectivity(0x08 | 0x10);	// east out, north in
				particle.getBaseDepiction().runFlipperScript();
				// The flipper script writes its new depictions as numbered gifs next to the base
				// one.
				assertTrue(new File(apj.getParentFile(), "classes/particle_fading_4.gif").isFile());

				assertTrue(controller.closeProject());
				AgentDefElement[] agents = new ProjectFileReader(apj).getProjectElement()
						.getGalleryElement().getAgentDefElements();
				DepictionDefElement[] flips = null;
				for (int i = 0; i < agents.length; i++) {
					if (agents[i].getName().equalsIgnoreCase("particle_fading")) flips = agents[i].getDepictionDefElements();
				}
				// The closed project's file lists five depictions for the agent, and indexes 2 to
				// 4 hold the flips checked below.
				assertEquals(5, flips.length);
				assertEquals(0x08 | 0x40, flips[2].getConnectivity());		// flipped vertically: north in becomes south in
				assertEquals(0x02 | 0x10, flips[3].getConnectivity());		// flipped horizontally: east out becomes west out
				assertEquals(0x02 | 0x40, flips[4].getConnectivity());

				// Opening the project again must succeed and show the sample's 3 agents.
				OnEdt.openParticles(apj.getParentFile());
				assertEquals(3, controller._gallery.getAgentCount());
				assertTrue(controller.closeProject());
			}
		});
	}

	@Test
	public void projectNamesAreValidated() throws Exception {
		UserInputValidator.validateProjectName("My Project-1_x");
		// Each bad name has its own message: empty, 32 characters (one over the limit of 31), and
		// a slash.
		String[] bad = { "", "12345678901234567890123456789012", "a/b" };
		String[] message = { rsc.str("755"), "longer than 31", "may only contain" };
		for (int i = 0; i < bad.length; i++) {
			try {
				UserInputValidator.validateProjectName(bad[i]);
				fail("accepted " + bad[i]);
			} catch (InvalidInputException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(message[i]));
			}
		}
	}
}
