package com.ibm.lpex.core;

/**
 * An editor parameter: set with "set NAME value" and queried by name.  A name
 * ending in '.' takes a qualifier, as in "userParameter.x".  The "current.",
 * "default." and "install." forms reach the profile levels.
 */
abstract class Parameter {

    private String _name;

    Parameter(String name) {
        _name = name;
    }

    String name() {
        return _name;
    }

    // the full name of the parameter with a qualifier
    String name(String qualifier) {
        if (qualifier == null || qualifier.length() == 0)
            return _name;
        return _name.endsWith(".") ? _name + qualifier : _name + "." + qualifier;
    }

    abstract boolean set(View view, String qualifier, String parameters);

    abstract String query(View view, LpexDocumentLocation documentLocation, String qualifier);

    boolean isQueryAvailable(View view, LpexDocumentLocation documentLocation, String qualifier) {
        return true;
    }

    // "set default.NAME value": only parameters with a default level take it
    boolean setDefault(View view, String qualifier, String parameters) {
        return CommandHandler.invalidParameter(view, "default." + name(qualifier), "set");
    }

    // the value in effect, as query("current.NAME") gives it
    String queryCurrent(View view, String qualifier) {
        LpexDocumentLocation location = view != null ? view.documentLocation() : null;
        // Null when the query is not available at the view's location.
        return isQueryAvailable(view, location, qualifier) ? query(view, location, qualifier) : null;
    }

    String queryDefault(String qualifier) {
        return null;
    }

    String queryInstall(String qualifier) {
        return null;
    }

    // the profile key of the default value
    String defaultKey() {
        return LpexParameters.PARAMETER_DEFAULT + name();
    }
}
