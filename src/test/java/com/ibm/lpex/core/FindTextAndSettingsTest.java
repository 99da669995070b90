/*
 * Checks the findText command under its settings: case, whole words, wrap, regular expressions,
 * the block and columns. It also checks the save settings that trim blanks, cut records and drop
 * the last line end, and updateProfile with a user profile class and user key actions. Last come
 * the levels of the default block type.
 */
package com.ibm.lpex.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The findText command with its settings, and the settings that saving and updateProfile use. */
public class FindTextAndSettingsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private LpexView view(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes());
		return new LpexView(file.getPath(), false);
	}

	/**
	 * Gives "element:position" from the queried parameters.
	 */
	private static String at(LpexView view) {
		return view.query("element") + ":" + view.query("position");
	}

	@Test
	public void findTextFindsAfterTheCursorAsTheSettingsSay() throws Exception {
		LpexView view = view("The cat sat\ncatalog\nbig CAT here\n");
		// The search starts at the cursor, so the first call finds "cat" in "The cat" and the
		// second goes on to "catalog".
		view.doCommand("findText cat");
		assertEquals("1:5", at(view));
		view.doCommand("findText cat");
		assertEquals("2:1", at(view));
		// With asis on, case counts.
		view.doCommand("set findText.asis on");
		view.doCommand("findText cat");
		assertEquals("1:5", at(view)); // "CAT" passed over, wrapped to the top
		view.doCommand("set findText.asis off");
		view.doCommand("set findText.wholeWord on");
		view.doCommand("findText cat");
		assertEquals("3:5", at(view)); // "catalog" is no whole word
		view.doCommand("set findText.wrap off");
		// With wrap off nothing follows 3:5, so the status and message are set and the cursor
		// stays.
		view.doCommand("findText cat");
		assertEquals("findText.notFound", view.query("status"));
		assertEquals("cat was not found.", view.query("messageText"));
		assertEquals("3:5", at(view));
		view.doCommand("set findText.regularExpression on");
		// An unbalanced parenthesis is no valid regular expression, so the command fails.
		assertFalse(view.doCommand("findText ("));
		view.dispose();
	}

	@Test
	public void findTextMarksTheTextFoundAndKeepsWithinTheBlockOrColumns() throws Exception {
		LpexView view = view("The cat sat\ncatalog\n");
		// The found text is left selected as a block.
		view.doCommand("findText sat");
		assertEquals("on", view.query("block.anythingSelected"));
		view.doCommand("set findText.block on");
		// Only the selected "sat" is searched, and it holds no "cat".
		view.doCommand("findText cat");
		assertEquals("findText.notFound", view.query("status"));
		view.doCommand("block clear");
		view.doCommand("set findText.columns on");
		view.doCommand("set findText.startColumn 2");
		view.doCommand("findText cat");
		// The "cat" of "The cat" starts at column 5, within the columns from 2.
		assertEquals("1:5", at(view));
		view.doCommand("findText cat");
		assertEquals("1:5", at(view)); // "catalog" starts before column 2
		view.dispose();
	}

	@Test
	public void saveTrimsTrailingBlanksCutsRecordsAtTheTextLimitAndLeavesTheLastLineEnd() throws Exception {
		LpexView view = view("alpha   \nbe \n");
		File saved = folder.newFile();
		// Trim drops the trailing blanks of both lines, and the limit of 4 cuts the first line to
		// "alph".
		view.doCommand("set save.trim on");
		view.doCommand("set save.textLimit 4");
		view.doCommand("save " + saved.getPath());
		assertEquals("alph\nbe\n", new String(Files.readAllBytes(saved.toPath())));
		// With fileEndingEol off, the last line is written without its line end.
		view.doCommand("set fileEndingEol off");
		view.doCommand("save " + saved.getPath());
		assertEquals("alph\nbe", new String(Files.readAllBytes(saved.toPath())));
		// A negative limit is refused.
		assertFalse(view.doCommand("set save.textLimit -1"));
		view.dispose();
	}

	/** A user profile for the test: it sets a user parameter of the view. */
	public static class UserProfile {
		/**
		 * updateProfile calls this with the view when this class is named as the user profile.
		 */
		public static void userProfile(LpexView lpexView) {
			lpexView.doCommand("set userParameter.profiled yes");
		}
	}

	@Test
	public void updateProfileRunsTheUserProfileAndSetsTheUserKeyActions() throws Exception {
		LpexView view = view("text\n");
		view.doCommand("set updateProfile.userProfile " + UserProfile.class.getName());
		// The key action set here is what keyAction.c-q reports after updateProfile.
		view.doCommand("set updateProfile.userKeyActions c-q.t end");
		view.doCommand("updateProfile");
		assertEquals("yes", view.query("userParameter.profiled"));
		assertEquals("end", view.query("keyAction.c-q"));
		// String has no userProfile(LpexView) method, and updateProfile reports the class as an
		// invalid parameter.
		view.doCommand("set updateProfile.userProfile java.lang.String");
		view.doCommand("updateProfile");
		assertEquals("command.invalidParameter", view.query("status"));
		view.dispose();
	}

	@Test
	public void theDefaultBlockTypeHasItsLevelsAndRefusesANameOfNone() {
		try {
			// The install level gives stream, and a value set at the default level shows through
			// at the current level.
			assertEquals("stream", LpexView.globalQuery("install.block.defaultType"));
			assertTrue(LpexView.doGlobalCommand("set default.block.defaultType rectangle"));
			assertEquals("rectangle", LpexView.globalQuery("current.block.defaultType"));
			// "square" is no block type, so the default keeps rectangle.
			assertFalse(LpexView.doGlobalCommand("set default.block.defaultType square"));
			assertEquals("rectangle", LpexView.globalQuery("default.block.defaultType"));
		} finally {
			// Resetting to install in finally keeps the changed default out of other tests, even
			// when an assert fails.
			LpexView.doGlobalCommand("set default.block.defaultType install");
		}
	}
}
