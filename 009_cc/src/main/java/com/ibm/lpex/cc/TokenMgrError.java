package com.ibm.lpex.cc;

/**
 * A lexical error: a lexer met a character that starts no token.
 */
public class TokenMgrError extends Error {

    private static final long serialVersionUID = 1L;

    /**
     * An Error, not an Exception, so callers need not declare it.
     */
    public TokenMgrError(String message) {
        super(message);
    }
}
