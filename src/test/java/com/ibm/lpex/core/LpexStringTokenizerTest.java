/*
 * Checks how command parameters split on blanks and tabs, with double-quoted tokens kept whole. It
 * also checks the tests for valid and invalid quoted strings, and the adding and removing of
 * quotes, where a doubled quote stands for one quote.
 */
package com.ibm.lpex.core;

import static org.junit.Assert.*;

import org.junit.Test;

public class LpexStringTokenizerTest {

	@Test
	public void quotedFileNameWithBlanksIsOneToken() {
		// HtmlSource: htmlSource "my file.java" out.html
		String[] args = LpexStringTokenizer.split("  \"my file.java\"\tout.html ");
		// Leading and trailing blanks and the tab yield no empty tokens, and the quotes stay in
		// the token.
		assertArrayEquals(new String[] { "\"my file.java\"", "out.html" }, args);
		assertEquals("my file.java", LpexStringTokenizer.trimQuotes(args[0]));
		assertEquals("out.html", LpexStringTokenizer.trimQuotes(args[1]));

		LpexStringTokenizer st = new LpexStringTokenizer("import \"say \"\"hi\"\" there\" x");
		// countTokens counts what is left: three before any nextToken, and one after two.
		assertEquals(3, st.countTokens());
		assertEquals("import", st.nextToken());
		String quoted = st.nextToken();
		assertTrue(LpexStringTokenizer.isValidQuotedString(quoted));
		assertEquals("say \"hi\" there", LpexStringTokenizer.removeQuotes(quoted));
		assertEquals(1, st.countTokens());
	}

	@Test
	public void unbalancedQuoteRunsToTheEndAndIsInvalid() {
		// ProfileCommand: profile import "unterminated name
		LpexStringTokenizer st = new LpexStringTokenizer("import \"unterminated name");
		st.nextToken();
		String token = st.nextToken();
		assertEquals("\"unterminated name", token);
		assertFalse(st.hasMoreTokens());
		assertTrue(LpexStringTokenizer.isInvalidQuotedString(token));
		// After the escaped pair "" the string has no closing quote.
		assertTrue(LpexStringTokenizer.isInvalidQuotedString("\"a\"\""));
		// Here the last quote closes the string, so it is valid.
		assertFalse(LpexStringTokenizer.isInvalidQuotedString("\"a\"\"\""));
		// Text after the closing quote makes the string invalid.
		assertTrue(LpexStringTokenizer.isInvalidQuotedString("\"a\"b"));
		assertFalse(LpexStringTokenizer.isInvalidQuotedString("plain"));
		// removeQuotes gives an invalid quoted string back unchanged.
		assertEquals(token, LpexStringTokenizer.removeQuotes(token));
	}

	@Test
	public void quotesAreAddedOnlyWhereNeeded() {
		// A name without blanks or quotes needs no quotes.
		assertEquals("Profile.properties", LpexStringTokenizer.addQuotes("Profile.properties"));
		String quoted = LpexStringTokenizer.addQuotes("my \"best\" profile");
		assertEquals("\"my \"\"best\"\" profile\"", quoted);
		assertEquals("my \"best\" profile", LpexStringTokenizer.removeQuotes(quoted));
		assertEquals("\"\"", LpexStringTokenizer.addQuotes(""));
		assertNull(LpexStringTokenizer.removeQuotes(null));
	}
}
