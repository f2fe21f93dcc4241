/*
 * Reads a behavior file from the sample project, builds commands from it and writes them back as
 * XML, then checks that the rewritten file reads into the same structure. The tokens helpers
 * flatten a behavior into one string per method, one per rule and one per condition or action.
 * Because command text is split by VATTokenizer, differences in spacing do not count. A final
 * check writes the reread behavior again and expects the same text.
 */
package com.taldatec.command;

import static org.junit.Assert.assertEquals;

import com.taldatec.xml.BehaviorElement;
import com.taldatec.xml.CommandElement;
import com.taldatec.xml.MethodElement;
import com.taldatec.xml.RuleElement;

import com.taldatec.component.ASJProject;
import com.taldatec.component.GalleryFrame;
import com.taldatec.component.ResourceManager;

import dac.AgentCompilerTest;
import dac.vatFileReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BehaviorRoundTripTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The behavior as lists of tokens: each method's trigger, then each rule's conditions and actions. */
	private static List tokens(BehaviorElement behavior) throws Exception {
		List all = new ArrayList();
		MethodElement[] methods = behavior.getMethodElements();
		for (int m = 0; m < methods.length; m++) {
			// Besides the trigger's tokens, the method line carries the twist-down state and the
			// comment, so both must survive the round trip.
			all.add("method " + tokens(methods[m].getTrigger()) + " " + methods[m].isTwistedDown()
					+ " " + methods[m].getComment());
			RuleElement[] rules = methods[m].getRuleElements();
			for (int r = 0; r < rules.length; r++) {
				all.add("rule");
				addAll(all, "if", rules[r].getConditionElements());
				addAll(all, "then", rules[r].getActionElements());
			}
		}
		return all;
	}

	private static void addAll(List all, String part, CommandElement[] commands) throws Exception {
		for (int i = 0; i < commands.length; i++) {
			// Each condition or action becomes its part name followed by its tokens, for example
			// "if [KEY, 126]", so a condition that moved into the actions would no longer match.
			all.add(part + " " + tokens(commands[i].getCommand()));
		}
	}

	private static List tokens(String vat) throws Exception {
		List list = new ArrayList();
		VATTokenizer tk = new VATTokenizer(vat);
		while (tk.hasMoreTokens()) list.add(tk.nextToken());
		return list;
	}

	@Test
	public void aBehaviorIsWrittenBackToTheSameMethodsRulesConditionsAndActions() throws Exception {
		File apj = AgentCompilerTest.copyProject(tmp.newFolder("Particles"));
		ASJProject project = new ASJProject(apj);
		ResourceManager.setDepictionSize(project.getAgentSize());
		new GalleryFrame(project);
		File original = new File(apj.getParentFile(), "particle_fading.vat");
		BehaviorElement read = new vatFileReader(original).getBehaviorElement();
		BehaviorCommand behavior = CommandFactory.newBehaviorCommand(read);

		File written = tmp.newFile("particle_fading.vat");
		// The declaration is put in front of the behavior's XML before the file is read again by
		// vatFileReader.
		Files.write(written.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n" + behavior.toXMLString())
				.getBytes(StandardCharsets.UTF_8));
		BehaviorElement reread = new vatFileReader(written).getBehaviorElement();

		List expected = tokens(read);
		// Nine entries pins the sample's shape, so a reader that returned an empty behavior cannot
		// pass by comparing two empty lists.
		assertEquals(9, expected.size());
		assertEquals(expected, tokens(reread));
		// Writing the reread behavior must give the same text as the first write, so a second
		// round adds no drift.
		assertEquals(behavior.toXMLString(), CommandFactory.newBehaviorCommand(reread).toXMLString());
	}
}
