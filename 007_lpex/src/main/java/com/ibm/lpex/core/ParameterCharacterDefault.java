/*
 * Parses and reports a view's character setting at three levels: the view's own value, a default
 * kept in the profile under defaultKey(), and the install value given to the constructor. A view
 * value of '\0' means the default is in effect, so currentValue falls back first to the profile
 * default and then to the install value. Subclasses store and fetch the view value through
 * setValue and value. set, setDefault and the query methods turn words into characters and back
 * through character and text.
 */
package com.ibm.lpex.core;

/**
 * A character parameter of a view that may be left to its default, kept as '\0'.
 * A value is one character or its code in hex, as "0x20" for a blank.
 */
abstract class ParameterCharacterDefault extends Parameter {

    /**
     * Used by defaultValue when the profile has no entry, and reported by queryInstall.
     */
    private char _installValue;

    ParameterCharacterDefault(String name, char installValue) {
        super(name);
        _installValue = installValue;
    }

    abstract boolean setValue(View view, String qualifier, char value);

    abstract char value(View view);

    void currentValueChanged(View view) {}

    boolean set(View view, String qualifier, String parameters) {
        String word = parameters.trim();
        if (word.length() == 0)
            return CommandHandler.incomplete(view, "set " + name(qualifier));
        // "default" stores '\0' rather than the default's character, so a later change of the
        // profile default reaches this view as well.
        if (word.equalsIgnoreCase("default"))
            return setValue(view, qualifier, '\0');
        int c = character(word);
        return c < 0 ? CommandHandler.invalidParameter(view, word, "set " + name(qualifier)) :
            setValue(view, qualifier, (char) c);
    }

    String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
        char value = value(view);
        return value == '\0' ? "default" : text(value);
    }

    char currentValue(View view) {
        char value = value(view);
        return value == '\0' ? defaultValue() : value;
    }

    char defaultValue() {
        String value = Profile.getString(defaultKey());
        return value == null ? _installValue : (char) character(value);
    }

    boolean setDefault(View view, String qualifier, String parameters) {
        String word = parameters.trim();
        int c = character(word);
        if (!word.equalsIgnoreCase("install") && c < 0)
            return CommandHandler.invalidParameter(view, word, "set default." + name(qualifier));
        // The effective value is read before the profile is written, so currentValueChanged is
        // called only when this view actually sees a different character; a view that holds its
        // own value sees no change.
        char old = currentValue(view);
        if (word.equalsIgnoreCase("install"))
            Profile.remove(defaultKey());
        else
            Profile.putString(defaultKey(), text((char) c));
        if (view != null && old != currentValue(view))
            currentValueChanged(view);
        return true;
    }

    String queryCurrent(View view, String qualifier) {
        return text(currentValue(view));
    }

    String queryDefault(String qualifier) {
        String value = Profile.getString(defaultKey());
        return value == null ? "install" : value;
    }

    String queryInstall(String qualifier) {
        return text(_installValue);
    }

    // a character, or -1 for a value that is none
    private static int character(String word) {
        // A single character stands for itself, so "0" is the digit zero and not a code.
        if (word.length() == 1)
            return word.charAt(0);
        // The hex form needs at least one digit after the prefix: "0x41" gives 65 ('A'), while
        // "0x" alone gives -1, and so does any code above 0xFFFF.
        if (word.length() > 2 && word.substring(0, 2).equalsIgnoreCase("0x")) {
            try {
                int c = Integer.parseInt(word.substring(2), 16);
                return c <= Character.MAX_VALUE ? c : -1;
            }
            catch (NumberFormatException x) {}
        }
        return -1;
    }

    private static String text(char c) {
        // Blank and control characters are written in hex so that trim does not lose them when the
        // text is read back: ' ' gives "0x20" and a tab gives "0x9".
        return c > ' ' ? String.valueOf(c) : "0x" + Integer.toHexString(c);
    }
}
