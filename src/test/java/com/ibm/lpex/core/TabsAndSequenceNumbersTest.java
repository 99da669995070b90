/*
 * Tests tab stops and sequence numbers through LpexView. The nextTabStop and prevTabStop actions
 * move the cursor, and expandTabs decides whether a tab counts as one position or as the blanks it
 * shows. set tabs rejects bad lists and keeps its old value. Sequence numbers stay with their
 * records when text is edited and saved, new records get the sequenceDefaultText, and records too
 * short for the columns come back unchanged. default.sequenceNumbers is global, so it is reset to
 * "install" in finally.
 */
package com.ibm.lpex.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TabsAndSequenceNumbersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void tabStopsMoveTheCursorAndExpandedTabsCountAsTheBlanksShown() {
		LpexView view = new LpexView(false);
		view.doCommand("insertText a\tbc");
		int next = view.actionId("nextTabStop"), previous = view.actionId("prevTabStop");
		view.jump(1, 1);
		view.doAction(next);
		// With expandTabs off, the next stop from column 1 gives position 9.
		assertEquals(9, view.currentPosition());
		view.doCommand("set expandTabs on");
		view.jump(1, 1);
		view.doAction(next);
		// the tab shows as columns 2 to 8: column 9 is the 'b' at position 3
		assertEquals(3, view.currentPosition());

		view.doCommand("set expandTabs off");
		// Stops at 4 and 10, then every 5 after that. From column 5, next goes to 10 and then to
		// 15, and previous goes back to 10.
		assertTrue(view.doCommand("set tabs 4 10 every 5"));
		view.jump(1, 5);
		view.doAction(next);
		view.doAction(next);
		assertEquals(15, view.currentPosition());
		view.doAction(previous);
		assertEquals(10, view.currentPosition());
		// Stops must increase, so "5 3" is refused with a message and the old list stays.
		assertFalse(view.doCommand("set tabs 5 3"));
		assertEquals("5 3 is not a valid parameter of the set tabs command.", view.query("messageText"));
		assertEquals("4 10 every 5", view.query("tabs"));
		view.dispose();
	}

	@Test
	public void sequenceNumbersStayWithTheirRecordsAndNewOnesGetTheDefaultText() throws Exception {
		File file = folder.newFile("seq.cbl");
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 3; i++)
			text.append(String.format("%-72s%08d\n", "       LINE " + i, i * 100));
		Files.write(file.toPath(), text.toString().getBytes());
		LpexView.doGlobalCommand("set default.sequenceNumbers 73 8 1 72");
		try {
			LpexView view = new LpexView(file.getPath());
			assertEquals(72, view.elementText(1).length());
			assertEquals(80, view.queryInt("sourceLength"));
			// An "X" inserted before "LINE" shifts the text, but record 1 keeps its number 100 on
			// save.
			view.jump(1, 8);
			view.doCommand("insertText X");
			// Column 73 is just past the 72-character text of element 2, so the new line goes
			// after record 2. Its number is the default text 00000099, written as it stands.
			view.jump(2, 73);
			view.doCommand("set sequenceDefaultText 00000099");
			view.doCommand("insertText \nNEW");
			view.doCommand("save");
			assertEquals(String.format("%-72s%08d\n%-72s%08d\n%-72s%s\n%-72s%08d\n", "       XLINE 1", 100, "       LINE 2",
				200, "NEW", "00000099", "       LINE 3", 300), new String(Files.readAllBytes(file.toPath())));

			// with none, a record is all text
			view.doCommand("set sequenceNumbers 0 0 0 0");
			// With no sequence-number columns the whole 80-column record is text.
			assertEquals(80, view.elementText(1).length());
			// A length that is not a number is refused.
			assertFalse(view.doCommand("set sequenceNumbers 73 x 1 72"));
			view.dispose();

			// a record shorter than the sequence numbers' columns comes back as it was
			Files.write(file.toPath(), "public class Hello {\n\tint x = 1;\n}\n".getBytes());
			LpexView.doGlobalCommand("set default.sequenceNumbers install");
			view = new LpexView(file.getPath());
			// With these columns the one-character "}" has no text left. Setting 0 0 0 0 brings it
			// back, and the save writes the file exactly as read.
			view.doCommand("set sequenceNumbers 1 2 3 0");
			assertEquals("", view.elementText(3));
			view.doCommand("set sequenceNumbers 0 0 0 0");
			assertEquals("}", view.elementText(3));
			view.doCommand("save");
			assertEquals("public class Hello {\n\tint x = 1;\n}\n", new String(Files.readAllBytes(file.toPath())));
			view.dispose();
		}
		finally {
			LpexView.doGlobalCommand("set default.sequenceNumbers install");
		}
	}
}
