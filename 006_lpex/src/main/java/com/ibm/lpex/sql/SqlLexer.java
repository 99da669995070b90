package com.ibm.lpex.sql;

import com.ibm.lpex.cc.LpexSqlParserConstants;
import com.ibm.lpex.cc.TokenMgrError;
import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexView;

import java.util.HashMap;
import java.util.Locale;
import java.util.TreeSet;

/**
 * A scanner of SQL over the elements of an LpexCharStream.  Its keywords and
 * operators are those of LpexSqlParserConstants.tokenImage, with their kinds;
 * comments ("--", "//", and "/* ... *&#47;" over lines), strings ('...' and "...",
 * which go on over lines), numbers, hex and bit constants, identifiers, host
 * variables (":name") and built-in functions (a name before "(") are scanned
 * here.  A statement runs to its terminator, ";" by default.  Each token gets
 * its style; each element its classes.  A character that starts no token
 * throws a TokenMgrError.
 */
class SqlLexer implements LpexSqlParserConstants {

    // the keywords and the operators of the token images, by their text
    private static final HashMap<String, Integer> _keywords = new HashMap<>();
    private static final TreeSet<String> _operators = new TreeSet<>();
    static {
        // Each image is quoted, as "\"select\""; an image shorter than 3 has no text between its
        // quotes and is skipped.
        for (int kind = 0; kind < tokenImage.length; kind++) {
            String image = tokenImage[kind];
            if (!image.startsWith("\"") || image.length() < 3)
                continue;
            // Strips the quotes: "\"<=\"" gives "<=".
            image = image.substring(1, image.length() - 1);
            // Keywords are lowercase words, with an optional leading "%" or "*". END-EXEC fails
            // the pattern on its hyphen, so it is taken by name. Keys are lowercased, as word()
            // lowercases its text, so keywords match in any case.
            if (image.matches("[%*]?[a-z][a-z0-9_]*") || image.equals("END-EXEC"))
                _keywords.put(image.toLowerCase(Locale.ENGLISH), kind);
            else if (kind >= RBRACE && kind <= JOINPLUS)
                _operators.add(image);
        }
        // the not-equal, not-less and not-greater operators
        _operators.add("<>");
        _operators.add("!=");
        _operators.add("^=");
        _operators.add("!<");
        _operators.add("^<");
        _operators.add("!>");
        _operators.add("^>");
    }

    private final LpexCharStream _stream;
    private final String _terminator;
    private final SqlLexerStyles _styles;
    private final SqlLexerClasses _classes;
    // the lexical state the scanner is in: DEFAULT (code), IN_MULTI_LINE_COMMENT, IN_STRING_Q or IN_STRING_QQ
    private int _state;
    private boolean _statementOpen;
    // the element whose classes were started
    private int _element;

    /**
     * A lexer of the stream's text; a statement ends at the terminator given,
     * or at ";" for null (and at "END-EXEC" in a host program).
     */
    SqlLexer(LpexCharStream stream, String terminator, SqlLexerStyles styles, SqlLexerClasses classes) {
        _stream = stream;
        // A null terminator gives ";".
        _terminator = terminator != null ? terminator : ";";
        _styles = styles;
        _classes = classes;
    }

    /** Starts at the beginning of a statement, the stream's first element. */
    void initialize() {
        _state = DEFAULT;
        _statementOpen = false;
        _element = 0;
    }

    /** Goes on in code after a lexical error. */
    void reinitialize() {
        _state = DEFAULT;
    }

    /**
     * Scans the next token.  Returns 1 when the end of the stream's range was
     * reached, with 4 when the text goes on into the next element (a comment,
     * string or statement continues, or that element had continued one).
     */
    int processToken() {
        // Blanks and ends of elements are read here without returning; only a token or the end of
        // the range returns.
        for (;;) {
            int c = _stream.peekChar(0);
            if (c < 0)
                return endOfRange();
            // Before the state test, so an element that starts inside an open comment or string
            // still gets its backward link.
            startElement();
            if (_state != DEFAULT) {
                _stream.BeginToken();
                continuation();
                continue;
            }
            if (c == '\n') {
                endElement();
                continue;
            }
            if (c == ' ' || c == '\t' || c == '\f' || c == '\r') {
                _stream.readChar();
                continue;
            }
            token(c);
            // 0 when more of the range remains.
            return _stream.EOFSeen() ? endOfRange() : 0;
        }
    }

    // the classes an element gets where it starts: the links from the element before
    private void startElement() {
        // Only the first time the stream is in an element, so its links are set once.
        if (_stream.element() != _element) {
            _element = _stream.element();
            if (_state != DEFAULT || _statementOpen)
                _stream.setClasses(_classes._backwardLink);
        }
    }

    // the end of an element: a comment, string or statement still open goes on into the next one,
    // unless it is the last of the document, where an open comment or string is an error
    private void endElement() {
        if (_state != DEFAULT || _statementOpen)
            _stream.setClasses(_classes._forwardLink);
        _stream.readChar();
    }

    private int endOfRange() {
        LpexView view = _classes._view;
        int next = _element + 1;
        // Skips the elements for which view.show() is true, as the lexer does not scan them.
        while (next <= view.elements() && view.show(next))
            next++;
        // 1 alone when no element follows or the stream does not wait for all.
        if (next > view.elements() || !_stream.waitForAll())
            return 1;
        boolean linked = (view.elementClasses(next) & _classes._backwardLink) != 0;
        // 1 | 4 = 5 when the next element must be parsed as well: something is still open here, or
        // that element was linked back to this one.
        return _state != DEFAULT || _statementOpen || linked ? 1 | 4 : 1;
    }

    // a comment or string that goes on from its start (or the line before), to its end or the end of the line
    private void continuation() {
        int c;
        if (_state == IN_MULTI_LINE_COMMENT) {
            while ((c = _stream.peekChar(0)) != '\n' && c >= 0) {
                _stream.readChar();
                if (c == '*' && _stream.peekChar(0) == '/') {
                    _stream.readChar();
                    _state = DEFAULT;
                    break;
                }
            }
            style(MULTI_LINE_COMMENT, _classes._comment);
        }
        else {
            // The quote comes from the state, as the string opened in an element before this one.
            char quote = _state == IN_STRING_Q ? '\'' : '"';
            if (closeString(quote))
                _state = DEFAULT;
            style(quote == '\'' ? CONT_STRING_Q : CONT_STRING_QQ, _classes._code);
        }
        if (_stream.peekChar(0) == '\n')
            endOfLine();
    }

    // an open comment or string at the end of a line: the error it is at the end of the document
    private void endOfLine() {
        LpexView view = _classes._view;
        int next = _stream.element() + 1;
        while (next <= view.elements() && view.show(next))
            next++;
        // Only when no element follows: the open text gets the error style and class, and the
        // state goes back to DEFAULT, so nothing is carried on.
        if (_state != DEFAULT && next > view.elements()) {
            _stream.setStyles(_stream.getBeginColumn(), _stream.getEndColumn(), _styles.error());
            _stream.setClasses(_classes._error);
            _state = DEFAULT;
        }
        endElement();
    }

    // reads a string to its closing quote (a doubled quote stays in it); false at the end of the line
    private boolean closeString(char quote) {
        int c;
        // A doubled quote stays in the string: 'it''s' reads both quotes of "''" and goes on to
        // the closing one.
        while ((c = _stream.peekChar(0)) != '\n' && c >= 0) {
            _stream.readChar();
            if (c == quote) {
                if (_stream.peekChar(0) != quote)
                    return true;
                _stream.readChar();
            }
        }
        return false;
    }

    // a token of code that starts with c
    private void token(int c) {
        _stream.BeginToken();
        int next = _stream.peekChar(1);
        // "--" and "//" run to the end of the line; the newline is not read.
        if ((c == '-' && next == '-') || (c == '/' && next == '/')) {
            while (_stream.peekChar(0) != '\n' && _stream.peekChar(0) >= 0)
                _stream.readChar();
            style(SINGLE_LINE_COMMENT, _classes._comment);
        }
        else if (c == '/' && next == '*') {
            _stream.readChar();
            _stream.readChar();
            _state = IN_MULTI_LINE_COMMENT;
            continuation();
        }
        else if (c == '\'' || c == '"') {
            _stream.readChar();
            // Before the string is read, so a string can open a statement.
            code();
            if (!closeString((char) c))
                _state = c == '\'' ? IN_STRING_Q : IN_STRING_QQ;
            style(c == '\'' ? STRING_Q : STRING_QQ, _classes._code);
            // A string open at the end of its line goes on into the next element, or is an error
            // at the end of the document.
            if (_state != DEFAULT)
                endOfLine();
        }
        else if ((c == 'x' || c == 'X' || c == 'b' || c == 'B') && next == '\'') {
            _stream.readChar();
            _stream.readChar();
            // The result of closeString() is not kept, so the state stays DEFAULT even when the
            // constant is not closed on this line.
            code();
            closeString('\'');
            style(c == 'x' || c == 'X' ? HEX_CONSTANT : BIT_CONSTANT, _classes._code);
        }
        else if (Character.isDigit(c) || (c == '.' && next >= 0 && Character.isDigit(next)))
            number();
        else if (isWordStart(c) || ((c == '*' || c == '%' || c == ':') && next >= 0 && isWordStart(next)))
            word(c);
        else
            operator();
    }

    private static boolean isWordStart(int c) {
        return Character.isLetter(c) || c == '_' || c == '@' || c == '#' || c == '$';
    }

    private static boolean isWordPart(int c) {
        return c >= 0 && (Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '$');
    }

    private void number() {
        // Digits and dots, so "1.2.3" is one token.
        while (Character.isDigit(_stream.peekChar(0)) || _stream.peekChar(0) == '.')
            _stream.readChar();
        int c = _stream.peekChar(0);
        // An exponent only with a digit after it, signed or not: "1e5" and "2E-3" are one token,
        // while in "1e" the "e" is left for the next token.
        if ((c == 'e' || c == 'E') && (Character.isDigit(_stream.peekChar(1)) ||
            ((_stream.peekChar(1) == '+' || _stream.peekChar(1) == '-') && Character.isDigit(_stream.peekChar(2))))) {
            // Reads the "e" and the sign or first digit; the loop reads the other digits.
            _stream.readChar();
            _stream.readChar();
            while (Character.isDigit(_stream.peekChar(0)))
                _stream.readChar();
        }
        code();
        style(NUM_CONSTANT, _classes._code);
    }

    // a keyword, a built-in function (a name before "("), a host variable or another identifier
    private void word(int first) {
        StringBuilder word = new StringBuilder();
        word.append((char) _stream.readChar());
        // The hyphen is taken only when the word so far is "end" and the four characters after the
        // hyphen are "exec".
        while (isWordPart(_stream.peekChar(0)) ||
               (_stream.peekChar(0) == '-' && word.toString().equalsIgnoreCase("end") &&
                "exec".equalsIgnoreCase(peek(1, 4))))
            word.append((char) _stream.readChar());
        String text = word.toString().toLowerCase(Locale.ENGLISH);
        Integer keyword = _keywords.get(text);
        int ahead = 0;
        // Blanks are only looked past, not read, to find a "(".
        while (_stream.peekChar(ahead) == ' ' || _stream.peekChar(ahead) == '\t')
            ahead++;
        // ":" makes a host variable even of a keyword; a keyword stays a keyword before "(".
        int kind = first == ':' ? HOST_ID : keyword != null ? keyword :
            _stream.peekChar(ahead) == '(' ? BIF : IDENTIFIER;
        // END-EXEC ends the statement without opening one.
        if (kind == ENDEXEC) {
            style(kind, _classes._code);
            endStatement();
            return;
        }
        code();
        style(kind, _classes._code);
    }

    // the characters from ahead on, for a length
    private String peek(int ahead, int length) {
        StringBuilder text = new StringBuilder();
        // Stops at the end of the stream, so near it the text may be shorter than length.
        for (int i = 0; i < length && _stream.peekChar(ahead + i) >= 0; i++)
            text.append((char) _stream.peekChar(ahead + i));
        return text.toString();
    }

    // the longest operator or delimiter here; the terminator ends the statement
    private void operator() {
        // The terminator comes before the operators, so a terminator made of operator characters
        // ends the statement.
        if (peek(0, _terminator.length()).equals(_terminator)) {
            for (int i = 0; i < _terminator.length(); i++)
                _stream.readChar();
            style(EOC, _classes._code);
            endStatement();
            return;
        }
        // Longest first: "<>" before "<", "!=" before "!".
        for (int length = 3; length > 0; length--) {
            String text = peek(0, length);
            if (_operators.contains(text)) {
                for (int i = 0; i < length; i++)
                    _stream.readChar();
                code();
                // Every operator and delimiter takes the style of kind SEMICOLON.
                style(SEMICOLON, _classes._code);
                return;
            }
        }
        // Reading and backing up one leaves the token's columns and peekChar(0) at the character
        // reported.
        _stream.readChar();
        _stream.backup(1);
        throw new TokenMgrError("Lexical error at element " + _stream.element() + ", column " +
                                _stream.getBeginColumn() + ": \"" + (char) _stream.peekChar(0) + "\"");
    }

    // a token of code: a statement starts with the first one
    private void code() {
        // Only the first token of code of a statement sets the statement class.
        if (!_statementOpen) {
            _statementOpen = true;
            _stream.setClasses(_classes._sqlStatement);
        }
    }

    private void endStatement() {
        _statementOpen = false;
    }

    private void style(int kind, long classes) {
        _stream.setStyles(_stream.getBeginColumn(), _stream.getEndColumn(), _styles.style(kind));
        _stream.setClasses(classes);
    }
}
