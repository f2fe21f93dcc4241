/*
 * Runs the behavior editor and the command palettes on the event dispatch thread, against a copy
 * of the sample project. The first test adds a rule and then a condition, steps undo and redo
 * through them, saves, and checks the .vat file and the compiled class. The second builds every
 * palette entry, writes it as XML, builds it again and compares. The third checks that a formula
 * keeps its old text when it is given text that does not parse.
 */
package com.taldatec.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldatec.command.Command;
import com.taldatec.command.CommandFactory;
import com.taldatec.command.ConditionCommand;
import com.taldatec.command.MethodCommand;
import com.taldatec.command.RuleCommand;
import com.taldatec.command.RuleCommandList;
import com.taldatec.command.UICommandTable;
import com.taldatec.typeinteractor.FormulaType;
import com.taldatec.undo.UndoRedoManager;

import dac.vatFileReader;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The behavior editor and the command palettes, as the program runs them. */
public class BehaviorEditorJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rulesAreAddedUndoneRedoneAndSavedToTheBehaviorFile() throws Throwable {
		OnEdt.run(new OnEdt.Steps() {
			public void run() throws Exception {
				editRules();
			}
		});
	}

	private void editRules() throws Exception {
		ComponentController controller = ComponentController.defaultController();
		File apj = OnEdt.openParticles(tmp.newFolder("Particles"));
		controller.openBehaviorEditor("particle_fading");
		BehaviorEditorFrame editor = controller.getBehaviorEditor("particle_fading");

		// The sample's first method starts with 3 rules.
		MethodCommand method = (MethodCommand) editor.getBehaviorCommand().getMethodCommandList().getCommand(0);
		RuleCommandList rules = method.getRuleCommandList();
		assertEquals(3, rules.getCommandCount());
		RuleCommand rule = new RuleCommand();
		// Adding the rule and then its condition are two separate undo steps.
		rules.addRuleCommand(rule);
		ConditionCommand key = CommandFactory.newConditionCommand("<condition command='(KEY 126)'/>");
		rule.getConditionCommandList().addConditionCommand(key);
		assertEquals(4, rules.getCommandCount());

		UndoRedoManager undo = editor.getUndoRedoManager();
		// Undo goes in reverse order: the first undo removes only the condition, the second
		// removes the rule, and the count goes back from 4 to 3.
		undo.undo();
		assertEquals(0, rule.getConditionCommandList().getCommandCount());
		undo.undo();
		assertEquals(3, rules.getCommandCount());
		undo.redo();
		undo.redo();
		assertEquals(4, rules.getCommandCount());
		assertEquals(1, rule.getConditionCommandList().getCommandCount());
		// After both steps are redone, there is nothing left to redo.
		assertFalse(undo.canRedo());

		// Saving writes the .vat file and produces the compiled class that is checked below.
		assertTrue(editor.save());
		File vat = new File(apj.getParentFile(), "particle_fading.vat");
		// The file is read back from disk, and the new rule, added last, is at index 3 after the 3
		// original ones.
		assertEquals(4, new vatFileReader(vat).getBehaviorElement().getMethodElements()[0].getRuleElements().length);
		assertEquals("(KEY 126)", new vatFileReader(vat).getBehaviorElement().getMethodElements()[0]
				.getRuleElements()[3].getConditionElements()[0].getCommand());
		assertTrue(new File(apj.getParentFile(), "classes/particle_fading.class").isFile());
	}

	@Test
	public void everyPaletteCommandReadsBackFromTheXmlItWrites() throws Throwable {
		OnEdt.run(new OnEdt.Steps() {
			public void run() throws Exception {
				paletteCommands();
			}
		});
	}

	private void paletteCommands() throws Exception {
		OnEdt.openParticles(tmp.newFolder("Particles"));
		UICommandTable table = UICommandTable.getDefaultTable();
		String[][] palettes = { table.getActionPaletteDefinition(), table.getConditionPaletteDefinition(),
				table.getTriggerPaletteDefinition() };
		int commands = 0;
		for (int p = 0; p < palettes.length; p++) {
			for (int i = 0; i < palettes[p].length; i++) {
				// Entries beginning with <note are not commands and are skipped.
				if (palettes[p][i].startsWith("<note")) continue;
				Command command = CommandFactory.newCommand(palettes[p][i]);
				String xml = command.toXMLString();
				Command again = CommandFactory.newCommand(xml);
				// The display string and the XML must both match, so a field lost while reading
				// would show in one of them.
				assertEquals(command.toString(), again.toString());
				assertEquals(xml, again.toXMLString());
				commands++;
			}
		}
		// More than 25 commands shows that the palettes were really filled; the message reports
		// the count.
		assertTrue(String.valueOf(commands), commands > 25);
	}

	@Test
	public void aMalformedFormulaIsRefused() {
		FormulaType formula = new FormulaType("@count + 1");
		formula.setData("sqrt(@count) * 2");
		assertEquals("sqrt(@count) * 2", formula.getData());
		// Text that does not parse is refused, and getData still returns the last accepted
		// formula.
		formula.setData("3 +* (2");
		assertEquals("sqrt(@count) * 2", formula.getData());
	}
}
