/*
 * Provides a one-line editor, embedded under a command line, that edits the document's current
 * element in visual (display-order) bidirectional form and writes it back in logical order. The
 * nested edit field owns a private LpexView whose single element holds a left-to-right override
 * header followed by the visual text, so text positions start at 2. The field redefines the view's
 * actions so cursor movement, deletion, paste and block marking keep a "push" field up to date: a
 * run of text, shown with emphasis, that grows as the user types. Document-change and key events
 * from that view feed the push bookkeeping. setVisible loads the field from the document and
 * handleOk stores the converted text back.
 */
package com.ibm.lpex.core;

import com.ibm.lpex.bidi.BidiFlag;
import com.ibm.lpex.bidi.BidiFlagSet;
import com.ibm.lpex.bidi.BidiText;
import com.ibm.lpex.bidi.BidiTransform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;

final class VisualEditLine extends Composite {

  /**
   * Sizes the composite to the embedded window's preferred height, with a fixed preferred width of
   * 1000, and stretches that window to the full client width on layout.
   */
  static final class EditLineLayout extends Layout {

    private final VisualEditLine editLine;

    EditLineLayout(VisualEditLine editLine) {
      this.editLine = editLine;
    }

    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
      return new Point(1000, editLine._editField._lpexWindow.computeSize(-1, -1, flushCache).y);
    }

    protected void layout(Composite composite, boolean flushCache) {
      editLine._editField._lpexWindow.setBounds(0, 0, composite.getClientArea().width,
          editLine._editField._lpexWindow.computeSize(-1, -1, flushCache).y);
    }
  }

  /**
   * Wraps the private LpexView and its window, and holds the push-field state shared by every
   * redefined action and event handler below. All positions are 1-based element positions that
   * include the header character, so the first real text character is at position 2.
   */
  final class EditField {

    LpexView _lpexView;
    View _view;
    LpexWindow _lpexWindow;
    // editability of the edit field
    boolean _editable;
    // set to true while pasting the clipboard contents
    boolean _pasting;
    // set to true if push is started automatically when a start-push character is typed
    boolean _autoPush;
    // set to true while in push state
    boolean _push;
    // the cursor position while in push state
    int _pushPosition;
    // the start of the push field
    int _pushFieldStart;
    // the end of the push field
    int _pushFieldEnd;
    // set to true when text is inserted at the start of the push field
    boolean _insertAtStart;
    // text in the edit field
    String _text;

    /**
     * Builds the view and window, routes focus and accessibility queries to the command line, and
     * installs the profile, key and document listeners before the profile commands run, so
     * handleUpdateProfile can apply the field's own key and mouse bindings when the profile is
     * updated.
     */
    EditField() {
      _lpexView = new LpexView(false);
      _view = _lpexView._view;
      _lpexWindow = new LpexWindow(VisualEditLine.this, SWT.BORDER);
      _lpexWindow.setForceNoScrollBars(true);
      _lpexView.setWindow(_lpexWindow);
      _view.document().setVisual(true);
      _view.screen().setNoEmphasisInBlock(true);
      _view.screen().setOwnerFormatLineColumn(true);
      _lpexWindow.textWindow().addFocusListener(new FocusListener() {

        public void focusGained(FocusEvent e) {
          e.widget = _lpexWindow;
          _commandLine.focusGained(e);
        }

        public void focusLost(FocusEvent e) {
          e.widget = _lpexWindow;
          _commandLine.focusLost(e);
        }
      });
      _lpexWindow.textWindow().getAccessible().addAccessibleListener(new AccessibleAdapter() {

        public void getName(AccessibleEvent e) {
          e.result = getNameText(_commandLine.getToolTipText());
        }
      });
      _lpexView.addLpexViewListener(new LpexViewAdapter() {

        public void updateProfile(LpexView view) {
          handleUpdateProfile(view);
        }

        public void showing(LpexView view) {
          handleShowing();
        }
      });
      _lpexView.addLpexKeyListener(new LpexKeyListener() {

        public void keyPressed(Event e) {
          handleKeyPressed(e);
        }
      });
      _lpexView.addLpexDocumentListener(new LpexDocumentListener() {

        public void documentChanged(LpexView view, int type, int element, int startOffset,
            int length) {
          handleDocumentChanged(type, element, startOffset, length);
        }
      });
      cmd("set updateProfile.baseProfile none");
      cmd("set updateProfile.palette white");
      cmd("set updateProfile.userActions");
      cmd("set updateProfile.userCommands");
      cmd("set updateProfile.userKeyActions " + editLineKeyActions);
      cmd("set updateProfile.userMouseActions " + editLineMouseActions);
      cmd("set updateProfile.userProfile");
      cmd("updateProfile");
      cmd("set statusLine off");
      cmd("set formatLine on");
      cmd("set messageLine off");
      cmd("set prefixArea off");
      cmd("set highlightCurrentLine off");
      cmd("set block.defaultType stream");
    }

    /**
     * Copies tabs, encoding, source columns and font from the document view, then loads the
     * current element's text as visual text with the cursor on its first character. The field is
     * editable only when the element is not a show line, the document is not read-only and the
     * element is not protected. The undo stack is cleared after loading, so the initial text
     * cannot be undone away. Push state is reset and auto-push is turned on every time.
     */
    void initializeField() {
      cmd("set tabs " + _docLpexView.query("current.tabs"));
      String font = _docLpexView.query("current.font.fontData");
      boolean setFont = font != null && !font.equals(_lpexView.query("current.font.fontData"));
      boolean editable = !_docLpexView.show(_docLpexView.currentElement())
        && !_docLpexView._view.readonly()
        && !_docLpexView._view.markList().protect(_docLpexView._view.documentPosition().element());
      cmd("set sourceEncoding " + _docLpexView.query("current.sourceEncoding"));
      cmd("set sourceCcsid " + _docLpexView.query("current.sourceCcsid"));
      cmd("set useSourceColumns " + _docLpexView.query("current.useSourceColumns"));
      _autoPush = true;
      _push = false;
      showPushField();
      setText(logicalToVisual(_docLpexView.elementText(_docLpexView.currentElement())), 1);
      _view.screen().setScroll(0);
      _view.document().undo().clear();
      setEditable(editable);
      if (setFont)
        cmd("set font.fontData " + font);
      setPopup();
      _lpexWindow.textWindow().setFocus();
    }

    /**
     * Runs on every profile update and redefines the editing actions on top of the key bindings
     * from editLineKeyActions. Most navigation actions store the new cursor in _pushPosition,
     * clamp it to 2 so the cursor never sits on the header, and then call checkInsidePushField to
     * end push when the cursor leaves the field.
     */
    void handleUpdateProfile(LpexView lpexView) {
      lpexView.doDefaultCommand("set commandLine off");
      setEditable(_editable);
      scrollIntoView();
      // The format line takes the document's background style, while the text area gets fixed
      // black-on-white colors.
      cmd("set styleAttributes.formatLine "
          + _docLpexView.query("styleAttributes.background"));
      cmd("set styleAttributes.background 0 0 0 " + "255 255 255");
      lpexView.defineAction("arabicDigits", _arabicDigitsAction);
      lpexView.defineAction("enter", new LpexAction() {

        public void doAction(LpexView lpexView) {
          handleOk();
        }

        public boolean available(LpexView lpexView) {
          return true;
        }
      });
      lpexView.defineAction("esc", new LpexAction() {

        public void doAction(LpexView lpexView) {
          _commandLine._lpexWindow.textWindowRequestFocus();
        }

        public boolean available(LpexView lpexView) {
          return true;
        }
      });
      lpexView.defineAction("backSpace", new LpexAction() {

        public void doAction(LpexView lpexView) {
          handleBackSpace();
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(31);
        }
      });
      lpexView.defineAction("blockMarkHome", new LpexAction() {

        public void doAction(LpexView lpexView) {
          doBlockAction(44);
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(44);
        }
      });
      lpexView.defineAction("blockMarkEnd", new LpexAction() {

        public void doAction(LpexView lpexView) {
          doBlockAction(43);
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(43);
        }
      });
      lpexView.defineAction("blockMarkLeft", new LpexAction() {

        public void doAction(LpexView lpexView) {
          doBlockAction(45);
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(45);
        }
      });
      lpexView.defineAction("blockMarkRight", new LpexAction() {

        public void doAction(LpexView lpexView) {
          doBlockAction(54);
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(54);
        }
      });
      lpexView.defineAction("blockMarkToMouse", new LpexAction() {

        public void doAction(LpexView lpexView) {
          doBlockAction(55);
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(55);
        }
      });
      lpexView.defineAction("bottom", new LpexAction() {

        public void doAction(LpexView lpexView) {
          endPush();
          // Ends push first, then jumps one past the last character; because the length counts the
          // header, length + 1 is the end of the text.
          lpexView._view.documentPosition().jump(lpexView.queryInt("length") + 1);
        }

        public boolean available(LpexView lpexView) {
          return true;
        }
      });
      lpexView.defineAction("cursorToMouse", new LpexAction() {

        public void doAction(LpexView lpexView) {
          // After the default mouse positioning, a click on the header (position 1) is moved to
          // position 2.
          lpexView.doDefaultAction(84);
          _pushPosition = lpexView.currentPosition();
          if (_pushPosition < 2) {
            _pushPosition = 2;
            lpexView._view.documentPosition().jump(_pushPosition);
          }
          checkInsidePushField();
          _insertAtStart = false;
        }

        public boolean available(LpexView lpexView) {
          return true;
        }
      });
      lpexView.defineAction("delete", new LpexAction() {

        public void doAction(LpexView lpexView) {
          handleDelete();
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(86);
        }
      });
      lpexView.defineAction("deleteLine", new LpexAction() {

        public void doAction(LpexView lpexView) {
          endPush();
          // Push is ended first and the cursor is put at the first text character before the
          // default line action, so the header is not part of what it acts on.
          lpexView._view.documentPosition().jump(2);
          lpexView.doDefaultAction(201);
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(89);
        }
      });
      lpexView.defineAction("end", new LpexAction() {

        public void doAction(LpexView lpexView) {
          // Example: header plus "abc" has length 4, so the cursor goes to 5, just after "c"; in
          // overtype mode this is one past the field end and ends push.
          _pushPosition = lpexView.queryInt("length") + 1;
          lpexView._view.documentPosition().jump(_pushPosition);
          checkInsidePushField();
        }

        public boolean available(LpexView lpexView) {
          return true;
        }
      });
      lpexView.defineAction("home", new LpexAction() {

        public void doAction(LpexView lpexView) {
          _pushPosition = 2;
          lpexView._view.documentPosition().jump(_pushPosition);
          checkInsidePushField();
          _insertAtStart = false;
        }

        public boolean available(LpexView lpexView) {
          return true;
        }
      });
      lpexView.defineAction("left", new LpexAction() {

        public void doAction(LpexView lpexView) {
          _pushPosition = lpexView.currentPosition();
          // Moves one position left but never onto the header; at position 2 the cursor stays put.
          _pushPosition = (_pushPosition > 2) ? _pushPosition - 1 : 2;
          lpexView._view.documentPosition().jump(_pushPosition);
          checkInsidePushField();
          _insertAtStart = false;
        }

        public boolean available(LpexView lpexView) {
          return true;
        }
      });
      lpexView.defineAction("nextTabStop", new LpexAction() {

        public void doAction(LpexView lpexView) {
          lpexView.doDefaultAction(142);
          _pushPosition = lpexView.currentPosition();
          checkInsidePushField();
          _insertAtStart = false;
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(142);
        }
      });
      lpexView.defineAction("right", new LpexAction() {

        public void doAction(LpexView lpexView) {
          _pushPosition = lpexView.currentPosition() + 1;
          lpexView._view.documentPosition().jump(_pushPosition);
          checkInsidePushField();
          _insertAtStart = false;
        }

        public boolean available(LpexView lpexView) {
          return true;
        }
      });
      lpexView.defineAction("copy", new LpexAction() {

        public void doAction(LpexView lpexView) {
          // Copies only when the selection belongs to this view, and converts the visual selection
          // back to logical order for the clipboard.
          if (Block.view() == lpexView._view) {
            String textToCopy = Block.selectedText();
            if (textToCopy != null)
              LpexUtilities
                  .setClipboardContents(visualToLogical(textToCopy), null);
          }
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(83);
        }
      });
      lpexView.defineAction("cut", new LpexAction() {

        public void doAction(LpexView lpexView) {
          // Same as copy, but the selection is also deleted, and only when the view allows
          // changes.
          if (Block.view() == lpexView._view && lpexView._view.changeAllowed()) {
            String textToCopy = Block.selectedText();
            if (textToCopy != null) {
              LpexUtilities
                  .setClipboardContents(visualToLogical(textToCopy), null);
              Block.delete();
            }
          }
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(85);
        }
      });
      lpexView.defineAction("paste", new LpexAction() {

        public void doAction(LpexView lpexView) {
          handlePaste();
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(151);
        }
      });
      lpexView.defineAction("prevTabStop", new LpexAction() {

        public void doAction(LpexView lpexView) {
          lpexView.doDefaultAction(164);
          _pushPosition = lpexView.currentPosition();
          if (_pushPosition < 2) {
            _pushPosition = 2;
            lpexView._view.documentPosition().jump(_pushPosition);
          }
          checkInsidePushField();
          _insertAtStart = false;
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(164);
        }
      });
      lpexView.defineAction("selectAll", new LpexAction() {

        // Marks from position 2 to the end of the text, leaving the header outside the selection.
        // The block is set at both ends, anchor first and then extent.
        public void doAction(LpexView lpexView) {
          View view = lpexView._view;
          Block.clear();
          view.documentPosition().jump(2);
          Block.set(1, view);
          // elementText(1) includes the header, so its length + 1 is the position just after the
          // last character.
          _pushPosition = lpexView.elementText(1).length() + 1;
          view.documentPosition().jump(_pushPosition);
          Block.set(1, view);
          checkInsidePushField();
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(37);
        }
      });
      lpexView.defineAction("toggleInsert", new LpexAction() {

        public void doAction(LpexView lpexView) {
          handleToggleInsert();
        }

        public boolean available(LpexView lpexView) {
          return true;
        }
      });
      lpexView.defineAction("top", new LpexAction() {

        public void doAction(LpexView lpexView) {
          endPush();
          lpexView._view.documentPosition().jump(2);
        }

        public boolean available(LpexView lpexView) {
          return true;
        }
      });
      lpexView.defineAction("redo", new LpexAction() {

        public void doAction(LpexView lpexView) {
          // Undo or redo can move the cursor, so while in push the stored push position follows
          // the new cursor.
          lpexView.doDefaultAction(168);
          if (_push)
            _pushPosition = lpexView.currentPosition();
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(168);
        }
      });
      lpexView.defineAction("undo", new LpexAction() {

        public void doAction(LpexView lpexView) {
          lpexView.doDefaultAction(202);
          if (_push)
            _pushPosition = lpexView.currentPosition();
        }

        public boolean available(LpexView lpexView) {
          return lpexView.defaultActionAvailable(202);
        }
      });
      // Toggles whether typing a start-push character begins push automatically; the popup shows
      // it with a check mark.
      lpexView.defineAction("autoPush", new LpexBaseAction() {

        public void doAction(LpexView lpexView) {
          _autoPush = !_autoPush;
        }

        public boolean checkable() {
          return true;
        }

        public boolean checked(LpexView lpexView) {
          return _autoPush;
        }

        public boolean available(LpexView lpexView) {
          return !lpexView._view.readonly();
        }
      });
      lpexView.doDefaultCommand("set keyAction.a-p autoPush");
      lpexView.doDefaultCommand("set keyAction.a-divide.secondary autoPush");
      lpexView.defineAction("push", new LpexAction() {

        public void doAction(LpexView lpexView) {
          startPush();
        }

        public boolean available(LpexView lpexView) {
          // Available only outside push state; endPush below is its counterpart and is available
          // only inside push state.
          return !_push && !lpexView._view.readonly();
        }
      });
      lpexView.doDefaultCommand("set keyAction.c-p push");
      lpexView.doDefaultCommand("set keyAction.s-numLock.secondary push");
      lpexView.defineAction("endPush", new LpexAction() {

        public void doAction(LpexView lpexView) {
          terminatePush();
        }

        public boolean available(LpexView lpexView) {
          return _push && !lpexView._view.readonly();
        }
      });
      lpexView.doDefaultCommand("set keyAction.c-e endPush");
      lpexView.doDefaultCommand("set keyAction.s-divide.secondary endPush");
      setPopup();
    }

    /**
     * Handles printable characters typed in push state without Alt or Ctrl. An ASCII letter or
     * digit ends push: with a selection, or for a digit, the cursor stays where it is; otherwise
     * terminatePush moves the cursor past the field. In both cases the key still goes through.
     */
    void handleKeyPressed(Event e) {
      if (_push
          && e.character >= ' '
          && e.character != 127
          && (e.stateMask & (SWT.ALT | SWT.CTRL)) == 0) {
        if (isEndPushCharacter(e.character)) {
          if (hasSelection() || ((e.character >= '0') && (e.character <= '9'))) {
            endPush();
          } else {
            terminatePush();
          }
          return;
        }
        // In overtype mode at the field start, with no selection, the next character is inserted
        // instead of overwriting the one under the cursor.
        if (_pushPosition == _pushFieldStart && !_view.insertMode() && !hasSelection()
            && _insertAtStart) {
          // insert the character before the cursor here instead of letting the key go through,
          // then show the cursor
          e.doit = false;
          _view.insertText(String.valueOf(e.character));
          _view.screen().show();
        }
      }
    }

    /**
     * Updates the push field from document changes of the private view. Change type 4 is handled
     * by comparing the new text with the _text snapshot taken in handleShowing. Types 1 and 2 of a
     * single character, outside a paste, adjust the push field or start push. Type 0 in push
     * counts as a removal.
     */
    void handleDocumentChanged(int flags, int element, int startOffset, int length) {
      if (flags == 4) {
        if (_push) {
          String newText = _lpexView.elementText(1);
          int oldLength = _text.length();
          int newLength = newText.length();
          // Growth extends the field end by the length difference, e.g. 6 to 8 characters moves
          // the end by 2.
          if (newLength > oldLength) {
            int pos = 0;
            while (pos < oldLength && pos < newLength && _text.charAt(pos) == newText.charAt(pos))
              ++pos;
            _pushFieldEnd += newLength - oldLength;
            showPushField();
          } else if (newLength < oldLength) {
            // pos counts the matching leading characters, so pos + 1 is the 1-based position of
            // the first changed character. Example: "abcdef" becoming "abef" gives pos 2 and a
            // removal of 2 characters at position 3.
            int pos = 0;
            while (pos < oldLength && pos < newLength && _text.charAt(pos) == newText.charAt(pos))
              ++pos;
            textRemovedInPush(pos + 1, oldLength - newLength, true);
          }
        }
      } else if ((flags == 1 || flags == 2) && !_pasting && length == 1) {
        if (_push) {
          // character typed in while in push state
          if (flags == 2) {
            ++_pushFieldEnd;
            showPushField();
          } else if (startOffset == _pushFieldStart && startOffset == _pushPosition) {
            _insertAtStart = true;
          } else {
            _insertAtStart = false;
            // A change inside the field at the cursor moves the stored push position back by one.
            if (startOffset > _pushFieldStart && startOffset == _pushPosition)
              --_pushPosition;
          }
        } else if (_autoPush) {
          // character typed in while not in push state
          char typedCharacter = _lpexView.elementText(1).charAt(startOffset - 1);
          if (isStartPushCharacter(typedCharacter))
            startPush(startOffset);
        }
      } else if (flags == 0 && _push) {
        textRemovedInPush(startOffset, length, false);
      }
    }

    /**
     * Shrinks or ends the push field after text is removed. When autocorrection is true, the
     * removal came from a text comparison and the cursor is not re-read. A removal that starts
     * after the field end changes nothing. One that starts at the field start and reaches past the
     * end ends push. One that lies inside the field shrinks the end by its length. One that runs
     * past the end cuts the field off just before the removal. Example: with field 3..8, removing
     * 2 characters at 5 gives end 6, and removing 5 characters at 6 gives end 5.
     */
    void textRemovedInPush(int start, int length, boolean autocorrection) {
      if (start > _pushFieldEnd)
        return;
      if (start == _pushFieldStart) {
        if (start + length > _pushFieldEnd) {
          endPush();
        } else {
          _pushFieldEnd -= length;
          if (!autocorrection)
            _pushPosition = _lpexView.currentPosition();
          showPushField();
        }
        return;
      }
      if (start + length <= _pushFieldEnd) {
        _pushFieldEnd -= length;
        if (!autocorrection)
          _pushPosition = _lpexView.currentPosition();
        showPushField();
        return;
      }
      // the removed text reaches past the end of the push field
      _pushFieldEnd = start - 1;
      if (!autocorrection) {
        _pushPosition = _lpexView.currentPosition();
        checkInsidePushField();
      }
      showPushField();
    }

    /**
     * Runs before the view is shown. It records an undo checkpoint, snapshots the text for
     * handleDocumentChanged, puts the cursor back on the push position if something moved it, and
     * sets the format line column.
     */
    void handleShowing() {
      _view.document().undo().check(_view);
      _text = _lpexView.elementText(1);
      if (_push && _pushPosition != _lpexView.currentPosition())
        _view.documentPosition().jump(_pushPosition);
      // validate the block before checking for a selection
      Block.validate();
      int column = _view.currentColumn(_view.documentPosition().element().elementView(_view));
      // revert to 0-based columns
      --column;
      if (_push) {
        boolean marking = hasSelection();
        // In push, the column shown is one less when the cursor is at or after the field start in
        // insert mode or while marking, or at the field start in overtype mode with an
        // insert-at-start pending. Example: cursor column 6 becomes 5 when converted to 0-based,
        // and then 4.
        if ((_pushPosition >= _pushFieldStart && (_view.insertMode() || marking)) || (
            _pushPosition == _pushFieldStart && !_view.insertMode() && !marking && _insertAtStart))
          --column;
      }
      ((FormatLine) _lpexWindow.formatLine()).setColumn(column);
    }

    /**
     * In push, the default action runs only while the cursor is not past the field end. Outside
     * push, backspace is refused at position 2, so the header can never be removed.
     */
    void handleBackSpace() {
      if (_push) {
        if (_pushPosition <= _pushFieldEnd) {
          _lpexView.doDefaultAction(86);
        }
      } else if (_lpexView.currentPosition() > 2) {
        _lpexView.doDefaultAction(31);
      }
    }

    /**
     * In push, the cursor first steps back one position, and only when it is past the field start,
     * before the default action runs. Outside push the default action runs unchanged.
     */
    void handleDelete() {
      if (_push) {
        if (_pushPosition > _pushFieldStart) {
          --_pushPosition;
          _view.documentPosition().jump(_pushPosition);
          _lpexView.doDefaultAction(86);
        }
      } else {
        _lpexView.doDefaultAction(86);
      }
    }

    /**
     * _pasting stays true during the paste so that handleDocumentChanged skips its
     * single-character handling. The field end is then extended once by the whole pasted length.
     * Clipboard text is cut to its first line and converted to visual order first.
     */
    void handlePaste() {
      _pasting = true;
      String textToPaste = LpexUtilities.getClipboardContents();
      textToPaste = getPasteText(textToPaste);
      if (textToPaste != null) {
        ActionUtilities.doPasteAction(_view, textToPaste);
        if (_push) {
          // extend the push field by the pasted text
          _pushFieldEnd += textToPaste.length();
          showPushField();
        }
      }
      _pasting = false;
    }

    /**
     * Keeps the push position consistent when the mode flips, if in push with no selection.
     * Switching to insert mode moves it one right, unless an insert-at-start is pending. Switching
     * to overtype mode ends push when the field is empty (end before start); otherwise it moves
     * the position one left when it is past the start.
     */
    void handleToggleInsert() {
      _view.setInsertMode(!_view.insertMode());
      if (_push && !hasSelection()) {
        if (_view.insertMode()) {
          if (!_insertAtStart)
            ++_pushPosition;
        } else {
          if (_pushFieldEnd < _pushFieldStart) {
            endPush();
          } else {
            if (_pushPosition > _pushFieldStart) {
              --_pushPosition;
            }
            _insertAtStart = false;
          }
        }
      }
    }

    /**
     * Runs the default block action, then pulls the selection off the header, updates the push
     * position and ends push if the cursor left the field.
     */
    void doBlockAction(int actionId) {
      _lpexView.doDefaultAction(actionId);
      checkSelection();
      checkInsidePushField();
      _insertAtStart = false;
    }

    /**
     * With a selection, the field covers exactly the selected text and the cursor goes to the end
     * away from the anchor. Example: top 3, bottom 6, anchor at top gives field 3..5 and cursor 6.
     * Without a selection, insert mode starts an empty field (end = start - 1) and overtype mode
     * starts a field covering the character under the cursor.
     */
    void startPush() {
      if (!_push) {
        _push = true;
        setPopup();
        if (hasSelection()) {
          int top = Block.topPosition();
          int bottom = Block.bottomPosition();
          _pushPosition = Block.anchorAtTop() ? bottom : top;
          _pushFieldStart = top;
          _pushFieldEnd = bottom - 1;
          _insertAtStart = false;
        } else {
          _pushPosition = _lpexView.currentPosition();
          _pushFieldStart = _pushPosition;
          if (_view.insertMode()) {
            _pushFieldEnd = _pushPosition - 1;
            _insertAtStart = true;
          } else {
            _pushFieldEnd = _pushPosition;
            _insertAtStart = false;
          }
        }
        showPushField();
      }
    }

    /**
     * Starts push at the position of a character just typed, as a one-character field, with the
     * next typed character going in at the field start.
     */
    void startPush(int pos) {
      if (!_push) {
        _push = true;
        setPopup();
        _pushPosition = pos;
        _pushFieldStart = pos;
        _pushFieldEnd = pos;
        showPushField();
        _insertAtStart = true;
      }
    }

    /**
     * Returns whether push was active, so callers can act only on a real transition. The popup and
     * emphasis are refreshed to the non-push state.
     */
    boolean endPush() {
      if (_push) {
        _push = false;
        setPopup();
        showPushField();
        return true;
      }
      return false;
    }

    void terminatePush() {
      // The target is taken from the field end before push ends: one past the field's last
      // character.
      int moveTo = _pushFieldEnd + 1;
      if (endPush()) {
        _view.documentPosition().jump(moveTo);
      }
    }

    /**
     * Ends push when the cursor is before the field start or more than one past its end. It also
     * ends push when the cursor is exactly one past the end in overtype mode with no selection,
     * since typing there would not extend the field.
     */
    void checkInsidePushField() {
      if (_push
          && (_pushPosition < _pushFieldStart || _pushPosition > _pushFieldEnd + 1 || (
              _pushPosition == _pushFieldEnd + 1 && !_view.insertMode() && !hasSelection())))
        endPush();
    }

    /**
     * A selection reaching the header (top <= 1) is rebuilt from position 2, keeping its anchor on
     * the same side. In push, the cursor end of the selection becomes the push position.
     */
    void checkSelection() {
      if (hasSelection()) {
        int top = Block.topPosition();
        int bottom = Block.bottomPosition();
        boolean anchorAtTop = Block.anchorAtTop();
        // disallow selections that start before the start of the field
        if (top <= 1) {
          top = 2;
          Block.clear();
          _view.documentPosition().jump(anchorAtTop ? top : bottom);
          Block.set(1, _view);
          _view.documentPosition().jump(anchorAtTop ? bottom : top);
          Block.set(1, _view);
        }
        if (_push) {
          _pushPosition = anchorAtTop ? bottom : top;
        }
      }
    }

    /**
     * Rebuilds the whole popup whenever push state changes. The Arabic digits item appears only
     * for Arabic sources, and the push item is swapped for endPush while in push.
     */
    void setPopup() {
      StringBuffer newPopup = new StringBuffer(256);
      newPopup.append("set popup").append(
          " popup.insertLrm insertLtrMark popup.insertRlm insertRtlMark");
      if (_isArabic)
        newPopup.append(" popup.arabicDigits arabicDigits");
      newPopup.append(" separator").append(" popup.autoPush autoPush").append(
          _push ? " popup.endPush endPush" : " popup.push push");
      cmd(newPopup.toString());
    }

    /**
     * newPosition is 0-based within the real text and is shifted by one for the header, so 1 lands
     * on position 2. A null text becomes empty. Read-only is lifted only for the text command and
     * then restored.
     */
    void setText(String newText, int newPosition) {
      newText = HEADER + ((newText != null) ? newText : "");
      ++newPosition;
      boolean readonly = _view.readonly();
      if (readonly)
        _view.setReadonly(false);
      // set the text first, then position the cursor
      cmd("set text " + newText);
      _view.documentPosition().jump(newPosition);
      if (readonly)
        _view.setReadonly(true);
    }

    /**
     * Strips the header only when it is present, so the text comes back without the override
     * character.
     */
    String getText() {
      String text = _lpexView.elementText(1);
      if (text != null && text.startsWith(HEADER))
        text = text.substring(HEADER_LEN);
      return text;
    }

    void setEditable(boolean editable) {
      _editable = editable;
      // Read-only is the inverse of editable, so it changes only when the two currently match. The
      // default style switches to the profile's white palette entry when editable and gray
      // otherwise.
      if (_view.readonly() == editable)
        _view.setReadonly(!editable);
      String color = (editable) ? LpexView
          .globalQuery("current.updateProfile.paletteAttributes.default.white") : LpexView
          .globalQuery("current.updateProfile.paletteAttributes.default.gray");
      cmd("set styleAttributes.default " + color);
    }

    void showPushField() {
      DocumentPosition position = _view.documentPosition();
      // Emphasis covers the push field, start to end inclusive; an empty field (end = start - 1)
      // gives length 0. Outside push, the emphasis is cleared.
      if (_push) {
        if (position.emphasisPosition() != _pushFieldStart)
          position.setEmphasisPosition(_pushFieldStart);
        position.setEmphasisLength(_pushFieldEnd - _pushFieldStart + 1);
      } else
        position.setEmphasisLength(0);
    }

    void cmd(String command) {
      CommandHandler.doDefaultCommand(_view, command);
    }

    boolean hasSelection() {
      return Block.view() == _view && Block.anythingSelected();
    }

    void dispose() {
      // The view is released at most once, because the field is nulled after disposal.
      if (_lpexView != null) {
        _lpexView.dispose();
        _lpexView = null;
      }
    }

    /**
     * If the cursor's pixel offset is left of the current scroll, the view scrolls to it.
     * Otherwise, if the cursor lies beyond the text area width, the view scrolls so that it sits
     * at the right edge. Nothing scrolls while the width is still 0.
     */
    void scrollIntoView() {
      _lpexView.elementText(1).length();
      int scroll = _view.screen().scroll();
      int cursorPosition = _lpexView.currentPosition();
      LpexDocumentLocation location = new LpexDocumentLocation(1, cursorPosition);
      int cursorPixelPosition = _lpexView.queryInt("pixelPosition", location);
      if (cursorPixelPosition - scroll < 0) {
        // cursor is left of the visible text area, so scroll to it
        _view.screen().setScroll(cursorPixelPosition);
      } else {
        location.position = cursorPosition;
        int endPixelPosition = _lpexView.queryInt("pixelPosition", location);
        // if the cursor is right of the visible text area, scroll it into view
        int textAreaWidth = _view.screen().textAreaWidth();
        if (textAreaWidth > 0 && endPixelPosition - scroll > textAreaWidth)
          _view.screen().setScroll(endPixelPosition - textAreaWidth);
      }
    }

    void setEditId(String editId) {
      _lpexWindow.setData("ID", editId);
    }
  }

  //--------------------------------------------------------------------
  // the edit line contains one text line
  //--------------------------------------------------------------------
  private static final String HEADER_LRO = "\u202D";
  /**
   * Must equal the length of HEADER, since getText strips this many characters.
   */
  private static final int HEADER_LEN = 1;

  // key and mouse actions of the edit line
  private static final String editLineKeyActions = "a-backSpace.secondary undo "
      + "a-i blockLowerCase a-k blockUpperCase a-l selectAll a-u blockUnmark "
      + "backSpace backSpace c-a selectAll c-backSpace deleteLine c-c copy "
      + "c-delete truncate c-end bottom c-home top c-insert.secondary copy "
      + "c-j findLastChange c-n findNext c-pageDown pageRight c-pageUp pageLeft "
      + "c-s-end blockMarkEnd c-s-home blockMarkHome c-s-z.secondary redo "
      + "c-u findUp c-v paste c-x cut c-y redo c-z undo decimal "
      + "insertDecimalSeparator delete delete down left end end enter enter "
      + "escape esc f1 help home home insert toggleInsert left left "
      + "numpadEnter enter right right s-backSpace.secondary backSpace "
      + "s-delete.secondary cut s-down blockMarkLeft s-end blockMarkEnd "
      + "s-enter nullAction s-f10 popupAtCursor s-home blockMarkHome "
      + "s-insert.secondary paste s-left blockMarkLeft s-right blockMarkRight "
      + "s-tab prevTabStop s-up blockMarkRight " + "tab nextTabStop up right ";
  private static final String editLineMouseActions = "1-dragged blockMarkToMouse "
      + "1-pressed.1 cursorToMouse "
      + "a-1-dragged blockMarkToMouse "
      + "a-1-pressed.1 cursorToMouse "
      + "a-c-1-pressed.1 blockUnmark "
      + "a-c-pressed.1 blockUnmark "
      + "a-c-s-1-pressed.1 blockUnmark "
      + "a-c-s-pressed.1 blockUnmark "
      + "a-dragged blockMarkToMouse "
      + "a-pressed.1 cursorToMouse "
      + "c-1-dragged blockMarkToMouse "
      + "c-1-pressed.1 cursorToMouse "
      + "c-1-pressed.2 selectAll "
      + "c-dragged blockMarkToMouse "
      + "c-pressed.1 cursorToMouse "
      + "c-pressed.2 selectAll "
      + "dragged blockMarkToMouse "
      + ActionHandler.LPEX_POPUP_DEFINITION
      + " popupAtMouse "
      + "pressed.1 cursorToMouse "
      + "s-1-dragged blockMarkToMouse "
      + "s-1-pressed.1 blockMarkToMouse "
      + "s-dragged blockMarkToMouse "
      + "s-pressed.1 blockMarkToMouse ";

  /**
   * The command line that owns this widget; focus is returned to it on Enter and Escape.
   */
  protected CommandLine _commandLine;
  /**
   * View of the document whose current element is being edited.
   */
  protected LpexView _docLpexView;
  // set to true if the document source is Arabic
  protected boolean _isArabic;
  // all edit field text is prefixed with this left-to-right override character
  String HEADER = "\u202D";
  protected EditField _editField;
  private boolean _visible;
  private String _highlightCurrentLine;

  VisualEditLine(CommandLine commandLine) {
    super(commandLine, SWT.NONE);
    _commandLine = commandLine;
    _docLpexView = _commandLine._lpexWindow.getLpexView();
    _editField = new EditField();
    // identifies this component
    _editField.setEditId("editLine_visual");
    setLayout(new EditLineLayout(this));
    addDisposeListener(new DisposeListener() {

      public void widgetDisposed(DisposeEvent e) {
        _editField.dispose();
      }
    });
  }

  /**
   * Refreshes the Arabic flag from the document; setPopup reads it to decide whether to offer the
   * Arabic digits item.
   */
  void setEditLine() {
    _isArabic = _docLpexView._view.document()._sourceArabic;
  }

  /**
   * Only the transition from hidden to shown parses pending changes, saves the document's
   * highlightCurrentLine setting, turns it on and reloads the field. Hiding a shown line restores
   * the saved setting.
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (visible) {
      if (!_visible) {
        _docLpexView._view.parsePendingList().parse();
        _highlightCurrentLine = _docLpexView.query("highlightCurrentLine");
        _docLpexView.doCommand("set highlightCurrentLine on");
        _editField.initializeField();
      }
    } else {
      if (_visible && _docLpexView != null)
        _docLpexView.doCommand("set highlightCurrentLine " + _highlightCurrentLine);
    }
    _visible = visible;
  }

  // apply the edit field text to the current document element and return focus to the document
  void handleOk() {
    // The field holds visual text, so it is converted back to logical order before it is compared
    // with and stored into the element.
    String newText = visualToLogical(_editField.getText());
    String oldText = _docLpexView.elementText(_docLpexView.currentElement());
    // only push the edit line text to the document if it has been edited
    if (!oldText.equals(newText)) {
      _docLpexView._view.document().undo().check(_docLpexView._view);
      _docLpexView.setElementText(_docLpexView.currentElement(), newText);
      _docLpexView._view.parsePendingList().parse();
    }
    _commandLine._lpexWindow.textWindowRequestFocus();
  }

  // reduce the string to one line and convert it to visual
  String getPasteText(String skeleton) {
    // Null and empty input are returned unchanged. Example: "ab\r\ncd" is cut to "ab" at the first
    // CR or LF and then converted to visual order.
    if (skeleton != null && skeleton.length() != 0) {
      int i = 0;
      for (; i < skeleton.length(); ++i) {
        char character = skeleton.charAt(i);
        if (character == '\n' || character == '\r')
          break;
      }
      if (i < skeleton.length())
        skeleton = skeleton.substring(0, i);
      return logicalToVisual(skeleton);
    }
    return skeleton;
  }

  String logicalToVisual(String text) {
    if (text != null && text.length() != 0) {
      // Converts implicit left-to-right logical text with symmetric swapping into visual
      // left-to-right text without swapping.
      BidiFlagSet logicalFlags = new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR,
          BidiFlag.SWAP_YES, BidiFlag.NUMERALS_NOMINAL, BidiFlag.TEXT_NOMINAL);
      BidiFlagSet visualFlags = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR,
          BidiFlag.SWAP_NO, BidiFlag.NUMERALS_ANY, BidiFlag.TEXT_NOMINAL);
      BidiText bidiText = new BidiText(logicalFlags, text);
      bidiText = bidiText.transform(visualFlags);
      return bidiText.toString();
    }
    return text;
  }

  String visualToLogical(String text) {
    if (text != null && text.length() != 0) {
      // Reverse of logicalToVisual. The transform also inserts directional markers and uses its
      // Windows-compatible mode.
      BidiFlagSet visualFlags = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR,
          BidiFlag.SWAP_NO, BidiFlag.NUMERALS_NOMINAL, BidiFlag.TEXT_NOMINAL);
      BidiFlagSet logicalFlags = new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR,
          BidiFlag.SWAP_YES, BidiFlag.NUMERALS_ANY, BidiFlag.TEXT_NOMINAL);
      BidiTransform transform = new BidiTransform();
      transform.flags = logicalFlags;
      transform.insertMarkers = true;
      transform.winCompatible = true;
      BidiText bidiText = new BidiText(visualFlags, text);
      bidiText = bidiText.transform(transform);
      return bidiText.toString();
    }
    return text;
  }

  /**
   * Only characters in two fixed code-point ranges start push automatically.
   */
  boolean isStartPushCharacter(char ch) {
    return (ch >= 0x5d0 && ch <= 0x5ea) || (ch >= 0x621 && ch <= 0x652);
  }

  /**
   * ASCII letters and digits end push when typed in push state.
   */
  boolean isEndPushCharacter(char ch) {
    return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9');
  }

  // remove the mnemonic '&' from the text
  String getNameText(String text) {
    // Only the first '&' is removed, and only when another character follows it. Example: "&Find"
    // becomes "Find", while "a&" is unchanged.
    if (text != null) {
      int i = text.indexOf('&');
      if (i >= 0 && i + 1 < text.length()) {
        text = text.substring(0, i) + text.substring(i + 1);
      }
    }
    return text;
  }

  /**
   * Shared by every edit line; it flips the enter-Arabic-digits parameter of the given view
   * between on and off.
   */
  private static LpexBaseAction _arabicDigitsAction = new LpexBaseAction() {

    public void doAction(LpexView lpexView) {
      EnterArabicDigitsParameter parameter = EnterArabicDigitsParameter.getParameter();
      parameter.setValue(lpexView._view, parameter.currentValue(lpexView._view) ? 0 : 1);
    }

    public boolean checkable() {
      return true;
    }

    public boolean checked(LpexView lpexView) {
      EnterArabicDigitsParameter parameter = EnterArabicDigitsParameter.getParameter();
      return parameter.currentValue(lpexView._view);
    }

    public boolean available(LpexView lpexView) {
      return !lpexView._view.readonly();
    }
  };
}
