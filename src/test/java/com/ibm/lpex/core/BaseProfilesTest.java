/*
 * Checks that a base profile, once set and applied by updateProfile, gives a view its key actions,
 * by running those keys through their action ids for the emacs and epm profiles. It then drives
 * vi's command mode key by key with counts, yanks, puts, undo, and a switch into insert mode and
 * back.
 */
package com.ibm.lpex.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The base profiles: the key maps that updateProfile gives a view, and vi's commands. */
public class BaseProfilesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The set is asserted, so an unknown profile name stops the test here instead of being
	 * applied.
	 */
	private LpexView view(String text, String baseProfile) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes());
		LpexView view = new LpexView(file.getPath());
		assertTrue(view.doCommand("set updateProfile.baseProfile " + baseProfile));
		view.doCommand("updateProfile");
		return view;
	}

	/**
	 * Gives "element,position", so "3,5" is element 3 at position 5.
	 */
	private static String at(LpexView view) {
		return view.currentElement() + "," + view.queryInt("position");
	}

	@Test
	public void aBaseProfileGivesTheViewItsKeysAndTheirActions() throws Exception {
		LpexView view = view("one two\nthree\nfour\n", "emacs");
		assertEquals("emacs", view.query("baseProfile"));
		assertEquals("down", view.query("keyAction.c-n"));
		assertEquals("pageDown", view.query("keyAction.c-v"));
		view.doAction(view.actionId(view.query("keyAction.c-end")));
		// The key goes past the last character: "four" has four characters, so the cursor stands
		// at position 5 of element 3.
		assertEquals("3,5", at(view));
		view.doAction(view.actionId(view.query("keyAction.c-home")));
		view.jump(1, 4);
		// Position 4 is the blank after "one", and the kill takes it with the rest of the line.
		view.doAction(view.actionId(view.query("keyAction.c-k")));
		assertEquals("one", view.elementText(1));

		view = view("one\ntwo\nthree\n", "epm");
		view.doAction(view.actionId(view.query("keyAction.a-j")));
		assertEquals("onetwo", view.elementText(1));
		// After the join the view holds "onetwo" and "three", and the key deletes the cursor's
		// line, the first, which leaves one element.
		view.doAction(view.actionId(view.query("keyAction.c-backSpace")));
		assertEquals("three", view.elementText(1));
		assertEquals(1, view.elements());

		view = view("one\n", "xedit");
		assertEquals("commandLine", view.query("keyAction.home"));
		assertEquals("on", view.query("current.prefixArea"));
		view = view("one\n", "none");
		assertNull(view.query("keyAction.left"));
		// A bad name is refused with its message, and the profile stays as it was.
		assertFalse(view.doCommand("set updateProfile.baseProfile bogus"));
		assertEquals("bogus is not a valid parameter of the set updateProfile.baseProfile command.",
			view.query("messageText"));
		assertEquals("none", view.query("baseProfile"));
	}

	@Test
	public void viRunsItsCommandsWithCountsAndGoesIntoInsertModeAndBack() throws Exception {
		LpexView view = view("alpha one\nbeta two\ngamma three\ndelta four\n", "vi");
		assertTrue(view._view.vi());
		keys(view, "j", "w");
		// j goes down to "beta two" and w goes to the next word, whose "t" is at position 6.
		assertEquals("2,6", at(view));
		keys(view, "s-4");
		assertEquals("2,8", at(view));
		// 0 goes to column 1, and the count 2 makes x delete "be".
		keys(view, "0", "2", "x");
		assertEquals("ta two", view.elementText(2));
		keys(view, "2", "d", "d");
		assertEquals("delta four", view.elementText(2));
		keys(view, "p");
		assertEquals("ta two", view.elementText(3));
		assertEquals("gamma three", view.elementText(4));
		// u undoes only the put, so just "alpha one" and "delta four" remain.
		keys(view, "u");
		assertEquals(2, view.elements());
		// 1 G goes to the first line, yy yanks it, and G p puts it after the last line.
		keys(view, "1", "s-g", "y", "y", "s-g", "p");
		assertEquals("alpha one", view.elementText(3));
		keys(view, "i");
		assertFalse(view._view.vi());
		view.doDefaultCommand("insertText X");
		view._view.viHandler().commandMode();
		assertTrue(view._view.vi());
		assertEquals("Xalpha one", view.elementText(3));
		keys(view, "s-o");
		assertEquals("", view.elementText(3));
		assertEquals("3,1", at(view));
		view.dispose();
	}

	// keys pressed, as the editor names them, in vi's command mode
	private static void keys(LpexView view, String... keys) {
		for (String key : keys)
			Utilities.processLpexKey(view, key);
	}
}
