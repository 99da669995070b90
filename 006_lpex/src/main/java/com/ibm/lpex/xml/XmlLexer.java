package com.ibm.lpex.xml;

import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexView;

/**
 * A scanner of XML over the elements of an LpexCharStream.  It styles text 't',
 * tags 'k' (their brackets and names), attribute names 'a', '=' '=', attribute
 * values 'v', comments 'c', declarations and processing instructions 'd' (and the
 * CDATA brackets), entity references 'u', and errors 'e'; blanks stay '_'.  Each
 * element's class tells in what its end stands (a tag, a value, a comment, a CDATA
 * section, a declaration), so that a change re-parses the elements after it until
 * one ends as it did.  A comment, tag or value still open at the end of the
 * document is an error.
 */
public class XmlLexer {

    // where the text is: in content, a tag, an attribute value, a comment, CDATA, a declaration
    private static final int TEXT = 0, TAG = 1, VALUE_QUOTE = 2, VALUE_APOSTROPHE = 3, COMMENT = 4, CDATA = 5,
        DECLARATION = 6;
    /**
     * By state; TEXT has no class, so its entry in _stateClasses stays 0 and an element that ends
     * in content gets no state class.
     */
    private static final String[] STATE_CLASSES = {null, "xmlTag", "xmlValueQuote", "xmlValueApostrophe",
        "xmlComment", "xmlCdata", "xmlDeclaration"};

    private final LpexCharStream _stream;
    private final long[] _stateClasses = new long[STATE_CLASSES.length];
    private long _classAll;
    private int _state;
    // the element read last, and the column in it where what is open on it started
    private int _element;
    private int _openStart;

    public XmlLexer(LpexCharStream stream) {
        _stream = stream;
        // _classAll, the union of the state classes, is the set the stream manages.
        for (int i = 1; i < STATE_CLASSES.length; i++)
            _classAll |= _stateClasses[i] = stream.view().registerClass(STATE_CLASSES[i]);
    }

    /** Parses the whole document. */
    public void totalParse() {
        LpexView view = _stream.view();
        // Init() is not called on an empty document.
        if (view.elements() == 0)
            return;
        _stream.Init(1, view.elements(), _classAll, 0, '_', false);
        _state = TEXT;
        lex();
    }

    /** Parses an element, and the ones after it that a change of its end affects. */
    public void parse(int element) {
        LpexView view = _stream.view();
        int previous = previous(element);
        // The state where the element starts is the one the previous element (skipping those
        // view.show() marks) ended in; none gives TEXT.
        _state = previous > 0 ? state(view.elementClasses(previous)) : TEXT;
        int end = element;
        // Kept to tell whether the end of the element changed.
        long oldClasses = view.elementClasses(end);
        _stream.Init(element, end, _classAll, 0, '_', true);
        for (;;) {
            lex();
            int next = end + 1;
            while (next <= view.elements() && view.show(next))
                next++;
            // Goes on while an element ends in a new state: typing "<!--" in element 5 makes it
            // end in a comment, so element 6 is parsed, and so on until one ends as before or the
            // last element is done.
            if (next > view.elements() || state(view.elementClasses(end)) == state(oldClasses))
                return;
            end = next;
            oldClasses = view.elementClasses(end);
            // Adds the next element to the stream's range, after the ones already parsed.
            _stream.Expand(end);
        }
    }

    private int previous(int element) {
        LpexView view = _stream.view();
        int previous = element - 1;
        while (previous > 0 && view.show(previous))
            previous--;
        return previous;
    }

    private int state(long classes) {
        // The first state class found gives the state.
        for (int i = 1; i < _stateClasses.length; i++)
            if ((classes & _stateClasses[i]) != 0)
                return i;
        return TEXT;
    }

    // scans to the end of the stream's range
    private void lex() {
        int c;
        while ((c = _stream.peekChar(0)) >= 0) {
            _stream.BeginToken();
            if (_stream.element() != _element) {
                _element = _stream.element();
                // What is open from an element before is marked from column 1 of this one.
                _openStart = 1;
            }
            // In content each token may open something, so the open start follows it; in other
            // states it stays at the opening token.
            if (_state == TEXT)
                _openStart = _stream.getBeginColumn();
            if (c == '\n')
                endOfLine();
            else if (_state == COMMENT)
                until("-->", 'c');
            else if (_state == CDATA)
                cdata();
            else if (_state == DECLARATION)
                until(">", 'd');
            else if (_state == VALUE_QUOTE || _state == VALUE_APOSTROPHE)
                value();
            else if (_state == TAG)
                inTag(c);
            else
                content(c);
        }
    }

    // the end of an element: its class tells what goes on into the next; at the end of the
    // document what is still open is an error
    private void endOfLine() {
        LpexView view = _stream.view();
        int next = _stream.element() + 1;
        while (next <= view.elements() && view.show(next))
            next++;
        // Only at the end of the document: from where the open text started to the end of the
        // line.
        if (_state != TEXT && next > view.elements()) {
            _stream.setStyles(_openStart, _stream.getEndColumn(), 'e');
            _state = TEXT;
        }
        // The class tells the next element what this one ends in.
        _stream.setClasses(_stateClasses[_state]);
        _stream.readChar();
    }

    // the text of the element read so far on this line, from the token's start, gets an error style
    private void error() {
        _stream.setStyles(_stream.getBeginColumn(), _stream.getEndColumn(), 'e');
    }

    private boolean at(String text) {
        for (int i = 0; i < text.length(); i++)
            if (_stream.peekChar(i) != text.charAt(i))
                return false;
        return true;
    }

    private void read(int count) {
        for (int i = 0; i < count; i++)
            _stream.readChar();
    }

    private void style(char style) {
        _stream.setStyles(_stream.getBeginColumn(), _stream.getEndColumn(), style);
    }

    // reads to the end mark (included) or the end of the line, in a style; the end mark ends the state
    private void until(String end, char style) {
        while (_stream.peekChar(0) != '\n' && _stream.peekChar(0) >= 0) {
            // The end mark is tested before each character is read, so a mark split over two lines
            // does not match.
            if (at(end)) {
                read(end.length());
                _state = TEXT;
                break;
            }
            _stream.readChar();
        }
        style(style);
    }

    private void cdata() {
        while (_stream.peekChar(0) != '\n' && _stream.peekChar(0) >= 0 && !at("]]>"))
            _stream.readChar();
        style('t');
        if (at("]]>")) {
            // A new token so "]]>" has its own style, apart from the text before it.
            _stream.BeginToken();
            read(3);
            style('d');
            _state = TEXT;
        }
    }

    // content: text, entity references, and the start of markup
    private void content(int c) {
        if (c == ' ' || c == '\t' || c == '\r') {
            _stream.readChar();
        }
        else if (c == '&') {
            _stream.readChar();
            // "&amp;" and "&#38;" are references; without the ";" the text read is an error.
            while (isNameChar(_stream.peekChar(0)) || _stream.peekChar(0) == '#')
                _stream.readChar();
            if (_stream.peekChar(0) == ';') {
                _stream.readChar();
                style('u');
            }
            else
                error();
        }
        else if (at("<!--")) {
            read(4);
            _state = COMMENT;
            until("-->", 'c');
        }
        else if (at("<![CDATA[")) {
            // The length of "<![CDATA[".
            read(9);
            style('d');
            _state = CDATA;
        }
        else if (at("<?") || at("<!")) {
            read(2);
            _state = DECLARATION;
            until(">", 'd');
        }
        else if (c == '<') {
            _stream.readChar();
            if (_stream.peekChar(0) == '/')
                _stream.readChar();
            // A "<" or "</" with no name after it is an error, and the state stays TEXT.
            if (!isNameStart(_stream.peekChar(0))) {
                error();
                return;
            }
            while (isNameChar(_stream.peekChar(0)))
                _stream.readChar();
            style('k');
            _state = TAG;
        }
        else {
            // Text runs to a blank, "<", "&", a newline or the end.
            while (_stream.peekChar(0) >= 0 && " \t\r\n<&".indexOf(_stream.peekChar(0)) < 0)
                _stream.readChar();
            style('t');
        }
    }

    // in a tag: attribute names, '=', values, and its end
    private void inTag(int c) {
        if (c == ' ' || c == '\t' || c == '\r') {
            _stream.readChar();
        }
        else if (c == '>' || at("/>") || at("?>")) {
            // ">" is one character, "/>" and "?>" two.
            read(c == '>' ? 1 : 2);
            style('k');
            _state = TEXT;
        }
        else if (c == '=') {
            _stream.readChar();
            style('=');
        }
        else if (c == '"' || c == '\'') {
            _stream.readChar();
            _state = c == '"' ? VALUE_QUOTE : VALUE_APOSTROPHE;
            value();
        }
        else if (isNameStart(c)) {
            while (isNameChar(_stream.peekChar(0)))
                _stream.readChar();
            style('a');
        }
        else {
            // Any other character in a tag is read and marked as an error, one at a time.
            _stream.readChar();
            error();
        }
    }

    // an attribute value, to its closing quote or the end of the line
    private void value() {
        char quote = _state == VALUE_QUOTE ? '"' : '\'';
        int c;
        // No escapes: the first matching quote closes the value, and the other quote stays in it.
        while ((c = _stream.peekChar(0)) != '\n' && c >= 0) {
            _stream.readChar();
            if (c == quote) {
                _state = TAG;
                break;
            }
        }
        style('v');
    }

    private static boolean isNameStart(int c) {
        return c >= 0 && (Character.isLetter(c) || c == '_' || c == ':');
    }

    private static boolean isNameChar(int c) {
        return c >= 0 && (Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.');
    }
}
