/*
 * Opens temporary files through LpexView so that the view picks a parser by the file's extension.
 * The tests then read back style strings with elementStyle, one letter per character, and colour
 * attributes and properties with query. Some tests change the global profile or a parser property
 * shared by every view of that parser. Those tests undo the change in a finally block so that
 * later tests in the same JVM start from the install settings.
 */
package com.ibm.lpex.sql;

import static org.junit.Assert.*;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The SQL, XML and XSL parsers, picked by a file's extension as a view opens it. */
public class ParsersTest {

	/**
	 * Each test gets a fresh folder, so file names such as a.sql can repeat across tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The name's extension is what picks the parser, and the view parses the text as it opens the
	 * file.
	 */
	private LpexView open(String name, String text) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), text.getBytes());
		return new LpexView(file.getPath());
	}

	@Test
	public void sqlKeywordsFunctionsNumbersStringsAndCommentsHaveTheirStyles() throws Exception {
		LpexView view = open("a.sql", "-- orders\nSELECT COUNT(*), 'it''s' FROM t WHERE x > 1.5e3; {\n");
		assertEquals("sql", view.query("parser"));
		// The nine characters of the first line all get one style. In the second line, 'it''s'
		// takes seven q's, so the doubled quote stays inside one string, and 1.5e3 takes five n's,
		// so the exponent belongs to the number.
		assertEquals("ccccccccc", view.elementStyle(1));
		// the unknown character '{' is an error, and lexing goes on after it
		assertEquals("kkkkkk_fffffpppp_qqqqqqq_kkkk_i_kkkkk_i_p_nnnnnp_e", view.elementStyle(2));
		view.dispose();
	}

	@Test
	public void inTheDarkPaletteTheStylesKeepTheirContrastAndHueAndTheErrorStyleStays() throws Exception {
		LpexView view = open("d.sql", "SELECT a FROM t;\n");
		view.doCommand("set updateProfile.palette dark");
		// A palette change takes effect only when updateProfile runs. The attributes read as
		// foreground RGB followed by background RGB.
		view.doCommand("updateProfile");
		assertEquals("255 255 255 43 43 43", view.query("styleAttributes.i"));
		// a pure blue keyword: a light blue, readable and not the identifiers' white
		assertEquals("222 222 255 43 43 43", view.query("styleAttributes.k"));
		// The e style keeps black on red in the dark palette instead of being moved onto the dark
		// background.
		assertEquals("0 0 0 255 0 0", view.query("styleAttributes.e"));
		// Switching back to eclipse gives black on white and a pure blue keyword again, so the
		// palette can be changed back and forth.
		view.doCommand("set updateProfile.palette eclipse");
		view.doCommand("updateProfile");
		assertEquals("0 0 0 255 255 255", view.query("styleAttributes.i"));
		assertEquals("0 0 255 255 255 255", view.query("styleAttributes.k"));
		view.dispose();
	}

	@Test
	public void aStyleSavedForTheParserWinsOverItsOwnAndIsMovedOntoTheViewsBackground() throws Exception {
		LpexView view = open("s.sql", "SELECT a FROM t;\n");
		LpexCommonParser parser = (LpexCommonParser) view.parser();
		try {
			// as Parser Settings saves a keyword style chosen on a white background
			parser.setProperty("style.k", "255 0 0 255 255 255");
			parser.setProperty("styles.backgroundColor", "255 255 255");
			view.doCommand("updateProfile");
			// In the eclipse palette, the saved red style replaces the parser's own blue keyword.
			assertEquals("255 0 0 255 255 255", view.query("styleAttributes.k"));
			// The parser is fetched again after updateProfile, and its install attributes still
			// hold the blue keyword, so the saved style is kept beside them and does not overwrite
			// them.
			parser = (LpexCommonParser) view.parser();
			assertEquals("0 0 255 255 255 255", parser.getInstallStyleAttributes().get(parser.getStyles().indexOf('k')));
			view.doCommand("set updateProfile.palette dark");
			view.doCommand("updateProfile");
			// In the dark palette, the saved red comes back lighter on the view's dark background,
			// just as the built-in styles do.
			assertEquals("255 146 146 43 43 43", view.query("styleAttributes.k"));
		}
		finally {
			// The saved properties are cleared on the parser fetched last, so the next
			// updateProfile goes back to the dark default of light blue.
			parser.setProperty("style.k", null);
			parser.setProperty("styles.backgroundColor", null);
		}
		view.doCommand("updateProfile");
		assertEquals("222 222 255 43 43 43", view.query("styleAttributes.k"));
		view.dispose();
	}

	@Test
	public void theParsersAreTheNamesThatHaveAClassAndOneAddedSoIsListedAndUsed() throws Exception {
		// The install list has four names. Adding a class for mysql and mapping the extension mys
		// to it makes mysql a parser name of its own.
		assertEquals("sql tpfhlasm xml xsl", LpexView.globalQuery("install.updateProfile.parsers"));
		LpexView.doGlobalCommand("set default.updateProfile.parserClass.mysql com.ibm.lpex.sql.SqlParser");
		LpexView.doGlobalCommand("set default.updateProfile.parserAssociation.mys mysql");
		// as the Parsers page leaves xml out of its list
		LpexView.doGlobalCommand("set default.updateProfile.parsers sql xsl");
		try {
			// The current list is the two names set by default plus mysql, which has its own
			// class; xml, which was left out, does not appear.
			assertEquals("mysql sql xsl", LpexView.globalQuery("current.updateProfile.parsers"));
			LpexView view = open("a.mys", "SELECT a FROM t;\n");
			assertEquals("mysql", view.query("parser"));
			// A .mys file is parsed by the SqlParser class under the name mysql, so "SELECT a FROM
			// t;" gets the same keyword, identifier and punctuation letters as in an .sql file.
			assertEquals("kkkkkk_i_kkkk_ip", view.elementStyle(1));
			view.dispose();
		}
		finally {
			// Setting each changed key back to install restores the global profile, which every
			// later view in the JVM reads.
			for (String setting : new String[] {"parserClass.mysql", "parserAssociation.mys", "parsers"})
				LpexView.doGlobalCommand("set default.updateProfile." + setting + " install");
		}
	}

	@Test
	public void anEditThatOpensACommentReparsesTheLinesAfterItAndAnOpenOneAtTheEndIsAnError() throws Exception {
		LpexView view = open("b.sql", "SELECT a\n  FROM t;\nSELECT b\n  FROM u;\n");
		assertEquals("kkkkkk_i", view.elementStyle(3));
		view.jump(2, 3);
		view.doCommand("insertText /*");
		assertEquals("__ccccccccc", view.elementStyle(2));
		assertEquals("cccccccc", view.elementStyle(3));
		assertEquals("eeeeeeeee", view.elementStyle(4));
		view.doCommand("undo");
		assertEquals("kkkkkk_i", view.elementStyle(3));
		assertEquals("__kkkk_ip", view.elementStyle(4));

		// a string goes on over lines
		view.jump(3, 9);
		view.doCommand("insertText  'x");
		assertEquals("kkkkkk_i_qq", view.elementStyle(3));
		assertEquals("eeeeeeeee", view.elementStyle(4));
		view.dispose();
	}

	@Test
	public void xmlTagsAttributesValuesCommentsAndEntitiesHaveTheirStyles() throws Exception {
		LpexView view = open("a.xml", "<?xml version=\"1.0\"?>\n<r a=\"1\">t &amp; <![CDATA[<x>]]></r>\n<!-- c\n-->\n<u v='\n");
		assertEquals("xml", view.query("parser"));
		assertEquals("ddddddddddddddddddddd", view.elementStyle(1));
		// In the CDATA section, the nine characters of "<![CDATA[" and the three of "]]>" share
		// one style, while the <x> inside takes the text style t, not the tag style.
		assertEquals("kk_a=vvvkt_uuuuu_dddddddddtttddd" + "kkkk", view.elementStyle(2));
		assertEquals("cccccc", view.elementStyle(3));
		assertEquals("ccc", view.elementStyle(4));
		// The attribute value that starts with ' is still open when the document ends, so all six
		// characters of the last line are errors.
		assertEquals("eeeeee", view.elementStyle(5));
		view.jump(2, 1);
		view.doCommand("insertText <!--");
		assertEquals("cccccccccccccccccccccccccccccccccccccccc", view.elementStyle(2));
		view.dispose();
	}

	@Test
	public void xslIsScannedAsXmlWithItsOwnParser() throws Exception {
		LpexView view = open("a.xsl", "<xsl:template match=\"/\">&lt;</xsl:template>\n");
		assertEquals("xsl", view.query("parser"));
		// The 13 characters of "<xsl:template" and the 15 of the closing tag take the tag style,
		// and the four characters of &lt; take the entity style, just as they would in XML.
		assertEquals("kkkkkkkkkkkkk_aaaaa=vvvkuuuukkkkkkkkkkkkkkk", view.elementStyle(1));
		view.dispose();
	}

	@Test
	public void aTokenHighlightSetAsTheLpexSamplesThCommandDoesOutlivesTheParserForItsLanguageOnly() throws Exception {
		LpexView view = open("c.sql", "SELECT a FROM t;\n");
		LpexView xml = open("c.xml", "<r/>\n");
		String keyword = view.query("styleAttributes.k");
		try {
			((LpexCommonParser) view.parser()).setProperty("tokenHighlight", "off");
			view.doDefaultCommand("updateProfile all");
			assertEquals("off", view.query("parserProperty.tokenHighlight"));
			assertNotEquals(keyword, view.query("styleAttributes.k"));
			// With token highlighting off, keywords get the same attributes as identifiers.
			assertEquals(view.query("styleAttributes.k"), view.query("styleAttributes.i"));
			LpexView second = open("d.sql", "SELECT b FROM u;\n");
			// A view opened later on another .sql file picks up the setting, but the xml view,
			// which has its own parser, keeps "on".
			assertEquals("off", second.query("parserProperty.tokenHighlight"));
			second.dispose();
			assertEquals("on", xml.query("parserProperty.tokenHighlight"));

			// a view. property is the view's own
			view.doCommand("set parserProperty.view.errorMessages on");
			assertEquals("on", view.query("parserProperty.view.errorMessages"));
			view.doDefaultCommand("updateProfile");
			assertEquals("on", view.query("parserProperty.view.errorMessages"));
			LpexView third = open("e.sql", "SELECT c FROM v;\n");
			// A property whose name starts with view. stays with the view it was set in. It
			// survives updateProfile there and is null in a new view of the same parser.
			assertNull(third.query("parserProperty.view.errorMessages"));
			third.dispose();
		} finally {
			// Setting the property with no value removes it, so the following updateProfile gives
			// the keyword its first attributes back.
			view.doCommand("set parserProperty.tokenHighlight");
		}
		view.doDefaultCommand("updateProfile");
		assertEquals(keyword, view.query("styleAttributes.k"));
		view.dispose();
		xml.dispose();
	}

	@Test
	public void theViewShowsTheElementsOfTheIncludedClassesAndNoneOfTheExcludedOnes() throws Exception {
		LpexView view = open("f.sql", "-- first\nSELECT a FROM t;\n/* block\n comment */\nSELECT b FROM u;\n");
		view.doCommand("set includedClasses comment");
		assertEquals("comment", view.query("includedClasses"));
		// Of elements 2 to 5, only the two lines of the block comment belong to the comment class.
		assertEquals("off on on off", visible(view));
		view.doCommand("set includedClasses");
		assertNull(view.query("includedClasses"));
		view.doCommand("set excludedClasses comment");
		assertEquals("on off off on", visible(view));
		// showAll shows every element again; a class that was never registered is refused
		view.doAction(view.actionId("showAll"));
		assertEquals("on on on on", visible(view));
		// A class must be registered, for example with set class.nothing on, before
		// includedClasses accepts it. Until then, the command fails and sets messageText.
		assertFalse(view.doCommand("set includedClasses nothing"));
		assertEquals("nothing is not a valid parameter of the set includedClasses command.", view.query("messageText"));
		assertTrue(view.doCommand("set class.nothing on"));
		view.jump(2, 1);
		// Element 2 is given the class nothing by itself, so including only that class shows
		// element 2 and hides 3 to 5.
		view.doCommand("set elementClasses nothing");
		view.doCommand("set includedClasses nothing");
		assertEquals("on off off off", visible(view));
		view.dispose();
	}

	// whether the view shows elements 2 to 5 ("visible")
	private static String visible(LpexView view) {
		// The four answers are joined by single spaces, giving a string such as "off on on off".
		StringBuilder shown = new StringBuilder();
		for (int i = 2; i <= 5; i++)
			shown.append(i > 2 ? " " : "").append(view.query("visible", new LpexDocumentLocation(i, 1)));
		return shown.toString();
	}
}
