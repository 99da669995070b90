/*
 * Keeps the status-line values (line, column, input mode, change count, browse mode, info text)
 * and pushes them to registered StatusLineListener objects. Each setter compares the new value
 * with the cached one and notifies every listener only when it differs, so repeated calls with the
 * same value cost nothing. A listener added later is sent the full current state at once.
 * Input-mode and browse-mode values go out as translated text from the Lpex resource bundle, and
 * localeChanged reloads that text and resends everything.
 */
package com.ibm.lpex.core;

final class StatusLineManager extends List {
    // input modes
    final static int INPUT_MODE_INSERT = 1;
    final static int INPUT_MODE_REPLACE = 2;
    final static int INPUT_MODE_COMMAND = 3;

    // language-dependent strings
    private static String MSG_INSERT;
    private static String MSG_REPLACE;
    private static String MSG_COMMAND;
    private static String MSG_BROWSE;

    /**
     * Cached state starts at 0, false and null, so a first setLine(0) or setChanges(0) sends no
     * notification.
     */
    private int _line;
    private int _column;
    private int _inputMode;
    private int _changes;
    private boolean _browseMode;
    private String _info;


    StatusLineManager() {

        initializeNlsStrings();
    }


    private void initializeNlsStrings() {

        // translatable strings from the Lpex resource bundle
        MSG_INSERT = LpexResources.message("status.insert");
        MSG_REPLACE = LpexResources.message("status.replace");
        MSG_COMMAND = LpexResources.message("status.command");
        MSG_BROWSE = LpexResources.message("status.browse");
    }


    void localeChanged() {

        initializeNlsStrings();

        // refresh strings in the status line
        List.Node node = first();
        while (node != null) {
            refreshListener(((ListenerNode) node).listener());
            node = node.next();
        }
    }


    void setLine(int line) {
        if (_line != line) {
            _line = line;
            List.Node node = first();
            while (node != null) {
                ((ListenerNode) node).listener().line(_line);
                node = node.next();
            }
        }
    }


    void setColumn(LpexView view, int column) {

        // The column is converted before the comparison, so the cache holds the converted number;
        // two raw columns that convert to the same number cause only one notification.
        column = RealColumnNumbersParameter.getRealColumnNumber(view._view, column);

        if (_column != column) {
            _column = column;
            List.Node node = first();
            while (node != null) {
                ListenerNode n = (ListenerNode) node;
                StatusLineListener s = n.listener();
                s.column(_column);
                node = n.next();
            }
        }
    }


    void setInputMode(int inputMode) {
        if (_inputMode != inputMode) {
            _inputMode = inputMode;
            // The text is resolved once and shared by all listeners in the loop.
            String inputModeText = inputModeText();
            List.Node node = first();
            while (node != null) {
                ((ListenerNode) node).listener().inputMode(inputModeText);
                node = node.next();
            }
        }
    }


    /**
     * Any mode other than the three constants, including the initial 0, gives null, which
     * listeners treat as no active mode.
     */
    private String inputModeText() {
        String inputModeText = null;

        switch (_inputMode) {
            case INPUT_MODE_INSERT:
                inputModeText = MSG_INSERT;
                break;

            case INPUT_MODE_REPLACE:
                inputModeText = MSG_REPLACE;
                break;

            case INPUT_MODE_COMMAND:
                inputModeText = MSG_COMMAND;
                break;
        }
        return inputModeText;
    }

    void setChanges(int changes) {
        if (_changes != changes) {
            _changes = changes;
            List.Node node = first();
            while (node != null) {
                ((ListenerNode) node).listener().changes(_changes);
                node = node.next();
            }
        }
    }


    void setBrowseMode(boolean browseMode) {
        if (_browseMode != browseMode) {
            _browseMode = browseMode;
            // Listeners get the message text when browse mode is on and null when it is off.
            String browseModeText = _browseMode ? MSG_BROWSE : null;
            List.Node node = first();
            while (node != null) {
                ((ListenerNode) node).listener().browseMode(browseModeText);
                node = node.next();
            }
        }
    }


    void setInfo(String info) {
        // Both null means no change, and this also avoids calling equals on a null _info.
        if (_info == null && info == null)
            return;

        // If _info is "Saved" and info is null, equals returns false, so listeners are sent null;
        // if _info is null and info is "Saved", the first test fires.
        if (_info == null || !_info.equals(info)) {
            _info = info;
            List.Node node = first();
            while (node != null) {
                ((ListenerNode) node).listener().info(_info);
                node = node.next();
            }
        }
    }


    void addListener(StatusLineListener listener) {

        // Duplicates are found by identity, so adding the same listener twice leaves one node and
        // one refresh.
        if (find(listener) == null) {
            addAfter(null, new ListenerNode(listener));
            // A new listener gets the current state at once instead of waiting for the next
            // change.
            refreshListener(listener);
        }
    }


    private void refreshListener(StatusLineListener listener) {

        listener.line(_line);
        listener.column(_column);
        listener.inputMode(inputModeText());
        listener.changes(_changes);
        listener.browseMode(_browseMode ? MSG_BROWSE : null);
        listener.info(_info);
    }


    void removeListener(StatusLineListener listener) {

        // A null listener or one that is not registered is ignored.
        if (listener != null) {
            ListenerNode node = find(listener);
            if (node != null)
                remove(node);
        }
    }


    ListenerNode find(StatusLineListener listener) {

        ListenerNode node = (ListenerNode) first();
        while (node != null) {
            // Compares by reference, not equals, in line with how addListener checks for
            // duplicates.
            if (node.listener() == listener)
                return node;
            node = (ListenerNode) node.next();
        }
        return null;
    }


    /**
     * List node wrapping one listener, so listeners can be kept in this manager's own list.
     */
    private static class ListenerNode extends ListNode {
        private StatusLineListener _listener;

        ListenerNode(StatusLineListener listener) {
            _listener = listener;
        }

        StatusLineListener listener() {
            return _listener;
        }
    }
}
