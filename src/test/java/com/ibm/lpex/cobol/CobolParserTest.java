package com.ibm.lpex.cobol;

import static org.junit.Assert.*;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.parsers.cobol.LpexCobolParserPreload;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The COBOL parsers, as the plug-in's preload installs them and a view of a COBOL file loads them. */
public class CobolParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void preload() {
		// The preload installs the COBOL parser associations once, before any view of the class is
		// opened.
		new LpexCobolParserPreload().preload();
	}

	private LpexView open(String extension, String text) throws Exception {
		// TemporaryFolder.newFile fails on a name that already exists, so each file gets a
		// distinct name.
		File file = folder.newFile("t" + System.nanoTime() + "." + extension);
		Files.write(file.toPath(), text.getBytes());
		return new LpexView(file.getPath());
	}

	@Test
	public void aCblFileGetsTheCobol400ParserWithItsStyles() throws Exception {
		LpexView view = open("cbl",
			"000100* A COMMENT\n" +
			"000200 IDENTIFICATION DIVISION.\n" +
			"000300 PROGRAM-ID. HELLO." + " ".repeat(53) + "HELLO001\n" +
			"000400 01 A PIC X(10) VALUE 'HI'.\n" +
			"000500     DISPLAY A.\n");
		assertEquals("cobol400", view.query("parser"));
		// One style character for each character of the element, blanks included.
		assertEquals("ssssssc_c_ccccccc", view.elementStyle(1));
		assertEquals("ssssss_kkkkkkkkkkkkkk_kkkkkkkkp", view.elementStyle(2));
		assertEquals("ssssss_kkkkkkkkkkp_iiiiip" + "_".repeat(53) + "cccccccc", view.elementStyle(3));
		assertEquals("ssssss_nn_i_kkk_ttttt_kkkkk_qqqqp", view.elementStyle(4));
		assertEquals("ssssss_____kkkkkkk_ip", view.elementStyle(5));
		view.dispose();
	}

	@Test
	public void functionsProcessOptionsAndContinuedAndUnclosedLiterals() throws Exception {
		LpexView view = open("cblle",
			"000100 PROCESS APOST NOTANOPTION\n" +
			"000200     MOVE FUNCTION UPPER-CASE(A) TO B.\n" +
			"000300     DISPLAY 'HELLO,\n" +
			"000400-    ' WORLD' 'OPEN\n");
		assertEquals("ilecobol", view.query("parser"));
		// The known option APOST and the unknown NOTANOPTION get different styles.
		assertEquals("ssssss_kkkkkkk_ddddd_eeeeeeeeeee", view.elementStyle(1));
		assertEquals("ssssss_____kkkk_kkkkkkkk_ffffffffffpip_kk_ip", view.elementStyle(2));
		// the literal goes on from the first quote of the continuation line; one not continued is an error
		assertEquals("ssssss_____kkkkkkk_qqqqqqq", view.elementStyle(3));
		assertEquals("ssssssp____qqqqqqqq_eeeee", view.elementStyle(4));
		// the continuation line made a line of its own: the literal before it is no longer continued
		view.setElementText(4, "000400     ' WORLD'");
		// The styles are read after screenShow brings the display up to date with the changed
		// line.
		view.doCommand("screenShow");
		assertEquals("ssssss_____kkkkkkk_eeeeeee", view.elementStyle(3));
		assertEquals("ssssss_____qqqqqqqq", view.elementStyle(4));
		view.dispose();
	}
}
