/*
 * Handles an on/off view setting whose view value is kept as an int, so that a third state, 2, can
 * mean "use the default". currentValue resolves 2 through defaultValue, which reads "on" or "off"
 * from the profile and falls back to the install value when there is no entry. setDefault writes
 * the profile and compares the resolved value before and after. It calls currentValueChanged only
 * when this view's effective setting flips.
 */
package com.ibm.lpex.core;

/**
 * An on/off parameter of a view that may be left to its default: value() gives
 * 0 (off), 1 (on) or 2 (default).
 */
abstract class ParameterOnOffDefault extends Parameter {

    private boolean _installValue;

    ParameterOnOffDefault(String name, boolean installValue) {
        super(name);
        _installValue = installValue;
    }

    abstract boolean setValue(View view, int value);

    abstract int value(View view);

    void currentValueChanged(View view) {}

    boolean set(View view, String qualifier, String parameters) {
        String word = parameters.trim();
        if (word.length() == 0)
            return CommandHandler.incomplete(view, "set " + name(qualifier));
        // Words are matched without regard to case: "ON" gives 1, "Default" gives 2, and anything
        // else gives -1.
        int value = word.equalsIgnoreCase("off") ? 0 : word.equalsIgnoreCase("on") ? 1 :
            word.equalsIgnoreCase("default") ? 2 : -1;
        return value < 0 ? CommandHandler.invalidParameter(view, word, "set " + name(qualifier)) :
            setValue(view, value);
    }

    String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
        int value = value(view);
        // Any value other than 1 or 2 is reported as "off".
        return value == 2 ? "default" : value == 1 ? "on" : "off";
    }

    boolean currentValue(View view) {
        int value = value(view);
        return value == 2 ? defaultValue() : value == 1;
    }

    boolean defaultValue() {
        String value = Profile.getString(defaultKey());
        // setDefault stores the word in lower case, so an exact comparison with "on" is enough;
        // any other entry reads as off.
        return value == null ? installValue() : value.equals("on");
    }

    boolean installValue() {
        return _installValue;
    }

    boolean setDefault(View view, String qualifier, String parameters) {
        String word = parameters.trim();
        if (!word.equalsIgnoreCase("on") && !word.equalsIgnoreCase("off") && !word.equalsIgnoreCase("install"))
            return CommandHandler.invalidParameter(view, word, "set default." + name(qualifier));
        // This is read before the profile write; a view holding 0 or 1 never sees a change from a
        // new default.
        boolean old = currentValue(view);
        if (word.equalsIgnoreCase("install"))
            Profile.remove(defaultKey());
        else
            Profile.putString(defaultKey(), word.toLowerCase());
        if (view != null && old != currentValue(view))
            currentValueChanged(view);
        return true;
    }

    String queryCurrent(View view, String qualifier) {
        return currentValue(view) ? "on" : "off";
    }

    String queryDefault(String qualifier) {
        String value = Profile.getString(defaultKey());
        return value == null ? "install" : value;
    }

    String queryInstall(String qualifier) {
        return installValue() ? "on" : "off";
    }
}
