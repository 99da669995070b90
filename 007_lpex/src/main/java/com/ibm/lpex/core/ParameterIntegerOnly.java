/*
 * Provides an integer view setting with a single level. set parses the word with Integer.parseInt
 * and hands it to the subclass's setValue, query prints the subclass's value, and both pass the
 * qualifier through.
 */
package com.ibm.lpex.core;

/**
 * An integer parameter of a view, with no default level.
 */
abstract class ParameterIntegerOnly extends Parameter {

    ParameterIntegerOnly(String name) {
        super(name);
    }

    abstract boolean setValue(View view, String qualifier, int value);

    abstract int value(View view, LpexDocumentLocation documentLocation, String qualifier);

    boolean set(View view, String qualifier, String parameters) {
        String word = parameters.trim();
        if (word.length() == 0)
            return CommandHandler.incomplete(view, "set " + name(qualifier));
        try {
            // Any range check is left to setValue; a word that is not an int, such as "5x" or one
            // past Integer.MAX_VALUE, goes to the invalid-parameter path.
            return setValue(view, qualifier, Integer.parseInt(word));
        }
        catch (NumberFormatException x) {
            return CommandHandler.invalidParameter(view, word, "set " + name(qualifier));
        }
    }

    String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
        return String.valueOf(value(view, documentLocation, qualifier));
    }
}
