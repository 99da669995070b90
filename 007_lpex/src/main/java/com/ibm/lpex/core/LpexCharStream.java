package com.ibm.lpex.core;

/**
 * The text of a range of a view's elements, as a lexer reads it: character by
 * character, each element ended by a line feed, show lines left out.  The lexer
 * sets the style characters of the tokens it reads and the classes of their
 * elements; an element's styles and classes go to the view when the stream
 * leaves it, and the element is then no longer pending a parse.
 */
public class LpexCharStream {

    private final LpexView _lpexView;
    private int _endElement;
    private long _classAll;
    private long _classSpace;
    private char _spaceStyle;
    private boolean _waitForAll;

    // the element read now, its text, and the position of the next character (0-based)
    private int _element;
    private String _text;
    private int _position;
    // the styles and classes of the element, until they go to the view
    private StringBuilder _styles;
    private long _classes;
    private boolean _eofSeen;
    // the columns (from 1) of the token read last
    private int _beginColumn;
    private int _endColumn;

    public LpexCharStream(LpexView lpexView) {
        _lpexView = lpexView;
    }

    public LpexView view() {
        return _lpexView;
    }

    /**
     * Starts reading at an element, up to an end element.  The classes of classAll
     * are taken off each element read, and an element with nothing but blanks gets
     * classSpace; a character that no token styles keeps spaceStyle.
     */
    public void Init(int beginElement, int endElement, long classAll, long classSpace, char spaceStyle,
                     boolean waitForAll) {
        _endElement = endElement;
        _classAll = classAll;
        _classSpace = classSpace;
        _spaceStyle = spaceStyle;
        _waitForAll = waitForAll;
        _eofSeen = false;
        _styles = null;
        // nextElement() steps forward before reading, so reading starts one element back.
        _element = beginElement - 1;
        nextElement();
    }

    // whether the lexer is to go on past the range until what it reads next agrees with the view
    public boolean waitForAll() {
        return _waitForAll;
    }

    /** Reads on up to a later end element. */
    public void Expand(int endElement) {
        _endElement = endElement;
        _eofSeen = false;
        if (_text == null) {
            // the element past the range was not read: it is read now
            _element--;
            nextElement();
        }
    }

    // moves to the next element of the range that is not a show line; none past its end
    private void nextElement() {
        // The element left behind gives its styles and classes to the view before the stream moves
        // on.
        commit();
        do
            _element++;
        while (_element <= _endElement && _lpexView.show(_element));
        // Past the range or the document, there is no text and the end is seen.
        if (_element > _endElement || _element > _lpexView.elements()) {
            _text = null;
            _eofSeen = true;
            return;
        }
        _text = _lpexView.elementText(_element);
        _position = 0;
        _styles = new StringBuilder();
        // Each character starts with spaceStyle until a token sets its own.
        for (int i = 0; i < _text.length(); i++)
            _styles.append(_spaceStyle);
        Element element = _lpexView._view.document().elementList().elementAt(_element);
        // The classes in classAll are taken off for the parser to set again. Other classes are
        // kept.
        _classes = element.elementView(_lpexView._view).classes() & ~_classAll;
        // An empty element counts as blank too.
        if (_text.trim().length() == 0)
            _classes |= _classSpace;
    }

    // the styles and classes of the element read go to the view
    private void commit() {
        // Nothing is pending, or the element is outside the document.
        if (_styles == null || _element < 1 || _element > _lpexView.elements())
            return;
        View view = _lpexView._view;
        Element element = view.document().elementList().elementAt(_element);
        ElementView elementView = element.elementView(view);
        elementView.setStyle(_styles.toString());
        elementView.setClasses(_classes);
        view.parsePendingList().remove(element);
        // Clearing the styles keeps an element from being committed twice.
        _styles = null;
    }

    /** The element read now, 0 past the end of the range. */
    public int element() {
        return _text != null ? _element : 0;
    }

    /** The next character, '\n' at the end of an element, without reading it; -1 at the end of the range. */
    public int peekChar(int ahead) {
        if (_text == null)
            return -1;
        int position = _position + ahead;
        // A peek never crosses into the next element. Example: for "ab", ahead 0 and 1 give the
        // characters, 2 gives '\n', and 3 gives -1.
        return position < _text.length() ? _text.charAt(position) : position == _text.length() ? '\n' : -1;
    }

    /** Reads the next character: '\n' ends an element; -1 at the end of the range. */
    public int readChar() {
        int c = peekChar(0);
        if (c < 0)
            return -1;
        // The end column is the 1-based column of the character read. The '\n' is column length +
        // 1.
        _endColumn = ++_position;
        if (c == '\n')
            nextElement();
        return c;
    }

    /** Steps back over characters read in the element read now. */
    public void backup(int count) {
        // Steps back only within the element read now, and never before its start.
        _position = Math.max(0, _position - count);
    }

    /** The token starts at the next character. */
    public void BeginToken() {
        // Until a character is read, the end column is one before the begin column.
        _beginColumn = _position + 1;
        _endColumn = _position;
    }

    public int getBeginColumn() {
        return _beginColumn;
    }

    public int getEndColumn() {
        return _endColumn;
    }

    /** Sets the style of the columns from begin to end of the element read now. */
    public void setStyles(int begin, int end, char style) {
        if (_styles == null)
            return;
        // Columns are 1-based and clipped to the text, so the '\n' column is never styled.
        for (int i = Math.max(begin, 1); i <= Math.min(end, _styles.length()); i++)
            _styles.setCharAt(i - 1, style);
    }

    /** Adds classes to the element read now. */
    public void setClasses(long classes) {
        _classes |= classes;
    }

    /** Whether the end of the range was reached. */
    public boolean EOFSeen() {
        return _eofSeen;
    }

    /** Passes over the next character. */
    public void skipChar() {
        readChar();
    }

    /** The styles and classes set so far go to the view. */
    public void setCurrentStyles() {
        // After this, setStyles() is ignored until the stream moves to the next element, because
        // commit() clears the styles.
        commit();
    }
}
