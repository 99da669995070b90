package com.ibm.lpex.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A view of a document: its cursor, settings, commands and listeners.
 */
final class View {

    /**
     * _lastId numbers views from 1 and ids are never reused. The one block is shared by every
     * view.
     */
    private static int _lastId;
    private static final ArrayList<View> _views = new ArrayList<>();
    private static final Block _block = new Block();

    private final LpexView _lpexView;
    private final Document _document;
    private final DocumentPosition _documentPosition = new DocumentPosition(this);
    private final Screen _screen = new Screen(this);
    private final int _id = ++_lastId;
    private final HashMap<String, String> _userParameters = new HashMap<>();
    private final HashMap<String, String> _updateProfileSettings = new HashMap<>();
    private final StyleAttributesList _styleAttributesList = new StyleAttributesList();
    private final ParsePendingList _parsePendingList = new ParsePendingList();
    private final List _commands = new List();
    private final ActionHandler _actionHandler = new ActionHandler(this);
    private ViHandler _viHandler;
    private final LpexNls _nls = new LpexNls(this);
    private final MarkList _markList = new MarkList();
    /**
     * The bit of each registered element class, by name.
     */
    private final HashMap<String, Long> _classes = new HashMap<>();
    private final ArrayList<LpexViewListener> _viewListeners = new ArrayList<>();
    private final ArrayList<LpexKeyListener> _keyListeners = new ArrayList<>();
    // the "fields" columns, "visualEditLineDialog" (2 for its default) and "useSourceColumns" (2 for
    // its default)
    private int[] _fields;
    private int _visualEditLineDialog = 2;
    int _useSourceColumns = 2;
    // the view's "block.defaultType", 1 to 4; 0 for the default type
    int _blockDefaultType;
    // the "actionArgument": the argument the next action runs with, null for none
    String _actionArgument;
    private final ArrayList<LpexDocumentListener> _documentListeners = new ArrayList<>();
    private boolean _readonly;
    private boolean _insertMode = true;
    private int _logMessages = 2;
    private boolean _scrollWhileAdjusting = true;
    private boolean _topExpanded;
    private int _splitWindow = 2;
    private String _popup;
    int _expandHide = 2;
    // the characters shown for others, null when they are to be worked out anew
    private java.util.HashMap<Character, Character> _displayCharacters;
    private java.util.List<com.ibm.lpex.alef.preferences.HostCharacterMapping> _hostCharMapping;
    private java.util.Hashtable<Character, Character> _whitespaceCharMapping;
    private int _showHostChar = 2;
    private int _showWhitespaceChar = 2;
    // "showSosi", 2 for its default; the "sourceHexSubstitutes": source byte and substitute pairs, in hex
    private int _showSosi = 2;
    private String _hexSubstitutes;
    // the "tabs" and "expandTabs" settings of the view, null and 2 for the defaults
    String _tabsParm;
    int _expandTabs = 2;
    // the file of the compare the view shows, null when none; the "compare." settings
    String _compareFile;
    final int[] _compareOptions = {2, 2, 2, 2, 2, 2};
    // the plain settings of SettingParameters, by name; none for their defaults
    final java.util.HashMap<String, Object> _settings = new java.util.HashMap<>();
    // the element classes the view shows ("includedClasses", none for all) and does not show ("excludedClasses")
    long _includedClasses;
    long _excludedClasses;
    // where in the text window the last mouse event was, "currentMousePoint"
    int _mouseX, _mouseY;
    // the traces of keys and mouse events on the message line, and the mouse event traced last
    boolean _traceKeys;
    boolean _traceMouseEvents;
    String _mouseTrace;

    // the settings of the prefix area: "lineNumbers.length", "lineNumbers.pad", "prefixAreaMargin"
    int _lineNumbersLengthParm;
    boolean _useDefaultLineNumbersLength = true;
    char _lineNumbersPadParm;
    int _prefixAreaMargin;
    boolean _useDefaultPrefixAreaMargin = true;
    // whether columns are shown as those of the record, sequence numbers included
    boolean _realColumnNumbers;

    View(LpexView lpexView, Document document) {
        _lpexView = lpexView;
        _document = document;
        // The document and the list of views hold the view until dispose() removes it.
        document.addView(this);
        _views.add(this);
    }

    // every view that is not disposed
    static ArrayList<View> views() {
        // A copy, so views may be made or disposed while it is walked.
        return new ArrayList<>(_views);
    }

    // the "updateProfile." settings of the view, by qualifier
    HashMap<String, String> updateProfileSettings() {
        return _updateProfileSettings;
    }

    StyleAttributesList styleAttributesList() {
        return _styleAttributesList;
    }

    ParsePendingList parsePendingList() {
        return _parsePendingList;
    }

    Block block() {
        return _block;
    }

    // the line number of an element, padded on the left to length; blanks for a show
    // line when blankShow is set
    String lineNumbersText(Element element, int length, boolean blankShow, char pad) {
        // The non-show ordinals are brought up to date first, as the number is worked from them
        // plus the lines before the document's start.
        element._list.validateNonShowOrdinals();
        String number = element.show() && blankShow ? "" :
            String.valueOf(element.nonShowOrdinal() + _document.linesBeforeStart());
        StringBuilder text = new StringBuilder();
        // Number "7" with length 4 and pad '0' gives "0007". A number longer than the length is
        // not cut.
        while (text.length() + number.length() < length)
            text.append(element.show() && blankShow ? ' ' : pad);
        return text.append(number).toString();
    }

    LpexView lpexView() {
        return _lpexView;
    }

    Document document() {
        return _document;
    }

    DocumentPosition documentPosition() {
        return _documentPosition;
    }

    // the cursor as element ordinal and position
    LpexDocumentLocation documentLocation() {
        return new LpexDocumentLocation(_document.elementList().ordinalOf(_documentPosition.element()),
                                        _documentPosition.position());
    }

    Screen screen() {
        return _screen;
    }

    // the window that shows the view, null when none does
    LpexWindow window() {
        return _screen._lpexWindow;
    }

    void setWindow(LpexWindow window) {
        _screen.setWindow(window);
    }

    // the prefix area shows other line numbers
    void lineNumbersChanged() {
        if (window() != null)
            window().textWindow().redraw();
    }

    boolean scrollWhileAdjusting() {
        return _scrollWhileAdjusting;
    }

    void setScrollWhileAdjusting(boolean scrollWhileAdjusting) {
        _scrollWhileAdjusting = scrollWhileAdjusting;
    }

    boolean topExpanded() {
        return _topExpanded;
    }

    void setTopExpanded(boolean topExpanded) {
        _topExpanded = topExpanded;
    }

    int splitWindow() {
        return _splitWindow;
    }

    void setSplitWindow(int splitWindow) {
        _splitWindow = splitWindow;
    }

    // the bit of an element class of the view, a new one for a new name
    long registerClass(String name) {
        // A name registered again keeps its bit. New bits go in order of registration: the first
        // class gets 1, the third 4.
        Long bit = _classes.get(name);
        if (bit == null)
            _classes.put(name, bit = 1L << _classes.size());
        return bit;
    }

    // the bits of element classes named, blank-separated; null when one is not registered
    Long classes(String names) {
        long bits = 0;
        // A blank names string gives 0, for no classes: it splits into one empty name. "a b" gives
        // the bits of a and b together.
        for (String name : names.trim().split(" +")) {
            if (name.length() != 0 && _classes.get(name) == null)
                return null;
            bits |= name.length() != 0 ? _classes.get(name) : 0;
        }
        return bits;
    }

    // the names of the element classes of some bits
    String classNames(long bits) {
        StringBuilder names = new StringBuilder();
        // Names come in the map's order, not in that of registration.
        for (java.util.Map.Entry<String, Long> entry : _classes.entrySet())
            if ((bits & entry.getValue()) != 0)
                names.append(names.length() != 0 ? " " : "").append(entry.getKey());
        return names.toString();
    }

    // whether the view shows the elements of some classes: "includedClasses", "excludedClasses"
    boolean classesVisible(long classes) {
        // An included 0 means every class is included, and an excluded class hides the element
        // even when it is also included. With included 3 and excluded 2, classes 2 is hidden and
        // classes 1 is shown.
        return (_includedClasses == 0 || (classes & _includedClasses) != 0) && (classes & _excludedClasses) == 0;
    }

    // the host character substitutes of the view: its own, or else those of the setting in effect
    java.util.List<com.ibm.lpex.alef.preferences.HostCharacterMapping> getHostCharMapping() {
        // The setting's string is parsed anew on each call.
        return _hostCharMapping != null ? _hostCharMapping : com.ibm.lpex.alef.preferences.HostCharacterUtil
            .parseHostCharMappingString(HostCharMappingParameter.getParameter().currentValue(this));
    }

    void setHostCharMapping(java.util.List<com.ibm.lpex.alef.preferences.HostCharacterMapping> mapping) {
        _hostCharMapping = mapping;
        hostCharMappingChanged();
    }

    void hostCharMappingChanged() {
        displayCharactersChanged();
    }

    int showHostChar() {
        return _showHostChar;
    }

    void setShowHostChar(int showHostChar) {
        _showHostChar = showHostChar;
        showHostCharChanged();
    }

    void showHostCharChanged() {
        displayCharactersChanged();
    }

    // the whitespace substitutes the view sets, null for those of the default setting
    java.util.Hashtable<Character, Character> getWhitespaceCharMapping() {
        return _whitespaceCharMapping;
    }

    void setWhitespaceCharMapping(java.util.Hashtable<Character, Character> mapping) {
        _whitespaceCharMapping = mapping;
        whitespaceCharMappingChanged();
    }

    void whitespaceCharMappingChanged() {
        displayCharactersChanged();
    }

    int showWhitespaceChar() {
        return _showWhitespaceChar;
    }

    void setShowWhitespaceChar(int showWhitespaceChar) {
        _showWhitespaceChar = showWhitespaceChar;
        showWhitespaceCharChanged();
    }

    void showWhitespaceCharChanged() {
        displayCharactersChanged();
    }

    int showSosi() {
        return _showSosi;
    }

    void setShowSosi(int showSosi) {
        _showSosi = showSosi;
        showSosiChanged();
    }

    void showSosiChanged() {
        displayCharactersChanged();
        _screen.buildTextWindow();
    }

    String getHexSubstitutes() {
        return _hexSubstitutes;
    }

    void setHexSubStitutes(String hexSubstitutes) {
        _hexSubstitutes = hexSubstitutes;
    }

    void resetAllDisplayText() {
        displayCharactersChanged();
        _screen.buildTextWindow();
    }

    // whether the shifts around double-byte text show, as the shift-in character: "showSosi" on
    // and a source code page that has them
    boolean showingSosi() {
        return ShowSosiParameter.getParameter().currentValue(this) && _nls.isSourceSosi();
    }

    private void displayCharactersChanged() {
        // The map is built again on the next displayCharacter. Each element view is told its text
        // changed, so its display text is worked out again.
        _displayCharacters = null;
        ElementList elements = _document.elementList();
        for (int i = 1; i <= elements.count(); i++)
            elements.elementAt(i).elementView(this).textChanged();
    }

    /**
     * The character shown for a character of the text: with showWhitespaceChar on,
     * a whitespace character's substitute; with showHostChar on, the substitute of
     * a character of the document's host code page (its file encoding).
     */
    char displayCharacter(char c) {
        // The map is built once and kept until displayCharactersChanged(). Later puts win: source
        // byte substitutes over host characters, and whitespace substitutes over both.
        if (_displayCharacters == null) {
            _displayCharacters = new java.util.HashMap<>();
            if (ShowHostCharParameter.getParameter().currentValue(this))
                hostCharacters(_displayCharacters);
            // the characters of the source bytes that have substitutes
            String[] pairs = _hexSubstitutes != null ? _hexSubstitutes.trim().split("\\s+") : new String[0];
            // Pairs are taken two at a time, and an odd one at the end is left out: "41 2e 42"
            // maps only source byte 41, to character 2e.
            for (int i = 0; i + 1 < pairs.length; i += 2)
                _displayCharacters.put(new String(new byte[] {(byte) Integer.parseInt(pairs[i], 16)},
                    java.nio.charset.Charset.forName(_nls.getSourceEncoding())).charAt(0),
                    (char) Integer.parseInt(pairs[i + 1], 16));
            if (ShowWhitespaceCharParameter.getParameter().currentValue(this))
                _displayCharacters.putAll(_whitespaceCharMapping != null ? _whitespaceCharMapping :
                    com.ibm.lpex.alef.preferences.WhitespaceCharacterUtil.getWhitespaceCharMappingHasttable(
                        WhitespaceCharMappingParameter.getParameter().currentValue(this)));
        }
        Character display = _displayCharacters.get(c);
        return display != null ? display : c;
    }

    // the characters of the single-byte code points the mappings of the document's code page name
    private void hostCharacters(java.util.HashMap<Character, Character> characters) {
        java.nio.charset.Charset charset = java.nio.charset.Charset.forName(_document.fileEncoding());
        for (com.ibm.lpex.alef.preferences.HostCharacterMapping mapping : getHostCharMapping()) {
            // Code pages are compared as charsets, so two names of the same charset match. A name
            // that is not a valid encoding is passed over.
            if (!LpexNls.isValidEncoding(mapping.getCodePage()) ||
                !java.nio.charset.Charset.forName(mapping.getCodePage()).equals(charset))
                continue;
            int from = mapping.isSingleType() ? mapping.getSingleCodePoint() : mapping.getCodePointFrom();
            int to = mapping.isSingleType() ? from : mapping.getCodePointTo();
            // Ranges are kept to single bytes, 0 to 255: a range of 250 to 300 maps 250 to 255.
            for (int codePoint = Math.max(from, 0); codePoint <= Math.min(to, 255); codePoint++)
                characters.put(new String(new byte[] {(byte) codePoint}, charset).charAt(0), mapping.getSubstitute());
        }
    }

    MarkList markList() {
        return _markList;
    }

    // the elements the view shows, counted from 1
    int visibleElementCount() {
        ElementList elements = _document.elementList();
        int count = 0;
        for (int i = 1; i <= elements.count(); i++)
            if (elements.elementAt(i).visible(this))
                count++;
        return count;
    }

    /**
     * Takes a 1-based ordinal among the elements shown. Returns null for 0, a negative ordinal, or
     * one past the last element shown.
     */
    Element visibleElementAt(int ordinal) {
        ElementList elements = _document.elementList();
        for (int i = 1; i <= elements.count() && ordinal > 0; i++)
            if (elements.elementAt(i).visible(this) && --ordinal == 0)
                return elements.elementAt(i);
        return null;
    }

    // the ordinal among the elements shown of an element, or of the one shown before it
    int visibleElementOrdinalOf(Element element) {
        ElementList elements = _document.elementList();
        int ordinal = 0;
        // An element before any that is shown gets 0.
        for (int i = 1; i <= elements.ordinalOf(element); i++)
            if (elements.elementAt(i).visible(this))
                ordinal++;
        return ordinal;
    }

    // the width of the widest element, in pixels
    int maxElementWidth() {
        int width = 0;
        ElementList elements = _document.elementList();
        for (int i = 1; i <= elements.count(); i++)
            width = Math.max(width, elements.elementAt(i).elementView(this).width());
        return width;
    }

    // the display position of a text position, as the element view shows its text
    int displayPosition(ElementView elementView, int position, boolean cursor) {
        return elementView.displayPosition(position);
    }

    int positionFromDisplayPosition(ElementView elementView, int displayPosition) {
        return elementView.position(displayPosition);
    }

    // the pixel position of a text position in the element
    int cursorPixelPosition(Element element, int position, boolean insertMode) {
        ElementView elementView = element.elementView(this);
        return DisplayTextLayout.pixelPosition(elementView, displayPosition(elementView, position, true));
    }

    // the width of the cursor: a bar in insert mode, a character's width in replace mode
    int cursorWidth() {
        // In vi's command mode the cursor takes a character's width even while the view's insert
        // mode is on.
        return _insertMode && !vi() ? 2 : _screen.textFontMetrics().spaceWidth();
    }

    LpexNls nls() {
        return _nls;
    }

    // the "popup" setting of the view, null for the default
    String popup() {
        return _popup;
    }

    void setPopup(String popup) {
        _popup = popup;
    }

    // whether the view shows a compare of its document with a file
    boolean compareSession() {
        return _compareFile != null;
    }

    // the options of word movements: words are delimited by the parser's non-word characters
    int wordIterOptions() {
        return 0x21;
    }

    // the tab fields of an element; none are set
    int[] fields(Element element) {
        return _fields;
    }

    void setFields(int[] fields) {
        _fields = fields;
    }

    // the last column of the field of a position: the column before the next field's start; none
    // without fields
    int getFieldLimit(int position, Element element) {
        int[] fields = fields(element);
        // The fields are taken in ascending order, and the first start past the position ends the
        // field. Fields {10, 20} with position 12 give 19.
        for (int i = 0; fields != null && i < fields.length; i++)
            if (fields[i] > position)
                return fields[i] - 1;
        return Integer.MAX_VALUE;
    }

    // the column of the cursor in an element as the view shows it: with tabs expanded and shifts shown,
    // or in the bytes of the source encoding with "useSourceColumns" on
    int currentColumn(ElementView elementView) {
        int position = _documentPosition.position();
        if (_nls.usingSourceColumns())
            return LpexNls.encodingIndex(elementView.element().text(), position - 1, _nls.getSourceEncoding(), 0) + 1;
        return elementView.displayPosition(position);
    }

    // the location of the text at a point of the text window; the last element for a point below the text
    LpexDocumentLocation getTextLocationAtPoint(int x, int y) {
        int height = _screen.textFontMetrics().textHeight();
        // Row is y / height + 1: with rows 16 high, y 40 is row 3. A point above the text, no font
        // height, or a point below the rows goes to the last element shown.
        Element row = height > 0 && y >= 0 ? _screen.element(y / height + 1) : null;
        if (row == null)
            row = visibleElementAt(visibleElementCount());
        if (row == null)
            return new LpexDocumentLocation(0, 0);
        return new LpexDocumentLocation(_document.elementList().ordinalOf(row), DisplayTextLayout.textPosition(
            row.elementView(this), Math.max(0, x - _screen.prefixAreaWidth() + _screen.scroll())));
    }

    /**
     * Replaces the text from a position of an element to a position of another
     * (not included) with a text, whose line breaks split it into elements;
     * false when the document may not change.
     */
    boolean updateText(int startElement, int startPos, int endElement, int endPos, String newText) {
        ElementList elements = _document.elementList();
        Element start = elements.elementAt(startElement), end = elements.elementAt(endElement);
        if (start == null || end == null || !changeAllowed())
            return false;
        String first = start.text(), last = end.text();
        // Positions are 1-based and kept within each text. For "abcdef" as both start and end
        // element, start 3, end 5 and new text "X" give "abXef".
        String text = first.substring(0, Math.min(Math.max(startPos, 1) - 1, first.length())) + newText +
            last.substring(Math.min(Math.max(endPos, 1) - 1, last.length()));
        // The -1 keeps the empty line after a trailing break: "a\n" makes two lines, the second
        // empty.
        String[] lines = text.split("\r\n|\r|\n", -1);
        int ordinal = startElement;
        // Elements are removed from the end back, so the ordinals not yet reached stay valid. The
        // start element stays and takes the first line.
        for (int i = endElement; i > startElement; i--)
            _document.removeElement(this, elements.elementAt(i));
        _document.setElementText(this, start, lines[0]);
        for (int i = 1; i < lines.length; i++)
            _document.insertElement(this, ++ordinal, new Element(lines[i]));
        return true;
    }

    // replaces the whole text, keeping the view's settings and marks of the elements that stay
    void resetText(String newText) {
        ElementList elements = _document.elementList();
        // An empty document gets an element first, so there is a last element to replace up to.
        if (elements.count() == 0)
            _document.insertElement(this, 1, new Element(""));
        // The end position is one past the last character, so all of the text is replaced.
        updateText(1, 1, elements.count(), elements.elementAt(elements.count()).length() + 1, newText);
    }

    /**
     * Fills a length of an element's text from a position with a fill string,
     * repeated as needed, writing over the text and padding it with blanks to the position.
     */
    void fill(Element element, int position, int length, String fillString) {
        // An empty fill string could never reach the length, so it fills nothing.
        if (fillString.length() == 0 || !changeAllowed())
            return;
        StringBuilder text = new StringBuilder(element.text());
        // "ab" from position 5, length 3, fill "xy" gives "ab  xyx".
        while (text.length() < position - 1)
            text.append(' ');
        StringBuilder fill = new StringBuilder();
        while (fill.length() < length)
            fill.append(fillString);
        text.replace(position - 1, Math.min(text.length(), position - 1 + length), fill.substring(0, length));
        _document.setElementText(this, element, text.toString());
    }

    /**
     * Tells a document listener of the elements longer than a length, as changes of their text
     * from that length on; the first of them, 0 for none.
     */
    int notifyTruncateDocument(LpexDocumentListener listener, int truncationLength) {
        return notifyLongElements(listener, truncationLength, 1);
    }

    // tells the listener of those elements again, from the first of them, when their text is back
    void notifyTruncateDocumentRestore(LpexDocumentListener listener, int truncationLength, int firstTruncatedEntry) {
        if (firstTruncatedEntry > 0)
            notifyLongElements(listener, truncationLength, firstTruncatedEntry);
    }

    private int notifyLongElements(LpexDocumentListener listener, int length, int from) {
        ElementList elements = _document.elementList();
        int first = 0;
        // A from below 1 counts from 1.
        for (int i = Math.max(from, 1); i <= elements.count(); i++) {
            Element element = elements.elementAt(i);
            // Show elements are passed over. An element of 12 with length 10 is told as 2
            // characters replaced from position 11.
            if (!element.show() && element.length() > length) {
                first = first == 0 ? i : first;
                listener.documentChanged(_lpexView, LpexDocumentListener.TEXT_REPLACED, i, length + 1,
                                         element.length() - length);
            }
        }
        return first;
    }

    // the handler of the keys of the view in vi
    ViHandler viHandler() {
        if (_viHandler == null)
            _viHandler = new ViHandler(this);
        return _viHandler;
    }

    ArrayList<LpexKeyListener> keyListeners() {
        return _keyListeners;
    }

    int visualEditLineDialog() {
        return _visualEditLineDialog;
    }

    void setVisualEditLineDialog(int visualEditLineDialog) {
        _visualEditLineDialog = visualEditLineDialog;
    }

    // a character typed at the cursor, inserted or written over the text as the insert mode is
    void receiveCharacter(char c) {
        if (_insertMode)
            insertText(String.valueOf(c));
        else
            replaceText(String.valueOf(c));
    }

    // deletes characters of the cursor element from the cursor on
    void deleteText(int count) {
        Element element = _documentPosition.element();
        int position = _documentPosition.position();
        // A cursor past the end of the text deletes nothing, and a count past the end stops at it.
        if (element == null || position > element.length() || !changeAllowed())
            return;
        String text = element.text();
        _document.setElementText(this, element, text.substring(0, position - 1) +
                                 text.substring(Math.min(text.length(), position - 1 + count)));
    }

    // joins the next element to the end of an element; the cursor goes to where they meet
    void joinLine(Element element) {
        Element next = element.next();
        if (next == null || !changeAllowed())
            return;
        // The cursor goes to the first character that came from the next element: "ab" and "cd"
        // give "abcd" with the cursor at 3.
        int position = element.length() + 1;
        _document.setElementText(this, element, element.text() + next.text());
        _document.removeElement(this, next);
        _documentPosition.jump(element, position);
    }

    // whether the view is in vi's command mode: its base profile is vi, and it is not in vi's insert mode
    boolean vi() {
        // viHandler() makes the handler on first use, so a call may create it.
        return _actionHandler.baseProfile().equals("vi") && !viHandler().insertMode();
    }

    int id() {
        return _id;
    }

    HashMap<String, String> userParameters() {
        return _userParameters;
    }

    boolean readonly() {
        return _readonly;
    }

    void setReadonly(boolean readonly) {
        _readonly = readonly;
    }

    boolean insertMode() {
        return _insertMode;
    }

    void setInsertMode(boolean insertMode) {
        _insertMode = insertMode;
    }

    int logMessages() {
        return _logMessages;
    }

    void setLogMessages(int logMessages) {
        _logMessages = logMessages;
    }

    void setLpexMessageText(String key, String arg) {
        _screen.setMessageText(LpexResources.message(key, arg));
    }

    // whether the document may be changed in this view; tells why not, and the listeners
    // that a change was tried, when it may not
    boolean changeAllowed() {
        // A read-only view, or a cursor element the mark list protects, refuses the change.
        if (!_readonly && !_markList.protect(_documentPosition.element()))
            return true;
        _screen.setMessageText(LpexResources.message("readonly"));
        CommandHandler.setStatus("readonly");
        // The listeners are walked as a copy, and each refusal is told.
        for (LpexViewListener listener : viewListeners())
            listener.readonly(_lpexView);
        return false;
    }

    /**
     * Inserts text at the cursor, and moves the cursor past it; a line break
     * in the text splits the element.
     */
    void insertText(String text) {
        if (!changeAllowed())
            return;
        Element element = cursorElement();
        // The line is padded with blanks up to the cursor, so text typed past the end lands at the
        // cursor: "ab" with the cursor at 5 and "x" gives "ab  x".
        String line = padded(element.text(), _documentPosition.position() - 1);
        String head = line.substring(0, _documentPosition.position() - 1);
        String tail = line.substring(_documentPosition.position() - 1);
        String[] lines = text.split("\r\n|\r|\n", -1);
        int last = lines.length - 1;
        // The text after the cursor goes only to the end of the last line. "1\n2" typed in "ab|cd"
        // gives "ab1" and "2cd", with the cursor at 2 of the second.
        _document.setElementText(this, element, head + lines[0] + (last == 0 ? tail : ""));
        int ordinal = _document.elementList().ordinalOf(element);
        for (int i = 1; i <= last; i++)
            _document.insertElement(this, ordinal + i, new Element(lines[i] + (i == last ? tail : "")));
        _documentPosition.jump(_document.elementList().elementAt(ordinal + last),
                               (last == 0 ? head.length() : 0) + lines[last].length() + 1);
    }

    /**
     * Writes text over the text at the cursor, and moves the cursor past it; the
     * lines after a line break go over the next elements, from their start.
     */
    void replaceText(String text) {
        if (!changeAllowed())
            return;
        Element element = cursorElement();
        int position = _documentPosition.position();
        String[] lines = text.split("\r\n|\r|\n", -1);
        // Each line writes over its element from the position, and the element is padded first.
        // Elements missing past the end are added.
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                int ordinal = _document.elementList().ordinalOf(element);
                element = _document.elementList().elementAt(ordinal + 1);
                if (element == null)
                    _document.insertElement(this, ordinal + 1, element = new Element(""));
                position = 1;
            }
            String line = padded(element.text(), position - 1 + lines[i].length());
            _document.setElementText(this, element, line.substring(0, position - 1) + lines[i] +
                                     line.substring(position - 1 + lines[i].length()));
        }
        _documentPosition.jump(element, position + lines[lines.length - 1].length());
    }

    // deletes count elements from the cursor element on
    void deleteElements(int count) {
        for (int i = 0; i < count && _documentPosition.element() != null; i++) {
            Element element = _documentPosition.element();
            // The loop stops once the last element is removed, however large the count.
            boolean lastOne = _document.elementList().ordinalOf(element) == _document.elementList().count();
            _document.removeElement(this, element);
            if (lastOne)
                break;
        }
    }

    // the cursor element; an empty document gets its first element
    private Element cursorElement() {
        if (_documentPosition.element() == null) {
            Element element = new Element("");
            _document.insertElement(this, 1, element);
            _documentPosition.jump(element, 1);
        }
        return _documentPosition.element();
    }

    private static String padded(String text, int length) {
        return text.length() >= length ? text : text + " ".repeat(length - text.length());
    }

    void defineCommand(String name, LpexCommand lpexCommand) {
        // A name defined again replaces its command, and a null command only removes it.
        Command command = command(name);
        if (command != null)
            _commands.remove(command);
        if (lpexCommand != null)
            _commands.append(new Command(name, lpexCommand));
    }

    // the command of that name the view defines, or null
    Command command(String name) {
        for (List.Node node = _commands.first(); node != null; node = node.next())
            if (((Command) node).equals(name))
                return (Command) node;
        return null;
    }

    ActionHandler actionHandler() {
        return _actionHandler;
    }

    void defineAction(String name, LpexAction action) {
        _actionHandler.defineAction(name, action);
    }

    // the action of that name the view defines, or null
    LpexAction action(String name) {
        return _actionHandler.definedAction(name);
    }

    int actionId(String name) {
        return _actionHandler.actionId(name);
    }

    void doAction(int id) {
        _actionHandler.doAction(id);
    }

    // the listeners, copied, so that one may remove itself while called
    ArrayList<LpexViewListener> viewListeners() {
        return new ArrayList<>(_viewListeners);
    }

    ArrayList<LpexDocumentListener> documentListeners() {
        return new ArrayList<>(_documentListeners);
    }

    void addViewListener(LpexViewListener listener) {
        // A listener added again is kept once.
        if (!_viewListeners.contains(listener))
            _viewListeners.add(listener);
    }

    void removeViewListener(LpexViewListener listener) {
        _viewListeners.remove(listener);
    }

    void addDocumentListener(LpexDocumentListener listener) {
        if (!_documentListeners.contains(listener))
            _documentListeners.add(listener);
    }

    void dispose() {
        // Listeners are told first, while the view is still whole. Then the window is let go and
        // the view leaves its document and the list of views.
        for (LpexViewListener listener : viewListeners())
            listener.disposed(_lpexView);
        _screen.setWindow(null);
        _document.removeView(this);
        _views.remove(this);
    }
}
