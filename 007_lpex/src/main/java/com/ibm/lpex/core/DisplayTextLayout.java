package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;

/**
 *  Wrapper for SWT display text layout support.
 *
 **/
final class DisplayTextLayout
{
    DisplayTextLayout(ElementView elementView)
    {
        _elementView = elementView;
    }

    void dispose()
    {
        disposeTextLayout();
        _elementView = null;
    }

    private void disposeTextLayout()
    {
        if (_textLayout != null) {
            _textLayout.dispose();
            _textLayout = null;
        }
    }

    /**
     *  Returns the next cluster boundary. This method should be used, rather
     *  than getClusterOffsetPrev, when moving forwards through text.
     **/
    int getClusterOffsetNext(int offset)
    {
        // The text and the layout are cached on first use and kept until dispose. They are not
        // rebuilt, so this object must not outlive a change to the element text.
        if (_text == null)
           _text = _elementView.element().text();

        // Offsets outside the text step by exactly one, with no layout. The same happens at the
        // last character.
        if (offset < 0 || offset >= _text.length())
           return offset + 1;

        if (_textLayout == null)
           _textLayout = getTextLayout(_text);
        if (_textLayout != null)
           offset = _textLayout.getNextOffset(offset, SWT.MOVEMENT_CLUSTER);
        else
           ++offset;

        return offset;
    }

    static int getClusterOffsetNext(String text, int offset)
    {
        if (offset < 0 || offset >= text.length())
           return offset + 1;

        TextLayout textLayout = getTextLayout(text);
        if (textLayout != null) {
           offset = textLayout.getNextOffset(offset, SWT.MOVEMENT_CLUSTER);
           textLayout.dispose();
        } else
           ++offset;

        return offset;
    }

    /**
     *  Returns the previous cluster boundary. This method should be used, rather
     *  than getClusterOffsetNext, when moving backwards through text.
     **/
    int getClusterOffsetPrev(int offset)
    {
        if (_text == null)
           _text = _elementView.element().text();

        // Unlike the forward step, an offset equal to the text length is valid here, so the cursor
        // can step back from the end of the text.
        if (offset < 0 || offset > _text.length())
           return offset - 1;

        if (_textLayout == null)
           _textLayout = getTextLayout(_text);
        if (_textLayout != null)
           offset = _textLayout.getPreviousOffset(offset, SWT.MOVEMENT_CLUSTER);
        else
           --offset;

        return offset;
    }

    static int getClusterOffsetPrev(String text, int offset)
    {
        if (offset < 0 || offset > text.length())
           return offset -1;

        TextLayout textLayout = getTextLayout(text);
        if (textLayout != null) {
           offset = textLayout.getPreviousOffset(offset, SWT.MOVEMENT_CLUSTER);
           textLayout.dispose();
        } else
           --offset;

        return offset;
    }

    /**
     *  Returns the start of the cluster that contains the given offset.
     */
    static int getClusterOffset(String text, int offset)
    {
        int txtlen = text == null ? 0 : text.length();
        // Offsets at 0, at the text end or outside the text are already cluster starts.
        if (offset <= 0 || offset >= txtlen)
            return offset;

        TextLayout textLayout = getTextLayout(text);
        if (textLayout != null) {
            // Moving forward to the next boundary and then back gives the start of the cluster
            // that contains the offset.
            offset = textLayout.getNextOffset(offset, SWT.MOVEMENT_CLUSTER);
            offset = textLayout.getPreviousOffset(offset, SWT.MOVEMENT_CLUSTER);
            textLayout.dispose();
        }

        return offset;
    }

    /**
     *  Return the width of the display text for the element.
     **/
    static int width(ElementView elementView)
    {
        TextLayout textLayout = getTextLayout(elementView);
        if (textLayout == null)
           return 0;
        textLayout.setFont(elementView.view().screen().currentFont().getFont());

        int width = textLayout.getBounds().width;

        textLayout.dispose();

        return width;
    }

    /**
     *  Return the width of the character at the given display position.
     **/
    static int charWidth(ElementView elementView, int logicalDisplayPosition)
    {
        // logical display positions start from 1

        --logicalDisplayPosition;

        if (logicalDisplayPosition < 0)
           return 0;

        TextLayout textLayout = getTextLayout(elementView);
        if (textLayout == null)
           return 0;
        textLayout.setFont(elementView.view().screen().currentFont().getFont());

        // The distance between the leading and trailing edges is taken as an absolute value, so
        // right-to-left characters also give a positive width.
        int loc1 = textLayout.getLocation(logicalDisplayPosition, false).x;
        int loc2 = textLayout.getLocation(logicalDisplayPosition, true).x;

        textLayout.dispose();

        return Math.abs(loc2 - loc1);
    }

    /**
     *  Return an array of pairs of pixel boundaries representing the
     *  segments of visible charater blocks. A single {0, 0} pair is
     *  returned if there are no visible character blocks.
     *
     *  For non-bidi text, a single segment is returned.
     *  For bidi lines, a series of segments are returned.
     **/
    static int[] charBlockSegments(ElementView elementView)
    {
       Element element = elementView.element();
       View view = elementView.view();
       Block block = view.block();

       // Both the document position and block selection can extend beyond
       // the element text.  A block can also span multiple elements.

       Element topElement = block.topElement();
       Element bottomElement = block.bottomElement();

       int topPosition = block.topPosition();
       int bottomPosition = block.bottomPosition();
       // For a block type of 1 the bottom position is treated as exclusive, so it is stepped back
       // one column before being converted to an end offset.
       if (block.type() == 1)
          --bottomPosition;

       // Initialize the range of text to process.

       int len = elementView.displayText().length();

       // An element strictly between the top and bottom elements is covered by the block along its
       // whole text width. An empty inner element therefore has no visible block segment.
       boolean innerElement = element != topElement && element != bottomElement;
       if (innerElement) {
          if (len == 0)
             return NO_SEGMENTS;
       }

       int textOffset = view.displayPosition(elementView, 1, true) - 1;
       int startOffset = view.displayPosition(elementView, topPosition, true) - 1;
       int endOffset = view.displayPosition(elementView, bottomPosition, true);

       // Determine the range of text to process for the
       // elements in the block.

       if (innerElement) {
          startOffset = textOffset;
          endOffset = len;
       } else if (element == topElement) {
          if (element != bottomElement)
             endOffset = len;
       } else if (element != topElement)
          startOffset = textOffset;

       // Obtain a segment view of the text.

       TextLayout textLayout = getTextLayout(elementView);
       if (textLayout == null)
          return NO_SEGMENTS;

       textLayout.setFont(view.screen().currentFont().getFont());

       if (innerElement) {
          int width = textLayout.getBounds().width;
          textLayout.dispose();
          int[] charBlockSegments = new int[2];
          charBlockSegments[1] = width;
          return charBlockSegments;
       }

       // The block starts beyond the element text, so its pixel range is extrapolated from the
       // text width using space widths. For example, a width of 100, a space width of 8 and a
       // startOffset 2 past the text give a start of 116. The block collapses to zero width unless
       // this element holds the bottom of the block.
       if (startOffset >= len) {
          int width = textLayout.getBounds().width;
          int spaceWidth = view.screen().textFontMetrics().spaceWidth();
          int blockStartPosition = width + (spaceWidth * (startOffset - len));
          int blockEndPosition;
          if (element == bottomElement)
             blockEndPosition = width + (spaceWidth * (endOffset - len));
          else
             blockEndPosition = blockStartPosition;
          textLayout.dispose();
          return new int[] { blockStartPosition, blockEndPosition };
       }

       if (endOffset == textOffset) {
          textLayout.dispose();
          return NO_SEGMENTS;
       }

       // The per-character visual scan is used when the block runs past the text end or either of
       // its end characters is at a non-zero bidi level. Otherwise a single getBounds range is
       // enough.
       if (endOffset > len || textLayout.getLevel(startOffset) != 0
                || textLayout.getLevel(endOffset - 1) != 0) {
          // The element text is a mixture of BIDI and non-BIDI text. Find
          // the block segments one character at a time. This could be
          // improved by putting words together, but it is probably the
          // exception and currently lower priority.

          int[] levels = new int[len];
          for (int i = 0; i < len; ++i)
              levels[i] = textLayout.getLevel(i);

          // retrieve element's character block on current line as a string.
          // use '-1' if a character is not included in block.
          int[] visualChars = new int[len];
          for (int i = 0; i < len; ++i)
              if (i >= startOffset && i < endOffset)
                 visualChars[i] = i;
              else
                 visualChars[i] = -1;

          reorderToVisual(visualChars, levels);

          int count;
          // The array holds one boundary per visual transition plus the final end, so len + 1
          // entries are always enough.
          int[] segments = new int[len + 1];
          count = 0;

          // flag to indicate whether searching for start or end of a segment
          boolean searchingForStart = true;

          for (int i = 0; i < len; ++i) {

          // When searching for the start of a segment, if you encounter a
          // character that is included in the block then record the boundary
          // of the beginning of the character.  If the character is bidi,
          // then record the trailing boundary, else the leading boundary.
          // Similarly, if you are searching for the end of a segment
          // and encounter an excluded character then record the boundary at
          // the end of the previous character as the end of the segment.

              if (searchingForStart) {
                 if (visualChars[i] != -1) {
                    int currLogicalOffset = visualChars[i];
                    // An odd level means right-to-left, so the visual start of that character is
                    // its trailing edge.
                    boolean edge = (levels[currLogicalOffset] & 1) != 0;
                    segments[count++] = textLayout.getLocation(currLogicalOffset, edge).x;
                    searchingForStart = false;
                 }
              } else {
                 if (visualChars[i] == -1) {
                    // The character before i is always included in the block here, because
                    // searchingForStart is false only after an included character has been seen.
                    int prevLogicalOffset = visualChars[i - 1];
                    // For a left-to-right character the visual end is the trailing edge. For a
                    // right-to-left character it is the leading edge.
                    boolean edge = (levels[prevLogicalOffset] & 1) == 0;
                    segments[count++] = textLayout.getLocation(prevLogicalOffset, edge).x;
                    searchingForStart = true;
                 }
              }
          }

          // add the end of the block as the end of segment,
          // even though we might not have include the full segment
          if (!searchingForStart) {
             int end = textLayout.getBounds().width;
             if (endOffset > len)
                end += view.screen().textFontMetrics().spaceWidth() * (endOffset - len);
             segments[count++] = end;
          }

          textLayout.dispose();
          // A full array is returned as is. Otherwise it is trimmed to the count actually used.
          if (count == segments.length)
              return segments;
          int[] result = new int[count];
          System.arraycopy(segments, 0, result, 0, count);
          return result;
       } else {

       // The element text should be non-BIDI (and each segment should have the same foreground color
       //   if the window is not fitted to text).

          int[] charBlockSegments = new int[2];
          // Both ends of this range are inclusive, which is why the character before endOffset is
          // passed.
          Rectangle r = textLayout.getBounds(startOffset, endOffset - 1);
          charBlockSegments[0] = r.x;
          charBlockSegments[1] = r.x + r.width;
          textLayout.dispose();
          return charBlockSegments;
       }
    }

    /**
     *  Return an array of pairs of pixel boundaries representing the
     *  segments of emphasized text. A single {0, 0} pair is returned
     *  if there is no emphasized text.
     *
     *  For non-bidi text, a single segment is returned.
     *  For bidi lines, a series of segments are returned.
     **/
    static int[] emphasisSegments(ElementView elementView)
    {
       // Both the document position and block selection can extend beyond
       // the element text.  A block can also span multiple elements.

       View view = elementView.view();

       int emphasisLength = view.documentPosition().emphasisLength();
       if (emphasisLength == 0)
          return NO_SEGMENTS;
       int emphasisPosition = view.documentPosition().emphasisPosition();
       // An emphasis position of 0 means the emphasis starts at the current document position.
       if (emphasisPosition == 0)
          emphasisPosition = view.documentPosition().position();
       int startOffset = view.displayPosition(elementView, emphasisPosition, true) - 1;
       int endOffset = view.displayPosition(elementView, emphasisPosition + emphasisLength, true) - 1;
       // Emphasis is clipped to the element length, so only the startOffset >= len branch can
       // extend it into implicit spaces.
       endOffset = Math.min(endOffset, elementView.element().length());

       // Obtain a segment view of the text.

       TextLayout textLayout = getTextLayout(elementView);
       if (textLayout == null)
          return NO_SEGMENTS;

       textLayout.setFont(view.screen().currentFont().getFont());
       int len = elementView.displayText().length();

       if (startOffset >= len) {
          int width = textLayout.getBounds().width;
          int spaceWidth = view.screen().textFontMetrics().spaceWidth();
          int emphasisStartPosition = width + (spaceWidth * (startOffset - len));
          int emphasisEndPosition =  width + (spaceWidth * (endOffset - len));
          textLayout.dispose();
          return new int[] { emphasisStartPosition, emphasisEndPosition };
       }

       if (textLayout.getLevel(startOffset) != 0
                || textLayout.getLevel(endOffset - 1) != 0) {
          // The element text is a mixture of BIDI and non-BIDI text. Find
          // the block segments one character at a time. This could be
          // improved by putting words together, but it is probably the
          // exception and currently lower priority.

          int[] levels = new int[len];
          for (int i = 0; i < len; ++i)
              levels[i] = textLayout.getLevel(i);

          // retrieve emphasis area as a string.
          // use '-1' if a character is not included in block.
          int[] visualChars = new int[len];
          for (int i = 0; i < len; ++i)
              if (i >= startOffset && i < endOffset)
                 visualChars[i] = i;
              else
                 visualChars[i] = -1;

          reorderToVisual(visualChars, levels);

          int count;
          int[] segments = new int[len + 1];
          count = 0;

          // flag to indicate whether searching for start or end of a segment
          boolean searchingForStart = true;

          for (int i = 0; i < len; ++i) {

          // When searching for the start of a segment, if you encounter a
          // character that is included in the block then record the boundary
          // of the beginning of the character.  If the character is bidi,
          // then record the trailing boundary, else the leading boundary.
          // Similarly, if you are searching for the end of a segment
          // and encounter an excluded character then record the boundary at
          // the end of the previous character as the end of the segment.

              if (searchingForStart) {
                 if (visualChars[i] != -1) {
                    int currLogicalOffset = visualChars[i];
                    boolean edge = (levels[currLogicalOffset] & 1) != 0;
                    segments[count++] = textLayout.getLocation(currLogicalOffset, edge).x;
                    searchingForStart = false;
                 }
              } else {
                 if (visualChars[i] == -1) {
                    int prevLogicalOffset = visualChars[i - 1];
                    boolean edge = (levels[prevLogicalOffset] & 1) == 0;
                    segments[count++] = textLayout.getLocation(prevLogicalOffset, edge).x;
                    searchingForStart = true;
                 }
              }
          }

          // add the end of the block as the end of segment,
          // even though we might not have include the full segment
          if (!searchingForStart) {
             int end = textLayout.getBounds().width;
             if (endOffset > len)
                end += view.screen().textFontMetrics().spaceWidth() * (endOffset - len);
             segments[count++] = end;
          }

          textLayout.dispose();
          if (count == segments.length)
              return segments;
          int[] result = new int[count];
          System.arraycopy(segments, 0, result, 0, count);
          return result;
       } else {

       // The element text should be non-BIDI (and each segment should have the same foreground color
       //   if the window is not fitted to text).

          int[] charBlockSegments = new int[2];
          Rectangle r = textLayout.getBounds(startOffset, endOffset - 1);
          charBlockSegments[0] = r.x;
          charBlockSegments[1] = r.x + r.width;
          textLayout.dispose();
          return charBlockSegments;
       }
    }

    /**
     * Reorders logical indexes into visual order by reversing runs, from the highest level down to
     * the lowest odd level. A run at a given level is each maximal stretch of characters whose
     * level is at least that level. Line and levels must have the same length. When no character
     * has an odd level, lowestOddLevel stays at 63, which is above any highest level, so nothing
     * is reversed.
     */
    private static void reorderToVisual(int[] line, int[] levels)
    {
        int startSegment = 0;
        int endSegment = line.length;

        // Find the highest level and the lowest odd level.
        int highestLevel = 0, lowestOddLevel = 63;
        for (int i = startSegment; i < endSegment; i++) {
            int level = levels[i];
            if (level > highestLevel) {
                highestLevel = level;
            }
            if ((level & 1) != 0 && level < lowestOddLevel) {
                lowestOddLevel = level;
            }
        }

        // Reverse each contiguous run that is at or above the lowest odd level.
        for (int level = highestLevel; level >= lowestOddLevel; level--) {
            for (int i = startSegment; i < endSegment; i++) {
                if (levels[i] >= level) {
                    // Find the contiguous run
                    int start = i;
                    // This advances the outer index i to the end of the run, so the outer loop
                    // continues after the run instead of rescanning it.
                    for (i++; i < endSegment && levels[i] >= level; i++) {
                        ;
                    }
                    int end = i;

                    // Reverse the run
                    for (int j = end - 1; start < j; start++, j--) {
                        int tmp = line[start];
                        line[start] = line[j];
                        line[j] = tmp;
                    }
                }
            }
        }
    }

    /**
     *  Return the number of logical characters from the element represented
     *  by a pixel boundary pair suitably aligned on character boundaries.
     **/
    static int logicalTextLength(ElementView elementView,
                                 int startPixelPosition,
                                 int endPixelPosition)
    {
        if (startPixelPosition < 0 || endPixelPosition <= 0)
           return 0;

        TextLayout textLayout = getTextLayout(elementView);
        if (textLayout == null)
           return 0;

        Screen screen = elementView.view().screen();
        textLayout.setFont(screen.currentFont().getFont());

        int width = textLayout.getBounds().width;

        // handle any part of the pixel area that is beyond this element

        int spacePixels = 0;
        // Pixels past the text width are counted as implicit trailing spaces, and only the part up
        // to the width is matched against characters. For example, a width of 100, start 90, end
        // 124 and a space width of 8 leave 24 space pixels, which is 3 spaces.
        if (endPixelPosition > width) {
           if (startPixelPosition >= width)
              spacePixels = endPixelPosition - startPixelPosition;
           else
              spacePixels = endPixelPosition - width;
           endPixelPosition = width;
        }

        int len = 0;
        if (startPixelPosition < width) {
           String displayText = elementView.displayText();
           for (int i = 0; i < displayText.length(); i++) {
               int leading = textLayout.getLocation(i, false).x;
               // A character is counted when either of its edges lies strictly inside the pixel
               // range, so characters split by the range boundaries are still included. Each
               // character is counted at most once, because of the continue.
               if (leading > startPixelPosition && leading < endPixelPosition) {
                  ++len;
                  continue;
               }
               int trailing = textLayout.getLocation(i, true).x;
               if (trailing > startPixelPosition && trailing < endPixelPosition)
                  ++len;
           }
        }

        if (spacePixels > 0)
           len += spacePixels / screen.textFontMetrics().spaceWidth();

        textLayout.dispose();

        return len;
    }

    /**
     *  Return the characters from the element represented by a pixel
     *  boundary pair suitably aligned on character boundaries.
     **/
    static void logicalText(ElementView elementView,
                            int startPixelPosition, int endPixelPosition,
                            StringBuilder textBuffer)
    {
        if (startPixelPosition < 0 || endPixelPosition <= 0)
           return;

        TextLayout textLayout = getTextLayout(elementView);
        if (textLayout == null)
           return;

        Screen screen = elementView.view().screen();
        textLayout.setFont(screen.currentFont().getFont());

        int width = textLayout.getBounds().width;

        // handle any part of the pixel area that is beyond this element

        int spacePixels = 0;
        if (endPixelPosition > width) {
           if (startPixelPosition >= width)
              spacePixels = endPixelPosition - startPixelPosition;
           else
              spacePixels = endPixelPosition - width;
           endPixelPosition = width;
        }

        if (startPixelPosition < width) {
           String displayText = elementView.displayText();
           for (int i = 0; i < displayText.length(); i++) {
               int leading = textLayout.getLocation(i, false).x;
               if (leading > startPixelPosition && leading < endPixelPosition) {
                  textBuffer.append(displayText.charAt(i));
                  continue;
               }
               int trailing = textLayout.getLocation(i, true).x;
               if (trailing > startPixelPosition && trailing < endPixelPosition)
                  textBuffer.append(displayText.charAt(i));
           }
        }

        if (spacePixels > 0) {
           int spaces = spacePixels / screen.textFontMetrics().spaceWidth();
           while (spaces > 0) {
                 textBuffer.append(' ');
                 --spaces;
           }
        }

        textLayout.dispose();
    }

    /**
     *  Return the characters from the element represented by a pixel
     *  boundary pair suitably aligned on character boundaries.
     **/
    static void logicalText(ElementView elementView,
                            int startPixelPosition, int endPixelPosition,
                            StringBuilder textBuffer,
                            StringBuilder fgStyleBuffer, StringBuilder bgStyleBuffer)
    {
        if (startPixelPosition < 0 || endPixelPosition <= 0)
           return;

        TextLayout textLayout = getTextLayout(elementView);
        if (textLayout == null)
           return;

        Screen screen = elementView.view().screen();
        textLayout.setFont(screen.currentFont().getFont());

        int width = textLayout.getBounds().width;

        // handle any part of the pixel area that is beyond this element

        int spacePixels = 0;
        if (endPixelPosition > width) {
           if (startPixelPosition >= width)
              spacePixels = endPixelPosition - startPixelPosition;
           else
              spacePixels = endPixelPosition - width;
           endPixelPosition = width;
        }

        DisplayStyle displayStyle = elementView.displayStyle();
        String fgStyle = displayStyle.foreground();
        String bgStyle = displayStyle.background();
        int bgStyleLength = bgStyle == null ? 0 : bgStyle.length();

        String displayText = elementView.displayText();

        if (startPixelPosition < width) {
           for (int i = 0; i < displayText.length(); i++) {
               int leading = textLayout.getLocation(i, false).x;
               if (leading > startPixelPosition && leading < endPixelPosition) {
                  textBuffer.append(displayText.charAt(i));
                  // The style strings may be shorter than the display text, or bgStyle may be
                  // null, so each style character is appended only when it exists.
                  if (i < fgStyle.length()) fgStyleBuffer.append(fgStyle.charAt(i));
                  if (i < bgStyleLength) bgStyleBuffer.append(bgStyle.charAt(i));
                  continue;
               }
               int trailing = textLayout.getLocation(i, true).x;
               if (trailing > startPixelPosition && trailing < endPixelPosition) {
                  textBuffer.append(displayText.charAt(i));
                  if (i < fgStyle.length()) fgStyleBuffer.append(fgStyle.charAt(i));
                  if (i < bgStyleLength) bgStyleBuffer.append(bgStyle.charAt(i));
               }
           }
        }

        if (spacePixels > 0) {
           int spaces = spacePixels / screen.textFontMetrics().spaceWidth();
           // The implicit spaces take style characters from the positions just after the text,
           // where the style string extends that far.
           int i = displayText.length();
           while (spaces > 0) {
                 textBuffer.append(' ');
                 if (i < fgStyle.length()) fgStyleBuffer.append(fgStyle.charAt(i));
                 if (i < bgStyleLength) bgStyleBuffer.append(bgStyle.charAt(i));
                 ++i; --spaces;
           }
        }

        textLayout.dispose();
    }

    /**
     *  Return the display position represented by a pixel boundary.
     **/
    static int displayPosition(ElementView elementView, int pixelPosition)
    {
        TextLayout textLayout = getTextLayout(elementView);
        if (textLayout == null)
           return 0;

        textLayout.setFont(elementView.view().screen().currentFont().getFont());

        int[] trailing = new int[1];
        // When the pixel falls in the trailing half of a character, trailing[0] moves the result
        // to the next offset. The value returned is 1-based.
        int displayOffset = textLayout.getOffset(pixelPosition, 0, trailing);
        if (trailing[0] != 0)
            displayOffset += trailing[0];

        textLayout.dispose();

        return displayOffset + 1;
    }

    /**
     *  Return the text position represented by a pixel position. If the
     *  pixel position falls beyond the element text, the text position
     *  approximates the number of additional spaces added to the pixel
     *  position.
     **/
    static int textPosition(ElementView elementView, int pixelPosition)
    {
        View view = elementView.view();

        TextFontMetrics textFontMetrics = view.screen().textFontMetrics();
        if (textFontMetrics == null)
           return 1;

        // prevent divide by 0

        int spaceWidth = textFontMetrics.spaceWidth();
        if (spaceWidth <= 0)
           return 1;

        String displayText = elementView.displayText();
        if (displayText.length() == 0)
           return pixelPosition / spaceWidth + 1;

        // Obtain a segment view of the text. This is especially
        // important for bidi text.

        TextLayout textLayout = getTextLayout(elementView);
        if (textLayout == null)
           return 1;

        textLayout.setFont(view.screen().currentFont().getFont());

        int width = textLayout.getBounds().width;

        int textPosition;

        // handle the beyond element text case

        if (pixelPosition > width) {
           textPosition = elementView.element().length()
                    + (pixelPosition - width) / spaceWidth + 1;
        } else {
           int[] trailing = new int[1];
           int displayOffset = textLayout.getOffset(pixelPosition, 0, trailing);
           if (trailing[0] != 0)
              displayOffset += trailing[0];
           textPosition = view.positionFromDisplayPosition(elementView, displayOffset + 1);
        }

        textLayout.dispose();

        return textPosition;
    }

    /**
     *  Return the pixel position for the character position.
     *
     *  Out of range values are used for implicit spaces.
     **/
    static int pixelPosition(ElementView elementView, int displayPosition)
    {
        // display positions start from 1

        --displayPosition;

        if (displayPosition < 0)
           return 0;

        TextLayout textLayout = getTextLayout(elementView);
        if (textLayout == null)
           return 0;

        textLayout.setFont(elementView.view().screen().currentFont().getFont());

        int pixelPosition = 0;

        String text = elementView.displayText();

        if (text.length() > displayPosition) {
           // For a right-to-left character the trailing edge is requested, so the visual left edge
           // of the character is returned.
           boolean leftEdge = isRTLCharacter(textLayout, displayPosition + 1);
           pixelPosition = textLayout.getLocation(displayPosition, leftEdge).x;
        } else {
           TextFontMetrics textFontMetrics = elementView.view().screen().textFontMetrics();
           pixelPosition = textLayout.getBounds().width + textFontMetrics.spaceWidth() * (displayPosition - text.length());
        }

        textLayout.dispose();

        return pixelPosition;
    }

    /**
     *  Return the pixel position for the cursor, given the
     *  current document position.
     *
     *  Drawing a wide cursor requires adjusting the pixel position
     *  in some cases.
     */
    static int cursorPixelDrawPosition(View view)
    {
        return cursorPixelPosition(view,
                                   view.documentPosition().element(),
                                   view.documentPosition().position(),
                                   view.insertMode(), true);
    }

    /**
     *  Return the pixel position for the cursor, given the
     *  current document position.
     */
    static int cursorPixelPosition(View view)
    {
       return cursorPixelPosition(view, view.documentPosition().element(),
                                        view.documentPosition().position(),
                                        view.insertMode(), false);
    }

    /**
     *  Return the pixel position for the text position on the element.
     *
     *  Drawing a wide cursor requires adjusting the pixel position
     *  in some cases.
     *
     *  Out of range values are used for implicit spaces.
     */
    static int cursorPixelPosition(View view, Element element, int textPosition, boolean insertMode, boolean adjustForDraw)
    {
        if (element == null || textPosition <= 0)
           return 0;

        // Without bidi support, the view computes the pixel position itself.

        if (!LpexUtilities.isBidi())
           return view.cursorPixelPosition(element, textPosition, insertMode);

        TextFontMetrics textFontMetrics = view.screen().textFontMetrics();
        if (textFontMetrics == null)
           return 0;

        ElementView elementView = element.elementView(view);
        String displayText = elementView.displayText();

        if (displayText.length() == 0)
           return textFontMetrics.spaceWidth() * (textPosition - 1);

        // Obtain a segment view of the text.

        TextLayout textLayout = getTextLayout(elementView);
        if (textLayout == null)
           return 0;
        textLayout.setFont(view.screen().currentFont().getFont());

        int displayPosition = view.displayPosition(elementView, textPosition, true);

        // If position is beyond the end of the element return width
        // (with additional spaces)

        if (displayPosition > displayText.length() + 1) {
           int cursorPixelPosition = textLayout.getBounds().width + textFontMetrics.spaceWidth() * (displayPosition - 1 - displayText.length());
           textLayout.dispose();
           return cursorPixelPosition;
        }

        int cursorDirection = view.documentPosition().direction();

        // Determine the cursor position within the element text.

        boolean currRTL = isRTLCharacter(textLayout, displayPosition);
        boolean prevRTL = isRTLCharacter(textLayout, displayPosition - 1);
        // An insert-style cursor is a thin cursor between characters. It is used in insert mode
        // outside vi, or while a block of type 1 in this view has a selection.
        boolean insertCursor =  (insertMode && !view.vi())
                                || (view.block().view() == view
                                    && view.block().type() == 1
                                    && view.block().anythingSelected());

        int currOffset = displayPosition - 1;
        int prevOffset = currOffset - 1;

        int cursorPixelPosition;
        if (!insertCursor)
           if (currRTL)
              cursorPixelPosition = textLayout.getLocation(currOffset, true).x;
           else
              cursorPixelPosition = textLayout.getLocation(currOffset, false).x;

        else if (currRTL != prevRTL) {
           if (cursorDirection == 0)
              if (currRTL)
                 cursorPixelPosition = currOffset == 0 ? 0 : textLayout.getLocation(prevOffset, true).x;
              else
                 cursorPixelPosition = textLayout.getLocation(currOffset, false).x;

           else
              if (currRTL) {
                 cursorPixelPosition = textLayout.getLocation(currOffset, false).x;
                 // A wide cursor drawn at the left edge of a right-to-left character is shifted
                 // left by its width, so that it covers the intended character.
                 if (adjustForDraw)
                    cursorPixelPosition -= view.cursorWidth();
              }
              else {
                 cursorPixelPosition = textLayout.getLocation(prevOffset, true).x;
                 if (adjustForDraw)
                    cursorPixelPosition -= view.cursorWidth();
              }

        } else {
           boolean currRTLcontext = isRTLContext(textLayout, displayPosition);
           boolean prevRTLcontext = isRTLContext(textLayout, displayPosition - 1);

           if (prevRTLcontext && !currRTLcontext && cursorDirection == 0
                                 && LpexUtilities.getKeyboardLanguage() == 1)
                cursorPixelPosition = textLayout.getLocation(prevOffset, true).x;

           else if (currRTL) {
              cursorPixelPosition = textLayout.getLocation(currOffset, false).x;
              if (adjustForDraw)
                 cursorPixelPosition -= view.cursorWidth();
           }
           else
              cursorPixelPosition = textLayout.getLocation(currOffset, false).x;
        }

        textLayout.dispose();

        // Cursor adjustments and layout locations can go negative, so the result is clamped to 0.
        if (cursorPixelPosition < 0)
           cursorPixelPosition = 0;

        return cursorPixelPosition;
    }

    /**
     *  If the character at the given position is bidi, returns
     *  true. Positions start from 1 not 0.
     *  If current position is beyond element, false is returned.
     *
     *  @param textLayout the text layout.
     *  @param position character position
     *  @return true if character at position is bidi, false otherwise.
     */
    private static boolean isRTLCharacter(TextLayout textLayout, int position)
    {
        if (position < 1 || position > textLayout.getText().length())
            return false;

        --position;

        if ((textLayout.getLevel(position) & 1) != 0)
           return true;

        return false;
    }

    /**
     *  If the character at the given display position is bidi,
     *  returns true. Positions start from 1, not 0.
     *  If current position is beyond element,
     *  false is returned.
     *
     *  @param elementView element view.
     *  @param displayPosition character display position
     *  @return true if character at display position is bidi,
     *          false otherwise.
     */
    static boolean isRTLCharacter(ElementView elementView, int displayPosition)
    {
        TextLayout textLayout = getTextLayout(elementView);
        if (textLayout == null)
           return false;

        boolean rc = isRTLCharacter(textLayout, displayPosition);

        textLayout.dispose();

        return rc;
    }

    /**
     *  If the context of the character at the given position is bidi,
     *  returns true. The context is different than the character's
     *  bidi level because numerics inside a RTL context have a Bidi
     *  level that is greater than 0 (e.g. 2), but are LEFT_TO_RIGHT
     *  and RIGHT_TO_LEFT level of 1.  Given a sequence of RTL characters
     *  in an RTL context, the cursor is always positioned to the right
     *  when en route forwards through the sequence.  Positions start
     *  from 1 not 0.  If current position is beyond element, false is
     *  returned.
     *
     *  @param textLayout the text layout.
     *  @param position character position
     *  @return true if character at position is bidi, false otherwise.
     */
    private static boolean isRTLContext(TextLayout textLayout, int position)
    {
        if (position < 1 || position > textLayout.getText().length())
            return false;

        --position;

        // levels 1 (right-to-left) and 2 (numerics in a right-to-left context)
        int level = textLayout.getLevel(position);
        // Only levels 1 and 2 count as right-to-left context. Deeper nesting levels do not.
        if (level == 1 || level == 2)
           return true;


        return false;
    }

    /**
     *  If the context of the character at the given display position
     *  is bidi, returns true. The context is different than the
     *  character's bidi level because numerics inside a RTL context
     *  have a Bidi level that is greater than 0 (e.g. 2), but are
     *  LEFT_TO_RIGHT and RIGHT_TO_LEFT level of 1.  Given a sequence
     *  of RTL characters in an RTL context, the cursor is always
     *  positioned to the right when en route forwards through the
     *  sequence.  Positions start from 1, not 0. If current position
     *  is beyond element, false is returned.
     *
     *  @param elementView element view.
     *  @param displayPosition character display position
     *  @return true if character at display position is bidi,
     *          false otherwise.
     */
    static boolean isRTLContext(ElementView elementView, int displayPosition)
    {
        TextLayout textLayout = getTextLayout(elementView);
        if (textLayout == null)
           return false;

        boolean rc = isRTLContext(textLayout, displayPosition);

        textLayout.dispose();

        return rc;
    }

    /**
     * Returns null when the calling thread has no current SWT display, so every caller must handle
     * a null layout by falling back to plain one-character steps or a zero result. The caller owns
     * the returned layout and must dispose it.
     */
    private static TextLayout getTextLayout(String text)
    {
        Display display = Display.getCurrent();
        if (display != null) {
           TextLayout textLayout = new TextLayout(display);
           textLayout.setText(text);
           return textLayout;
        }

        return null;
    }

    /**
     * Same as the text variant, but also applies the foreground-style segments so that each run of
     * equal style is laid out as its own bidi segment. Callers own and must dispose the returned
     * layout.
     */
    private static TextLayout getTextLayout(ElementView elementView)
    {
        Display display = Display.getCurrent();
        if (display != null) {
           TextLayout textLayout = new TextLayout(display);
           textLayout.setText(elementView.displayText());
           int[] segments = getSegments(elementView);
           if (segments != null)
               textLayout.setSegments(segments);
           return textLayout;
        }

        return null;
    }

    /**
     * Segments are set according to the runs of equal foreground style.
     */
    static int[] getSegments(ElementView elementView)
    {
        int textLen = elementView.displayText().length();
        // A null return tells getTextLayout to leave the layout without segments.
        if (textLen == 0)
            return null;

        String style = elementView.displayStyle().foreground();
        int styleLen = style.length();

        // An empty style makes the whole text a single segment, {0, textLen}.
        if (styleLen == 0) {
            int[] result = new int[2];
            result[1] = textLen;
            return result;
        }

        // The array holds at most one boundary per character plus the final text length, so
        // textLen + 1 entries are always enough.
        int[] offsets = new int[textLen + 1];
        offsets[0] = 0;

        int count = 1;

        char tokenStyle = style.charAt(0);
        char c;
        for (int i = 1; i < textLen; i++) {
            // Characters past the end of the style string are treated as one extra run, so a style
            // shorter than the text still yields a boundary where the style ends. For example,
            // text "abcd" with style "aa" gives offsets {0, 2, 4}.
            c = i < styleLen ? style.charAt(i) : '!';
            if (c != tokenStyle) {
                offsets[count++] = i;
                tokenStyle = c;
            }
        }
        offsets[count++] = textLen;

        if (count == offsets.length)
            return offsets;

        int[] segments = new int[count];
        System.arraycopy(offsets, 0, segments, 0, count);

        return segments;
    }

    /**
     *  This is a debug entry point to dump any BIDI text layout data
     *  that is being used.
     */
    @Override
    public String toString()
    {
        if (_textLayout == null)
           return "DisplayTextLayout { " + _elementView.displayText() + " }";
        return _textLayout.toString();
    }

    /**
     *  For testing.
     **/
    static String clusters(String text)
    {
        if (text != null) {
           TextLayout textLayout = getTextLayout(text);
           if (textLayout != null) {
              StringBuilder sb = new StringBuilder(text.length());
              sb.append('1');
              // The loop relies on getNextOffset always advancing past i. The output lists 1-based
              // cluster starts followed by length + 1.
              for (int i = 0; i < text.length();) {
                  i = textLayout.getNextOffset(i, SWT.MOVEMENT_CLUSTER);
                  sb.append(' ').append(i + 1);
              }
              textLayout.dispose();
              return sb.toString();
           }
        }
        return "";
    }

    /**
     *  For testing.
     **/
    static String levels(ElementView elementView)
    {
        if (elementView != null) {
           TextLayout textLayout = getTextLayout(elementView);
           if (textLayout != null) {
              int len = textLayout.getText().length();
              StringBuilder sb = new StringBuilder(len);
              for (int i = 0; i < len; ++i)
                  sb.append(textLayout.getLevel(i));
              textLayout.dispose();
              return sb.toString();
           }
        }
        return "";
    }

    private TextLayout _textLayout;
    private ElementView _elementView;
    private String _text;

    static private final boolean TRAILING_EDGE = true;
    static private final boolean LEADING_EDGE = false;

    /**
     * This is the single {0, 0} pair that is returned when there are no segments. It is shared, so
     * callers must not modify it.
     */
    static private final int[] NO_SEGMENTS = new int[2];
}

// end of DisplayTextLayout
