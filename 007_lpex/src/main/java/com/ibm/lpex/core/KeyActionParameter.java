package com.ibm.lpex.core;

/**
 * "keyAction.KEY[.CONTEXTS] action": the action a key runs in the view, in the
 * text window (t), the prefix area (p) and the command line (c).  A key is named
 * by its modifiers a-, c-, s- and its name, as "c-o", "s-tab" or "f3".
 */
final class KeyActionParameter extends Parameter {

    private static KeyActionParameter _parameter;

    static KeyActionParameter getParameter() {
        if (_parameter == null)
            _parameter = new KeyActionParameter();
        return _parameter;
    }

    private KeyActionParameter() {
        super(LpexParameters.PARAMETER_KEY_ACTION);
    }

    boolean set(View view, String qualifier, String parameters) {
        String action = parameters.trim();
        // The qualifier is the key and its contexts. A missing key or an empty action is
        // incomplete.
        if (qualifier == null || action.length() == 0)
            return CommandHandler.incomplete(view, "set " + name(qualifier));
        // With no view the action is not checked, and the setting succeeds.
        if (view != null && !view.actionHandler().setKeyAction(qualifier, action))
            return CommandHandler.invalidParameter(view, action, "set " + name(qualifier));
        return true;
    }

    // the action of the key in the context given, or else in the text window
    String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
        if (view == null || qualifier == null)
            return null;
        // Only the first character after the dot is the context. Example: "c-o.p" asks for 'p',
        // and "f3" asks for the text window, 't'.
        int dot = qualifier.indexOf('.');
        return view.actionHandler().keyAction(dot < 0 ? qualifier : qualifier.substring(0, dot),
                                              dot < 0 ? 't' : qualifier.charAt(dot + 1));
    }
}
