package com.ibm.lpex.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The editor's messages, from the bundle com.ibm.lpex.core.messages.
 */
public final class LpexResources {

    /**
     * The bundle is loaded once, with the class. If it cannot be found, the class fails to
     * initialize.
     */
    private static final ResourceBundle _bundle = ResourceBundle.getBundle("com.ibm.lpex.core.messages");

    private LpexResources() {
    }

    /**
     * Returns the message of the key, or null when there is none.
     */
    public static String message(String key) {
        try {
            return _bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     * Returns the message of the key with "{0}" replaced by the argument, or null.
     */
    public static String message(String key, String arg) {
        String message = message(key);
        // This is plain text replacement, not MessageFormat. Quotes in the message stay as they
        // are, and a null argument shows as "null".
        return (message == null) ? null : message.replace("{0}", String.valueOf(arg));
    }

    /**
     * Returns the message of the key with "{0}" and "{1}" replaced by the arguments, or null.
     */
    public static String message(String key, String arg1, String arg2) {
        String message = message(key, arg1);
        return (message == null) ? null : message.replace("{1}", String.valueOf(arg2));
    }
}
