package com.ibm.lpex.core;

/**
 * This class exposes some utility methods which are available to
 * external clients, but which are not part of the official API.
 */

public final class Utilities {

    /**
     * Holds static methods only and is never instantiated.
     */
    private Utilities() {
    }

    /**
     * Replaces a portion of existing text with the specified text string.
     * @param lpexView LpexView
     * @param startElement start element
     * @param startPos starting position in start element
     * @param endElement end element
     * @param endPos ending position in end element
     * @param newText replacement text
     * @return the result of the text update
     */
    public static boolean updateText(LpexView lpexView, int startElement, int startPos, int endElement, int endPos, String newText) {
        // Unlike most methods here, this one does not check for a null view.
        return lpexView._view.updateText(startElement, startPos, endElement, endPos, newText);
    }

    /**
     * Replaces the text in an LpexView.
     * @param lpexView LpexView
     * @param newText the new text
     * @param keepEnvironment if true, the document's environment is kept;
     * if false, the text is set through the regular API
     */
    public static void resetText(LpexView lpexView, String newText, boolean keepEnvironment) {
        // With keepEnvironment the internal view is used directly instead of the public setText().
        if (keepEnvironment)
            lpexView._view.resetText(newText);
        else
            lpexView.setText(newText);   // regular API
    }

    /**
     * Adds a status line listener to the specified LPEX window.
     * @param lpexWindow LpexWindow
     * @param statusLineListener StatusLineListener
     */
    public static void addStatusLineListener(LpexWindow lpexWindow, StatusLineListener statusLineListener) {
        if (lpexWindow != null)
            lpexWindow.statusLineManager().addListener(statusLineListener);
    }

    /**
     * Removes a status line listener from the specified LPEX window.
     * @param lpexWindow LpexWindow
     * @param statusLineListener StatusLineListener
     */
    public static void removeStatusLineListener(LpexWindow lpexWindow, StatusLineListener statusLineListener) {
        if (lpexWindow != null)
            lpexWindow.statusLineManager().removeListener(statusLineListener);
    }

    /**
     * Translates a text position (relative to a target element)
     * into a full text position.
     * @param lpexView LpexView
     * @param targetElementNumber target element number
     * @param targetPos text position
     * @return full text position; targetPos if there is no view
     */
    public static int textToFullTextPosition(LpexView lpexView, int targetElementNumber, int targetPos) {
        // With no view the position comes back unchanged, so the mapping acts as identity.
        if (lpexView != null && lpexView._view != null) {
            ElementList elementList = lpexView._view.document().elementList();
            return elementList.textToFullTextPosition(elementList.elementAt(targetElementNumber), targetPos);
        }
        return targetPos;
    }

    /**
     * Translates a full text position into a text position
     * relative to a target element.
     * @param lpexView LpexView
     * @param targetElementNumber target element number
     * @param fullTextPos full text position
     * @return text position; fullTextPos if there is no view
     */
    public static int fullTextToTextPosition(LpexView lpexView, int targetElementNumber, int fullTextPos) {
        if (lpexView != null && lpexView._view != null) {
            ElementList elementList = lpexView._view.document().elementList();
            return elementList.fullTextToTextPosition(elementList.elementAt(targetElementNumber), fullTextPos);
        }
        return fullTextPos;
    }

    /**
     * Returns the font baseline in pixels.
     * @param lpexView LpexView
     * @return font baseline
     */
    public static int getBaseline(LpexView lpexView) {
        // Returns zero when there is no view.
        if (lpexView != null && lpexView._view != null) {
            return lpexView._view.screen().textFontMetrics().baseline();
        }
        return 0;
    }

    /**
     * Processes the specified LPEX key when the view is in vi mode.
     * @param lpexView LpexView
     * @param lpexKey LPEX key
     */
    public static void processLpexKey(LpexView lpexView, String lpexKey) {
        // Does nothing unless the view is in vi mode. lpexView must be non-null.
        if (lpexView._view.vi())
            lpexView._view.viHandler().processLpexKey(lpexKey);
    }

    /**
     * Returns the name of the currently active popup menu.
     * @param lpexView LpexView
     * @return name of active popup menu
     */
    public static String currentPopupMenu(LpexView lpexView) {
        return PopupParameter.getParameter().currentPopupMenu(lpexView != null ? lpexView._view : null);
    }

    /**
     * Returns the LPEX document location at the specified point.
     * @param lpexView LpexView
     * @param x x coordinate in text window
     * @param y y coordinate in text window
     * @return LPEX document location; null is returned if there is no view
     */
    public static LpexDocumentLocation getTextLocationAtPoint(LpexView lpexView, int x, int y) {
        return lpexView != null && lpexView._view != null ? lpexView._view.getTextLocationAtPoint(x, y) : null;
    }

    /**
     * Notifies LPEX document listeners, including the specified listener,
     * about a document truncation.
     * @param lpexView LpexView
     * @param lpexDocumentListenerTruncate LpexDocumentListener to be notified
     * @param truncationLength text limit of the truncation
     * @return the view's truncation result, or zero if there is no view
     */
    public static int notifyTruncateDocument(LpexView lpexView, LpexDocumentListener lpexDocumentListenerTruncate, int truncationLength) {
        return lpexView != null && lpexView._view != null ? lpexView._view.notifyTruncateDocument(lpexDocumentListenerTruncate, truncationLength) : 0;
    }

    /**
     * Restores the document after a notifyTruncateDocument operation.
     * @param lpexView LpexView
     * @param lpexDocumentListenerTruncate LpexDocumentListener that was notified
     * @param truncationLength text limit of the truncation
     * @param firstTruncatedEntry first element that was truncated
     */
    public static void notifyTruncateDocumentRestore(LpexView lpexView, LpexDocumentListener lpexDocumentListenerTruncate, int truncationLength, int firstTruncatedEntry) {
        if (lpexView != null && lpexView._view != null) {
            lpexView._view.notifyTruncateDocumentRestore(lpexDocumentListenerTruncate, truncationLength, firstTruncatedEntry);
        }
    }

    /**
     * Comments or uncomments the visible elements in
     * the selected block; if there is no selection, comments or uncomments
     * the current element.
     * <p>
     * This method inserts an asterisk in the specified column, unless an
     * asterisk or forward slash already occupies the column.
     * <p>
     * @param lpexView LpexView
     * @param commentColumn index of comment column (zero-based)
     * @param comment true to insert comments, false to remove existing comments
     */
    public static void commentUncommentCobolLines(LpexView lpexView, int commentColumn, boolean comment) {
        // Without a view the call does nothing.
        if (lpexView != null && lpexView._view != null) {
            View view = lpexView._view;

            // get the range of lines affected
            Element topElement;
            Element bottomElement;
            if (lpexView.queryOn("block.inView") && lpexView.queryOn("block.anythingSelected")) {
                // block exists
                topElement = view.block().topElement();
                // bottomElement is exclusive. It may be null when the block ends at the last
                // element, and the loop then stops when next() returns null.
                bottomElement = view.block().bottomElement().next();  // we will use "!=" so return the one following
            } else {
                // no selection -- use current line only
                topElement = view.documentPosition().element();
                // With no current element, nothing is changed and no undo checkpoints are
                // recorded.
                if (topElement == null)
                    return;
                bottomElement = topElement.next();  // not inclusive
            }

            // Undo checkpoints placed before and after the loop bracket all the line edits.
            lpexView.doCommand("undo check");

            // The encoding and CCSID are queried only for SO/SI or bidi-mark sources. Otherwise
            // commentColumn is used directly as a character index.
            boolean arabicOrHebrew = lpexView.nls().isSourceSosi() || lpexView.nls().isIgnoringBidiMarks();
            String sourceEncoding = arabicOrHebrew ? lpexView.query("current.sourceEncoding") : "";
            int sourceCcsid = arabicOrHebrew ? lpexView.queryInt("current.sourceCcsid") : 0;

            // add/insert comments
            Element element;
            // Stays equal to commentColumn unless a line needs remapping.
            int commentColumnInUTF8 = commentColumn;
            for (element = topElement; element != bottomElement; element = element.next()) {
                // Skips show elements and elements hidden in this view, so only visible text lines
                // change.
                if (element.show() || !element.visible(view))
                    continue;

                String text = element.text();
                int textLength = text.length();

                if (arabicOrHebrew) {
                    // map the comment column into the text, then skip any bidirectional marks there
                    commentColumnInUTF8 = LpexNls.indexFromEncodingIndex(text, commentColumn, sourceEncoding, sourceCcsid);
                    while (commentColumnInUTF8 < textLength && LpexNls.isBidiMark(text.charAt(commentColumnInUTF8))) commentColumnInUTF8++;
                }
                if (comment) {
                    // A line too short to reach the column yields char 0, which is neither '*' nor
                    // '/', so an asterisk is filled there. fill() takes a 1-based position: column
                    // 6 becomes position 7.
                    char character = textLength <= commentColumnInUTF8 ? 0 : text.charAt(commentColumnInUTF8);
                    if (character != '*' && character != '/')  // don't comment if text begins with '*' or '/'
                        view.fill(element, commentColumnInUTF8 + 1, 1, "*");  // ...otherwise insert '*'
                    // The bidi indicator is displayed for every visible line, including lines that
                    // were already commented.
                    if (view.document()._sourceHebrew || view.document()._sourceArabic) {
                        // add Arabic or Hebrew indicator in comment column
                        view.window().getBidiCommentElement().display(commentColumn);
                    }
                } else {
                    // remove comments
                    if (textLength > commentColumnInUTF8 && (text.charAt(commentColumnInUTF8) == '*' ||
                        text.charAt(commentColumnInUTF8) == '/'))
                        view.fill(element, commentColumnInUTF8 + 1, 1, " ");
                }
            }

            lpexView.doCommand("undo check");
        }
    }

    /**
     * Changes the way in which profile entries are loaded, saved and deleted.
     * @param handler the new ProfileHandler
     */
    public static void setProfileHandler(ProfileHandler handler) {
        Profile.setProfileHandler(handler);
    }

    /**
     * Signals a change to the set of profile entries.
     */
    public static void profileChanged() {
        Profile.profileChanged();
    }

    /**
     * Unnumbers the document of the specified LPEX view.
     * @param lpexView LpexView
     * @param trim trim setting for the unnumbering
     */
    public static void unnumber(LpexView lpexView, boolean trim) {
        if (lpexView != null && lpexView._view != null) {
            // Without a view the call does nothing.
            lpexView._view.document().elementList().unnumber(lpexView._view, trim);
        }
    }

}
