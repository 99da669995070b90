/*
 * Parses and reports a view's integer setting at three levels: the view's own value, a profile
 * default under defaultKey(), and the install value. Unlike the character form, the view keeps a
 * separate flag, read through useDefaultValue, and also holds a number. When "default" is chosen,
 * set passes the default's number at that moment. setDefault pushes a changed default into a view
 * that is using it. isAcceptableValue lets subclasses narrow the range for both set and
 * setDefault.
 */
package com.ibm.lpex.core;

/**
 * An integer parameter of a view that may be left to its default.
 */
abstract class ParameterIntegerDefault extends Parameter {

    private int _installValue;

    ParameterIntegerDefault(String name, int installValue) {
        super(name);
        _installValue = installValue;
    }

    // sets the view's value; useDefault tells that it is the default value in effect
    abstract boolean setValue(View view, int value, boolean useDefault);

    abstract int value(View view);

    abstract boolean useDefaultValue(View view);

    /**
     * Subclasses override this to reject values; here every int is accepted.
     */
    boolean isAcceptableValue(int value) {
        return true;
    }

    void currentValueChanged(View view) {}

    boolean set(View view, String qualifier, String parameters) {
        String word = parameters.trim();
        if (word.length() == 0)
            return CommandHandler.incomplete(view, "set " + name(qualifier));
        if (word.equalsIgnoreCase("default"))
            return setValue(view, defaultValue(), true);
        Integer value = integer(word);
        // Parsing is by Integer.valueOf, so "12" and "-3" pass while "12.5" or "abc" give null and
        // are reported as invalid.
        if (value == null || !isAcceptableValue(value))
            return CommandHandler.invalidParameter(view, word, "set " + name(qualifier));
        return setValue(view, value, false);
    }

    String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
        return useDefaultValue(view) ? "default" : String.valueOf(value(view));
    }

    int currentValue(View view) {
        return useDefaultValue(view) ? defaultValue() : value(view);
    }

    int defaultValue() {
        // An entry the profile holds but that does not parse is treated as absent, so the install
        // value applies.
        Integer value = integer(Profile.getString(defaultKey()));
        return value == null ? installValue() : value;
    }

    int installValue() {
        return _installValue;
    }

    boolean setDefault(View view, String qualifier, String parameters) {
        String word = parameters.trim();
        Integer value = integer(word);
        if (!word.equalsIgnoreCase("install") && (value == null || !isAcceptableValue(value)))
            return CommandHandler.invalidParameter(view, word, "set default." + name(qualifier));
        // value is null here only for "install", because any other null was rejected above. The
        // word is stored as typed, so "007" is kept in the profile and read back as 7.
        if (value == null)
            Profile.remove(defaultKey());
        else
            Profile.putString(defaultKey(), word);
        // a view that uses the default takes the new one
        if (view != null && useDefaultValue(view) && value(view) != defaultValue()) {
            // Passing true keeps the view on the default while refreshing the number it holds.
            setValue(view, defaultValue(), true);
            currentValueChanged(view);
        }
        return true;
    }

    String queryCurrent(View view, String qualifier) {
        return String.valueOf(currentValue(view));
    }

    String queryDefault(String qualifier) {
        String value = Profile.getString(defaultKey());
        return value == null ? "install" : value;
    }

    String queryInstall(String qualifier) {
        return String.valueOf(installValue());
    }

    private static Integer integer(String word) {
        try {
            // A null word comes from a missing profile entry in defaultValue.
            return word == null ? null : Integer.valueOf(word);
        }
        catch (NumberFormatException x) {
            return null;
        }
    }
}
