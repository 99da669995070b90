/*
 * Runs the HtmlSource sample in a separate JVM and checks the HTML listing it writes and its exit
 * status, both for a file that exists and for one that is missing. Registered through
 * commandClass, the same class works as an editor command with quoted file names.
 */
package com.ibm.lpex.samples;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.lpex.core.LpexView;

public class HtmlSourceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Process run(File input) throws Exception {
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Duser.home=" + folder.getRoot(), "-cp", System.getProperty("java.class.path"),
			HtmlSource.class.getName(), input.getPath()).redirectErrorStream(true).start();
	}

	@Test
	public void writesAnHtmlListingOfTheFile() throws Exception {
		File input = folder.newFile("some.c");
		Files.writeString(input.toPath(), "int main() {\n  return a < b;\n}\n");
		Process process = run(input);
		assertEquals(0, process.waitFor());
		// With no output name given, the listing goes to the input path with ".html" added.
		String html = Files.readString(new File(input.getPath() + ".html").toPath());
		assertTrue(html, html.contains("<body bgcolor=\"#f8f8fe\">"));
		assertTrue(html, html.contains("<a name=\"line1\"></a><font color=\"#000000\">int main() {</font>"));
		// The "<" in the source is escaped as &lt;.
		assertTrue(html, html.contains("return a &lt; b;"));
		assertTrue(html, html.contains("<a name=\"line3\"></a><font color=\"#000000\">}</font>"));

		File missing = new File(folder.getRoot(), "missing.c");
		process = run(missing);
		// A missing file makes the program exit with status 1 and print one error line.
		assertEquals(1, process.waitFor());
		assertEquals("ERROR HtmlSource " + missing + ": File " + missing + " was not found.",
			new String(process.getInputStream().readAllBytes()).trim());
	}

	@Test
	public void isAnEditorCommand() throws Exception {
		File input = folder.newFile("in put.txt");
		Files.writeString(input.toPath(), "one\ntwo\n");
		File output = new File(folder.getRoot(), "out put.html");
		LpexView view = new LpexView(false);
		assertTrue(view.doCommand("set commandClass.htmlSource " + HtmlSource.class.getName()));
		assertEquals(HtmlSource.class.getName(), view.query("commandClass.htmlSource"));
		assertTrue(view.doCommand("htmlSource \"" + input + "\" \"" + output + "\""));
		String html = Files.readString(output.toPath());
		assertTrue(html.contains(">one</font>") && html.contains(">two</font>"));

		// With a missing input the command returns false and sets the message.
		assertFalse(view.doCommand("htmlSource nothing.txt"));
		assertEquals("File nothing.txt was not found.", view.query("messageText"));
		// A class that cannot be loaded is refused.
		assertFalse(view.doCommand("set commandClass.x no.such.Class"));
		view.dispose();
	}
}
