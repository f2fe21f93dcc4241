/*
 * Checks the runtime's agent commands one by one on a particle simulation hosted without its
 * default worksheet, so each test starts from an empty grid and places its own agents with put.
 * Directions are bytes that name neighbour cells, and conditions such as see, next_to and test are
 * called directly on the agents. Mouse and key input is dispatched to the tool bar and the
 * worksheet to check that it reaches the agents.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldatec.component.AppletFrame;
import com.taldatec.typeinteractor.KeyCodeType;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import uTaldatec.ActiveAgent;
import uTaldatec.Agent;
import uTaldatec.TaldatecWorksheet;

/** The Visual AgenTalk commands of the runtime, on an empty particle worksheet. */
public class RuntimeCommandsTest {

	private AppletFrame frame;
	private __mysimulation__ sim;
	private TaldatecWorksheet sheet;

	@Before
	public void host() {
		sim = new __mysimulation__();
		Map params = ParticleSimulationTest.params();
		// Without DefaultWorksheet no saved agents are loaded, so the 20 by 20 grid starts empty.
		params.remove("DefaultWorksheet");
		frame = new AppletFrame(ParticleSimulationTest.PARTICLES, sim, params);
		sheet = sim._getWorksheet();
	}

	@After
	public void close() {
		frame.close();
		frame.dispose();
	}

	/**
	 * The depiction is set before the agent is added, so it is placed already showing it.
	 */
	private ActiveAgent put(ActiveAgent agent, int depiction, int row, int column) {
		agent.changeCurrentDepiction(depiction);
		sheet.addAgent(agent, row, column);
		return agent;
	}

	@Test
	public void directionsNameTheNeighbourCells() {
		ActiveAgent a = put(new particle_fading(), 2, 5, 5);
		put(new starter(), 1, 4, 6);
		assertTrue(a.see((byte) 2, 1));
		assertTrue(a.see_a((byte) 2, "STARTER"));
		assertFalse(a.see((byte) 8, 1));
		assertTrue(a.see((byte) 4, 2));
		assertTrue(a.see_a((byte) 4, "visual_agentalk_agent"));
		a.move((byte) 7);
		assertEquals(6, a.getRow());
		assertEquals(5, a.getColumn());
		assertTrue(a.empty((byte) 1));
		a.move((byte) 3);
		assertEquals(4, a.getColumn());
		ActiveAgent corner = put(new particle_fading(), 2, 0, 0);
		corner.move((byte) 0);
		assertEquals(0, corner.getRow());
		assertFalse(corner.empty((byte) 0));
	}

	@Test
	public void comparatorsAndNeighbourCounts() {
		ActiveAgent a = put(new particle_fading(), 2, 5, 5);
		put(new particle_fading(), 3, 4, 4);
		put(new particle_fading(), 3, 6, 6);
		assertTrue(a.next_to((byte) 1, 2, 3));
		assertTrue(a.next_to((byte) 3, 1, 3));
		assertFalse(a.next_to((byte) 2, 2, 3));
		assertTrue(a.next_to((byte) 0, 1f, 3));
		assertTrue(a.test(1, (byte) 4, 45));
		assertTrue(a.test(3, (byte) 5, 3));
		assertFalse(a.test(3, (byte) 0, 3));
	}

	@Test
	public void newErasesAndChanges() {
		ActiveAgent a = put(new particle_fading(), 2, 5, 5);
		// new_ in direction 5 makes a background at (5,6), whose depiction change then sets. erase
		// in direction 4 removes the agent itself, leaving it with no worksheet.
		a.new_((byte) 5, 0);
		Agent made = sheet.getAgents()[5][6].peek();
		assertEquals("background", made.getClass().getName());
		assertEquals(0, made.getCurrentDepiction());
		a.change((byte) 5, 1);
		assertEquals(1, made.getCurrentDepiction());
		a.erase((byte) 5);
		assertTrue(a.empty((byte) 5));
		a.erase((byte) 4);
		assertTrue(a.empty((byte) 4));
		assertNull(a.getAgentsheet());
	}

	@Test
	public void messagesAttributesAndProperties() {
		ActiveAgent speaker = put(new particle_fading(), 2, 1, 1);
		ActiveAgent listener = put(new particle_fading(), 2, 8, 8);
		put(new background(), 0, 3, 3);
		sim.setProperty("ParticleProbability", 100);
		// With probability 100, the background at (3,3) that receives make_particle is replaced by
		// a particle.
		speaker.broadcast("Background", "make_particle");
		assertEquals("particle_fading", sheet.getAgents()[3][3].peek().getClass().getName());

		speaker.set("Energy", 2);
		// ~energy is filled from the speaker's attribute and ~@particleprobability from the
		// simulation property, giving energy 2 of 100. hear matches regardless of case, the
		// speaker does not hear its own message, and two steps later the message is gone.
		speaker.say("energy ~energy of ~@particleprobability");
		assertTrue(listener.hear("ENERGY 2 of 100"));
		assertFalse(speaker.hear("energy 2 of 100"));
		sim.step();
		sim.step();
		assertFalse(listener.hear("energy 2 of 100"));

		// A name starting with @ sets a simulation property that other agents then read. Direction
		// 4 is the listener's own cell, where energy is 0, so 0 plus the speaker's 2 gives 2.
		speaker.set("@Gravity", 9.5f);
		assertEquals(9.5f, listener.getProperty("GRAVITY"), 0);
		assertEquals(2, listener.getFloatAttribute((byte) 4, "energy") + speaker.getMyFloatAttribute("ENERGY"), 0);
		assertTrue(listener.hasAttribute((byte) 4, "Nothing") == false);
		assertTrue(speaker.hasAttribute((byte) 4, "ENERGY"));
	}

	@Test
	public void onceEveryKeepsTime() throws Exception {
		ActiveAgent a = put(new particle_fading(), 2, 5, 5);
		assertTrue(a.once_every(0.2f));
		assertFalse(a.once_every(0.2f));
		assertTrue(a.once_every(5f));
		Thread.sleep(250);
		assertTrue(a.once_every(0.2f));
	}

	/**
	 * Dispatches a single press with one click at x, y directly to the component.
	 */
	private static void press(java.awt.Component c, int x, int y) {
		c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, x, y, 1, false));
	}

	/** The key pressed while the worksheet has the focus. */
	private void pressKey(int keyCode) {
		// The worksheet's key listeners are called directly, so no keyboard focus is needed.
		java.awt.event.KeyListener[] keys = sheet.getKeyListeners();
		for (int i = 0; i < keys.length; i++) {
			keys[i].keyPressed(new java.awt.event.KeyEvent(sheet, java.awt.event.KeyEvent.KEY_PRESSED,
					System.currentTimeMillis(), 0, keyCode, java.awt.event.KeyEvent.CHAR_UNDEFINED));
		}
	}

	@Test
	public void toolsAndKeysReachTheAgents() {
		put(new background(), 0, 3, 3);
		put(new particle_fading(), 2, 3, 3);
		// y = 45 on the tool bar picks the eraser. The point 26, 26 on the worksheet falls in cell
		// (3,3), where only the top particle is erased and the background stays.
		press(sim._getTools(), 5, 2 * 20 + 5);			// the eraser
		press(sheet, 3 * 8 + 2, 3 * 8 + 2);
		assertEquals("background", sheet.getAgents()[3][3].peek().getClass().getName());

		ActiveAgent a = put(new particle_fading(), 2, 5, 5);
		pressKey(java.awt.event.KeyEvent.VK_UP);
		// The KEY condition sees Up as 126, not 125; F12 is checked through the same mapping the
		// condition's editor uses, in both directions.
		assertTrue(a.key(126));
		assertFalse(a.key(125));
		// a function key, by the code that the KEY condition's editor stores and shows again
		int f12 = KeyCodeType.javaToMacKeyCode(java.awt.event.KeyEvent.VK_F12);
		assertEquals(java.awt.event.KeyEvent.VK_F12, KeyCodeType.macToJavaKeyCode(f12));
		pressKey(java.awt.event.KeyEvent.VK_F12);
		assertTrue(a.key(f12));
		// Once the simulation is deactivated, the key pressed earlier is no longer reported.
		sim.setActivated(false);
		assertFalse(a.key(126));
	}
}
