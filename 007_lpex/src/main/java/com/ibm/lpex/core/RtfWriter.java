package com.ibm.lpex.core;

import java.awt.Toolkit;
import java.util.Vector;

/**
 * Represents the Rich Text Format (RTF) text which has been obtained from
 * an editor view.
 * <p>
 * Methods are provided to write individual lines of text to the RTF object, and to
 * write special characters such as end-of-lines to the object; in fact, the
 * whole of a document can be written into the RTF object using these methods.
 * The RTF document can then be obtained from the RTF object as a String whenever
 * required.
 * <p>
 * Each RTF writer instance can only process one document; once closed, further
 * writes are ignored.
 */

final class RtfWriter
{
  private View _view;
  private StringBuilder _buffer;
  private boolean _isClosed;
  private Vector<Color> _colorTable;
  private StyleAttributes _defaultStyle;
  private boolean _defaultWhiteBackground;

  private static final int DEFAULT_FOREGROUND = 0,
                           DEFAULT_BACKGROUND = 1;
  private String _eol;

  // whether to write characters above 0xFF as RTF unicode escapes
  private boolean _writeUnicode;

  /**
   * Constructs an RTF writer.
   * <p>
   * The writer should be constructed with an estimate of the length of
   * the RTF document which will be created.
   *
   * @param  view    an editor view holding the text to be copied
   * @param  len     estimated length of the RTF document
   */
  RtfWriter(View view, int len)
  {
    _view = view;
    // Allows one third over the estimate as room for the RTF control words added around the text.
    _buffer = new StringBuilder(len + len / 3); // size request
    // create color table initially with default foreground, background
    _colorTable = new Vector<Color>();
    // The color table starts with the default foreground at index 0 and background at index 1,
    // matching DEFAULT_FOREGROUND and DEFAULT_BACKGROUND, which getColorIndex() falls back to for
    // null colors.
    _defaultStyle = _view.screen().styleAttributes(4);
    _defaultWhiteBackground = _defaultStyle.backgroundColor().isWhite();
    _colorTable.addElement(_defaultStyle.foregroundColor());
    _colorTable.addElement(_defaultStyle.backgroundColor());
    _eol = System.getProperty("line.separator");
    setWriteUnicode();
  }

  // see if unicode is supported
  private void setWriteUnicode()
  {
    // still need to write out unicode as the rest of the world expects it.
    _writeUnicode = true;
  }

  /**
   * Write a line of text according to the style information in an LPEX element.
   * <p>
   * This method obtains the colors and attributes to use for the line of text from
   * the element for the line. The line of text comes from a substring of the line
   * for the element from a starting position to an ending position on the line.
   *
   * @param  element        the element for the line of text
   * @param  startPosition  starting position on the line for the substring containing the text
   * @param  endPosition    ending position on the line for the substring containing the text
   */
  void writeLine(Element element, int startPosition, int endPosition)
  {
    if (_isClosed || element == null)
      return;
    int startPosition2 = startPosition;
    // Positions are 1-based; anything below 1 is clamped so the index used by doWriteLine() is
    // never negative.
    if (startPosition2 < 1)
      startPosition2 = 1;
    DisplayStyle displayStyle = new DisplayStyle(element.elementView(_view));
    doWriteLine(element.text(), displayStyle.foreground(),
      displayStyle.background(), startPosition2, endPosition);
  }

  /**
   * Write a line of text according to the provided style information.
   * <p>
   * For each character in the text there should be a corresponding character
   * in the foreground and background style information which contains a color
   * code and a font attribute for the display of the character. The format of the
   * output line has style information set according to the color codes and font
   * attributes of the display characters.
   *
   * @param  text             the text of the line
   * @param  foregroundStyle  the color codes and font attributes for line foreground
   * @param  backgroundStyle  the color codes and font attributes for line background
   */
  void writeLine(String text, String foregroundStyle, String backgroundStyle)
  {
    if (_isClosed)
      return;
    String foregroundStyle2 = foregroundStyle;
    if (foregroundStyle2 == null)
      foregroundStyle2 = "";
    // Writes the whole text; a null background is allowed and means only the foreground style is
    // looked up.
    doWriteLine(text, foregroundStyle2, backgroundStyle, 1, text.length());
  }

  // write the text between the given positions, in sections of equal style attributes
  private void doWriteLine(String text, String foregroundStyle,
    String backgroundStyle, int startPosition, int endPosition)
  {
    int textLength = text.length();
    // Style strings may be shorter than the text or the range; characters without a style
    // character use the default style.
    int styleLength = foregroundStyle.length();
    StyleAttributesList styleAttributesList = _view.styleAttributesList();
    int i = startPosition - 1; // start index
    while (i < endPosition)
    {
      StyleAttributes styleAttributes = null;
      // find the attributes which match the next character
      if (styleLength > i)
        if (backgroundStyle != null)
          styleAttributes = styleAttributesList.find(foregroundStyle.charAt(i),
            backgroundStyle.charAt(i));
        else
          styleAttributes = styleAttributesList.find(foregroundStyle.charAt(i));
      // use default attributes if there were none
      if (styleAttributes == null)
        styleAttributes = _defaultStyle;
      int p = 1; // relative distance from first search position
      // Extends the run p while the next character has equal style attributes, so each run is
      // written as one RTF group.
      while (i + p < endPosition)
      {
        // find the attributes which match the next character
        StyleAttributes styleAttributesNext = null;
        if (styleLength > i + p)
          if (backgroundStyle != null)
            styleAttributesNext = styleAttributesList.find(
              foregroundStyle.charAt(i + p), backgroundStyle.charAt(i + p));
          else
            styleAttributesNext = styleAttributesList.find(
              foregroundStyle.charAt(i + p));
        // use default attributes if there are none
        if (styleAttributesNext == null)
          styleAttributesNext = _defaultStyle;
        // leave this section of the line when the attributes
        // change from the current ones
        if (!styleAttributes.equals(styleAttributesNext))
          break;
        p++;
      }
      String subText;
      // A range reaching past the end of the text is padded with spaces, e.g. text length 3, i=2,
      // p=4 gives one text character plus three spaces.
      if (i + p > textLength) // pad section with spaces if past end of text string
      {
        if (i < textLength)
          subText = text.substring(i);
        else
          subText = "";
        StringBuilder buffer = new StringBuilder(subText);
        for (int j = p - subText.length(); j > 0; j--)
          buffer.append(' ');
        subText = buffer.toString();
      }
      else
        subText = text.substring(i, i + p);
      // write the text with the style attributes
      write("{\\cf");
      write(getColorIndex(styleAttributes.foregroundColor(),
        DEFAULT_FOREGROUND));
      int colorIndex = getColorIndex(styleAttributes.backgroundColor(),
        DEFAULT_BACKGROUND);
      // don't set the highlight for the default white background
      if (!_defaultWhiteBackground || (colorIndex != DEFAULT_BACKGROUND))
      {
        write("\\highlight");
        write(colorIndex);
      }
      if (styleAttributes.underline())
        write("\\ul");
      if (styleAttributes.strikeout())
        write("\\strike");
      if (styleAttributes.bold())
        write("\\b");
      if (styleAttributes.italic())
        write("\\i");
      write(" ");
      writeText(subText);
      // Attributes are switched off in reverse order of being switched on, inside the same group.
      if (styleAttributes.italic())
        write("\\i0");
      if (styleAttributes.bold())
        write("\\b0");
      if (styleAttributes.strikeout())
        write("\\strike0");
      if (styleAttributes.underline())
        write("\\ul0");
      write("}");
      // set the start index for the next search after the section
      // which was processed in this iteration of the loop
      i += p;
    }
  }

  /**
   * Write a new-line character and a format-specific command to
   * start a new line to the RTF object.
   */
  void newLine()
  {
    if (_isClosed)
      return;
    // The platform line separator is written before \par; RTF readers ignore the raw line break,
    // but it keeps the output readable as lines.
    writeText(_eol); // normal code for line break, not understood by RTF
    write("\\par "); // RTF-specific designator
  }

  /**
   * Write additional RTF information and close the object.
   * <p>
   * The RTF header, including a color table describing the colors used in the
   * enclosed text, is inserted at the beginning of the RTF object once the lines
   * of text have been written.
   */
  void close()
  {
    if (!_isClosed)
    {
      // The header is built only at close time, because the color table is complete only after
      // every line has been written; it is then inserted at offset 0.
      writeHeader();
      // The closing "}}" ends the font group opened at the end of the header and the document
      // group; the trailing NUL terminator is part of the returned string.
      write("\n}}\0"); // end RTF document
      _isClosed = true;
    }
  }

  // find the index in the color table for this color
  private int getColorIndex(Color color, int def)
  {
    if (color == null)
      return def;
    // Colors are matched with equals(), so each distinct color takes one table slot; a new color
    // goes at the end and keeps that index.
    int index = _colorTable.indexOf(color);
    if (index == -1)
    {
      index = _colorTable.size();
      _colorTable.addElement(color);
    }
    return index;
  }

  // write text to the RTF object, replacing special characters
  // with their equivalent RTF escapes
  private void writeText(String string)
  {
    int len = string.length();
    for (int i = 0; i < len; i++)
    {
      char c = string.charAt(i);
      if ( (c > 255) && _writeUnicode)
      {
        write("\\u");
        write(Integer.toString((short) c));
        write(' ');
      }
      else if (c == '}' || c == '{' || c == '\\')
      {
        write("\\");
        write(c);
      }
      else
        write(c);
    }
  }

  // shortcut to write string data in the RTF object
  private void write(String string)
  {
    _buffer.append(string);
  }

  // shortcut to write integer data in the RTF object
  private void write(int i)
  {
    _buffer.append(i);
  }

  // shortcut to write character data in the RTF object
  private void write(char c)
  {
    _buffer.append(c);
  }

  // shortcut to write string data in the RTF object at a specific location
  private void write(String string, int offset)
  {
    _buffer.insert(offset, string);
  }

  // write the RTF header
  private void writeHeader()
  {
    // write header
    StringBuilder header = new StringBuilder(192); // size request
    header.append("{\\rtf1\\ansi");
    // If platform default encoding is a codepage, then write out the codepage information.
    String cpg = System.getProperty("file.encoding").toLowerCase();
    if ((cpg.startsWith("cp") || cpg.startsWith("ms")))
    {
      // Takes the code page number after the two-letter prefix, e.g. "cp1252" gives \ansicpg1252.
      header.append("\\ansicpg").append(cpg.substring(2));
    }
    // always write out unicode version of non-ANSI value.
    header.append("\\uc0\\deff0{\\fonttbl{\\f0\\fnil ");
    // write the font
    Font font = _view.screen().currentFont();
    header.append(font.getName());
    header.append(";}}\n{\\colortbl");
    // write a color table including all the colors used in the document
    for (int i = 0; i < _colorTable.size(); i++)
    {
      Color color = _colorTable.elementAt(i);
      header.append("\\red").append(color.getRed()).append("\\green").append(
        color.getGreen()).append("\\blue").append(color.getBlue()).append(";");
    }
    header.append("}\n{\\f0\\fs");
    // write the size of the font (double value setting, in points)
    // (size setting represented using local units depending on platform)
    int fontSize = font.getSize();
    int points;
    // The \fs control word is in half-points, so the point size is doubled; on other platforms the
    // size is converted from pixels, e.g. 16 at 96 dpi gives 12 points, written as 24.
    if (LpexUtilities.getPlatform() == 1)
      points = fontSize; // size is already in points on this platform
    else
    { // attempt conversion based on screen resolution
      int res = Toolkit.getDefaultToolkit().getScreenResolution();
      points = Math.round( (float) (fontSize * 72) / res);
    }
    header.append(points * 2).append(" ");
    write(header.toString(), 0); // set header at beginning of buffer
  }

  /**
   * Get the RTF object as a String.
   */
  public String toString()
  {
    return _buffer.toString();
  }

}
