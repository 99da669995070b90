/*
 * Signals that a launched command did not end within its timeout; CommandRunner.waitForProcess
 * throws it after interrupting the thread that waits on the process.
 */
package com.ibm.debug.idebug.product.installer;

/**
 * Thrown when a command run exceeds its alloted time. 
 */
public class CommandRunnerTimeoutException extends Exception {

	private static final long serialVersionUID = -6718444793459649999L;

	/**
	 * CommandRunner uses this form, so the exception carries no message and no cause.
	 */
	public CommandRunnerTimeoutException() {
		super();
	}

	public CommandRunnerTimeoutException(String message) {
		super(message);
	}

	public CommandRunnerTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public CommandRunnerTimeoutException(Throwable cause) {
		super(cause);
	}

}
