package com.ibm.lpex.cobol;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;

import java.util.Arrays;
import java.util.ResourceBundle;

/**
 * Lpex parser of ILE COBOL source (COBOL/400 source in Cobol400Parser) in
 * its fixed format.  Columns 1-6 of a line
 * are its sequence number area, column 7 its indicator ('*' or '/' a comment
 * line, 'D' a debugging line, '-' a continuation line), columns 8-72 areas A
 * and B, and the columns after them the identification area, shown as a
 * comment.  In areas A and B a compiler directive shows as a directive, a
 * reserved word as a keyword and other words as identifiers; after FUNCTION a
 * function name shows as a function, after PIC or PICTURE the picture string
 * as one token, and on a PROCESS line an option that is none as an error.  A
 * literal not closed on its line goes on from the first quote of the
 * continuation line after it; not continued, it is an error.
 */
public class CobolParser extends LpexCommonParser
{
    /**
     * Loaded once and shared by all parsers. getProfile returns it.
     */
    static private ResourceBundle resource =
            ResourceBundle.getBundle("com.ibm.lpex.cobol.Profile");

    // the ids of the reserved words whose next word the parser styles
    private static final int FUNCTION = 7;
    /**
     * Compared with reserved.id() of the word before the current one.
     */
    private static final int PICTURE = 10;

    // the characters of the operators among the reserved words
    private static final String OPERATORS = "*+-/<=>";

    // whether the words are those of COBOL/400, not of ILE COBOL
    private boolean _cobol400;

    // class of a line that leaves a literal open
    private long _classForwardLink;

    //style characters
    //_: white space
    //i, p: identifiers and punctuation, shown like normal text
    //k: keyword
    //d: compiler directive
    //f: function name
    //n: number
    //q: literal
    //t: picture string
    //c: comment and identification area
    //s: sequence number area
    //e: error

    public CobolParser(LpexView lpexView)
    {
        this(lpexView, false);
    }

    /** A parser of COBOL/400 source (its words those of Cobol400Words), or of ILE COBOL source. */
    protected CobolParser(LpexView lpexView, boolean cobol400)
    {
        super(lpexView);
        _cobol400 = cobol400;
        _classForwardLink = view.registerClass("forwardLink");
        setStyleAttributes();
    }

    // a reserved word of the parser's COBOL, null when the word is none
    private CobolWords.Word findReservedWord(StringBuffer word)
    {
        return _cobol400 ? Cobol400Words.findReservedWord(word) : ILECobolWords.findReservedWord(word);
    }

    public ResourceBundle getProfile()
    {
        return resource;
    }

    public String getLanguage()
    {
        return "COBOL";
    }

    public String getCommentStyleCharacters()
    {
        return "c";
    }

    public void setStyleAttributes()
    {
        String background = LpexPaletteAttributes.background(view);
        setStyle("_ip", LpexPaletteAttributes.convert("0 0 0 255 255 255", "255 255 255", background));
        setStyle("k", LpexPaletteAttributes.convert("0 0 255 255 255 255", "255 255 255", background));
        setStyle("d", LpexPaletteAttributes.convert("160 80 0 255 255 255", "255 255 255", background));
        setStyle("f", LpexPaletteAttributes.convert("0 0 128 255 255 255", "255 255 255", background));
        setStyle("n", LpexPaletteAttributes.convert("128 0 0 255 255 255", "255 255 255", background));
        setStyle("q", LpexPaletteAttributes.convert("128 0 128 255 255 255", "255 255 255", background));
        setStyle("t", LpexPaletteAttributes.convert("0 128 0 255 255 255", "255 255 255", background));
        setStyle("c", LpexPaletteAttributes.convert("0 100 100 255 255 255", "255 255 255", background));
        setStyle("s", LpexPaletteAttributes.convert("160 160 160 255 255 255", "255 255 255", background));
        setStyle("e", LpexPaletteAttributes.convert("0 0 0 255 0 0", "255 255 255", background));
    }

    public void parseAll()
    {
        char quote = 0;
        // Hidden show elements are skipped but keep the open quote, so a literal continues past
        // them.
        for (int element = 1; element <= view.elements(); element++)
            if (!view.show(element))
                quote = parseLine(element, quote);
    }

    /**
     * Parses a changed element with the lines whose literal it may continue or
     * end: back to the line before its continuation lines (and the line before
     * it that left a literal open), on through the continuation lines after it.
     */
    public void parseElement(int element)
    {
        if (element > view.elements() || view.show(element))
            return;
        int start = element;
        int line = previousLine(start);
        // The line before this one left a literal open, so it must be parsed again to pass its
        // quote on.
        if (line > 0 && (view.elementClasses(line) & _classForwardLink) != 0)
            start = line;
        // Walks back over continuation lines to the line they continue.
        while (continuation(start) && (line = previousLine(start)) > 0)
            start = line;
        char quote = 0;
        for (line = start; line <= view.elements(); line = nextLine(line)) {
            // Stops at the first line after the changed one that is not a continuation. Lines from
            // there on keep their styles.
            if (line > element && !continuation(line))
                break;
            quote = parseLine(line, quote);
        }
    }

    // whether a line is a continuation line: a '-' in column 7
    private boolean continuation(int element)
    {
        String text = view.elementText(element);
        // Column 7 is index 6. A line of 6 characters or fewer has no indicator.
        return text.length() > 6 && text.charAt(6) == '-';
    }

    // the style of the characters from start to end that are not blank
    private static void fill(String text, char[] style, int start, int end, char c)
    {
        for (int i = start; i < end; i++)
            if (text.charAt(i) != ' ')
                style[i] = c;
    }

    /**
     * Parses a line, which goes on in a literal of a quote when the line
     * before it left one open (0 for none).  Returns the quote of the literal
     * the line leaves open, 0 for none.
     */
    private char parseLine(int element, char quote)
    {
        String text = view.elementText(element);
        int length = text.length();
        // Column 72 ends areas A and B. For example, on an 80-character line indices 72-79
        // (columns 73-80) are the identification area.
        int end = Math.min(length, 72);
        char[] style = new char[length];
        Arrays.fill(style, '_');
        fill(text, style, 0, Math.min(length, 6), 's');
        fill(text, style, end, length, 'c');
        char indicator = length > 6 ? text.charAt(6) : ' ';
        int open = -1;                // where the literal left open starts
        if (indicator == '*' || indicator == '/')
            fill(text, style, 6, end, 'c');
        else {
            // Any other indicator, 'D' and '-' included, is styled as punctuation.
            fill(text, style, 6, Math.min(length, 7), 'p');
            int p = 7;
            // a continued literal goes on from the first quote of the line
            int first = quote != 0 && indicator == '-' ? text.indexOf(quote, 7) : -1;
            if (first >= 0 && first < end) {
                p = literal(text, first, end, quote);
                // p may be end + 1 for a literal left open, so the fill is cut at end.
                Arrays.fill(style, first, Math.min(p, end), 'q');
                if (p > end)
                    open = first;
            }
            int follows = 0;          // the id of the reserved word before the word
            boolean process = false;  // a PROCESS line, whose words outside parentheses are options
            // Parenthesis depth. PROCESS options are checked only outside parentheses.
            int depth = 0;
            for (int q; p < end; p = q) {
                char c = text.charAt(p);
                q = p + 1;
                if (c == ' ')
                    continue;
                if (c == '"' || c == '\'') {
                    q = literal(text, p, end, c);
                    Arrays.fill(style, p, Math.min(q, end), 'q');
                    if (q > end)
                        open = p;
                    follows = 0;
                    continue;
                }
                if (follows == PICTURE) {
                    // the picture string, up to a blank, but for a period that ends the sentence
                    while (q < end && text.charAt(q) != ' ')
                        q++;
                    // For example, "9(5)." gives the picture "9(5)" and leaves the period as
                    // punctuation. A lone "." stays the picture.
                    if (text.charAt(q - 1) == '.' && q - 1 > p)
                        q--;
                    // In "PIC IS x", "IS" is a keyword and follows stays PICTURE, so the word
                    // after it is the picture.
                    if (!text.substring(p, q).equalsIgnoreCase("IS")) {
                        Arrays.fill(style, p, q, 't');
                        follows = 0;
                    }
                    else
                        Arrays.fill(style, p, q, 'k');
                    continue;
                }
                // A '*' directly followed by a letter starts a word, not an operator.
                if (Character.isLetterOrDigit(c) || c == '*' && q < end && Character.isLetter(text.charAt(q))) {
                    while (q < end && (Character.isLetterOrDigit(text.charAt(q)) || text.charAt(q) == '-' || text.charAt(q) == '_'))
                        q++;
                    StringBuffer word = new StringBuffer(text.substring(p, q));
                    CobolWords.Word directive = _cobol400 ? Cobol400Words.findDirective(word) : ILECobolWords.findDirective(word);
                    // A directive is not looked up as a reserved word, so follows is 0 after it.
                    CobolWords.Word reserved = directive == null ? findReservedWord(word) : null;
                    char s;
                    // Only all-digit words are numbers. "1A" is looked up as a word.
                    if (word.chars().allMatch(Character::isDigit)) {
                        // a number, with its decimal places
                        if (q + 1 < end && text.charAt(q) == '.' && Character.isDigit(text.charAt(q + 1)))
                            for (q += 2; q < end && Character.isDigit(text.charAt(q)); q++);
                        s = 'n';
                    }
                    else if (process && depth == 0)
                        s = (_cobol400 ? Cobol400Words.isProcessOption(word) : ILECobolWords.isProcessOption(word)) ? 'd' : 'e';
                    else if (follows == FUNCTION && ILECobolWords.isFunctionName(word))
                        s = 'f';
                    else
                        s = directive != null ? 'd' : reserved != null ? 'k' : 'i';
                    Arrays.fill(style, p, q, s);
                    follows = reserved != null ? reserved.id() : 0;
                    // Once PROCESS is seen, the rest of the line is treated as a PROCESS line.
                    process |= follows == ILECobolWords.PROCESS;
                    continue;
                }
                if (OPERATORS.indexOf(c) >= 0) {
                    while (q < end && OPERATORS.indexOf(text.charAt(q)) >= 0)
                        q++;
                    // An operator run that is a reserved word shows as a keyword.
                    Arrays.fill(style, p, q, findReservedWord(new StringBuffer(text.substring(p, q))) != null ? 'k' : 'p');
                }
                else
                    style[p] = 'p';
                depth += c == '(' ? 1 : c == ')' ? -1 : 0;
                follows = 0;
            }
        }

        // a literal left open that the next line does not continue is an error
        int next = nextLine(element);
        // An open literal on the last element, or before a line that is not a continuation, is an
        // error from its quote to column 72.
        if (open >= 0 && (next > view.elements() || !continuation(next)))
            Arrays.fill(style, open, end, 'e');
        view.setElementStyle(element, new String(style));
        // Cleared when nothing is left open, so parseElement no longer starts at this line.
        view.setElementClasses(element, open >= 0 ? _classForwardLink : 0);
        return open >= 0 ? text.charAt(open) : 0;
    }

    /**
     * The end of a literal that starts with a quote at a position: after its
     * closing quote (two quotes are one quote in it), past the end when the line
     * leaves it open.
     */
    private static int literal(String text, int start, int end, char quote)
    {
        for (int p = start + 1; p < end; p++)
            if (text.charAt(p) == quote) {
                // A doubled quote is part of the literal. For example, 'IT''S' ends after its last
                // quote.
                if (p + 1 < end && text.charAt(p + 1) == quote)
                    p++;
                else
                    return p + 1;
            }
        // Returning end + 1, past end, lets callers tell an open literal from one closed exactly
        // at column 72.
        return end + 1;
    }
}
