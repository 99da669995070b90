package com.ibm.debug.idebug.product.installer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The installer's messages, from the bundle com.ibm.debug.idebug.product.installer.messages.
 */
public class Messages {
	/**
	 * Loaded when the class is first used; a missing bundle makes class initialization fail.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle("com.ibm.debug.idebug.product.installer.messages"); //$NON-NLS-1$

	private Messages() {
	}

	/**
	 * Returns the message with the given key, or "!key!" when there is none.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing message shows as its marked key instead of failing the caller.
			return '!' + key + '!';
		}
	}
}
