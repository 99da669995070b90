package com.ibm.lpex.core;

/**
 * Iterates forward or backward a character position at a time over the
 * characters in an element. The position "between" characters is counted, so -
 * for example - an element with 10 characters has 11 character positions, one
 * before the first character, one after each character (1-11).
 */

final class ElementIterator {

  /**
   * Positions are 1-based: position p sits before the character at string index p-1, so 0 is
   * before the text and length+1 is past it.
   */
  private View _view;
  private Element _element;
  private int _options;
  private int _lastPosition;
  private int _currPosition;
  private DisplayTextLayout _displayTextLayout;

  private int[] _fields;
  private boolean _usingSourceColumns;

  private LpexCommonParser _wordCharDefiner;

  /**
   * Creates this iterator over the given element in the given view with the
   * given options. The options are bit flags:
   * 
   * <pre>
   * 0x01 - only the parser's word characters are word characters
   * 0x04 - delimit the tab fields
   * 0x08 - delimit the style blocks
   * 0x10 - delimit the case blocks
   * 0x20 - non-word characters delimit words
   * </pre>
   */
  ElementIterator(View view, Element element, int options) {
    // The text layout, fields and word-character parser are all fetched lazily and cached, so the
    // element and view must not change while this iterator is in use.
    this._view = view;
    this._element = element;
    _options = options;
  }

  /**
   * Disposes this element iterator.
   */
  void dispose() {
    // Only the text layout holds a resource; a later call builds a new one.
    if (_displayTextLayout != null) {
      _displayTextLayout.dispose();
      _displayTextLayout = null;
    }
  }

  /**
   * Returns the display text layout for the element's text.
   */

  private DisplayTextLayout displayTextLayout() {

    if (_displayTextLayout == null) {
      _displayTextLayout = new DisplayTextLayout(_element.elementView(_view));
    }
    return _displayTextLayout;

  }

  /**
   * Returns the positions of the tab fields in the element, or an empty array
   * if there are none.
   */

  private int[] fields() {
    // A null from the view becomes an empty array so the lookup runs once; _usingSourceColumns is
    // only set when fields exist.
    if (_fields == null) {
      _fields = _view.fields(_element);
      if (_fields != null) {
        _usingSourceColumns = _view.nls().usingSourceColumns();
      } else {
        _fields = new int[0];
      }
    }
    return _fields;
  }

  /**
   * Sets _lastPosition to _currPosition, and moves _currPosition forward to
   * the next cluster.
   */

  private void nextPosition() {
    // Clamping to 0 keeps _lastPosition non-negative, which the case and style checks use to mean
    // "no character before".
    if (_currPosition < 0) {
      _currPosition = 0;
    }
    _lastPosition = _currPosition;
    // Moves by cluster, converting to the layout's 0-based offset and back, so a cluster is never
    // split.
    _currPosition = 1 + displayTextLayout().getClusterOffsetNext(_currPosition - 1);
  }

  /**
   * Sets _currPosition to _lastPosition, and moves _lastPosition back to the
   * previous cluster, or to 0 when there is none.
   */

  private void prevPosition() {
    _currPosition = _lastPosition;
    _lastPosition = 1 + displayTextLayout().getClusterOffsetPrev(_currPosition - 1);
    // No earlier cluster: 0 stands for the position before the text.
    if (_lastPosition == _currPosition) {
      _lastPosition = 0;
    }
  }

  /**
   * Iterates forward over the element's text, starting at the given position,
   * to the start of the next word. Returns 1 for a start position before the
   * text when option 0x04 or 0x20 is set, and the position after the end of
   * the text when option 0x20 is set and no word start is found.
   * If no start position is found, 0 is returned.
   */

  int nextWord(int startPosition) {

    // deal with start argument
    if (startPosition < 1 && (_options & 0x24) != 0) {
      // 0x24 is 0x04 | 0x20; either option makes position 1 a word start.
      return 1;
    }
    int elementTextLength = _element.text().length();
    // A start past the last character finds nothing, so the result is 0.
    if (elementTextLength > 0 && startPosition <= elementTextLength) {

      _currPosition = startPosition;
      // Position 0 reads as whitespace, so a word at position 1 is found. With one character per
      // cluster, "ab cd" from 1 returns 4.
      int lastPositionAttr = getAttr();
      nextPosition();
      while (_currPosition <= elementTextLength) {

        int currPositionAttr = getAttr();
        if ((currPositionAttr & 2) != 0) {

          // whitespace: any following change in attribute gets flagged
          lastPositionAttr = 2;

        } else {

          if (currPositionAttr == lastPositionAttr) {

            // Runs of non-word characters are split only when they are words of their own.
            if ((currPositionAttr & 0x20) == 0 || (_options & 0x20) != 0) {

              if (isStyleChange() || isCaseChange() || isFieldStart()) {

                return _currPosition;

              }

            }

          } else {

            if ((currPositionAttr & 0x20) != 0) {

              // delimiter character - a word of its own?
              if ((_options & 0x20) != 0) {

                return _currPosition;

              }
              // ignore delimiter character
              lastPositionAttr = 32;

            } else {

              // start of word boundary found
              return _currPosition;

            }

          }

        }

        nextPosition();

      }

      // A word start is not found in the text, yet under 0x20 the position after the end still
      // counts as one.
      if ((_options & 0x20) != 0) {

        // position after the end is the next word
        return elementTextLength + 1;

      }

    }

    return 0;

  }

  /**
   * Iterates forward over the element's text, starting at the given position,
   * to the end of the next word. Returns 0 for a negative start position when
   * option 0x04 or 0x20 is set.
   * If no end position is found, -1 is returned.
   */

  int nextWordEnd(int startPosition) {

    // deal with start argument
    if (startPosition < 0 && (_options & 0x24) != 0) {
      return 0;
    }
    int elementTextLength = _element.text().length();
    if (elementTextLength > 0 && startPosition < elementTextLength) {

      // The loop starts one position past the start, so a word ending at the start itself is
      // skipped. For "ab cd" from 0 the result is 2, the position of 'b'.
      _currPosition = startPosition;

      // initialize lastPositionAttr from the position after the start
      nextPosition();
      int lastPositionAttr = getAttr();

      // iterate forwards
      nextPosition();
      while (_currPosition <= elementTextLength) {

        int currPositionAttr = getAttr();
        if ((currPositionAttr & 2) != 0) {

          if (lastPositionAttr == 0) {

            // previous position is in a word, so it is the word end
            return _currPosition - 1;

          } else if ((lastPositionAttr & 0x20) != 0 && (_options & 0x20) != 0) {

            // previous position is a delimiter word
            return _currPosition - 1;

          }

          lastPositionAttr = 2;

        } else {

          if (currPositionAttr == lastPositionAttr) {

            if ((currPositionAttr & 0x20) == 0 || (_options & 0x20) != 0) {

              if (isStyleChange() || isCaseChange() || isFieldStart()) {

                return _currPosition - 1;

              }

            }

          } else {

            if ((lastPositionAttr & 2) != 0) {

              // leaving whitespace
              lastPositionAttr = currPositionAttr;

            } else if ((lastPositionAttr & 0x20) == 0) {

              // end of word boundary found
              return _currPosition - 1;

            } else if ((_options & 0x20) != 0) {

              // end of delimiter word found
              return _currPosition - 1;

            } else {

              // ignore delimiter character
              lastPositionAttr = currPositionAttr;

            }

          }

        }

        nextPosition();

      }

      // && binds tighter than ||: the text end counts when the last position was in a word, or
      // in a delimiter word under 0x20; after whitespace no word end is found.
      if (lastPositionAttr == 0 || (lastPositionAttr & 0x20) != 0 && (_options & 0x20) != 0) {

        return elementTextLength;

      }

    }

    return -1;

  }

  /**
   * Iterates backward over the element's text, starting at the given position,
   * to the start of the previous word. Returns the position after the end of
   * the text for a start position past it when option 0x20 is set, and 1 on
   * reaching the first position when option 0x04 or 0x20 is set.
   * If no previous position is found, 0 is returned.
   */

  int prevWord(int startPosition) {

    int elementTextLength = _element.text().length();

    // deal with start argument
    if (startPosition > (elementTextLength + 1)) {

      if ((_options & 0x20) != 0) {

        return (elementTextLength + 1);

      } else {

        startPosition = (elementTextLength + 1);

      }

    }
    if (elementTextLength > 0 && startPosition > 1) {

      // step back from the start position
      _lastPosition = startPosition;
      // Two steps so the first position examined is the one before the start. For "ab cd" from 6
      // the result is 4.
      prevPosition();
      prevPosition();

      int currPositionAttr, lastPositionAttr;
      while (true) {

        if (_currPosition == 1 && (_options & 0x24) != 0) {

          return 1;

        }
        currPositionAttr = getAttr();
        if (_currPosition == 1) {

          // Without 0x04 or 0x20, position 1 starts a word only if it holds a word character.
          return (currPositionAttr == 0 ? 1 : 0);

        }
        // Read afresh each step, unlike the forward loops, which carry the attribute along.
        lastPositionAttr = getAttr(_lastPosition);

        if ((currPositionAttr & 2) != 0) {

          // whitespace: keep going back
          lastPositionAttr = 2;

        } else if (currPositionAttr != lastPositionAttr) {

          if ((currPositionAttr & 0x20) == 0) {

            // start of word boundary found
            return _currPosition;

          }
          if ((_options & 0x20) != 0) {

            // start of delimiter word found
            return _currPosition;

          }
          lastPositionAttr = 32;

        } else if ((currPositionAttr & 0x20) == 0 || (_options & 0x20) != 0) {

          if (isStyleChange() || isCaseChange() || isFieldStart()) {

            return _currPosition;

          }

        }

        prevPosition();

      }

    }

    return 0;

  }

  /**
   * Iterates backward over the element's text, starting at the given position,
   * to the end of the previous word. Returns the end of the text for a start
   * position past it when option 0x20 is set, and 0 on reaching the first
   * position when option 0x04 or 0x20 is set.
   * If no end position is found, -1 is returned.
   */

  int prevWordEnd(int startPosition) {

    int elementTextLength = _element.text().length();

    // deal with start argument
    if (startPosition > (elementTextLength + 1)) {

      if ((_options & 0x20) != 0) {

        return elementTextLength;

      } else {

        startPosition = (elementTextLength + 1);

      }

    }
    if (elementTextLength > 0 && startPosition > 1) {

      // step back from the start position
      int currPositionAttr, lastPositionAttr;
      _lastPosition = startPosition;
      // One step only: the position before the start is examined first, so a word ending there is
      // found.
      prevPosition();
      while (true) {

        if (_currPosition == 1) {

          // Position 1 has nothing before it to end a word.
          return ((_options & 0x24) != 0 ? 0 : -1);

        }
        currPositionAttr = getAttr();
        lastPositionAttr = getAttr(_lastPosition);

        if ((currPositionAttr & 2) != 0) {

          if (lastPositionAttr == 0) {

            // previous position is in a word, so it is the word end
            return _currPosition - 1;

          } else if ((lastPositionAttr & 0x20) != 0 && (_options & 0x20) != 0) {

            // previous position is a delimiter word
            return _currPosition - 1;

          }

          lastPositionAttr = 2;

        } else if (currPositionAttr != lastPositionAttr) {

          if ((lastPositionAttr & 2) != 0) {

            lastPositionAttr = currPositionAttr;

          } else {

            if ((lastPositionAttr & 0x20) == 0) {

              // end of word boundary found
              return _currPosition - 1;

            }
            if ((_options & 0x20) != 0) {

              // end of delimiter word found
              return _currPosition - 1;

            }
            lastPositionAttr = currPositionAttr;

          }

        } else if ((currPositionAttr & 0x20) == 0 || (_options & 0x20) != 0) {

          if (isStyleChange() || isCaseChange() || isFieldStart()) {

            return _currPosition - 1;

          }

        }

        prevPosition();

      }

    }

    return -1;

  }

  /**
   * Returns the attribute of the current position: 2 for whitespace, 32 for
   * a non-word character, 0 for a word character.
   */

  private int getAttr() {

    // 2 and 32 (0x20) are tested as bits. Positions outside the text are whitespace, so the text
    // edges always bound a word.
    return (isWhiteSpace() ? 2 : !isWordCharacter() ? 32 : 0);

  }

  /**
   * Returns the attribute of the given position in the element's text.
   */

  private int getAttr(int position) {

    return (isWhiteSpace(position) ? 2 : !isWordCharacter(position) ? 32 : 0);

  }

  /**
   * Returns true if the current position is at the start of a case boundary.
   */

  private boolean isCaseChange() {

    if ((_options & 0x10) == 0 || _lastPosition <= 0) {

      return false;

    }
    char charBefore = _element.text().charAt(_lastPosition - 1);
    if (!Character.isLetter(charBefore)) {

      return false;

    }
    char charAfter = _element.text().charAt(_currPosition - 1);

    // Lowercase letter followed by an uppercase or titlecase letter, as at 'C' in "camelCase".
    return (Character.isLetter(charAfter) && Character.isLowerCase(charBefore) && !Character.isLowerCase(charAfter));

  }

  /**
   * Returns true if the current position is at the start of a tab field
   */

  private boolean isFieldStart() {

    // Calls fields() first, which sets _usingSourceColumns before it is read below.
    if ((_options & 4) == 0 || fields().length <= 0) {

      return false;

    }

    int TabPosition;
    if (!_usingSourceColumns) {

      TabPosition = _currPosition;

    } else {

      // Field positions are in source-encoding columns here, so the character position is
      // converted.
      TabPosition = _view.nls().encodingIndex(_element.text(), _currPosition - 1) + 1;

    }
    for (int i = 0; i < _fields.length; i++) {

      if (_fields[i] == TabPosition) {

        return true;

      } else if (_fields[i] > TabPosition) {

        // Early exit assumes the field positions ascend.
        return false;

      }

    }

    return false;

  }

  /**
   * Returns true if the current position is at the start of a style change.
   */

  private boolean isStyleChange() {

    if ((_options & 8) == 0 || _lastPosition <= 0) {

      return false;

    }
    String styles = _element.elementView(_view).style();
    // Positions past the style string both read '!', so a short style string counts as no change.
    char styleBefore = _lastPosition > styles.length() ? '!' : styles.charAt(_lastPosition - 1);
    char styleAfter = _currPosition > styles.length() ? '!' : styles.charAt(_currPosition - 1);

    return (styleBefore != styleAfter);

  }

  /**
   * Returns true if the current position is at whitespace.
   */

  private boolean isWhiteSpace() {

    return isWhiteSpace(_currPosition);

  }

  /**
   * Returns true if the given position is at whitespace.
   */

  private boolean isWhiteSpace(int position) {

    if (position <= 0 || position > _element.length()) {

      return true;

    }
    char c = _element.text().charAt(position - 1);

    // Only space and tab are whitespace.
    return (c == ' ' || c == '\t');

  }

  /**
   * Returns true if the current position is in a word.
   */

  private boolean isWordCharacter() {

    return isWordCharacter(_currPosition);

  }

  /**
   * Returns true if the given position is in a word.
   */

  private boolean isWordCharacter(int position) {

    if (position <= 0 || position > _element.length()) {

      return false;

    }
    if ((_options & 1) == 0) {

      // Without option 1 every character in the text is a word character, so attribute 32 never
      // occurs.
      return true;

    }

    if (_wordCharDefiner == null) {

      // get the parser that defines the word characters
      LpexParser parser = _view.parsePendingList().lpexParser();
      // Any other parser leaves the cache null, so the lookup repeats on each call.
      if (parser instanceof LpexCommonParser) {

        _wordCharDefiner = (LpexCommonParser)parser;

      }

    }

    // The parser is given the element's ordinal and the 1-based position.
    return (_wordCharDefiner == null ? true : _wordCharDefiner.isWordCharacter(_view.document().elementList().ordinalOf(_element), position));

  }

} /*
   * end of ElementIterator
   */
