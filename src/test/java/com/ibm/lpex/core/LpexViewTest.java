/*
 * Checks an LpexView from outside. It covers loading, editing, undoing and saving a file; the
 * status and messages for a missing file, bad commands and bad values; a read-only view that
 * refuses changes and tells its listeners; and a command defined on the view that runs before the
 * editor's own, with document listeners hearing each change.
 */
package com.ibm.lpex.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LpexViewTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes a file of two lines, so a view of it starts with 2 elements.
	 */
	private File twoLineFile() throws Exception {
		File file = folder.newFile("two.txt");
		Files.writeString(file.toPath(), "first line\nsecond\n");
		return file;
	}

	@Test
	public void openEditUndoAndSaveAFile() throws Exception {
		File file = twoLineFile();
		LpexView view = new LpexView(file.getPath());
		// A null status means the load succeeded.
		assertNull(view.query("status"));
		assertEquals(file.getPath(), view.query("name"));
		assertEquals(2, view.queryInt("lines"));
		assertEquals(2, view.queryInt("elements"));
		assertEquals("off", view.query("dirty"));

		// Position 7 of "first line" is the "l", and the "\n" in the text splits the line there,
		// leaving "first big" and "new line" with the cursor after "new ".
		view.jump(1, 7);
		view.doCommand("insertText big\\nnew ");
		assertEquals("first big", view.elementText(1));
		assertEquals("new line", view.elementText(2));
		assertEquals(3, view.elements());
		assertEquals(2, view.currentElement());
		assertEquals(5, view.currentPosition());
		view.jump(3, 1);
		// replaceText overwrites from the cursor, so "se" becomes "SE".
		view.doCommand("replaceText SE");
		assertEquals("SEcond", view.elementText(3));
		assertEquals("on", view.query("dirty"));

		view.doCommand("undo");
		assertEquals("second", view.elementText(3));
		// The second undo takes back the insert with its split, and the document is no longer
		// dirty.
		view.doCommand("undo");
		assertEquals("first line", view.elementText(1));
		assertEquals(2, view.elements());
		assertEquals("off", view.query("dirty"));

		view.jump(2, 1);
		view.doCommand("insertText 2: ");
		// The save writes the file again and clears dirty.
		assertTrue(view.doCommand("save"));
		assertNull(view.query("status"));
		assertEquals("off", view.query("dirty"));
		assertEquals("first line\n2: second\n", Files.readString(file.toPath()));
		view.dispose();
	}

	@Test
	public void loadOfAMissingFileSetsItsStatus() {
		File missing = new File(folder.getRoot(), "missing.txt");
		LpexView view = new LpexView(missing.getPath());
		assertEquals("file.notFound", view.query("status"));
		assertEquals("File " + missing.getPath() + " was not found.", view.query("messageText"));
		// A missing file loads with no elements.
		assertEquals(0, view.elements());
		// An unknown encoding is refused.
		assertFalse(view.doCommand("load encoding nonesuch"));
		assertEquals("command.invalidParameter", view.query("status"));
		// Reloading in a valid encoding still finds no file.
		view.doCommand("load encoding UTF-8");
		assertEquals("file.notFound", view.query("status"));
		// Enter in the new file gives it its first line
		view.doAction(view.actionId("newLine"));
		assertEquals(1, view.elements());
	}

	@Test
	public void anEmptyFileHasALineToTypeIn() throws Exception {
		LpexView view = new LpexView(folder.newFile("empty.txt").getPath());
		// Unlike a missing file, an empty one gets one element.
		assertEquals(1, view.elements());
		view.doCommand("insertText x");
		assertEquals("x", view.elementText(1));
	}

	@Test
	public void aReadonlyViewRefusesChanges() throws Exception {
		LpexView view = new LpexView(twoLineFile().getPath());
		ArrayList<String> events = new ArrayList<>();
		view.addLpexViewListener(new LpexViewAdapter() {
			public void readonly(LpexView lpexView) {
				events.add(lpexView.query("readonly"));
			}
		});
		view.doCommand("set readonly on");
		// The insert is refused and sets the status to readonly.
		view.doCommand("insertText x");
		assertEquals("readonly", view.query("status"));
		// The delete is refused too, so both lines stay.
		view.doCommand("delete 2");
		assertEquals("first line", view.elementText(1));
		assertEquals(2, view.elements());
		view.doCommand("set readonly off");
		// Once the view is writable, delete 2 removes both lines and leaves none.
		view.doCommand("delete 2");
		assertEquals(0, view.elements());
		// the listeners hear of each change tried while the view is read-only
		assertEquals("[on, on]", events.toString());
	}

	@Test
	public void unknownCommandsAndBadValuesGiveTheirMessages() {
		LpexView view = new LpexView(false);
		assertFalse(view.doCommand("frobnicate now"));
		assertEquals("frobnicate is not a command.", view.query("messageText"));
		assertFalse(view.doCommand("set readonly maybe"));
		assertEquals("maybe is not a valid parameter of the set readonly command.", view.query("messageText"));
		// Positions start at 1, so 0 is invalid.
		assertFalse(view.doCommand("set position 0"));
		assertEquals("command.invalidParameter", view.query("status"));
		assertFalse(view.doCommand("set elements 3"));
		assertEquals("The elements parameter can only be queried.", view.query("messageText"));
		assertFalse(view.doCommand("set"));
		assertEquals("The set command is incomplete.", view.query("messageText"));
		assertFalse(view.doCommand("set noSuchParameter 1"));
		// A user parameter of any name can be set and queried, and after this successful command
		// the status is null.
		assertTrue(view.doCommand("set userParameter.view.x 5"));
		assertEquals("5", view.query("userParameter.view.x"));
		assertNull(view.query("status"));
	}

	@Test
	public void definedCommandsComeBeforeTheEditorsOwn() {
		LpexView view = new LpexView(false);
		ArrayList<String> changes = new ArrayList<>();
		view.addLpexDocumentListener((lpexView, type, element, position, length) -> changes.add(type + ":" + element));
		// The defined command wraps the text in brackets and runs the editor's own insertText
		// through doDefaultCommand, which does not call the definition again.
		view.defineCommand("insertText", (lpexView, text) -> lpexView.doDefaultCommand("insertText [" + text + "]"));
		view.doCommand("insertText a\\nb");
		assertEquals("[a", view.elementText(1));
		assertEquals("b]", view.elementText(2));
		// The document listener heard two changes, one at element 1 and one at element 2.
		assertEquals("[1:1, 2:2]", changes.toString());
		// Defining null removes the definition, so plain insertText runs again.
		view.defineCommand("insertText", null);
		view.doCommand("insertText c");
		assertEquals("b]c", view.elementText(2));
	}
}
