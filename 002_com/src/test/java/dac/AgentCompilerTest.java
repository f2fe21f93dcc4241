/*
 * Compiles the sample project copied from the test resources and checks the class files by
 * scanning their bytes as text for the class-file header and for names they must reference. A
 * second test swaps one command for an unknown one and expects a compiler error naming the agent,
 * with no class file left behind. Other tests also use copyProject to get their sample project.
 */
package dac;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldatec.util.FileIO;

import dac.exceptions.AgentCompilerException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AgentCompilerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Copies the sample project of the test resources into a new folder. */
	public static File copyProject(File dir) throws Exception {
		// All four files must exist under /particles in the test resources; getResource returns
		// null for a missing one, and the next line then throws.
		String[] names = { "Particles.apj", "background.vat", "starter.vat", "particle_fading.vat" };
		// The compiled classes are read from this folder by the tests.
		new File(dir, "classes").mkdirs();
		for (int i = 0; i < names.length; i++) {
			// Converting the resource URL to a File only works while the test resources are plain
			// files on disk, not entries inside a jar.
			FileIO.copy(new File(AgentCompilerTest.class.getResource("/particles/" + names[i]).toURI()),
					new File(dir, names[i]));
		}
		return new File(dir, "Particles.apj");
	}

	private static String classText(File f) throws Exception {
		// ISO-8859-1 maps each byte to exactly one char, so names in the class file's constant
		// pool can be searched as text.
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void compilesEveryBehaviourAndTheSimulationClass() throws Exception {
		File apj = copyProject(tmp.getRoot());
		File classes = new File(tmp.getRoot(), "classes");
		new AgentCompiler().compileProject(apj, new File(classes, "__mysimulation__.class"));

		String particle = classText(new File(classes, "particle_fading.class"));
		// These four chars are the class-file magic bytes 0xCAFEBABE.
		assertTrue(particle.startsWith("\u00ca\u00fe\u00ba\u00be"));
		assertTrue(particle.contains("uTaldatec/ActiveAgent"));
		assertTrue(particle.contains("move_randomly_on"));
		assertTrue(classText(new File(classes, "background.class")).contains("dac_make_particle"));
		assertTrue(classText(new File(classes, "starter.class")).contains("operate_on"));
		String sim = classText(new File(classes, "__mysimulation__.class"));
		assertTrue(sim.contains("uTaldatec/TaldatecSubstrate"));
		assertTrue(sim.contains("particle_fading_conne.gif"));
	}

	@Test
	public void refusesAnUnknownCommand() throws Exception {
		File apj = copyProject(tmp.getRoot());
		File vat = new File(tmp.getRoot(), "starter.vat");
		String text = new String(Files.readAllBytes(vat.toPath()), StandardCharsets.UTF_8);
		// The unknown command replaces the BROADCAST action, so starter.vat must contain that
		// exact text or nothing is replaced.
		Files.write(vat.toPath(), text.replace("(BROADCAST background make_particle)", "(FLY (0 1))")
				.getBytes(StandardCharsets.UTF_8));
		try {
			new AgentCompiler().compileAgent(apj, vat);
			fail("compiled an unknown command");
		} catch (AgentCompilerException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("starter"));
		}
		// A failed compile must leave no starter.class behind.
		assertTrue(!new File(tmp.getRoot(), "classes/starter.class").exists());
	}
}
