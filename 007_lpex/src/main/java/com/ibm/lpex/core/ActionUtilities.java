package com.ibm.lpex.core;

/**
 * The work of actions that other parts of the editor share.
 */
final class ActionUtilities {

    /**
     * holds no state, so it is never instantiated.
     */
    private ActionUtilities() {}

    // pastes text at the cursor, its lines as elements; null pastes nothing
    static void doPasteAction(View view, String text) {
        // An empty string pastes nothing either, just as null does.
        if (text != null && text.length() != 0)
            view.insertText(text);
    }
}
