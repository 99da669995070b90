/*
 * Provides an on/off view setting with a single level. set accepts "on" or "off" in any case and
 * passes true or false to the subclass's setValue, and query prints the subclass's boolean back as
 * "on" or "off".
 */
package com.ibm.lpex.core;

/**
 * An on/off parameter of a view, with no default level.
 */
abstract class ParameterOnOffOnly extends Parameter {

    ParameterOnOffOnly(String name) {
        super(name);
    }

    abstract boolean setValue(View view, String qualifier, boolean value);

    abstract boolean value(View view, LpexDocumentLocation documentLocation, String qualifier);

    boolean set(View view, String qualifier, String parameters) {
        String word = parameters.trim();
        if (word.length() == 0)
            return CommandHandler.incomplete(view, "set " + name(qualifier));
        if (word.equalsIgnoreCase("on"))
            return setValue(view, qualifier, true);
        if (word.equalsIgnoreCase("off"))
            return setValue(view, qualifier, false);
        // "default" has no meaning at this level and is rejected like any other word.
        return CommandHandler.invalidParameter(view, word, "set " + name(qualifier));
    }

    String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
        return value(view, documentLocation, qualifier) ? "on" : "off";
    }
}
