/*
 * Tests how the editor's profile settings behave when driven through LpexView commands and
 * queries. Default values set globally outlive the view that set them, while install values keep
 * the shipped ones. An imported properties file adds its keys to the profile, and updateProfile
 * settings pick a parser by file extension and define user actions from their classes. Global
 * values are the only state the tests share, so each test that changes one sets it back to
 * "install" or to null in a finally block.
 */
package com.ibm.lpex.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProfileTest {

	/**
	 * Gives each test a fresh directory for its files, which JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void defaultValuesOutliveTheViewAndLeaveTheInstallOnes() {
		LpexView view = new LpexView(false);
		assertEquals("off", view.query("current.logMessages"));
		view.doCommand("set default.logMessages on");
		view.doCommand("set default.updateProfile.palette dark");
		// The defaults are global, so they still hold after this view is disposed and reach the
		// next view.
		view.dispose();

		LpexView next = new LpexView(true);
		try {
			// A view with no value of its own answers "default" for the plain key, while the
			// current. form gives the value actually in use.
			assertEquals("default", next.query("logMessages"));
			assertEquals("on", next.query("current.logMessages"));
			assertEquals("on", LpexView.globalQuery("default.logMessages"));
			assertEquals("off", LpexView.globalQuery("install.logMessages"));
			assertEquals("dark", next.query("current.updateProfile.palette"));
			assertEquals("eclipse", LpexView.globalQuery("install.updateProfile.palette"));
			// The dark palette, chosen as a default only, already changes the default style
			// attributes of a new view.
			assertEquals("220 220 220 43 43 43", next.query("styleAttributes.default"));
			// the view's own value comes before the default one
			next.doCommand("set logMessages off");
			assertEquals("off", next.query("current.logMessages"));
		} finally {
			// Resetting to "install" in finally keeps a failed assertion from leaving these
			// defaults set for later tests in the same JVM.
			LpexView.doGlobalCommand("set default.logMessages install");
			LpexView.doGlobalCommand("set default.updateProfile.palette install");
		}
		assertEquals("install", LpexView.globalQuery("default.logMessages"));
		assertEquals("off", next.query("current.logMessages"));
		// "maybe" is not an accepted value, so the command returns false.
		assertFalse(next.doCommand("set default.logMessages maybe"));
		next.dispose();
	}

	@Test
	public void anImportAddsToTheSettingsOfTheProfile() throws Exception {
		File profile = folder.newFile("Profile.properties");
		Files.writeString(profile.toPath(), "default.logMessages=on\n");
		File imported = folder.newFile("imported.properties");
		Files.writeString(imported.toPath(), "default.updateProfile.palette=dark\n");
		// Points the profile at the temporary file; finally passes null so later tests do not go
		// on using it.
		assertTrue(Profile.setName(profile.getPath()));
		try {
			LpexView.doGlobalCommand("profile import " + imported.getPath());
			assertEquals("dark", LpexView.globalQuery("default.updateProfile.palette"));
			assertEquals("on", LpexView.globalQuery("default.logMessages"));
			assertTrue(Files.readString(profile.toPath()).contains("default.logMessages=on"));
		} finally {
			Profile.setName(null);
		}
	}

	/** A parser for the test: styles each digit 'n', and the rest of a line '_'. */
	public static class DigitsParser extends LpexCommonParser {
		public DigitsParser(LpexView lpexView) {
			super(lpexView);
			// Registers the attributes for style 'n' only; '_' gets none here.
			setStyle("n", "255 0 0 255 255 255 bold");
		}

		public void parseAll() {
			// Elements are numbered from 1 up to and including elements().
			for (int i = 1; i <= view.elements(); i++)
				parseElement(i);
		}

		public void parseElement(int element) {
			// Example: "x 12" becomes "x nn" after the digits are replaced, then every character
			// that is not 'n' becomes '_', giving "__nn".
			view.setElementStyle(element, view.elementText(element).replaceAll("[0-9]", "n").replaceAll("[^n]", "_"));
		}
	}

	@Test
	public void aFilesParserIsFoundByItsExtension() throws Exception {
		File file = folder.newFile("a.digits");
		Files.writeString(file.toPath(), "x 12\n");
		LpexView view = new LpexView(file.getPath(), false);
		assertNull(view.query("parser"));
		view.doCommand("set updateProfile.parserAssociation.digits demo");
		view.doCommand("set updateProfile.parserClass.demo " + DigitsParser.class.getName());
		view.doCommand("updateProfile");
		assertEquals("demo", view.query("parser"));
		assertTrue(view.parser() instanceof DigitsParser);
		assertEquals("__nn", view.elementStyle(1));
		view.jump(1, 1);
		// The insert reparses the element: "7x 12" is styled "n__nn".
		view.doCommand("insertText 7");
		assertEquals("n__nn", view.elementStyle(1));

		// The HTML is written next to the file with ".html" added, and style n's "255 0 0 ...
		// bold" comes out as color #ff0000 with <b>.
		view.doCommand("saveAsHtml");
		String html = Files.readString(new File(file.getPath() + ".html").toPath());
		assertTrue(html, html.contains("<font color=\"#ff0000\"><b>7</b></font><font color=\"#000000\">x </font>"
		                               + "<font color=\"#ff0000\"><b>12</b></font>"));

		// A class that cannot be loaded leaves the view with no parser and sets a message.
		view.doCommand("set updateProfile.parserClass.demo no.such.Parser");
		view.doCommand("updateProfile");
		assertNull(view.parser());
		assertEquals("The parser class no.such.Parser cannot be loaded.", view.query("messageText"));
		view.dispose();
	}

	/** An action for the test: upper-cases the cursor element of a view that may change. */
	public static class UpperCaseAction implements LpexAction {
		public void doAction(LpexView lpexView) {
			// Replaces the text of the cursor element with an upper-cased copy.
			lpexView.setElementText(lpexView.currentElement(), lpexView.elementText(lpexView.currentElement()).toUpperCase());
		}

		public boolean available(LpexView lpexView) {
			return !lpexView.queryOn("readonly");
		}
	}

	@Test
	public void userActionsOfTheProfileAreDefinedFromTheirClasses() {
		LpexView view = new LpexView(false);
		view.doCommand("insertText abc");
		// The name means nothing until updateProfile defines it from the setting on the next line.
		assertEquals(LpexActionConstants.ACTION_INVALID, view.actionId("upper"));
		// The setting is a list of name and class pairs.
		view.doCommand("set updateProfile.userActions upper " + UpperCaseAction.class.getName());
		view.doCommand("updateProfile");
		assertEquals(UpperCaseAction.class.getName(), view.query("actionClass.upper"));
		view.doCommand("set readonly on");
		view.doAction(view.actionId("upper"));
		assertEquals("abc", view.elementText(1));
		view.doCommand("set readonly off");
		view.doAction(view.actionId("upper"));
		assertEquals("ABC", view.elementText(1));
		// ProfileTest does not implement LpexAction, so it is refused as an action class.
		assertFalse(view.doCommand("set actionClass.upper " + ProfileTest.class.getName()));
		view.dispose();
	}
}
