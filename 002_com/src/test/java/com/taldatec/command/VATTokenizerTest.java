/*
 * Checks VATTokenizer on command lists. Top-level quoted strings come out without their quotes,
 * nested lists come back as one token with single spaces, and () becomes NIL. Input that is not
 * one complete list is refused in the constructor.
 */
package com.taldatec.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

public class VATTokenizerTest {

	@Test
	public void splitsACommandIntoItsArguments() throws Exception {
		VATTokenizer tk = new VATTokenizer(
				"(WWW-READ \"Last (Sale)\" \"into:\" value \"URL:\" \"http://x.example/?a=b&c\" (1 -1) -0.5)");
		String[] expected = { "WWW-READ", "Last (Sale)", "into:", "value", "URL:",
				"http://x.example/?a=b&c", "(1 -1)", "-0.5" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], tk.peekNextToken());
			assertEquals(expected[i], tk.nextToken());
		}
		assertFalse(tk.hasMoreTokens());
	}

	@Test
	public void printsNestedAndEmptyLists() throws Exception {
		// Runs of spaces inside the nested list are cut down to one space when it is printed back
		// as a token.
		VATTokenizer tk = new VATTokenizer("(  (SEE  (0   1) wall) () \"say \\\"hi\\\"\")");
		assertEquals("(SEE (0 1) wall)", tk.nextToken());
		assertEquals("NIL", tk.nextToken());
		// Escaped quotes inside a string keep their backslashes in the token.
		assertEquals("say \\\"hi\\\"", tk.nextToken());
	}

	@Test
	public void refusesWhatIsNotAList() {
		// Bare words, an empty top-level list, unclosed lists and strings, and empty text must
		// each throw InvalidVATException.
		String[] bad = { "MOVE", "()", "(MOVE (0 1)", "(SAY \"open)", "" };
		for (int i = 0; i < bad.length; i++) {
			try {
				new VATTokenizer(bad[i]);
				fail("accepted " + bad[i]);
			} catch (InvalidVATException e) {
				// expected
			}
		}
	}
}
