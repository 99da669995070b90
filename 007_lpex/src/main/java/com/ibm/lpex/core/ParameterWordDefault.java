/*
 * Narrows the word-list parameter to a single word. set and setDefault reject a value that
 * contains a blank or that isAcceptableValue refuses, then hand the trimmed word to the inherited
 * methods, which store it. "default" and "install" skip these checks, so they keep their level
 * meaning.
 */
package com.ibm.lpex.core;

/**
 * A one-word parameter of a view that may be left to its default, kept as null.
 */
abstract class ParameterWordDefault extends ParameterWordsDefault {

    ParameterWordDefault(String name, String installValue) {
        super(name, installValue);
    }

    boolean isAcceptableValue(String value) {
        return true;
    }

    boolean set(View view, String qualifier, String parameters) {
        String word = parameters.trim();
        if (word.length() == 0)
            return CommandHandler.incomplete(view, "set " + name(qualifier));
        if (!word.equalsIgnoreCase("default") && (word.indexOf(' ') >= 0 || !isAcceptableValue(word)))
            return CommandHandler.invalidParameter(view, word, "set " + name(qualifier));
        return super.set(view, qualifier, word);
    }

    boolean setDefault(View view, String qualifier, String parameters) {
        String word = parameters.trim();
        // Unlike set, an empty word is refused here, because the inherited setDefault would
        // otherwise store it in the profile as the default.
        if (!word.equalsIgnoreCase("install") && (word.length() == 0 || word.indexOf(' ') >= 0 ||
                                                  !isAcceptableValue(word)))
            return CommandHandler.invalidParameter(view, word, "set default." + name(qualifier));
        return super.setDefault(view, qualifier, word);
    }
}
