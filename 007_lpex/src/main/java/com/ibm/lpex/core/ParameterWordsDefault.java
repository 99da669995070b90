package com.ibm.lpex.core;

/**
 * A parameter of a view whose value is a list of words, which may be left to
 * its default, kept as null.
 */
abstract class ParameterWordsDefault extends Parameter {

    private String _installValue;

    ParameterWordsDefault(String name, String installValue) {
        super(name);
        _installValue = installValue;
    }

    abstract boolean setValue(View view, String value);

    abstract String value(View view);

    void currentValueChanged(View view) {}

    boolean set(View view, String qualifier, String parameters) {
        String words = parameters.trim();
        // Only the word "default", in any case, maps to null. An empty list is passed on as an
        // empty string.
        return setValue(view, words.equalsIgnoreCase("default") ? null : words);
    }

    String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
        String value = value(view);
        return value == null ? "default" : value;
    }

    String currentValue(View view) {
        String value = value(view);
        return value == null ? defaultValue() : value;
    }

    String defaultValue() {
        String value = Profile.getString(defaultKey());
        return value == null ? installValue() : value;
    }

    // the install value: the one given, or else that of the install profile
    String installValue() {
        // Looked up by the bare name, without any qualifier.
        return _installValue != null ? _installValue : InstallProfile.getString(name());
    }

    // sets the default value; null goes back to the install value
    boolean setDefaultValue(String value) {
        // Removing the key makes defaultValue fall back to installValue.
        if (value == null)
            Profile.remove(defaultKey());
        else
            Profile.putString(defaultKey(), value);
        return true;
    }

    boolean setDefault(View view, String qualifier, String parameters) {
        String words = parameters.trim();
        // Taken before the default changes, to detect a change in the value in effect.
        String old = currentValue(view);
        setDefaultValue(words.equalsIgnoreCase("install") ? null : words);
        String now = currentValue(view);
        // Compared with null in mind, as installValue may be null when neither value is known.
        if (view != null && (old == null ? now != null : !old.equals(now)))
            currentValueChanged(view);
        return true;
    }

    String queryCurrent(View view, String qualifier) {
        return currentValue(view);
    }

    String queryDefault(String qualifier) {
        // The text stored in the profile, or "install" when there is none.
        String value = Profile.getString(defaultKey());
        return value == null ? "install" : value;
    }

    String queryInstall(String qualifier) {
        return installValue();
    }
}
