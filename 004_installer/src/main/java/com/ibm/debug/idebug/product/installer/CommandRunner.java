package com.ibm.debug.idebug.product.installer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Runs an external command, copies its stdout and stderr into pipes on separate threads, and waits
 * up to a timeout for it to finish.
 */
public class CommandRunner {

	// Thread names for the input stream readers, and the process monitor.
	private static final String STDERR_STREAM_THREAD_NAME = "stderrStreamThread"; //$NON-NLS-1$
	private static final String STDOUT_STREAM_THREAD_NAME = "stdoutStreamThread"; //$NON-NLS-1$
	private static final String PROCESS_MONITOR_THREAD_NAME = "processMonitorThread"; //$NON-NLS-1$
	
	// Keeps track of the thread used to monitor the process.
	protected Thread processMonitorThread = null;
	
	// Readers used for the standard error and output streams.
	protected InputStreamReader stderrStreamReader = null;
	protected InputStreamReader stdoutStreamReader = null;
	
	// The reference to the launched process is held.
	protected Process process = null;
	
	// A flag to indicate if the process has terminated; set by the monitor thread.
	protected boolean processTerminated = false;
	
	/**
	 * Runs a command using the given string. The command string is tokenized by
	 * the Java <code>Runtime.exec()</code> method. The command is run with a timeout.
	 * 
	 * @param command the command to run.
	 * @param timeout the number of milliseconds to wait for the command to return.
	 * @return a command runner for the launched process.
	 * @throws IllegalArgumentException if the command given is empty.
	 * @throws IOException if it cannot execute the process.
	 * @throws NullPointerException if the command is null.
	 * @throws SecurityException if it cannot execute the process.
	 * @throws CommandRunnerTimeoutException if the call times out.
	 */
	public static CommandRunner exec(String command, int timeout)
	throws
		IllegalArgumentException,
		IOException,
		NullPointerException,
		SecurityException,
		CommandRunnerTimeoutException {
		
		return new CommandRunner(command,timeout);
	}

	/*********************
	 * CONSTRUCTORS		 *
	 *********************/
	
	/**
	 * Constructs and starts a command runner.
	 * 
	 * @param command a command string to run.
	 * @param timeout the number of milliseconds to wait for the command to return.
	 * @throws IllegalArgumentException if the command given is empty.
	 * @throws IOException if it cannot execute the process.
	 * @throws NullPointerException if the command is null.
	 * @throws SecurityException if it cannot execute the process.
	 * @throws CommandRunnerTimeoutException if the call times out.
	 */
	protected CommandRunner(String command, int timeout)
	throws
		IllegalArgumentException,
		IOException,
		NullPointerException,
		SecurityException,
		CommandRunnerTimeoutException {

			// Create the process.
			this.process = Runtime.getRuntime().exec(command);
			
			// Create the process monitor thread.
			this.processMonitorThread = new Thread(new ProcessMonitor(this));
			this.processMonitorThread.setName(PROCESS_MONITOR_THREAD_NAME);
			// The monitor starts before the readers, so termination can be signalled at any time;
			// waitForProcess checks the flag before waiting, so no signal is missed.
			this.processMonitorThread.start();
			
			// Create and start the pipes reader threads.
			
			this.stdoutStreamReader = new InputStreamReader(this.process.getInputStream());
			this.stderrStreamReader = new InputStreamReader(this.process.getErrorStream());
			
			Thread stdoutStreamThread = new Thread(this.stdoutStreamReader);
			stdoutStreamThread.setName(STDOUT_STREAM_THREAD_NAME);
			stdoutStreamThread.start();

			Thread stderrStreamThread = new Thread(this.stderrStreamReader);
			stderrStreamThread.setName(STDERR_STREAM_THREAD_NAME);
			stderrStreamThread.start();

			// The readers drain output while waiting so the child does not block on full output
			// buffers.
			this.waitForProcess(timeout);
	}
	
	// Waits for the process to terminate.
	protected synchronized void waitForProcess(int timeout)
	throws
		CommandRunnerTimeoutException {
		
		// Wait for the specfied timeout for termination of the process.
		if (!this.processTerminated) {
			// An interrupted or early wakeup ends the wait; the flag check below decides whether
			// it timed out.
			try {this.wait(timeout);} catch (InterruptedException ie) {}
		}
		// Interrupt the monitor thread if the process has not terminated within the timeout.
		if (!this.processTerminated && this.processMonitorThread.isAlive()) {
			// Interrupting the monitor makes it destroy the process and close its streams.
			this.processMonitorThread.interrupt();
			throw new CommandRunnerTimeoutException();
		}
	}
	
	// Called from the monitor thread to signal that the process has terminated.
	protected synchronized void signalProcessTerminated() {
		// Set under the runner's lock so waitForProcess sees it and wakes through notifyAll.
		this.processTerminated = true;
		this.notifyAll();
	}
	
	/**
	 * ProcessMonitor class.
	 * <p>
	 * Waits on the runner's process, and once the process terminates, it signals
	 * the runner.
	 * 
	 */
	protected class ProcessMonitor implements Runnable {
		CommandRunner runner = null;

		/**
		 * Creates a new process monitor.
		 * 
		 * @param c
		 *            the command runner whose process is monitored.
		 */
		public ProcessMonitor(CommandRunner c) {
			this.runner = c;
		}

		// Waits for the process to terminate.
		public void run() {
			try {
				if (this.runner.process != null) {
					// Blocks until the process exits; an interrupt from waitForProcess lands in
					// the catch below.
					this.runner.process.waitFor();
				}
				this.runner.signalProcessTerminated();
			} catch (InterruptedException ie) {
				this.runner.process.destroy();
				
				// Close defensively.
				try {
					InputStream is = this.runner.process.getInputStream();
					if (is != null) {
						is.close();
					}
					is = this.runner.process.getErrorStream();
					if (is != null) {
						is.close();
					}
				} catch (IOException ioe) {}
			}
		}
	}

	/**
	 * InputStreamReader class.
	 * <p>
	 * Reads from the given input stream, and writes the data to a pipe. An
	 * input stream from the pipe is also created internally.
	 */
	protected class InputStreamReader implements Runnable {
		protected BufferedInputStream processStream = null;

		protected BufferedOutputStream pipeOut = null;
		protected BufferedInputStream pipeIn = null;

		/**
		 * Constructs an input stream reader that reads from the given stream
		 * and pipes it to another.
		 * 
		 * @param is
		 *            the input stream to read and pipe to another stream.
		 */
		public InputStreamReader(InputStream is) {
			// If an input stream reference is not given, we cannot continue.
			if (is == null) {
				// A null stream is rejected because run would fail on it later.
				throw new IllegalArgumentException();
			}

			// Set and buffer the process input stream.
			this.processStream = new BufferedInputStream(is);

			// Create the pipe.
			PipedOutputStream pipe = new PipedOutputStream();

			// Buffer the data going into the pipe.
			this.pipeOut = new BufferedOutputStream(pipe);

			// A failed pipe connection leaves pipeIn null, so getStdOut or getStdErr may return
			// null.
			try {
				// Buffer the data coming out of the pipe.
				this.pipeIn = new BufferedInputStream(new PipedInputStream(
						pipe));
			} catch (IOException ioe) {
			}
		}

		// Reads from the process' output stream, and writes the data to the
		// pipe, until it reads an EOF.
		public void run() {
			try {
				// Copies byte by byte until EOF; the buffered streams keep this from becoming one
				// system call per byte.
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				for (int data = 0; (data = this.processStream.read()) != -1; output
						.write(data)) {
					// Keep looping around.
				}
				this.pipeOut.write(output.toByteArray());
				/*
				 * We have reached the EOF in the process' stream. Now we close
				 * the pipe.
				 */
				this.pipeOut.flush();
				// Closing the pipe lets readers of pipeIn reach EOF instead of waiting.
				this.pipeOut.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Returns the reference to the process, if launched.
	 * 
	 * @return the process.
	 */
	public Process getProcess() {
		return this.process;
	}

	/**
	 * Returns the standard output stream of the process.
	 * 
	 * @return an input stream to the standard output stream.
	 */
	public InputStream getStdOut() {
		// Callers should read this stream; the pipe buffer is bounded and the reader thread blocks
		// while it is full.
		return this.stdoutStreamReader.pipeIn;
	}

	/**
	 * Returns the standard error stream of the process.
	 * 
	 * @return an input stream to the standard error stream.
	 */
	public InputStream getStdErr() {
		return this.stderrStreamReader.pipeIn;
	}

	/**
	 * Returns the return code.
	 * 
	 * @return the return code of the terminated execution.
	 */
	public int returnCode() {
		// Throws IllegalThreadStateException if the process has not yet exited.
		return this.process.exitValue();
	}
}
