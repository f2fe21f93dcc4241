/*
 * Copies the sample project, sets the depiction size from it, builds its gallery and writes an
 * HTML report into a new folder. The checks look for an agent name, two rule commands, the
 * stylesheet and two copied images.
 */
package com.taldatec.report;

import static org.junit.Assert.assertTrue;

import com.taldatec.component.ASJProject;
import com.taldatec.component.GalleryFrame;
import com.taldatec.component.ResourceManager;

import dac.AgentCompilerTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theReportShowsTheGalleryAndEachAgentsRulesWithTheirImages() throws Exception {
		ASJProject project = new ASJProject(AgentCompilerTest.copyProject(tmp.newFolder("Particles")));
		// The depiction size is taken from the project and set before the gallery is built.
		ResourceManager.setDepictionSize(project.getAgentSize());
		// The gallery frame is constructed but not kept; the report is written after it.
		new GalleryFrame(project);
		File target = new File(tmp.getRoot(), "Particles Report");
		new ReportGenerator(project).generateReport(target);

		String html = new String(Files.readAllBytes(new File(target, "report.html").toPath()), StandardCharsets.UTF_8);
		// The agent name appears in its shortened form, the same form used by the image file
		// checked below.
		assertTrue(html.contains("particle_fading_conne"));
		assertTrue(html.contains("MOVE-RANDOM-ON"));
		assertTrue(html.contains("BROADCAST"));
		assertTrue(new File(target, "stylesheet.css").isFile());
		assertTrue(new File(target, "images/particle_fading_conne.gif").isFile());
		assertTrue(new File(target, "images/_dir-01.gif").isFile());
	}
}
