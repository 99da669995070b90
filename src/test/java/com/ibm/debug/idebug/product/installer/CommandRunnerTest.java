/*
 * Runs real shell commands through CommandRunner.exec and checks the captured stdout, stderr and
 * exit code, output bigger than a pipe buffer, a timeout and the refusal of an empty command.
 */
package com.ibm.debug.idebug.product.installer;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class CommandRunnerTest {

	/**
	 * Reads byte by byte until -1 and decodes with the default charset.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			out.write(b);
		}
		return out.toString();
	}

	@Test
	public void execReturnsOutputAndExitCode() throws Exception {
		CommandRunner runner = CommandRunner.exec("ls -d /tmp /no-such-dir", 8000);
		assertEquals("/tmp\n", read(runner.getStdOut()));
		assertTrue(read(runner.getStdErr()).contains("no-such-dir"));
		// ls returns 2 when one of its operands doesn't exist.
		assertEquals(2, runner.returnCode());
	}

	@Test
	public void execTakesOutputLargerThanThePipes() throws Exception {
		// seq 100000 writes 588895 bytes, far more than a pipe holds, so the output has to be
		// drained while the command runs.
		CommandRunner runner = CommandRunner.exec("seq 100000", 8000);
		assertTrue(read(runner.getStdOut()).endsWith("\n99999\n100000\n"));
		assertEquals(0, runner.returnCode());
	}

	@Test(expected = CommandRunnerTimeoutException.class)
	public void execTimesOut() throws Exception {
		// A 300 ms limit against a 5 second sleep.
		CommandRunner.exec("sleep 5", 300);
	}

	@Test(expected = IllegalArgumentException.class)
	public void execRefusesAnEmptyCommand() throws Exception {
		CommandRunner.exec("", 300);
	}
}
