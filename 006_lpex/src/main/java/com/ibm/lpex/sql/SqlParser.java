/*
 * Drives syntax colouring of SQL in an LPEX view by running an SqlLexer over a range of elements
 * and recording style letters and element classes for each token. The constructor registers the
 * element classes and style attributes first, because the class ids are handed to the lexer when
 * it is built. parseAll colours every element, while parseElement widens the changed element to
 * the surrounding linked elements before parsing. Both go through doParse, which keeps pulling
 * tokens, stretches the range when the lexer asks for more lines, and marks characters the lexer
 * rejects as errors.
 */
package com.ibm.lpex.sql;

import com.ibm.lpex.cc.TokenMgrError;
import com.ibm.lpex.core.LpexCharStream;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexView;

import java.util.ResourceBundle;

public class SqlParser
    extends
        LpexCommonParser
{
    /**
     * Character stream over the view's elements, shared by the lexer and doParse; doParse
     * re-initializes it for each parse range.
     */
    private LpexCharStream stream;

    /**
     * Loaded once for the class and shared by every instance through getProfile.
     */
    static private ResourceBundle resource =
            ResourceBundle.getBundle("com.ibm.lpex.sql.Profile");

    //class names
    private static final String CLASS_SPACE = "space";
    private static final String CLASS_CODE = "code";
    private static final String CLASS_FWDLINK = "forwardLink";
    private static final String CLASS_BWDLINK = "backwardLink";
    private static final String CLASS_COMMENT = "comment";
    private static final String CLASS_ERROR = "error";
    private static final String CLASS_SQLSTATEMENT =
            "sqlStatement";

    //class ids
    private long classSpace;
    /**
     * Each id is the bit view.registerClass returns for the matching name; they stay zero until
     * initializeParser runs.
     */
    private long classCode;
    private long classForwardLink;
    private long classBackwardLink;
    private long classComment;
    private long classError;
    private long classSqlStatement;
    /**
     * Union of every class this parser registers, handed to the stream as the set of classes a
     * parse pass owns.
     */
    private long classAll;

    //style characters
    //used:
    //_: white space
    //c: comment
    //k: keyword
    //f: built-in function
    //n: number
    //q: quoted string
    //e: error
    //i, o, p: shown like normal text

    private SqlLexer lexer;

    //token delimiters
    final static String TOKEN_DELIMITERS = "()[]{};,";

    /**
     * initializeParser must run before the lexer is built, since the class ids passed to
     * SqlLexerClasses are zero until then.
     */
    public SqlParser(LpexView view)
    {
        super(view);
        initializeParser();
        stream = new LpexCharStream(this.view);
        // The style letters given to the lexer are ones setStyleAttributes defines, so every style
        // it writes has attributes in both modes.
        lexer = new SqlLexer(stream, null, new SqlLexerStyles(
                "cekfnqip"), new SqlLexerClasses(this.view,
                                                 classCode,
                                                 classForwardLink,
                                                 classBackwardLink,
                                                 classComment,
                                                 classError,
                                                 classSqlStatement));
    }

    /**
     * Parses elements 1 through the last one without asking the stream to wait.
     */
    public void parseAll()
    {
        int numElements = view.elements();
        //only tiny optimization
        if (numElements == 0)
            return;
        doParse(1, numElements, false, false);
    }

    /**
     * An empty view returns early because the range helpers read element classes, which need at
     * least one element.
     */
    public void parseElement(int beginElement)
    {
        if (view.elements() == 0)
            return;
        doParse(evaluateBeginElement(beginElement),
                evaluateEndElement(beginElement), true, true);
    }

    public ResourceBundle getProfile()
    {
        return resource;
    }

    public String getLanguage()
    {
        return "SQL";
    }

    /**
     * Sets styles before registering classes; the classes are then ORed into classAll for doParse.
     */
    private void initializeParser()
    {
        //set default/custom style attributes
        String tokenHighlight = getProperty("tokenHighlight");
        // Highlighting stays on when the property is unset or holds anything other than exactly
        // "off".
        setStyleAttributes((tokenHighlight == null || !tokenHighlight
                .equals("off")));

        //register element classes
        classSpace = view.registerClass(CLASS_SPACE);
        classCode = view.registerClass(CLASS_CODE);
        classForwardLink = view.registerClass(CLASS_FWDLINK);
        classBackwardLink = view.registerClass(CLASS_BWDLINK);
        classComment = view.registerClass(CLASS_COMMENT);
        classError = view.registerClass(CLASS_ERROR);
        classSqlStatement = view.registerClass(CLASS_SQLSTATEMENT);
        classAll = classSpace | classCode | classForwardLink
                | classBackwardLink | classComment | classError
                | classSqlStatement;
    }

    /**
     * Maps style letters to display attributes converted against the view's palette background;
     * with highlighting off, every letter set in the highlighted branch gets the same plain
     * attributes.
     */
    public void setStyleAttributes(boolean tokenHighlight)
    {
        String defaultBackground = LpexPaletteAttributes
                .background(view);
        String defaultSqlAttrs = LpexPaletteAttributes.convert(
                "0 0 0 255 255 255", "255 255 255",
                defaultBackground);
        if (tokenHighlight)
        {
            //white background for all styles
            //in non-token-highlight mode, all styles are treated like
            //normal text

            setStyle("_iop", defaultSqlAttrs);

            //dark cyan for comments
            setStyle("c", LpexPaletteAttributes.convert(
                    "0 100 100 255 255 255", "255 255 255",
                    defaultBackground));

            //red background for errors
            setStyle("e", LpexPaletteAttributes.convert(
                    "0 0 0 255 0 0", "255 255 255",
                    defaultBackground));

            //blue for keywords
            setStyle("k", LpexPaletteAttributes.convert(
                    "0 0 255 255 255 255", "255 255 255",
                    defaultBackground));

            //dark red for number
            setStyle("n", LpexPaletteAttributes.convert(
                    "128 0 0 255 255 255", "255 255 255",
                    defaultBackground));

            //dark purple for quoted string
            setStyle("q", LpexPaletteAttributes.convert(
                    "128 0 128 255 255 255", "255 255 255",
                    defaultBackground));

            //for built in function
            setStyle("f", LpexPaletteAttributes.convert(
                    "0 0 128 255 255 255", "255 255 255",
                    defaultBackground));
        }
        else
            setStyle("_iopceknqf", defaultSqlAttrs);
    }

    /**
     * Names the style letter that gets the comment colour above.
     */
    public String getCommentStyleCharacters()
    {
        return "c";
    }

    /**
     * True only for the characters in TOKEN_DELIMITERS; for example ';' is a delimiter, '.' is
     * not.
     */
    public boolean isTokenDelimiter(char theChar)
    {
        return TOKEN_DELIMITERS.indexOf(theChar) >= 0;
    }

    /**
     * Runs the lexer from beginElement to endElement, extending the end when the lexer needs text
     * past it.
     */
    private void doParse(int beginElement, int endElement,
            boolean waitForAllLines, boolean waitForAll)
    {
        // The underscore style and classSpace are given to the stream for characters no token
        // styles.
        stream.Init(beginElement, endElement, classAll,
                    classSpace, '_', waitForAll);
        lexer.initialize();
        int numElements = view.elements();
        int token = 0;
        for(;;)
            try
            {
                token = lexer.processToken();
                //end of the current range reached
                if ((token & 1) != 0)
                {
                    //stop unless the lexer asks for more input
                    if ((token & 4) == 0)
                        return;
                    //extend the range to the next element that is not a show line
                    while (++endElement <= numElements
                            && view.show(endElement))
                        ;

                    // For example, with a range ending at 5 of 8 elements, where element 6 is a
                    // show line and 7 is not, the loop stops at 7 and the stream is expanded to
                    // it; running past the last element ends the parse instead.
                    if (endElement > numElements)
                        return;
                    stream.Expand(endElement);
                }
            }
            catch (TokenMgrError tokenMgrError)
            {
                // A lexer error colours the current token span with the error style and tags the
                // element as error and code.
                stream.setStyles(stream.getBeginColumn(),
                                 stream.getEndColumn(), 'e');
                stream.setClasses(classError | classCode);
                if (!stream.EOFSeen())
                {
                    // Skipping one character and resetting the lexer lets lexing resume after the
                    // bad character rather than failing the whole range.
                    stream.skipChar();
                    lexer.reinitialize();
                }
                else
                {
                    //since we have reached the end, we must somehow
                    //keep uncommitted styles&classes for next call
                    stream.setCurrentStyles();
                    break;
                }
            }
    }

    /**
     * Walks back from beginElement over show lines and linked elements to an element where a new
     * statement can be parsed from scratch.
     */
    private int evaluateBeginElement(int beginElement)
    {
        int currentElement = beginElement;
        int nextElement;
        long lastClasses;
        long currentClasses;
        while (currentElement > 1 && view
                .show(currentElement))
            currentElement--;
        // The sqlStatement bit is removed from the start element's classes, so the first pass of
        // the loop always steps back at least one non-show element when one exists.
        lastClasses = view
                .elementClasses(currentElement)
                & ~classSqlStatement;
        while (currentElement > 1)
        {
            nextElement = currentElement - 1;
            while (nextElement > 1
                    && view.show(nextElement))
                nextElement--;
            currentClasses = view
                    .elementClasses(nextElement);
            // Keeps stepping back while the later element has a backward link, lacks the
            // sqlStatement class, or the earlier element has a forward link. For example, if the
            // later element carries sqlStatement without a backward link and the earlier one has
            // no forward link, the loop stops and the later element is the start.
            if ((lastClasses & classBackwardLink) != 0
                    || ((lastClasses & classSqlStatement) == 0 || (currentClasses & classForwardLink) != 0))
            {
                currentElement = nextElement;
                lastClasses = currentClasses;
            }
            else
                break;
        }
        return currentElement;
    }

    /**
     * Walks forward from beginElement until the next element begins an independent statement,
     * never going past the last element.
     */
    private int evaluateEndElement(int beginElement)
    {
        int numElements = view.elements();
        int currentElement = beginElement;
        do
            if (currentElement < numElements)
            {
                long currentClasses = view
                        .elementClasses(currentElement);
                // Keeps going while the current element links forward, or the next element is a
                // show line, has a pending parse, links backward, or lacks the sqlStatement class.
                if ((currentClasses & classForwardLink) != 0
                        || view.show(currentElement + 1)
                        || (view.parsePending(currentElement + 1) & 1) != 0
                        || (view.elementClasses(currentElement + 1) & classBackwardLink) != 0
                        || (view.elementClasses(currentElement + 1) & classSqlStatement) == 0)
                    currentElement++;
                else
                    break;
            }
            else
                break;
        while (true);
        // Equals beginElement when it is already the last element or the next element starts a
        // statement on its own.
        return currentElement;
    }
}
