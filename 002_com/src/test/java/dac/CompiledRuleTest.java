/*
 * Replaces the background behaviour with one method of two rules, compiles the project, and runs
 * the agent on a 3 by 3 worksheet hosted in an AppletFrame. The first rule needs both @a and @b to
 * be 1; the second has no conditions. The agent runs once for each input case, and the counters
 * left in the simulation's properties show which rule fired each time.
 */
package dac;

import static org.junit.Assert.assertEquals;

import com.taldatec.component.AppletFrame;
import com.taldatec.component.WorksheetLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uTaldatec.ActiveAgent;
import uTaldatec.TaldatecSubstrate;

/** Compiled behaviors run on the runtime as the rules say. */
public class CompiledRuleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Under firsttopdown the first rule whose conditions all hold fires and ends the method. The
	 * last action tests the constants PI and E, with > and < escaped for XML.
	 */
	private static final String RULES =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<behavior name=\"background\" version=\"2.0\" application=\"asj-2.1.0.4\" x=\"0\" y=\"0\" width=\"500\" height=\"300\">\n"
		+ "  <method trigger=\"(WHILE-RUNNING)\" dispatch=\"firsttopdown\" twistdown=\"true\" comment=\"\">\n"
		+ "    <rule><if>\n"
		+ "      <condition command='(TEST \"@a\" = 1)'/>\n"
		+ "      <condition command='(TEST \"@b\" = 1)'/>\n"
		+ "    </if><then>\n"
		+ "      <action command='(SET @fired \"to\" \"@fired + 1\")'/>\n"
		+ "    </then></rule>\n"
		+ "    <rule><then>\n"
		+ "      <action command='(SET @other \"to\" \"@other + 1\")'/>\n"
		+ "      <action command='(SET @constants \"to\" \"if (PI &gt; 3 and 2 &lt; E) then (1) else (0)\")'/>\n"
		+ "    </then></rule>\n"
		+ "  </method>\n"
		+ "</behavior>\n";

	@Test
	public void aRuleFiresOnlyWhenAllItsConditionsHoldAndStopsTheMethod() throws Exception {
		File apj = AgentCompilerTest.copyProject(tmp.getRoot());
		Files.write(new File(tmp.getRoot(), "background.vat").toPath(), RULES.getBytes(StandardCharsets.UTF_8));
		File classes = new File(tmp.getRoot(), "classes");
		new AgentCompiler().compileProject(apj, new File(classes, "__mysimulation__.class"));

		// The simulation and the agent both come from this one loader over the compiled classes
		// folder.
		WorksheetLoader loader = new WorksheetLoader(new File[] { classes });
		TaldatecSubstrate sim = (TaldatecSubstrate) loader.loadClass("__mysimulation__").newInstance();
		Map params = new HashMap();
		params.put("WorksheetRows", "3");
		params.put("WorksheetColumns", "3");
		// The frame hosts the substrate so its worksheet exists before the agent is added; its
		// size comes from these two params.
		AppletFrame frame = new AppletFrame(classes.getPath(), sim, params);
		try {
			ActiveAgent agent = (ActiveAgent) loader.loadClass("background").newInstance();
			sim._getWorksheet().addAgent(agent, 1, 1);
			// When a and b are both 1, the first rule fires and the method stops; in the other
			// three cases the second rule fires, so fired ends at 1 and other at 3.
			int[][] cases = { { 1, 1 }, { 1, 0 }, { 0, 1 }, { 0, 0 } };
			for (int i = 0; i < cases.length; i++) {
				sim.setProperty("a", cases[i][0]);
				sim.setProperty("b", cases[i][1]);
				agent.tasks();
			}
			assertEquals(1, sim.getProperty("fired"), 0);
			assertEquals(3, sim.getProperty("other"), 0);
			// PI > 3 and 2 < E both hold, so each run of the second rule sets constants to 1.
			assertEquals(1, sim.getProperty("constants"), 0);
		} finally {
			frame.close();
			frame.dispose();
		}
	}
}
