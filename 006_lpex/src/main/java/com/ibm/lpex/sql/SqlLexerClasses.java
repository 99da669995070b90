package com.ibm.lpex.sql;

import com.ibm.lpex.core.LpexView;

/**
 * The element classes the SQL lexer sets: code, a statement that goes on in the
 * next element (forward link) or comes from the one before (backward link),
 * comment, error, and the start of a statement.
 */
class SqlLexerClasses {

    /**
     * For the element count, show() and element classes when the lexer looks at the elements after
     * its own.
     */
    final LpexView _view;
    /**
     * Bit masks: each is set on an element, and a test with & tells whether an element has it.
     */
    final long _code, _forwardLink, _backwardLink, _comment, _error, _sqlStatement;

    SqlLexerClasses(LpexView view, long code, long forwardLink, long backwardLink, long comment, long error,
                    long sqlStatement) {
        _view = view;
        _code = code;
        _forwardLink = forwardLink;
        _backwardLink = backwardLink;
        _comment = comment;
        _error = error;
        _sqlStatement = sqlStatement;
    }
}
