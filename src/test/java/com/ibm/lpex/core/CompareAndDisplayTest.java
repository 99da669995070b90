/*
 * Checks the compare command, which shows the other file's differing lines among the view's own,
 * moves from difference to difference, and can ignore case or sequence numbers. It also checks how
 * the display substitutes whitespace and host characters while the element text stays unchanged.
 */
package com.ibm.lpex.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompareAndDisplayTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Written as ISO-8859-1, so each character is one byte in the file.
	 */
	private File file(String name, String text) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
		return file;
	}

	/**
	 * Gives the text as the view displays it, with substitutes and expanded tabs, unlike
	 * elementText.
	 */
	private static String shown(LpexView view, int element) {
		return view._view.document().elementList().elementAt(element).elementView(view._view).displayText();
	}

	@Test
	public void compareShowsTheOtherFilesLinesAndGoesFromDifferenceToDifference() throws Exception {
		LpexView view = new LpexView(file("mine.txt", "one\ntwo\nthree\nfour\n").getPath());
		String other = file("other.txt", "one\nTWO\nthree\nthree and a half\nfour\n").getPath();
		assertTrue(view.doCommand("compare " + other));
		assertEquals(6, view.elements());
		assertTrue(view.show(2));
		assertEquals("TWO", view.elementText(2));
		assertTrue(view.show(5));
		assertEquals("off", view.query("dirty"));
		view.jump(1, 1);
		view.doCommand("compare next");
		assertEquals(2, view.currentElement());
		view.doCommand("compare next");
		assertEquals(5, view.currentElement());
		view.doCommand("compare next");
		assertEquals("There are no more differences.", view.query("messageText"));

		// case does not count: "two" is the file's "TWO"
		view.doCommand("set compare.ignoreCase on");
		view.doCommand("compare refresh");
		// With case ignored only "three and a half" still differs, which gives 5 elements.
		assertEquals(5, view.elements());
		view.doCommand("compare clear");
		// Clearing drops the shown lines, back to the 4 of the file.
		assertEquals(4, view.elements());
		assertFalse(view.doCommand("compare nothere.txt"));
		assertEquals("file.notFound", view.query("status"));
		view.dispose();
	}

	@Test
	public void sequenceNumbersCountInACompareUnlessIgnored() throws Exception {
		LpexView view = new LpexView(file("seq.txt", "one     00000100\ntwo     00000200\n").getPath());
		view.doCommand("set sequenceNumbers 9 8 1 8");
		String other = file("seq2.txt", "one     00000100\ntwo     00000300\n").getPath();
		view.doCommand("compare " + other);
		// The second sequence numbers differ, so the compare shows one line of the other file.
		assertEquals(3, view.elements());
		// The action turns ignoring on, after which no line of the other file is shown.
		view.doAction(view.actionId("compareSequenceNumbers"));
		assertEquals("on", view.query("compare.ignoreSequenceNumbers"));
		assertEquals(2, view.elements());
		view.dispose();
	}

	@Test
	public void whitespaceAndHostCharactersShowTheirSubstitutes() throws Exception {
		LpexView view = new LpexView(file("ws.txt", "a b\tc\n").getPath());
		// With substitutes off, the tab is displayed here as one blank.
		assertEquals("a b c", shown(view, 1));
		view.doCommand("set showWhitespaceChar on");
		assertEquals("a\u00b7b\u00bbc", shown(view, 1));
		view.doCommand("set expandTabs on");
		// The tab's » stands at column 4 and blanks fill columns 5 to 8, so c lands at column 9.
		assertEquals("a\u00b7b\u00bb    c", shown(view, 1));
		assertTrue(view.doCommand("set whitespaceCharMapping 0x20 0x5f"));
		// The new table holds only the space pair, so the expanded tab shows as blanks again.
		assertEquals("a_b     c", shown(view, 1));
		// A value without its substitute is refused.
		assertFalse(view.doCommand("set whitespaceCharMapping 0x20"));
		view.dispose();

		// '{' is 0xC0 in the host code page 037
		File host = folder.newFile("host.txt");
		Files.write(host.toPath(), "A{B".getBytes("Cp037"));
		view = new LpexView(host.getPath(), false);
		view.doCommand("load encoding Cp037");
		assertEquals("A{B", view.elementText(1));
		// Maps source byte 0xC0 of Cp037, the '{', to be displayed as '?' once showHostChar is on.
		view.doCommand("set hostCharMapping Cp037 0xC0 0x3f");
		view.doCommand("set showHostChar on");
		assertEquals("A?B", shown(view, 1));
		assertEquals("A{B", view.elementText(1));
		view.dispose();
	}
}
