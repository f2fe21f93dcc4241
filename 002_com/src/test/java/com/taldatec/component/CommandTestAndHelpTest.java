/*
 * Runs commands with testOn against an agent placed on the worksheet of a compiled copy of the
 * sample project, then checks a command's help text. Every step runs on the event dispatch thread
 * through OnEdt.
 */
package com.taldatec.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.command.ActionCommand;
import com.taldatec.command.CommandFactory;
import com.taldatec.command.ConditionCommand;
import com.taldatec.util.ASJConstants;
import com.taldatec.util.rsc;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uTaldatec.ActiveAgent;
import uTaldatec.TaldatecSubstrate;

/** The Test button and command help, on an agent of an open worksheet. */
public class CommandTestAndHelpTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void commandsAreTestedOnTheSelectedAgentAndExplainThemselves() throws Throwable {
		OnEdt.run(new OnEdt.Steps() {
			public void run() throws Exception {
				ComponentController controller = ComponentController.defaultController();
				File apj = OnEdt.openParticles(tmp.newFolder("Particles"));
				// The project is compiled first, so classes/world.ws and the agent's class exist
				// for the next steps.
				assertTrue(controller.compileProject());
				assertTrue(controller.openWorksheet(new File(apj.getParentFile(), "classes/world.ws")));
				WorksheetFrame frame = (WorksheetFrame) controller._worksheets.get("world.ws");
				TaldatecSubstrate sim = frame.getWorksheetApplet();
				ActiveAgent agent = (ActiveAgent) controller.loadClass("particle_fading").newInstance();
				agent.changeCurrentDepiction(2);
				sim._getWorksheet().addAgent(agent, 1, 1);
				// Pointing at the agent makes it the frame's current agent, which the first testOn
				// receives.
				agent.point();
				assertEquals(agent, frame.getCurrentAgent());

				ActionCommand move = CommandFactory.newActionCommand("<action command='(MOVE (0 1))'/>");
				assertTrue(move.testOn(frame.getCurrentAgent()));
				// The agent was added at column 1, so MOVE (0 1) leaves the row alone and moves it
				// one column on, to 2.
				assertEquals(2, agent.getColumn());
				ActionCommand set = CommandFactory.newActionCommand(
						"<action command='(SET energy \"to\" \"3 * 2 + energy\")'/>");
				assertTrue(set.testOn(agent));
				// 6 = 3 * 2 + energy holds only if energy was 0 before, so the formula is
				// evaluated against the agent's own attribute.
				assertEquals(6, agent.getMyFloatAttribute("energy"), 0);

				ConditionCommand see = CommandFactory.newConditionCommand(
						"<condition command='(SEE (0 0) particle_fading)'/>");
				// SEE (0 0) looks at the agent's own cell and finds the agent itself, which is
				// also why EMPTY (0 0) is false.
				assertTrue(see.testOn(agent));
				ConditionCommand empty = CommandFactory.newConditionCommand("<condition command='(EMPTY (0 0))'/>");
				assertFalse(empty.testOn(agent));

				// The help message fills resource 789 with the command name and resource 204, and
				// the URL joins the doc base with resource 205.
				assertEquals(rsc.fstr("789", new Object[] { "MOVE", rsc.str("204") }), move.getHelpMessage());
				assertEquals(ASJConstants.DOCBASE_URL + rsc.str("205"), move.getHelpURL());
			}
		});
	}
}
