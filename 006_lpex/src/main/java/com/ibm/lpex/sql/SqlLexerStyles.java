package com.ibm.lpex.sql;

import com.ibm.lpex.cc.LpexSqlParserConstants;

/**
 * The style characters of the SQL token kinds, given in this order: comment,
 * error, keyword, built-in function, number, quoted string, identifier, and
 * punctuation (operators and delimiters), as "cekfnqip".
 */
class SqlLexerStyles implements LpexSqlParserConstants {

    private final String _styles;

    SqlLexerStyles(String styles) {
        // The string needs at least 8 characters, as style() reads up to charAt(7).
        _styles = styles;
    }

    char error() {
        return _styles.charAt(1);
    }

    // the style of a token kind
    char style(int kind) {
        // The ranges below rely on the order of the kinds in LpexSqlParserConstants.
        if (kind == SINGLE_LINE_COMMENT || kind == MULTI_LINE_COMMENT)
            return _styles.charAt(0);
        if (kind == BIF || kind == BIF1)
            return _styles.charAt(3);
        if (kind >= NUM_CONSTANT && kind <= BIT_CONSTANT)
            return _styles.charAt(4);
        if (kind >= STRING_Q && kind <= CONT_STRING_QQ_CONT)
            return _styles.charAt(5);
        if (kind >= SQL_ID && kind <= SQL_CHAR)
            return _styles.charAt(6);
        if (kind == EOC || (kind >= RBRACE && kind <= JOINPLUS))
            return _styles.charAt(7);
        // Any other kind, keywords included, gets the keyword style.
        return _styles.charAt(2);
    }
}
