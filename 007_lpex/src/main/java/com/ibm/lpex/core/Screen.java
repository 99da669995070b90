package com.ibm.lpex.core;

/**
 * What a view shows: its message line, and the showing of the view.  A view
 * with no window shows nothing, but its listeners hear of each showing.
 */
final class Screen {

    // the screen styles, which a palette gives
    static final String[] STYLES = {"addedLines", "background", "currentLine", "cursor", "default",
        "deletedLines", "emphasis", "expandHide", "formatLine", "messageLine", "parserDefault", "parserMessage",
        "prefixArea", "prefixText", "selection", "statusLine"};
    static final int DEFAULT = 4;

    final View _view;
    private String _messageText;
    private final StyleAttributes[] _styleAttributes = new StyleAttributes[STYLES.length];

    Screen(View view) {
        _view = view;
    }

    // the index of a screen style, or -1 when the name is none
    static int style(String name) {
        return java.util.Arrays.asList(STYLES).indexOf(name);
    }

    // the attributes of a screen style: the install palette's until the profile is updated
    StyleAttributes styleAttributes(int style) {
        if (_styleAttributes[style] == null)
            _styleAttributes[style] = new StyleAttributes(InstallProfile.getString("updateProfile.paletteAttributes." +
                STYLES[style] + "." + InstallProfile.getString("updateProfile.palette")));
        return _styleAttributes[style];
    }

    void setStyleAttributes(int style, StyleAttributes styleAttributes) {
        _styleAttributes[style] = styleAttributes;
    }

    String messageText() {
        return _messageText;
    }

    // sets the message; with logMessages on it also goes to the editor log
    void setMessageText(String text) {
        _messageText = text;
        if (text != null && LogMessagesParameter.getParameter().currentValue(_view))
            LpexLog.log(text);
    }

    void show() {
        for (LpexViewListener listener : _view.viewListeners())
            listener.showing(_view.lpexView());
        for (LpexViewListener listener : _view.viewListeners())
            listener.shown(_view.lpexView());
    }
}
