/*
 * Sets and queries "styleAttributes.X": a qualifier that Screen.style recognizes is a screen style
 * of the view's screen, and any other single character is a parser style in the view's style list.
 * set validates the qualifier and the value, reporting errors through CommandHandler, and stores
 * the result only when a view is given.
 */
package com.ibm.lpex.core;

/**
 * "styleAttributes.X": the attributes of a style of the view, X being a
 * screen style name (as "default") or a parser style character.
 */
final class StyleAttributesParameter extends Parameter {

    private static StyleAttributesParameter _parameter;

    static StyleAttributesParameter getParameter() {
        if (_parameter == null)
            _parameter = new StyleAttributesParameter();
        return _parameter;
    }

    private StyleAttributesParameter() {
        super("styleAttributes.");
    }

    boolean set(View view, String qualifier, String parameters) {
        // Screen.style is negative for a name that is no screen style; a one-character screen
        // style name still goes to the screen below.
        int screenStyle = Screen.style(qualifier);
        if (qualifier.length() != 1 && screenStyle < 0)
            return CommandHandler.invalidParameter(view, name(qualifier), "set");
        StyleAttributes styleAttributes;
        // NumberFormatException is an IllegalArgumentException, so bad numbers are caught here
        // too.
        try {
            styleAttributes = parameters.trim().length() != 0 ? new StyleAttributes(parameters) : null;
        }
        catch (IllegalArgumentException x) {
            return CommandHandler.invalidParameter(view, parameters, "set " + name(qualifier));
        }
        // A blank value removes a parser style but cannot clear a screen style.
        if (styleAttributes == null && screenStyle >= 0)
            return CommandHandler.incomplete(view, "set " + name(qualifier));
        // With no view the value is only validated.
        if (view != null) {
            if (screenStyle >= 0)
                view.screen().setStyleAttributes(screenStyle, styleAttributes);
            else
                view.styleAttributesList().set(qualifier.charAt(0), styleAttributes);
        }
        return true;
    }

    String query(View view, LpexDocumentLocation location, String qualifier) {
        if (view == null)
            return null;
        int screenStyle = Screen.style(qualifier);
        StyleAttributes styleAttributes = screenStyle >= 0 ? view.screen().styleAttributes(screenStyle) :
            qualifier.length() == 1 ? view.styleAttributesList().find(qualifier.charAt(0)) : null;
        return styleAttributes != null ? styleAttributes.toString() : null;
    }
}
