package com.ibm.security.pkcsutil;

/**
 * A failure to encode, encrypt or decrypt a PKCS object.
 */
public class PKCSException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Always built with a cause, so the underlying failure is kept.
	 */
	public PKCSException(String message, Throwable cause) {
		super(message, cause);
	}
}
