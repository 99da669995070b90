package com.ibm.lpex.core;

import java.util.ArrayList;
import java.util.NoSuchElementException;

/**
 * Splits a string into tokens separated by blanks. A token that starts with a
 * double quote runs to its closing quote, blanks included; a double quote inside
 * it is written twice, as in <code>"say ""hi"" there"</code>. An unbalanced quote
 * makes the token run to the end of the string.
 */
public final class LpexStringTokenizer {

    private final String _string;
    private int _index;

    public LpexStringTokenizer(String string) {
        _string = (string == null) ? "" : string;
    }

    private static boolean isBlank(char c) {
        return c == ' ' || c == '\t';
    }

    private void skipBlanks() {
        while (_index < _string.length() && isBlank(_string.charAt(_index))) {
            _index++;
        }
    }

    public boolean hasMoreTokens() {
        // Skipping blanks here leaves _index at the start of the next token, which nextToken
        // relies on.
        skipBlanks();
        return _index < _string.length();
    }

    public String nextToken() {
        if (!hasMoreTokens()) {
            throw new NoSuchElementException();
        }
        int start = _index;
        boolean quoted = false;
        for (; _index < _string.length(); _index++) {
            char c = _string.charAt(_index);
            if (c == '"') {
                // Any double quote toggles, even inside a token, so a"b c"d is one token. A
                // doubled quote toggles twice and stays quoted. The token keeps its quotes.
                quoted = !quoted;
            } else if (!quoted && isBlank(c)) {
                break;
            }
        }
        return _string.substring(start, _index);
    }

    /**
     * Returns the number of tokens left, without taking them.
     */
    public int countTokens() {
        // Counting runs the tokenizer itself, so the index is put back afterwards.
        int index = _index;
        int count = 0;
        for (; hasMoreTokens(); count++) {
            nextToken();
        }
        _index = index;
        return count;
    }

    /**
     * Returns the tokens of a string, quoted tokens with their quotes.
     */
    public static String[] split(String string) {
        ArrayList<String> tokens = new ArrayList<String>();
        for (LpexStringTokenizer st = new LpexStringTokenizer(string); st.hasMoreTokens();) {
            tokens.add(st.nextToken());
        }
        return tokens.toArray(new String[tokens.size()]);
    }

    /**
     * Tells whether a string is one quoted token: it starts and ends with a double
     * quote, and every double quote inside is written twice.
     */
    public static boolean isValidQuotedString(String string) {
        if (string == null || string.length() < 2 || string.charAt(0) != '"' ||
            string.charAt(string.length() - 1) != '"') {
            return false;
        }
        for (int i = 1; i < string.length() - 1; i++) {
            if (string.charAt(i) == '"') {
                // A quote inside must be doubled, and its second quote cannot be the closing one.
                // So "a"" is not valid, but "a""" is.
                if (string.charAt(i + 1) != '"' || i + 1 == string.length() - 1) {
                    return false;
                }
                i++;
            }
        }
        return true;
    }

    /**
     * Tells whether a string starts with a double quote but is not a valid quoted string.
     */
    public static boolean isInvalidQuotedString(String string) {
        return string != null && string.startsWith("\"") && !isValidQuotedString(string);
    }

    /**
     * Returns the text of a valid quoted string, or the string as it is.
     */
    public static String removeQuotes(String string) {
        if (!isValidQuotedString(string)) {
            return string;
        }
        return string.substring(1, string.length() - 1).replace("\"\"", "\"");
    }

    /**
     * Returns the text of a string trimmed of its surrounding blanks and quotes.
     */
    public static String trimQuotes(String string) {
        return (string == null) ? null : removeQuotes(string.trim());
    }

    /**
     * Returns the string quoted, its double quotes written twice, when it is empty
     * or has blanks or double quotes; otherwise the string as it is.
     */
    public static String addQuotes(String string) {
        if (string == null) {
            return null;
        }
        // An empty string is quoted as "" so it still forms a token. Only blanks and tabs count as
        // blanks.
        boolean needsQuotes = string.isEmpty();
        for (int i = 0; i < string.length() && !needsQuotes; i++) {
            char c = string.charAt(i);
            needsQuotes = isBlank(c) || c == '"';
        }
        return needsQuotes ? "\"" + string.replace("\"", "\"\"") + "\"" : string;
    }
}
