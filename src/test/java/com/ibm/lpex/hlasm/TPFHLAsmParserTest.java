/*
 * Tests the TPF assembler parser that a view picks for a .asm file. The tests read element styles
 * (one character per column), element classes and the message elements the parser inserts under
 * bad lines when parserProperty.view.errorMessages is on. They cover the styles of each field,
 * operand checks against the instruction table, messages that follow edits and undo, the PUT level
 * with a user macro file, and the pop-up view filters. The user macro file is kept in a global
 * parser property, so the test that sets it clears it in finally.
 */
package com.ibm.lpex.hlasm;

import static org.junit.Assert.*;

import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The TPF assembler parser, as a view of a .asm file loads it. */
public class TPFHLAsmParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The nanoTime in the name gives each call its own file, since TemporaryFolder.newFile fails
	 * when the name already exists.
	 */
	private LpexView open(String text) throws Exception {
		File file = folder.newFile("t" + System.nanoTime() + ".asm");
		Files.write(file.toPath(), text.getBytes());
		return new LpexView(file.getPath());
	}

	private static String classes(LpexView view, int element) {
		// The classes are queried at column 1 of the element.
		return view.query("elementClasses", new LpexDocumentLocation(element, 1));
	}

	@Test
	public void labelsOperationsOperandsRemarksAndCommentsHaveTheirStylesAndBadOperandsAreErrors() throws Exception {
		LpexView view = open("* comment\n" +
			"PROG     CSECT\n" +
			"         L     R1,FIELD           load it\n" +
			"         ENTRC QZZ1\n" +
			"         DBOPN REF=GR95SR,REG=R4\n" +
			"         L     R1\n" +
			"         MVC   X,Y,Z\n" +
			"LONG     MVC   SAVE(4)," + " ".repeat(48) + "X\n" +
			"               FIELD              more\n");
		assertEquals("tpfhlasm", view.query("parser"));
		assertEquals("ccccccccc", view.elementStyle(1));
		assertEquals("llll_____aaaaa", view.elementStyle(2));
		// Nine blanks, the operation L, blanks to column 15, then the operands R1,FIELD in columns
		// 16 to 23, with the remaining 18 columns styled as remarks.
		assertEquals("_________q_____oooooooo" + "r".repeat(18), view.elementStyle(3));
		assertEquals("_________sssss_oooo", view.elementStyle(4));
		assertEquals("_________sssss_ooooooooooooooooo", view.elementStyle(5));
		assertEquals("tpfdfMacro", classes(view, 5));
		// "L" with only one operand: the operation and its operand are both marked as errors.
		assertEquals("_________e_____ee", view.elementStyle(6));
		assertTrue(classes(view, 7).contains("error"));
		// a continued statement: its operands go on in column 16 of the next line
		assertEquals("llll_____qqq___oooooooo" + "r".repeat(48) + "n", view.elementStyle(8));
		// The continued operands begin in column 16, after 15 blanks.
		assertEquals("_______________ooooorrrrrrrrrrrrrrrrrr", view.elementStyle(9));
		view.dispose();
	}

	@Test
	public void theOperandsAreCheckedAsTheInstructionTableWritesThem() throws Exception {
		LpexView view = open(
			"         AMODE 31\n" +                 // alternatives
			"         AMODE 99\n" +
			"         EQU\n" +                      // a required operand missing
			"         ORG   *+8,,4\n" +             // optional operands
			"         DBOPN REG=R4\n" +             // a required keyword missing
			"         DBOPN REF=A,ANY,MORE\n" +     // any others after it
			"         L     R16,0(R1)\n" +          // no register
			"         LA    R1,4096\n" +            // a displacement too large
			"         BC    16,LOOP\n" +            // a mask too large
			"         MVC   0(257,R1),0(R2)\n" +    // a length too large
			"         CLI   0(R1),C'A'\n" +
			"         DC    C'A,B'\n");             // a quoted comma
		String errors = "";
		// Builds one character per element, "e" when its classes include error, so the expected
		// string reads line by line against the comments of the source.
		for (int i = 1; i <= view.elements(); i++)
			errors += classes(view, i).contains("error") ? "e" : "-";
		assertEquals("-ee-e-eeee--", errors);
		view.doCommand("set parserProperty.view.errorMessages on");
		// Parsing again inserts a message element under each bad line. AMODE 99 (element 2) gets
		// its message as element 3, and EQU, now element 4, gets its message as element 5.
		view.doCommand("parse");
		assertEquals("The operand 24|31|64|ANY|ANY31|ANY64 is missing.", view.elementText(3));
		assertEquals("There are too few operands.", view.elementText(5));
		view.dispose();
	}

	@Test
	public void errorMessagesShowUnderTheirLinesAndFollowTheChangesAndUndo() throws Exception {
		LpexView view = open("         L     R1\n         LR    R1,R2\n");
		view.doCommand("set parserProperty.view.errorMessages on");
		view.doCommand("parse");
		// Two source lines plus one message element.
		assertEquals(3, view.elements());
		assertTrue(view.show(2));
		assertEquals("There are too few operands.", view.elementText(2));
		// the line mended: its message goes
		view.jump(1, 18);
		view.doCommand("insertText ,X");
		assertEquals(2, view.elements());
		assertEquals("_________qq____ooooo", view.elementStyle(2));
		// undo brings the line and its message back, and redo mends it again
		view.doCommand("undo");
		assertEquals("         L     R1", view.elementText(1));
		assertEquals("There are too few operands.", view.elementText(2));
		assertEquals("         LR    R1,R2", view.elementText(3));
		view.doAction(view.actionId("redo"));
		assertEquals("         L     R1,X", view.elementText(1));
		assertEquals("         LR    R1,R2", view.elementText(2));
		view.dispose();
	}

	@Test
	public void thePutLevelIsSetAndQueriedAndAMacroOfTheUserFileOutsideItsLevelIsAnError() throws Exception {
		File macros = folder.newFile("user.mac");
		// The user macro file defines MYMAC only from PUT 14 on.
		Files.write(macros.toPath(), "<PUT14+> MYMAC PARM=\n".getBytes());
		LpexView view = open("         MYMAC PARM=1\n");
		try {
			view.doCommand("setPUTLevel 13");
			assertEquals("PUT level 13 is in use.", view.query("messageText"));
			// Level 99 is refused: the message still reports level 13 in use.
			view.doCommand("setPUTLevel 99");
			assertEquals("PUT level 13 is in use.", view.query("messageText"));
			// Before a user file is set, the macro name is styled u.
			assertEquals("_________uuuuu_oooooo", view.elementStyle(1));

			view.doCommand("setUserMacrosFile " + macros.getPath());
			assertEquals("User macro file: " + macros.getPath(), view.query("messageText"));
			view.doCommand("set parserProperty.view.errorMessages on");
			view.doCommand("parse");
			// At level 13 the macro falls outside its PUT14+ range, so a message element appears
			// under the line.
			assertEquals("This macro is not available at the PUT level in use (PUT=14+).", view.elementText(2));
			// At level 14 the macro is valid: it is styled s, gets class tpfMacro, and its message
			// element is gone.
			view.doCommand("setPUTLevel 14");
			assertEquals("_________sssss_oooooo", view.elementStyle(1));
			assertEquals("tpfMacro", classes(view, 1));
			assertEquals(1, view.elements());
		} finally {
			// Setting the global property with no value keeps this test's file from reaching views
			// in other tests.
			view.doCommand("set parserProperty.global.tpf_user_macro_file");
			view.dispose();
		}
	}

	@Test
	public void theViewFiltersOfThePopupShowTheBranchesTheErrorsAndTheMacros() throws Exception {
		LpexView view = open("* c\n         BR    R14\n         L     R1\n         ENTRC QZZ1\n         B     LOOP\n");
		// The parser lists its pop-up view filters, each as a label key followed by its action
		// name.
		String items = ((TPFHLAsmParser) view.parser()).getPopupViewItems();
		assertTrue(items.contains("HLASM.popup.branches branches"));
		// Elements 2 (BR) and 5 (B) are the branches; element 3 is the error and element 4 the
		// macro.
		assertEquals("off on off off on", shown(view, "branches"));
		assertEquals("off off on off off", shown(view, "errors"));
		assertEquals("off off off on off", shown(view, "tpfMacros"));
		assertEquals("on off off off off", shown(view, "comments"));
		assertEquals("on on on on on", shown(view, "showAll"));
		view.dispose();
	}

	// which lines the view shows after an action
	private static String shown(LpexView view, String action) {
		// Runs the filter action, then reads the visible state of each element at column 1.
		view.doAction(view.actionId(action));
		StringBuilder shown = new StringBuilder();
		for (int i = 1; i <= view.elements(); i++)
			shown.append(i > 1 ? " " : "").append(view.query("visible", new LpexDocumentLocation(i, 1)));
		return shown.toString();
	}
}
