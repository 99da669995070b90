package com.ibm.lpex.core;

import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;

/**
 * This class provides additional font metrics for a font. 
 * It stores the width of 256 characters so that the width 
 * of a character can be retrieved more quickly. It also 
 * provides the width of a space character.
 */
final class TextFontMetrics
{

    private Screen screen;
    private FontMetrics fontMetrics;
    private int textHeight;
    private int baseline;
    private int spaceWidth;
    // char widths are stored in the first 256 positions 
    private int[] charWidths;

    /**
     * Metrics are measured once here. Without a live text window every field stays 0 and
     * charWidths stays null.
     */
    TextFontMetrics(Screen screenParameter)
    {
        screen = screenParameter;
        this.init();
    }

    /**
     * Sets all the font metrics for the control.
     */
    private void init()
    {
        // get the TextWindow
        TextWindow textWindow = (screen == null) ? null : screen.textWindow();
        
        GC g = null;
        if (textWindow != null && !textWindow.isDisposed())
        {
            // A GC holds a native resource, so it is disposed below on every path that creates
            // one.
            g = new GC(textWindow);

            g.setFont(screen.currentFont().getFont());
            fontMetrics = g.getFontMetrics();

            if (fontMetrics != null)
            {
                // get the text height
                baseline = fontMetrics.getAscent() + fontMetrics.getLeading();
                // Baseline is ascent plus leading, and height adds the descent. With ascent 12,
                // leading 1 and descent 3: baseline 13, height 16.
                textHeight = baseline + fontMetrics.getDescent();

                // calculate the width of the first 256 characters,
                // that should cover most of the input characters
                charWidths = new int[256];
                // One single-character buffer is reused for all 256 measurements.
                StringBuilder buffer = new StringBuilder(1).append(' ');

                for (char ch = 0; ch < 256; ch++)
                {
                    buffer.setCharAt(0, ch);
                    charWidths[ch] = g.stringExtent(buffer.toString()).x;
                }

                // get the normal space character width
                spaceWidth = charWidths[' '];

                // the stringExtent() method of GC may return a value
                // of 0; use the average character width instead
                if (spaceWidth == 0)
                    spaceWidth = (int) fontMetrics.getAverageCharacterWidth();
            }

            g.dispose();
        }
    }

    /**
     * Returns the height of the font.
     */
    int textHeight()
    {
        return textHeight;
    }

    /**
     * Returns the baseline of the font. Baseline is measured from the
     * top of the text line.
     */
    int baseline()
    {
        return baseline;
    }

    /**
     * Returns the width of a space character.
     */
    int spaceWidth()
    {
        return spaceWidth;
    }

    /**
     * Returns the width of a substring.
     * 
     * @param string the string containing the substring
     * @param beginIndex begining index, inclusive
     * @param endIndex ending index, exclusive
     */
    int substringWidth(String string, int beginIndex, int endIndex)
    {
        // check if a null string was passed
        if (string == null)
            return 0;
        // adjust indexes that are not valid
        int length = string.length();

        // The end is corrected against the already-corrected begin. With length 5, begin 2 and end
        // 9, the substring is 2..5.
        beginIndex = correctBeginIndex(length, beginIndex, endIndex);
        endIndex = correctEndIndex(length, beginIndex, endIndex);

        // get the substring
        String subString = string.substring(beginIndex, endIndex);
        // get the string width
        return stringWidth(subString);

    }

    /**
     * Returns the width of a substring.
     * 
     * @param charArray the characters containing the substring
     * @param beginIndex begining index, inclusive
     * @param endIndex ending index, exclusive
     */
    int substringWidth(char[] charArray, int beginIndex, int endIndex)
    {
        // check if a null or empty array was passed
        if (charArray == null || charArray.length == 0)
            return 0;

        // adjust indexes that are not valid
        int beginIndex2 = correctBeginIndex(charArray.length, beginIndex, endIndex);
        int endIndex2 = correctEndIndex(charArray.length, beginIndex2, endIndex);

        int length = endIndex2 - beginIndex2;
        String string = new String(charArray, beginIndex2, length);
        return stringWidth(string);
    }

    /**
     * Returns the width of a substring.
     * 
     * @param g a valid and active GC
     * @param charArray the characters containing the substring
     * @param beginIndex begining index, inclusive
     * @param endIndex ending index, exclusive
     */
    int substringWidth(GC g, char[] charArray, int beginIndex, int endIndex)
    {
        // check if a null or empty array was passed
        if (charArray == null || charArray.length == 0)
            return 0;

        // adjust indexes that are not valid
        int beginIndex2 = correctBeginIndex(charArray.length, beginIndex, endIndex);
        int endIndex2 = correctEndIndex(charArray.length, beginIndex2, endIndex);

        int length = endIndex2 - beginIndex2;
        String string = new String(charArray, beginIndex2, length);
        return calculateStringWidth(g, string);
    }

    /**
     * Returns the width of a string.
     * @param string the string
     */
    int stringWidth(String string)
    {
        // check if a null string was passed
        if (string == null)
            return 0;

        // get the container object, note: assume non-null here
        Composite textWindow = screen.textWindow();

        // avoid working on a missing or disposed container
        if (textWindow == null || textWindow.isDisposed())
           return precompiledStringWidth(string);
       
        // must be a widget that has a valid screen context
        return stringWidthTextWindow(textWindow, string);
    }

    /**
     * Returns the width of a character.
     */
    int charWidth(char c)
    {
        // get the container object, note: assume non-null here
        Composite textWindow = screen.textWindow();

        // avoid working on a missing or disposed container
        if (textWindow == null || textWindow.isDisposed())
           return precompiledCharWidth(c);
                
        // must be a widget that has a valid screen context
        return charWidthTextWindow(textWindow, c);
    }

    /**
     * Returns the string width for a valid container, assume non-null here.
     * 
     * @param textWindow the container object, i.e. valid context for GC object
     * @param string the target string to use for the string width calculation
     */
    private int stringWidthTextWindow(Composite textWindow, String string)
    {
       // create a GC
        GC g = new GC(textWindow);
        // A new GC starts with a default font, so the current font must be set before measuring.
        g.setFont(screen.currentFont().getFont());

        // and calculate the string width, for this window
        int width = calculateStringWidth(g, string);
        g.dispose();

        return width;
    }

    /**
     * Returns the character width for a valid container, assume non-null here.
     * 
     * @param textWindow the container object, i.e. valid context for GC object
     * @param c the target character to use for the character width calculation
     */
    private int charWidthTextWindow(Composite textWindow, char c)
    {
        // create a GC
        GC g = new GC(textWindow);
        g.setFont(screen.currentFont().getFont());

        int width = buildCharWidth(g, c);
        g.dispose();

        return width;
    }

    /**
     * Returns the width of a character using an optimized algorithm.
     */
    private int precompiledCharWidth(char c)
    {
        // Characters above 255, and entries measured as 0, fall back to the space width; with no
        // measured metrics that is 0 as well.
        if (c <= 255 && charWidths != null && charWidths[c] != 0)
            return charWidths[c];
        else
            return spaceWidth;
    }

    /**
     * Returns the width of a string using an optimized algorithm.
     */
    private int precompiledStringWidth(String string)
    {
        int width = 0;
        for (char c : string.toCharArray())
            width += precompiledCharWidth(c);
        return width;
    }

    /**
     * Returns the width in pixels of a character.
     * 
     * @param g a valid and active GC
     * @param c the target character to use for the character width calculation
     */
    private int buildCharWidth(GC g, char c)
    {
        // calculate and cache the char width, then return it
        int width = calculateCharWidth(g, c);
        // Live measurements refresh the cache, so later fallback widths follow the font last
        // measured.
        if (c <= 255 && charWidths != null)
            charWidths[c] = width;

        return width;
    }

    /**
     * Returns the width in pixels of a character.
     * 
     * @param g a valid and active GC
     * @param c the target character to use for the character width calculation
     */
    private int calculateCharWidth(GC g, char c)
    {
        return calculateStringWidth(g, convertCharToString(c));
    }

    /**
     * Returns the width in pixels of a string.
     * 
     * @param g a valid and active GC
     * @param s the target string to use for the string width calculation
     */
    private int calculateStringWidth(GC g, String s)
    {
        return (s != null) ? g.stringExtent(s).x : 0;
    }

    /**
     * Validates and return a start index.
     * @param len the len to start from
     * @param beginIndex the initial start
     * @param endIndex the initial end
     */
    private int correctBeginIndex(int len, int beginIndex, int endIndex)
    {
        // Only the first matching rule applies; a negative begin becomes 0 without being compared
        // to the end.
        if (beginIndex < 0)
            beginIndex = 0;
        else if (beginIndex > len)
            beginIndex = len;
        else if (beginIndex > endIndex)
            beginIndex = endIndex;
        
        return beginIndex;
    }

    /**
     * Validates and return an end index.
     * @param len the len to start from
     * @param beginIndex the initial start
     * @param endIndex the initial end
     */
    private int correctEndIndex(int len, int beginIndex, int endIndex)
    {
        if (endIndex < 0)
            endIndex = 0;
        else if (endIndex > len)
            endIndex = len;
        else if (beginIndex > endIndex)
            endIndex = beginIndex;
        return endIndex;
    }

    /**
     * Converts a char to a String
     * @param c the char to convert
     */
    private static final String convertCharToString(char c)
    {
        return "" + c; // $NON-NLS-1$
    }
}
