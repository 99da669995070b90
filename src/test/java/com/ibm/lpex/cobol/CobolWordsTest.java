/*
 * Checks the word tables of the two COBOL dialects: reserved-word, directive and function-name
 * lookups on a StringBuffer, the process-option tests, and the arrays each table lists, which must
 * agree with its own lookups.
 */
package com.ibm.lpex.cobol;

import static org.junit.Assert.*;

import org.junit.Test;

public class CobolWordsTest {

	private static StringBuffer sb(String s) {
		return new StringBuffer(s);
	}

	@Test
	public void cobol400Words() {
		// The lookup ignores case: "process" finds the same entry as PROCESS.
		assertEquals(Cobol400Words.PROCESS, Cobol400Words.findReservedWord(sb("process")).id());
		assertEquals(1, Cobol400Words.findReservedWord(sb("AUTHOR")).id());
		assertEquals(0, Cobol400Words.findReservedWord(sb("RD")).id());
		// Only whole words match, so a word that merely begins with a reserved one is not found.
		assertNull(Cobol400Words.findReservedWord(sb("AUTHORS")));
		assertEquals(17, Cobol400Words.findDirective(sb("SKIP2")).id());
		assertNull(Cobol400Words.findDirective(sb("SKIP4")));
		assertTrue(Cobol400Words.isProcessOption(sb("NOBLK")));
		assertFalse(Cobol400Words.isProcessOption(sb("NOTANOPTION")));
		String[] words = Cobol400Words.reservedWords();
		assertEquals("*", words[0]);
		assertEquals("ACCUPDALL", Cobol400Words.processOptions()[0]);
		assertEquals(7, Cobol400Words.directives().length);
	}

	@Test
	public void ileCobolWords() {
		assertEquals(ILECobolWords.PROCESS, ILECobolWords.findReservedWord(sb("PROCESS")).id());
		assertNull(ILECobolWords.findReservedWord(sb("PROCESSES")));
		// Function names match in lower case and with hyphens, and a verb such as MOVE is no
		// function name.
		assertTrue(ILECobolWords.isFunctionName(sb("day-of-integer")));
		assertFalse(ILECobolWords.isFunctionName(sb("MOVE")));
		assertEquals(15, ILECobolWords.findDirective(sb("*CBL")).id());
		assertTrue(ILECobolWords.isProcessOption(sb("ACTGRP")));
		assertFalse(ILECobolWords.isProcessOption(sb("ACTGRPS")));
		assertEquals("ABS", ILECobolWords.functionNames()[0]);
		assertEquals("TITLE", ILECobolWords.directives()[6]);
		assertEquals("*", ILECobolWords.reservedWords()[0]);
	}

	@Test
	public void everyListedWordIsFound() {
		for (String w : ILECobolWords.reservedWords()) {
			assertNotNull(w, ILECobolWords.findReservedWord(sb(w)));
		}
		for (String w : Cobol400Words.processOptions()) {
			assertTrue(w, Cobol400Words.isProcessOption(sb(w)));
		}
	}
}
