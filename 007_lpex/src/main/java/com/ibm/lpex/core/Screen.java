package com.ibm.lpex.core;

/**
 * What a view shows: its message line, and the showing of the view.  A view
 * with no window shows nothing, but its listeners hear of each showing.
 */
final class Screen {

    final View _view;
    private String _messageText;

    Screen(View view) {
        _view = view;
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
