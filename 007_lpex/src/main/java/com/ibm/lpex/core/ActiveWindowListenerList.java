package com.ibm.lpex.core;

import java.util.ArrayList;

/**
 * The listeners of an LpexMultiWindow that hear which of its windows is active.
 */
final class ActiveWindowListenerList {

    private final ArrayList<LpexActiveWindowListener> _listeners = new ArrayList<>();

    void addListener(LpexActiveWindowListener listener) {
        // A listener added twice is kept once, so it hears each change only once.
        if (!_listeners.contains(listener))
            _listeners.add(listener);
    }

    void removeListener(LpexActiveWindowListener listener) {
        _listeners.remove(listener);
    }

    void clear() {
        _listeners.clear();
    }

    // tells each listener of the window now active, null when none is
    void activeWindowChanged(LpexWindow lpexWindow) {
        // The loop runs over a copy, so a listener may add or remove listeners while it is told.
        for (LpexActiveWindowListener listener : new ArrayList<>(_listeners))
            listener.activeWindowChanged(lpexWindow);
    }
}
