package com.ibm.lpex.core;

/**
 * What a view shows: the rows of its window, their scrolling, the cursor, and
 * the status and message lines.  A view with no window shows nothing, but its
 * listeners hear of each showing.
 */
final class Screen {

    // the screen styles, which a palette gives
    static final String[] STYLES = {"addedLines", "background", "currentLine", "cursor", "default",
        "deletedLines", "emphasis", "expandHide", "formatLine", "messageLine", "parserDefault", "parserMessage",
        "prefixArea", "prefixText", "selection", "statusLine"};
    /**
     * Indexes into STYLES, so they must follow its order; for example, DELETED_LINES 5 is
     * "deletedLines".
     */
    static final int ADDED_LINES = 0, DELETED_LINES = 5, BACKGROUND = 1, CURRENT_LINE = 2, CURSOR = 3, DEFAULT = 4, EMPHASIS = 6, FORMAT_LINE = 8,
        MESSAGE_LINE = 9, PREFIX_AREA = 12, PREFIX_TEXT = 13, SELECTION = 14, STATUS_LINE = 15;

    final View _view;
    // the window that shows the view, null when none does
    LpexWindow _lpexWindow;
    String _messageText;
    // the key of the message shown, when it was set by its key
    private String _messageKey;
    private final StyleAttributes[] _styleAttributes = new StyleAttributes[STYLES.length];
    // the font of the "font" setting, and that setting
    private Font _font;
    private String _fontValue;
    private TextFontMetrics _textFontMetrics;
    private final HorizontalScrollBar _horizontalScrollBar = new HorizontalScrollBar(this);
    private final VerticalScrollBar _verticalScrollBar = new VerticalScrollBar(this);
    // the element in the first row, and the pixels the text is scrolled left
    private Element _topElement;
    private int _scroll;
    private int _highlightCurrentLine = 2;
    private int _statusLine = 2;
    private boolean _noEmphasisInBlock;
    private boolean _ownerColumnInfo;
    private boolean _ownerFormatLineColumn;

    Screen(View view) {
        _view = view;
    }

    // the index of a screen style, or -1 when the name is none
    static int style(String name) {
        // Case-sensitive match; an unknown name gives -1, which the array methods below cannot
        // take.
        return java.util.Arrays.asList(STYLES).indexOf(name);
    }

    // the attributes of a screen style: the install palette's until the profile is updated
    StyleAttributes styleAttributes(int style) {
        // Read once per screen from the key "updateProfile.paletteAttributes.<style>.<palette>",
        // then kept until setStyleAttributes replaces it.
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
        // A message set as text has no key, so clearMessageKey leaves it alone.
        _messageKey = null;
        if (text != null && LogMessagesParameter.getParameter().currentValue(_view))
            LpexLog.log(text);
    }

    // a trace of keys or mouse events: it shows on the message line, and goes to the log as a message does
    void setMessageTraceText(String text) {
        setMessageText(text);
    }

    void setMessageKey(String key, String arg1, String arg2) {
        setMessageText(LpexResources.message(key, arg1, arg2));
        // Set after setMessageText, which clears the key.
        _messageKey = key;
    }

    // clears the message when it is the one of that key
    void clearMessageKey(String key) {
        // The key must not be null; with no key stored, nothing matches.
        if (key.equals(_messageKey))
            setMessageText(null);
    }

    // shows the view in its window
    void setWindow(LpexWindow lpexWindow) {
        LpexWindow old = _lpexWindow;
        if (old == lpexWindow)
            return;
        // The old window lets go of this view, unless it is disposed already.
        if (old != null && !old.isDisposed())
            old.setView(null);
        _lpexWindow = lpexWindow;
        // Dropped so the font is measured again in the new window.
        _textFontMetrics = null;
        _horizontalScrollBar.changeLpexWindow(old, lpexWindow);
        _verticalScrollBar.changeLpexWindow(old, lpexWindow);
        if (lpexWindow != null) {
            LpexView previous = lpexWindow.getLpexView();
            // A window shows one view: the view it showed before loses its window, before this one
            // takes it.
            if (previous != null && previous._view != null)
                previous._view.setWindow(null);
            lpexWindow.setView(_view.lpexView());
        }
    }

    TextWindow textWindow() {
        // A disposed window counts as none.
        return _lpexWindow != null && !_lpexWindow.isDisposed() ? _lpexWindow.textWindow() : null;
    }

    Font currentFont() {
        String value = SettingParameters.words(_view, "font");
        // A new font is made only when the setting's words change, and the metrics go with the old
        // font.
        if (_font == null || !value.equals(_fontValue)) {
            _font = new Font(_fontValue = value);
            _textFontMetrics = null;
        }
        return _font;
    }

    // the metrics of the font, measured in the text window when there is one
    TextFontMetrics textFontMetrics() {
        currentFont();
        // Metrics taken with no window (height 0) are measured again once a text window exists.
        if (_textFontMetrics == null || (_textFontMetrics.textHeight() == 0 && textWindow() != null))
            _textFontMetrics = new TextFontMetrics(this);
        return _textFontMetrics;
    }

    HorizontalScrollBar horizontalScrollBar() {
        return _horizontalScrollBar;
    }

    // the rows of text the window shows whole, 0 with no window
    int rows() {
        TextWindow textWindow = textWindow();
        int height = textFontMetrics().textHeight();
        // Partial rows are not counted: a 205-pixel area with 16-pixel rows gives 12 rows.
        return textWindow != null && height > 0 ? textWindow.getClientArea().height / height : 0;
    }

    // the element shown in a row (from 1), null below the last one
    Element element(int row) {
        // The top element is found again when there is none yet or it was deleted; a hidden one
        // gives way to the visible element at its ordinal, at least 1.
        if (_topElement == null || _topElement._list == null)
            _topElement = _view.visibleElementAt(1);
        else if (!_topElement.visible(_view))
            _topElement = _view.visibleElementAt(Math.max(1, _view.visibleElementOrdinalOf(_topElement)));
        return _topElement == null ? null :
            _view.visibleElementAt(_view.visibleElementOrdinalOf(_topElement) + row - 1);
    }

    // the row of the cursor, which may be outside the rows shown
    int cursorRow() {
        Element cursor = _view.documentPosition().element();
        Element top = element(1);
        // With no cursor or nothing shown, row 1; otherwise it may be below 1 or past rows().
        return cursor == null || top == null ? 1 :
            _view.visibleElementOrdinalOf(cursor) - _view.visibleElementOrdinalOf(top) + 1;
    }

    // scrolls the cursor element to a row
    void setCursorRow(int row) {
        Element cursor = _view.documentPosition().element();
        if (cursor != null)
            setTop(_view.visibleElementOrdinalOf(cursor) - row + 1);
    }

    // moves the rows up (rows < 0) or down, and the cursor with them
    void scrollRows(int rows) {
        Element top = element(1);
        if (top == null)
            return;
        int ordinal = _view.visibleElementOrdinalOf(top);
        // setTop may move less than asked, so the cursor moves by the amount actually scrolled,
        // kept within 1 and the visible count.
        int newOrdinal = setTop(ordinal + rows);
        DocumentPosition position = _view.documentPosition();
        if (position.element() != null) {
            int cursor = _view.visibleElementOrdinalOf(position.element()) + newOrdinal - ordinal;
            position.jump(_view.visibleElementAt(Math.max(1, Math.min(_view.visibleElementCount(), cursor))),
                          position.position());
        }
    }

    // shows the element of an ordinal in the first row, as far as the last rows stay full
    private int setTop(int ordinal) {
        // For 100 visible elements and 20 rows, the top is at most 81; with no window, rows() 0
        // counts as 1, so it is at most 100.
        int last = Math.max(1, _view.visibleElementCount() - Math.max(rows(), 1) + 1);
        ordinal = Math.max(1, Math.min(last, ordinal));
        _topElement = _view.visibleElementAt(ordinal);
        return ordinal;
    }

    int scroll() {
        return _scroll;
    }

    void setScroll(int scroll) {
        // A negative scroll is taken as 0.
        _scroll = Math.max(0, scroll);
    }

    // the width of the prefix area: the line numbers, the sequence numbers unless they are hidden,
    // (or the sequence numbers alone, as "prefixAreaText" and "sequenceNumbersFormat" say) and the
    // margin after them; none when "prefixArea" is off
    int prefixAreaWidth() {
        if (!SettingParameters.on(_view, "prefixArea"))
            return 0;
        // Characters, each as wide as '0'. For example, line numbers of length 5 and sequence
        // numbers of width 8 give 5 + 9 = 14.
        int length = prefixSequenceNumbers() ? SettingParameters.words(_view, "sequenceNumbersFormat").length() :
            LineNumbersParameters.LengthParameter.getParameter().currentValue(_view) + sequenceNumbersWidth();
        return textFontMetrics().charWidth('0') * length +
            PrefixAreaMarginParameter.getParameter().currentValue(_view);
    }

    // whether the prefix area shows the sequence numbers in place of the line numbers
    boolean prefixSequenceNumbers() {
        return SettingParameters.words(_view, "prefixAreaText").equals("sequenceNumbers");
    }

    // the width of the sequence numbers shown in the prefix area after a blank, 0 when hidden
    int sequenceNumbersWidth() {
        int width = SequenceNumbersParameter.getParameter().current(_view.document())[1];
        // One more for the blank before them: a width of 8 gives 9.
        return width == 0 || SettingParameters.on(_view, "hideSequenceNumbers") ? 0 : width + 1;
    }

    int textAreaWidth() {
        TextWindow textWindow = textWindow();
        // Never negative, even when the prefix area is wider than the window.
        return textWindow != null ? Math.max(0, textWindow.getClientArea().width - prefixAreaWidth()) : 0;
    }

    int highlightCurrentLine() {
        return _highlightCurrentLine;
    }

    void setHighlightCurrentLine(int highlightCurrentLine) {
        _highlightCurrentLine = highlightCurrentLine;
    }

    void updateHighlightCurrentLine() {
        if (textWindow() != null)
            textWindow().redraw();
    }

    // emphasis is not shown inside the block of the view
    void setNoEmphasisInBlock(boolean noEmphasisInBlock) {
        _noEmphasisInBlock = noEmphasisInBlock;
    }

    boolean noEmphasisInBlock() {
        return _noEmphasisInBlock;
    }

    // the column of the cursor on the format line and the status line, or on the format line only,
    // is set by the owner of the view (an edit field) rather than by the screen
    void setOwnerColumnInfo(boolean ownerColumnInfo) {
        _ownerColumnInfo = ownerColumnInfo;
    }

    void setOwnerFormatLineColumn(boolean ownerFormatLineColumn) {
        _ownerFormatLineColumn = ownerFormatLineColumn;
    }

    // the width of the expand/hide area before the prefix area: the window has none
    int expandHideAreaWidth() {
        return 0;
    }

    int statusLine() {
        return _statusLine;
    }

    void setStatusLine(int statusLine) {
        _statusLine = statusLine;
    }

    // the rows changed: the text window is laid out anew
    void buildTextWindow() {
        if (textWindow() != null)
            textWindow().redraw();
    }

    // shows the view: its listeners hear of it, and its window shows it as it is now
    void show() {
        // Listeners hear "showing" before the refresh and "shown" after it, even when there is no
        // window to refresh.
        for (LpexViewListener listener : _view.viewListeners())
            listener.showing(_view.lpexView());
        refresh();
        for (LpexViewListener listener : _view.viewListeners())
            listener.shown(_view.lpexView());
    }

    // shows the cursor's row and column, the scroll bars, the status and message lines
    void refresh() {
        TextWindow textWindow = textWindow();
        if (textWindow == null)
            return;
        DocumentPosition position = _view.documentPosition();
        // the cursor is on an element shown
        if (position.element() != null && !position.element().visible(_view)) {
            Element shown = _view.visibleElementAt(Math.max(1, _view.visibleElementOrdinalOf(position.element())));
            if (shown != null)
                position.jump(shown, position.position());
        }
        int rows = Math.max(rows(), 1);
        int row = cursorRow();
        Element top = element(1);
        if (top != null)
            setTop(_view.visibleElementOrdinalOf(top) + (row < 1 ? row - 1 : row > rows ? row - rows : 0));
        if (position.element() != null) {
            int x = DisplayTextLayout.cursorPixelPosition(_view);
            int width = textAreaWidth();
            // For a cursor at pixel 500, a 400-pixel text area and an 8-pixel space, the scroll
            // becomes 108.
            if (x < _scroll)
                _scroll = x;
            else if (width > 0 && x + _view.cursorWidth() > _scroll + width)
                _scroll = x + textFontMetrics().spaceWidth() - width;
        }
        _verticalScrollBar.build();
        _horizontalScrollBar.build();
        // A single "|" so that both scroll bars update; the window is laid out again when either
        // changed.
        boolean layout = _verticalScrollBar.update() | _horizontalScrollBar.update();

        // Not null here, since textWindow() was found.
        StatusLineManager status = _lpexWindow.statusLineManager();
        Element cursor = position.element();
        status.setLine(cursor == null ? 0 :
            _view.document().elementList().nonShowOrdinalOf(cursor) + _view.document().linesBeforeStart());
        if (!_ownerColumnInfo)
            status.setColumn(_view.lpexView(), position.position());
        // The owner of the view sets the column when it has asked to.
        if (!_ownerColumnInfo && !_ownerFormatLineColumn)
            ((FormatLine) _lpexWindow.formatLine()).setColumn(cursor == null ? -1 :
                _view.currentColumn(cursor.elementView(_view)) - 1);
        status.setInputMode(_view.insertMode() ? StatusLineManager.INPUT_MODE_INSERT :
            StatusLineManager.INPUT_MODE_REPLACE);
        status.setChanges(_view.document().undo().changes());
        status.setBrowseMode(_view.readonly());
        ((MessageLine) _lpexWindow.messageLine()).setText(_messageText);
        ((MessageLine) _lpexWindow.messageLine()).updateMessage();
        _lpexWindow.show(StatusLineParameter.getParameter().currentValue(_view), layout);
    }
}
