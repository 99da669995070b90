package com.ibm.lpex.core;

import java.awt.Toolkit;

/**
* This class converts the text view to RTF in a StringBuffer.
* Under Windows 95/98 only the 8-bit character set is supported.
*
* Property file.encoding must be set to the native code page
* (e.g. cp1252 or ms1252)
*/

final class RTFWriter
{
    private StringBuffer _buffer;
    private View _view;
    private boolean _isClosed;   // true after close() called

    private java.util.Vector _colorTable;   // RGB color of each text color
    private StyleAttributes _defaultStyle;  // default text color, background
    private boolean _defaultWhiteBackground;

    private final int DEFAULT_FOREGROUND = 0;
    private final int DEFAULT_BACKGROUND = 1;

    private String _eol;
    private boolean _writeUnicode;

   /**
    * Constructor
    * @param   bufferSize  Initial size of the output buffer.
    */

    RTFWriter(View view, int bufferSize)
    {
        _view = view;
        // Capacity is the source size plus a third to leave room for RTF markup; for example, a
        // size of 300 reserves 400 chars.
        _buffer = new StringBuffer(bufferSize + bufferSize / 3);
        _colorTable = new java.util.Vector();
        _defaultStyle = _view.screen().styleAttributes(2);
        _defaultWhiteBackground = _defaultStyle.backgroundColor().isWhite();
        // Index 0 holds the default foreground and index 1 the default background, matching
        // DEFAULT_FOREGROUND and DEFAULT_BACKGROUND; getColorIndex appends every later color after
        // these two.
        _colorTable.addElement(_defaultStyle.foregroundColor());
        _colorTable.addElement(_defaultStyle.backgroundColor());
        _eol = System.getProperty("line.separator");
        setWriteUnicode();
    }

    /**
     * determine whether to write as unicode by "\\u"
     */
    private void setWriteUnicode()
    {
        String os = System.getProperty("os.name").toLowerCase();
        String version = System.getProperty("os.version");
        int majorVersion = 0;
        if (version != null)
        {
            int i = version.indexOf('.');
            if (i != -1)
                majorVersion = Integer.parseInt(version.substring(0, i));
        }
        _writeUnicode = (os != null &&
                         !os.startsWith("windows 95") &&
                         !os.startsWith("windows 98") &&
                         !os.startsWith("windows me") &&
                         !(os.startsWith("windows nt") && majorVersion <= 4));
    }

   /**
    * Converts a single line of text (a portion of an LpexElement)
    * to RTF, writes the equivalent RTF stream to the RTF buffer.
    * @param   element  The element to convert to RTF.
    */

    void writeLine(Element element, int startCol, int endCol)
    {
        if (_isClosed || element == null)
            return;

        // Columns start at 1; endCol is passed on unchanged.
        if (startCol < 1)
            startCol = 1;

        // get String element to hold the foreground,
        //  background and highlight styles
        DisplayStyle elementAttributes =
                        new DisplayStyle(element.elementView(_view));

        doWriteLine(element.text(),
                elementAttributes.foreground(), elementAttributes.background(),
                startCol, endCol);
    }

   /**
    * Converts a single line of text (a String, not necessarily
    * from an LpexElement) to RTF, writes the equivalent RTF stream
    * to the RTF buffer.
    *
    * @param   lineText  Text of the line.
    * @param   attributes  Text colors; one character for the color of each char.
    *          Result undefined if string containing text and/or colors is wrong length.
    */

    void writeLine(String lineText, String attributes, String highlights)
    {
        if (_isClosed)
            return;

        // a null attributes string is treated as empty
        if (attributes == null)
            attributes = "";
        doWriteLine(lineText, attributes, highlights, 1, lineText.length());
    }

   /**
    * Converts a single line of text to RTF.
    * @param   text  Text of the line.
    * @param   attributes  Character for foreground color of each char.
    * @param   highlights  Character for background color of each char,
    *                           or null if no highlight color.
    * @param   firstCol  First column of line to write, starting at 1.
    * @param   lastCol  Last column of line to write.
    */

    private void doWriteLine(String text, String attributes, String highlights,
            int firstCol, int lastCol)
    {
        // at this point,
        // text is not null,
        // attributes is not null but might be zero length,
        // hightlights might be null
        int textLen = text.length();
        int colorsLen = attributes.length();
        StyleAttributes style1, style2;
        StyleAttributesList allStyles = _view.styleAttributesList();
        // Each pass writes one RTF group for a run of chars with equal styles, so that ix always
        // advances by at least one.
        for (int ix = firstCol - 1; ix < lastCol;)
        {
            // don't assume _colors has an element for the end of each text string
            // also, colors string might be too short or not present at all
            // get foreground/background color attributes for char ix
            style1 = null;
            // A char with no color code, or a code with no known style, falls back to the default
            // style.
            if (colorsLen > ix)
            {
                if (highlights != null)
                    style1 = allStyles.find(attributes.charAt(ix), highlights.charAt(ix));
                else
                    style1 = allStyles.find(attributes.charAt(ix));
            }
            if (style1 == null)
             style1 = _defaultStyle;

            // get length of the current text string
            int len = 1;
            while (ix + len < lastCol)
            {
                // get foreground/background attributes for all remaining chars
                //  of the text string
                //    get foreground/background attributes for ix + len
                style2 = null;
                if (colorsLen > ix + len)
                {
                    if (highlights != null)
                        style2 = allStyles.find(
                            attributes.charAt(ix + len),
                            highlights.charAt(ix + len));
                    else
                        style2 = allStyles.find(attributes.charAt(ix + len));
                }
                if (style2 == null)
                 style2 = _defaultStyle;

                // if colors for current char same as previous char, continue
                if (style1.equals(style2))
                    len++;
                else
                    break;
            }

            // write the text string and its color to the rtf buffer
            // if too little text, pad it with spaces
            // in this test, remember rtf window might extend past end of text
            String subText;
            // The column range may extend past the text end; the run is padded with spaces. For
            // example, text "ab" written over columns 1 to 4 gives "ab  ".
            if (ix + len > textLen)
            {
                if (ix < textLen)
                    subText = text.substring(ix);
                else
                    subText = "";
                StringBuffer str = new StringBuffer(subText);
                int extraLen = len - subText.length();
                while (extraLen > 0)
                {
                    str.append(' ');
                    extraLen--;
                }
                subText = str.toString();
            }
            else
                subText = text.substring(ix, ix + len);
            write("{\\cf");
            write(getColorIndex(style1.foregroundColor(), DEFAULT_FOREGROUND));
            int hilitIndex = getColorIndex(style1.backgroundColor(), DEFAULT_BACKGROUND);
            // The highlight is left out only when the default white background applies.
            if (!(_defaultWhiteBackground && hilitIndex == DEFAULT_BACKGROUND))
            {
                // write for Word readability
                write("\\highlight");
                write(hilitIndex);
            }
            write(" ");
            writeText(subText);
            write("}");
            ix += len;
        }
    }

   /**
    * Start a new line in the RTF stream,
    *  by writing an end-of-line sequence followed by an \par.
    */

    void newLine()
    {
        if (_isClosed)
            return;
        // The end-of-line goes through writeText, so it gets the same escaping as text.
        writeText(_eol);
        write("\\par ");
    }

   /**
    * Close the RTF stream.
    */

    void close()
    {
        if (_isClosed)
            return;
        // The header goes in last because the color table keeps growing while lines are written;
        // it is inserted at the start of the buffer.
        writeHeader();
        // Closes the font-size group and the outer rtf1 group that the header opens, then ends
        // with a NUL char.
        write("\n}}\0");
        _isClosed = true;
    }

   /**
    * Get index in color table
    */

    private int getColorIndex(Color color, int defaultIndex)
    {
        if (color == null)
            return defaultIndex;
        int index = _colorTable.indexOf(color);
        if (index == -1)
        {
            index = _colorTable.size();
            _colorTable.addElement(color);
        }
        return index;
    }

   /**
    * Insert a (sub) text sting into the RTF buffer.
    * Escape }, {, and \.
    *
    * @param   text  Text to insert.
    */

    private void writeText(String text)
    {
        int len = text.length();
        for (int i = 0; i < len; i++)
        {
            char ch = text.charAt(i);
            if ((ch < 256) || (!_writeUnicode))
            {
                switch (ch)
                {
                case '}':
                case '{':
                case '\\':
                    write("\\");
                    write(ch);
                    break;
                default:
                    write(ch);
                    break;
                }
            }
            else
            {
                write("\\u");
                // cast to short to correctly process chars >= 0x8000
                write(Integer.toString((short) ch));
                write(' ');
            }
        }
    }

   /**
    * Write a text string to the RTF buffer.
    * @param   text  Text to insert.
    */

    private void write(String text)
    {
        _buffer.append(text);
    }

   /**
    * Write an integer to the RTF buffer (as a string).
    * @param   number  Number to insert.
    */

    private void write(int number)
    {
        _buffer.append(number);
    }

   /**
    * Write a single char to the RTF buffer.
    * @param   c  Character to insert.
    */

    private void write(char c)
    {
        _buffer.append(c);
    }

   /**
    * Inserts a text string into the RTF buffer at specified position.
    * @param   text  Text to insert.
    * @param   atCursor  Insert position in buffer.
    */

    private void write(String text, int atCursor)
    {
        _buffer.insert(atCursor, text);
    }

    /**
    * Write the RTF header to the beginning of the RTF stream.
    * include
    *   list of font (only the main font)
    *   list of colors
    *   default font and size
    */

    private void writeHeader()
    {
        StringBuffer hdrBuffer = new StringBuffer(192);
        hdrBuffer.append("{\\rtf1\\ansi");
        String codePage = System.getProperty("file.encoding").toLowerCase();
        if (codePage.startsWith("cp") || codePage.startsWith("ms"))
        {
            hdrBuffer.append("\\ansicpg");  // code page id = code page property
            // Keeps the digits after the two-letter prefix; for example, "cp1252" gives
            // \ansicpg1252.
            hdrBuffer.append(codePage.substring(2));
        }
        hdrBuffer.append("\\uc0\\deff0{\\fonttbl{\\f0\\fnil ");
        Font font = _view.screen().currentFont();
        hdrBuffer.append(font.getName());
        hdrBuffer.append(";}}\n");

        // write all RGB colors to hdrBuffer
        hdrBuffer.append("{\\colortbl");
        for (int i = 0; i < _colorTable.size(); i++)
        {
            Color color = (Color) _colorTable.elementAt(i);
            hdrBuffer.append("\\red");
            hdrBuffer.append(color.getRed());
            hdrBuffer.append("\\green");
            hdrBuffer.append(color.getGreen());
            hdrBuffer.append("\\blue");
            hdrBuffer.append(color.getBlue());
            hdrBuffer.append(";");
        }
        hdrBuffer.append("}\n");
        hdrBuffer.append("{\\f0\\fs");
        // write font size, in half-points
        int fontSize = font.getSize();
        int twips;
        // On platform 1 the font size is used as points directly; elsewhere it is scaled by 72 /
        // screen dpi. For example, 16 at 96 dpi gives 12 points.
        if (LpexUtilities.getPlatform() == 1)
            twips = fontSize;
        else
            twips =
                Math.round((float) 12 * fontSize * 6
                    / Toolkit.getDefaultToolkit().getScreenResolution());
        // \fs is in half-points, so 12 points is written as 24.
        hdrBuffer.append(twips * 2);   // write font size
        hdrBuffer.append(" ");
        write(hdrBuffer.toString(), 0);   // insert into rtf buffer at beginning
    }

   /**
    * Return the buffer containing the RTF data.
    */

    public String toString()
    {
        return _buffer.toString();
    }
}
