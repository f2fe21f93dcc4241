/*
 * Writes a legacy S-expression behaviour file with a hyphenated name, converts it in place, and
 * reads the result back through the compiler's vatFileReader. The checks cover the backup copy,
 * the renamed file, and the two methods with their triggers, twist-down flags and comment. They
 * also cover each rule's condition and action commands.
 */
package com.taldatec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taldatec.xml.BehaviorElement;
import com.taldatec.xml.MethodElement;
import com.taldatec.xml.RuleElement;

import dac.vatFileReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VatToXmlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Job 44: an old S-expression behaviour becomes the XML the compiler reads, under a Java name, with a backup. */
	@Test
	public void convertsLegacyBehaviorInPlace() throws Exception {
		// The first method has a trigger, two rules given as (conditions actions) pairs, a T flag
		// and a comment; its second rule has NIL for conditions. The second method has only its
		// trigger and one (NIL NIL) rule.
		String legacy = "(\"particle-fading\"\n"
				+ " ((\"(WHILE-RUNNING)\"\n"
				+ "   ((((SEE (0 0) particle-fading-conne)) ((SET Count \"to\" \"Count + 1\")))\n"
				+ "    (NIL ((MOVE-RANDOM-ON background))))\n"
				+ "   T \"walk <until> touching\")\n"
				+ "  (\"(ON make-particle)\" ((NIL NIL)))))\n";
		File old = tmp.newFile("particle-fading.vat");
		Files.write(old.toPath(), legacy.getBytes(StandardCharsets.UTF_8));

		VatToXml.convertToXml(old);

		// The .BAK copy must hold the input byte for byte, and the file with the hyphenated name
		// must be gone.
		assertEquals(legacy, new String(Files.readAllBytes(new File(old.getPath() + ".BAK").toPath()),
				StandardCharsets.UTF_8));
		assertFalse(old.exists());
		// The new file name turns hyphens into underscores, and so do the names inside commands
		// such as make_particle, while command words like MOVE-RANDOM-ON keep their hyphens.
		BehaviorElement behavior = new vatFileReader(new File(tmp.getRoot(), "particle_fading.vat")).getBehaviorElement();
		assertEquals("particle_fading", behavior.getName());
		MethodElement[] methods = behavior.getMethodElements();
		assertEquals(2, methods.length);
		assertEquals("(WHILE-RUNNING)", methods[0].getTrigger());
		// T in the legacy text gives a twisted-down method, and the second method, which has no
		// flag, comes out false.
		assertEquals(true, methods[0].isTwistedDown());
		assertEquals("walk <until> touching", methods[0].getComment());
		RuleElement[] rules = methods[0].getRuleElements();
		assertEquals("(SEE (0 0) particle_fading_conne)", rules[0].getConditionElements()[0].getCommand());
		assertEquals("(SET Count \"to\" \"Count + 1\")", rules[0].getActionElements()[0].getCommand());
		// NIL in place of the conditions gives an empty array rather than null.
		assertEquals(0, rules[1].getConditionElements().length);
		assertEquals("(MOVE-RANDOM-ON background)", rules[1].getActionElements()[0].getCommand());
		assertEquals("(ON make_particle)", methods[1].getTrigger());
		assertEquals(false, methods[1].isTwistedDown());
		// The ((NIL NIL)) list still yields exactly one rule.
		assertEquals(1, methods[1].getRuleElements().length);
	}
}
