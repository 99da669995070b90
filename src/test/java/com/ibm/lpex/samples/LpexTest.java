package com.ibm.lpex.samples;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Lpex program in its own JVM on the display, driven by keys typed on the display. */
public class LpexTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The child runs on this JVM's java with the same class path, and its output goes to the
	 * test's own.
	 */
	private static Process java(String mainClass, String... args) throws Exception {
		String[] command = new String[4 + args.length];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = mainClass;
		System.arraycopy(args, 0, command, 4, args.length);
		return new ProcessBuilder(command).inheritIO().start();
	}

	@Test
	public void typingSavingFromTheCommandLineAndF3QuitEndTheProgram() throws Exception {
		File file = folder.newFile("some.java");
		Files.write(file.toPath(), "class Some {\n}\n".getBytes());
		Process lpex = java(Lpex.class.getName(), file.getPath());
		Process keys = null;
		try {
			// the frame stands at 100,100: a click below the text puts the cursor in the last line, then keys
			keys = java(KeyDriver.class.getName(), "400", "300", "END", "SHIFT+SLASH", "SHIFT+SLASH",
				"ESCAPE", "S", "A", "V", "E", "ENTER", "F3");
			assertTrue(keys.waitFor(60, TimeUnit.SECONDS));
			assertTrue(lpex.waitFor(30, TimeUnit.SECONDS));
		}
		finally {
			// neither outlives the test, whatever happened
			lpex.destroyForcibly();
			if (keys != null)
				keys.destroyForcibly();
		}
		// The program ended on its own after F3 with status 0.
		assertEquals(0, lpex.exitValue());
		assertEquals("class Some {\n}??\n", new String(Files.readAllBytes(file.toPath())));
	}
}
