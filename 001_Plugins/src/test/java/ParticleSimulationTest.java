/*
 * Hosts the particle simulation in an AppletFrame built from the particles code base, with a fresh
 * simulation created in host and closed in close for each test. The tests check it through its
 * worksheet, properties and editors. agentsOf filters the worksheet's agents by exact class name,
 * and the two find methods search a Swing component tree depth first. With these the tests follow
 * particles as they are made, stepped and stuck, drive the property and attribute tables, and
 * check reset and clear.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taldatec.component.AppletFrame;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import uTaldatec.ActiveAgent;
import uTaldatec.Agent;
import uTaldatec.AttributesEditor;
import uTaldatec.SimPropertiesEditor;
import uTaldatec.TaldatecWorksheet;

/** The particle simulation of the samples, hosted as the program hosts it. */
public class ParticleSimulationTest {

	/** The particles code base, seen from the tests' working folder target/classes */
	static final String PARTICLES = "../../particles";

	private AppletFrame frame;
	private __mysimulation__ sim;

	/**
	 * Shared with RuntimeCommandsTest, which removes DefaultWorksheet from it; with that entry the
	 * host loads world.ws on a 20 by 20 grid.
	 */
	static Map params() {
		Map params = new HashMap();
		params.put("DefaultWorksheet", "world.ws");
		params.put("SimulationProperties", "Simulation-Properties.sip");
		params.put("WorksheetRows", "20");
		params.put("WorksheetColumns", "20");
		return params;
	}

	@Before
	public void host() {
		sim = new __mysimulation__();
		frame = new AppletFrame(PARTICLES, sim, params());
	}

	@After
	public void close() {
		frame.close();
		frame.dispose();
	}

	/**
	 * The full class name is compared, so the default-package agent classes match by plain names
	 * such as starter; the result keeps the worksheet's order.
	 */
	private Agent[] agentsOf(String type) {
		java.util.Vector found = new java.util.Vector();
		Agent[] all = sim._getWorksheet().getAllAgents();
		for (int i = 0; i < all.length; i++) {
			if (all[i].getClass().getName().equals(type)) found.add(all[i]);
		}
		return (Agent[]) found.toArray(new Agent[found.size()]);
	}

	@Test
	public void particlesAreMadeWanderAndStickToTheSeed() {
		// Fixed indexes the counts below rely on: depiction 3 is the one counted as stuck.
		assertEquals(3, Agent.getDepictionIndex("PARTICLE_FADING_CONNE"));
		assertEquals(2, Agent.getFamilyStartIndex(3));
		assertEquals(400, agentsOf("background").length);
		assertEquals(1, agentsOf("particle_fading").length);

		// With probability 100 the starter's operation adds one particle for each of the 400
		// background cells of the 20 by 20 grid, which with the seed gives 401.
		sim.setProperty("ParticleProbability", 100);
		agentsOf("starter")[0].operate_on();
		Agent[] particles = agentsOf("particle_fading");
		assertEquals(401, particles.length);
		for (int i = 0; i < 5; i++) sim.step();

		// Particles showing depiction 3 are counted, and the count property read through the first
		// particle must be that number less one.
		int stuck = 0;
		particles = agentsOf("particle_fading");
		for (int i = 0; i < particles.length; i++) {
			if (particles[i].getCurrentDepiction() == 3) stuck++;
		}
		assertTrue(stuck > 1);
		assertEquals(stuck - 1, ((ActiveAgent) particles[0]).getProperty("count"), 0);
	}

	@Test
	public void propertiesEditedInTheEditorReachTheAgentsAndAreSaved() throws Exception {
		// The files are copied to a temporary code base so that Save writes there and the shared
		// particles folder is left unchanged.
		File codeBase = Files.createTempDirectory("particles").toFile();
		File[] files = new File(PARTICLES).listFiles();
		for (int i = 0; i < files.length; i++) {
			Files.copy(files[i].toPath(), new File(codeBase, files[i].getName()).toPath());
		}
		__mysimulation__ other = new __mysimulation__();
		AppletFrame second = new AppletFrame(codeBase.getPath(), other, params());
		try {
			SimPropertiesEditor editor = other.showSimulationProperties();
			// A second call returns the editor already open rather than a new one.
			assertSame(editor, other.showSimulationProperties());
			JTable table = (JTable) find(editor.getContentPane(), JTable.class);
			for (int row = 0; row < table.getRowCount(); row++) {
				if (table.getValueAt(row, 0).equals("ParticleProbability")) table.setValueAt("42", row, 1);
			}
			ActiveAgent agent = (ActiveAgent) other._getWorksheet().getAllAgents()[0];
			// The value typed into the table reaches the agents at once, and the agent reads it
			// under the upper-case name.
			assertEquals(42, agent.getProperty("PARTICLEPROBABILITY"), 0);
			((AbstractButton) find(editor.getContentPane(), AbstractButton.class, "Save")).doClick();
			Properties saved = new Properties();
			saved.load(new FileInputStream(new File(codeBase, "Simulation-Properties.sip")));
			// The value is stored as a float, so 42 is saved as the text 42.0.
			assertEquals("42.0", saved.getProperty("ParticleProbability"));
			editor.dispose();

			// the selected agent's attributes
			agent.set("Energy", 1);
			// point selects the agent, and the attributes editor shows the selected agent's
			// attributes, with the name Energy listed in lower case.
			agent.point();
			AttributesEditor attributes = other.showAttributesEditor();
			JTable values = (JTable) find(attributes.getContentPane(), JTable.class);
			assertEquals("energy", values.getValueAt(0, 0));
			values.setValueAt("7", 0, 1);
			assertEquals(7, agent.getMyFloatAttribute("energy"), 0);
			attributes.dispose();
		} finally {
			second.close();
			second.dispose();
		}
	}

	private static Component find(Container c, Class type) {
		return find(c, type, null);
	}

	/**
	 * Returns the first component of the type, depth first, whose text equals the given one as a
	 * JLabel or button text; when text is null only the type counts, and the result is null when
	 * nothing matches.
	 */
	private static Component find(Container c, Class type, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]) && (text == null || text.equals(children[i] instanceof JLabel
					? ((JLabel) children[i]).getText() : ((AbstractButton) children[i]).getText())))
				return children[i];
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void resetGoesBackToTheSavedWorksheet() throws Exception {
		TaldatecWorksheet sheet = sim._getWorksheet();
		// A step must change the worksheet's time stamp; reset then reloads the saved worksheet
		// with its single seed particle.
		long saved = sheet.getSimTimeStamp();
		sim.setProperty("ParticleProbability", 100);
		agentsOf("starter")[0].operate_on();
		sim.step();
		assertFalse(saved == sheet.getSimTimeStamp());
		sim.resetSimulation();
		assertEquals(1, agentsOf("particle_fading").length);
		// An empty task, run and waited for on the event thread, lets updates already queued
		// there, such as the time label's, finish before the label is searched.
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertNotNull(find(sim, JLabel.class, "Time: 0"));
		// Clearing removes every agent, whereas reset reloads the saved ones.
		sim.clearSimulation();
		assertEquals(0, sheet.getAllAgents().length);
	}
}
