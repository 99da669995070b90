package com.ibm.lpex.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A document of a host code page: its source CCSID, the hex of its characters, its shifts and substitutes. */
public class HostCodePageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File file(String text, String encoding) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes(encoding));
		return file;
	}

	@Test
	public void aFileOfCp037IsReadAndSavedInItsSourceCcsidAndABadCcsidIsRefused() throws Exception {
		File file = file("HELLO world\nline two\n", "Cp037");
		LpexView view = new LpexView(file.getPath(), false);
		assertTrue(view.doCommand("set sourceCcsid 37"));
		assertEquals("HELLO world", view.elementText(1));
		assertEquals("line two", view.elementText(2));
		File saved = folder.newFile();
		view.doCommand("save " + saved.getPath());
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(saved.toPath()));

		view.doCommand("set sourceCcsid 12345");
		assertEquals("command.invalidParameter", view.query("status"));
		assertEquals("12345 is not a valid parameter of the set sourceCcsid command.", view.query("messageText"));
		assertEquals("37", view.query("sourceCcsid"));
		view.dispose();
	}

	@Test
	public void hexGivesTheCodeOfTheCharacterAtTheCursorAndReplacesIt() throws Exception {
		LpexView view = new LpexView(file("a\u00e9\ud83d\ude00\n", "UTF-8").getPath(), false);
		view.doCommand("set position 2");
		assertEquals("e9", view.query("hex"));
		view.doCommand("set position 3");
		assertEquals("d83d (1f600)", view.query("hex"));
		view.doCommand("set position 2");
		assertTrue(view.doCommand("set hex 41 42"));
		assertEquals("aAB\ud83d\ude00", view.elementText(1));
		assertFalse(view.doCommand("set hex xyz"));
		view.dispose();
	}

	@Test
	public void theShiftsOfDoubleByteTextShowAsTheShiftInCharacterAndSubstitutesShowForSourceBytes() throws Exception {
		LpexView view = new LpexView(file("ab\u65e5\u672ccd\n", "Cp930").getPath(), false);
		view.doCommand("set sourceCcsid 930");
		ElementView elementView = view._view.document().elementList().elementAt(1).elementView(view._view);
		assertEquals("ab \u65e5\u672c cd", elementView.displayText());
		assertEquals(4, elementView.displayPosition(3));
		assertEquals(7, elementView.displayPosition(5));
		assertFalse(view.doCommand("set shiftInCharacter \u0007"));
		view.doCommand("set shiftInCharacter |");
		view.doCommand("set showSosi off");
		view.doCommand("set sourceHexSubstitutes 64 2424");
		assertEquals("ab\u65e5\u672c\u2424d", elementView.displayText());
		assertFalse(view.doCommand("set sourceHexSubstitutes 64"));
		view.dispose();
	}
}
