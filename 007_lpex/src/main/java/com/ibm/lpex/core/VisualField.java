/*
 * Provides a one-line edit field that shows the current line of a document view in visual
 * bidirectional order, lets the user edit it there, and writes it back in logical order. The
 * constructor builds a private LpexView in its own window and installs listeners and a restricted
 * profile. initializeField or reinitializeField then copies the document line, tabs and fields in
 * through logicalToVisual and setVisualText, and commit or abandon return the text and cursor to
 * the document view, so initializeField must run before either of them. A header character is kept
 * at position 1 of the field text, so field positions are one more than document positions and
 * most cursor moves clamp to 2. A push mode tracks a field range and cursor that the key, action
 * and document-change handlers keep in step and show as emphasis, and field reverse mode makes
 * typed characters advance leftwards; static helpers convert whole lines between visual and
 * logical order.
 */
package com.ibm.lpex.core;

import com.ibm.lpex.bidi.BidiFlag;
import com.ibm.lpex.bidi.BidiFlagSet;
import com.ibm.lpex.bidi.BidiText;
import com.ibm.lpex.bidi.BidiTransform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * One instance edits one line at a time; _docLpexView names the document view it was last
 * initialized from, and every commit, abandon and field-reverse step works on that view's current
 * element.
 */
public final class VisualField {
    /**
     * Prepended by setVisualText and stripped by getText; getText removes HEADER_LEN characters,
     * which is computed from HEADER_LRO, so the two strings must stay the same length.
     */
    String HEADER = "\u202d";

	/**
	 * style is a bit set of FORMAT_LINE and MAIN_FORMAT_LINE. The listeners are added before the
	 * profile commands run, so the updateProfile listener is in place when cmd("updateProfile")
	 * applies the profile and it can install this field's actions.
	 */
	VisualField(Composite parent, int style) {
		_style = style;
		_lpexView = new LpexView(false);
		_view = _lpexView._view;
		_lpexWindow = new LpexWindow(parent, SWT.BORDER);
		_lpexWindow.setForceNoScrollBars(true);
		_lpexView.setWindow(_lpexWindow);
		_lpexView.setBlockInstance(_lpexView);
		// set up view
		_view.document().setVisual(true);
		_view.screen().setNoEmphasisInBlock(true);
		// With FORMAT_LINE the field's own format line tracks the column, and handleShowing
		// reports it there.
		if ((_style & FORMAT_LINE) != 0)
			_view.screen().setOwnerColumnInfo(true);
		// With MAIN_FORMAT_LINE the document view's format line tracks this field's column
		// instead; losing focus hands the column display back to the document view, and
		// initializeField claims it again.
		if ((_style & MAIN_FORMAT_LINE) != 0) {
			_lpexWindow.textWindow().addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent event) {}
				public void focusLost(FocusEvent event) {
					// The document view is null until initializeField runs, and its inner view may
					// already be gone when focus is lost.
					if (_docLpexView != null && _docLpexView._view != null)
						_docLpexView._view.screen().setOwnerColumnInfo(false);
				}
			});
		}
	    // report the edit line's name, without its mnemonic, to accessibility clients
	    _lpexWindow.textWindow().getAccessible()
	    .addAccessibleListener(new AccessibleAdapter() {
		    public void getName(AccessibleEvent event) {
				event.result = getNameText(LpexResources.message("popup.visualEditLine"));
	        }
	    });
		// updateProfile re-creates the field actions whenever the profile is rebuilt; showing runs
		// on each repaint to keep the push cursor, format line and status line in step.
		_lpexView.addLpexViewListener(new LpexViewAdapter() {
			public void updateProfile(LpexView view) {
				handleUpdateProfile(view);
			}
			public void showing(LpexView view) {
				handleShowing();
			}
		});
		_lpexView.addLpexKeyListener(new LpexKeyListener() {
			public void keyPressed(Event event) {
				// In field reverse mode, printable characters other than DEL typed with no
				// modifier or with Shift alone are placed by handleFieldReverseInput; all other
				// keys go to handleKeyPressed for push-mode handling.
				if (_fieldReverse && event.character >= ' ' && event.character != 127 && ((event.stateMask & SWT.MODIFIER_MASK) == 0 || event.stateMask == SWT.SHIFT))
					handleFieldReverseInput(_lpexView, event);
				else
					handleKeyPressed(event);
			}
		});
		_lpexView.addLpexDocumentListener(new LpexDocumentListener() {
			public void documentChanged(LpexView view, int type, int line, int position, int count) {
				// Every change to the field's text is passed on so the push field bounds can
				// follow insertions and removals.
				handleDocumentChanged(type, line, position, count);
			}
		});
		// set up profile
		cmd("set updateProfile.baseProfile none");
		cmd("set updateProfile.palette white");
		cmd("set updateProfile.userActions");
		cmd("set updateProfile.userCommands");
		cmd("set updateProfile.userKeyActions " + editLineKeyActions);
		cmd("set updateProfile.userMouseActions " + editLineMouseActions);
		cmd("set updateProfile.userProfile");
		cmd("updateProfile");
		// The field shows one bare line: status line, message line, prefix area and current-line
		// highlight are off, and the format line is on only with FORMAT_LINE.
		cmd("set statusLine off");
		cmd("set formatLine " + ((_style & FORMAT_LINE) != 0 ? "on" : "off"));
		cmd("set messageLine off");
		cmd("set prefixArea off");
		cmd("set highlightCurrentLine off");
		cmd("set block.defaultType stream");
	}

	LpexWindow getLpexWindow() {
		return _lpexWindow;
	}

	LpexView getLpexView() {
		return _lpexView;
	}

	/**
	 * Converts the field text, header removed, to logical order using the current _smartLogical
	 * setting.
	 */
	String getLogicalText() {
		return visualToLogical(getText());
	}

	/**
	 * When position is given, it is first filled with the visual cursor position (field position
	 * less the header) and visualToLogical then rewrites it as the logical position.
	 */
	String getLogicalText(int[] position) {
		if (position != null && position.length != 0)
			position[0] = getPosition();
		return visualToLogical(getText(), position);
	}

	/**
	 * readonly is changed only when it disagrees with the request; the default style then switches
	 * between the white and gray palette attributes so read-only fields are drawn with the gray
	 * palette.
	 */
	void setEditable(boolean editable) {
		_editable = editable;
		if (_view.readonly() == editable)
			_view.setReadonly(!editable);
		String style = editable ? LpexView.globalQuery("current.updateProfile.paletteAttributes.default.white") : LpexView.globalQuery("current.updateProfile.paletteAttributes.default.gray");
		cmd("set styleAttributes.default " + style);
	}

	/**
	 * Initialize the Lpex view with the current contents of the line.
	 * 
	 * @param docLpexView the document view whose current line is edited
	 */
	void initializeField(LpexView docLpexView) {
		// Remembered for commit, abandon, field reverse and the status and format line updates in
		// handleShowing.
		_docLpexView = docLpexView;
		// update field reverse
		if (_docLpexView.window().getData(FIELD_REVERSE_PERSISTENT) != null) {
			handleFieldReverse(null);
		}
		// update font - only if it is different
		String fontData = docLpexView.query("current.font.fontData");
		// The font is applied at the end, after text and editable state, and only when the
		// document font data differs from the field's.
		boolean setFont = fontData != null && !fontData.equals(_lpexView.query("current.font.fontData"));
		// update editable
		boolean editable = !docLpexView.show(docLpexView.currentElement())
			&& !docLpexView._view.readonly()
			&& !docLpexView._view.markList().protect(docLpexView._view.documentPosition().element());
		// update source representation
		cmd("set sourceEncoding " + docLpexView.query("current.sourceEncoding"));
		// Source encoding, CCSID and source-column handling are mirrored so column positions in
		// the field match the document line.
		cmd("set sourceCcsid " + docLpexView.query("current.sourceCcsid"));
		cmd("set useSourceColumns " + docLpexView.query("current.useSourceColumns"));
		// update tabs and fields
		mirrorTabs(docLpexView);
		mirrorFields(docLpexView);
		// set flags
		_smartLogical = docLpexView.nls().isSmartLogical();
		_syntaxSmartLogical = docLpexView.nls().isSyntaxSmartLogical();
		// Cleared so the first commit of this line compares against nothing and writes any changed
		// text.
		_committedText = null;
		_push = false;
		showPushField();
		// set text
		int[] position = new int[] {docLpexView.currentPosition()};
		String visualText = logicalToVisual(docLpexView.elementText(docLpexView.currentElement()), position);
		setVisualText(visualText, position[0]);
		// reset scroll
		_view.screen().setScroll(0);
		// clear undo
		_view.document().undo().clear();
		setEditable(editable);
		if (setFont)
			cmd("set font.fontData " + fontData);
		// update popup
		setPopup();
		// From here the field, not the document view, feeds the main format line column.
		if ((_style & MAIN_FORMAT_LINE) != 0)
			docLpexView._view.screen().setOwnerColumnInfo(true);
		_lpexWindow.textWindow().setFocus();
	}
	
	/**
	 * Reinitialize the Lpex view with the currently selected line,
	 * keeping the current font.
	 */
	void reinitializeField() {
		// update tabs and fields
		mirrorTabs(_docLpexView);
		// The document's tab stops and fields are re-read because the current element may have
		// changed.
		mirrorFields(_docLpexView);
		// update editable
		boolean editable = !_docLpexView.show(_docLpexView.currentElement())
			&& !_docLpexView._view.readonly()
			&& !_docLpexView._view.markList().protect(_docLpexView._view.documentPosition().element());
		// set flags
		_push = false;
		showPushField();
		// set text
		String visualText = logicalToVisual(_docLpexView.elementText(_docLpexView.currentElement()), null);
		_committedText = null;
		setVisualText(visualText);
		// reset scroll
		_view.screen().setScroll(0);
		// clear undo
		_view.document().undo().clear();
		setEditable(editable);
	}

	/**
	 * After disposal _lpexView is null, so a second call does nothing.
	 */
	void dispose() {
		if (_lpexView != null) {
			_lpexView.dispose();
			_lpexView = null;
		}
	}

	/**
	 * Delegates to commit_RDz; commit_RDi is not called from here.
	 */
	void commit() {
		commit_RDz();
	}
	
	/**
	 * Writes the field back by converting it with BidiV2L, setting it into list elements with
	 * recording off, adding left-to-right marks and reparsing, then restoring scroll and cursor.
	 * It returns at once once non-empty text has been committed for the current line.
	 */
	void commit_RDi(){
		if (_committedText != null && _committedText.length() > 0){
			return;
		}
		LpexView mainLpexView = _docLpexView;
		View mainView = mainLpexView._view;
		Element element = mainView.documentPosition().element();
		int[] position = new int[1];
		Undo fieldViewUndo = getLpexView()._view.document().undo();
		String visualText = getText();
		// Nothing changed when the text equals the last committed text, or the field's undo has no
		// changes and is not dirty; then only the document cursor is moved, unless the document
		// view owns a block of type 1, which is left as it is.
		if (visualText.equals(_committedText) || (fieldViewUndo.changes() == 0 && !fieldViewUndo.dirty())) {
			// nothing to commit
			Block block = mainView.block();
			if (block.view() == mainView && block.type() == 1) {
				// keep the selection
			}
			else {
				// restore position
				if (position[0] < 1) {
					if (_smartLogical) {
						// With smart logical text the field position is adjusted by LpexNls for
						// bidi marks between the field text and the element text, then mapped to
						// logical order over the element text.
						position[0] = LpexNls.adjustPositionForNewBidiMarks(getText(), element.text(), getPosition());
						visualToLogical(element.text(), position);
					}
					else
						getLogicalText(position);
				}
				mainView.documentPosition().jump(position[0]);
			}
			return;
		}
		// Recorded before the document changes, so committing the same text again takes the
		// no-change path.
		_committedText = visualText;
		// record the change in the document view's undo
		mainView.document().undo().check(mainView);
		// save main view scroll value
		int scroll = mainLpexView._view.screen().scroll();
		// get current position within this element in the visual line
		position[0] = getPosition();
		// Only elements flagged _partOfList are rewritten on this path; for others just the
		// screen, scroll and cursor are refreshed.
		if (element._partOfList) {
			String oldText;
			if (_syntaxSmartLogical) {
				oldText = element.text();
			}
			else {
				// Without syntax smart logical, the old text is first passed through
				// LpexNls.getSyntaxSmartText with the element's style.
				oldText = LpexNls.getSyntaxSmartText(element.text(), element.elementView(mainView).style());
			}
			// adjust position for change in smart logical marks
			if (_smartLogical)
				position[0] = LpexNls.adjustPositionForNewBidiMarks(getText(), oldText, position[0]);
			String text = BidiV2L(visualText);
			// setElementText takes a line number, so the element's ordinal is looked up in the
			// element list.
			int elementNumber = mainView.document().elementList().ordinalOf(element); 
			setElementText(mainView.lpexView(), elementNumber, text);
			addBiDirectionalMarkers(mainView.lpexView(), elementNumber, FACTOR2_POS, EOLCOMMENT_POS, FIELDLEN_POS);
			mainView.document().parse();
		}
		Document.screenShow(mainView.document());
		// restore main view scroll value to its original value
		mainLpexView._view.screen().setScroll(scroll);
		// restore cursor position
		mainView.documentPosition().jump(position[0]);
	}

	/**
	 * Sets the field's visual text into the document element, reparses, and for list elements sets
	 * it again converted to logical order, then restores scroll and cursor. The no-change test and
	 * cursor restore match commit_RDi.
	 */
	void commit_RDz() {
		LpexView mainLpexView = _docLpexView;
		View mainView = mainLpexView._view;
		Element element = mainView.documentPosition().element();
		int[] position = new int[1];
		Undo fieldViewUndo = getLpexView()._view.document().undo();
		String visualText = getText();
		if (visualText.equals(_committedText) || (fieldViewUndo.changes() == 0 && !fieldViewUndo.dirty())) {
			// nothing to commit
			Block block = mainView.block();
			if (block.view() == mainView && block.type() == 1) {
				// keep the selection
			}
			else {
				// restore position
				if (position[0] < 1) {
					if (_smartLogical) {
						position[0] = LpexNls.adjustPositionForNewBidiMarks(getText(), element.text(), getPosition());
						visualToLogical(element.text(), position);
					}
					else
						getLogicalText(position);
				}
				mainView.documentPosition().jump(position[0]);
			}
			return;
		}
		_committedText = visualText;
		// record the change in the document view's undo
		mainView.document().undo().check(mainView);
		// save main view scroll value
		int scroll = mainLpexView._view.screen().scroll();
		visualText = getText();
		// set the visual text into the document element
		int elementNumber = mainView.document().elementList().ordinalOf(element); 
		// The visual text goes in first, so element.text() below returns this new text and the
		// logical conversion works from it.
		mainLpexView.setElementText(elementNumber, visualText);
		mainView.document().parse();
		// get current position within this element in the visual line
		position[0] = getPosition();
		if (element._partOfList) {
			String oldText;
			if (_syntaxSmartLogical) {
				oldText = element.text();
			}
			else {
				oldText = LpexNls.getSyntaxSmartText(element.text(), element.elementView(mainView).style());
			}
			// adjust position for change in smart logical marks
			if (_smartLogical)
				position[0] = LpexNls.adjustPositionForNewBidiMarks(visualText, oldText, position[0]);
			// set the element text again, converted to logical
			String text = visualToLogical(oldText, position);
			// The ordinal is looked up again after the parse instead of reusing the earlier value.
			elementNumber = mainView.document().elementList().ordinalOf(element); 
			mainLpexView.setElementText(elementNumber, text);
			mainView.document().parse();
		}
		Document.screenShow(mainView.document());
		// restore main view scroll value to its original value
		mainLpexView._view.screen().setScroll(scroll);
		// restore cursor position
		mainView.documentPosition().jump(position[0]);
	}

	/**
	 * Leaves the document text untouched and only moves the document cursor to the logical
	 * counterpart of the field cursor, unless the document view owns a block of type 1, which is
	 * kept.
	 */
	void abandon() {
		View mainView = _docLpexView._view;
		Block block = mainView.block();
		if (block.view() == mainView && block.type() == 1) {
			// keep the selection
		}
		else {
			// restore position
			Element element = mainView.documentPosition().element();
			int[] position = new int[1];
			if (_smartLogical) {
				position[0] = LpexNls.adjustPositionForNewBidiMarks(getText(), element.text(), getPosition());
				visualToLogical(element.text(), position);
			}
			else
				getLogicalText(position);
			mainView.documentPosition().jump(position[0]);
		}
	}

	/**
	 * Copies the document view's tab stops, each raised by one for the header; "2 every 8" is used
	 * when the document defines no explicit stops. Example: stops 9 and 17 in the document become
	 * 10 and 18 in the field.
	 */
	private void mirrorTabs(LpexView docLpexView) {
		String tabsString = "2 every 8";
		// tab stops are shifted by one for the leading header character
		TabsParameter.Settings tabs = new TabsParameter.Settings();
		TabsParameter.setTabs(null, null, docLpexView.query("current.tabs"), tabs);
		if (tabs._tabStops != null) {
			for (int i = 0; i < tabs._tabStops.length; i++)
				tabs._tabStops[i]++;
			tabsString = TabsParameter.getTabsString(tabs);
		}
		cmd("set tabs " + tabsString);
	}

	/**
	 * Copies the field boundaries of the document's current element, each raised by one for the
	 * header; with none, an empty list is set. Example: fields 8 and 20 give "set fields  9 21".
	 */
	private void mirrorFields(LpexView docLpexView) {
		String fieldsString = "";
		int[] fields = docLpexView._view.fields(docLpexView._view.documentPosition().element());
		if (fields != null) {
			StringBuilder buffer = new StringBuilder(120);
			// fields are shifted by one for the leading header character
			for (int i = 0; i < fields.length; i++)
				buffer.append(' ').append(fields[i]+1);
			fieldsString = buffer.toString();
		}
		cmd("set fields " + fieldsString);
	}

	/**
	 * Runs on every profile update of the field view; the rebuilt profile drops custom actions, so
	 * each one is defined again here together with the extra key bindings and the popup.
	 */
	private void handleUpdateProfile(LpexView lpexView) {
		lpexView.doDefaultCommand("set commandLine off");
		// set up action handling
		setEditable(_editable);
		scrollIntoView();
		// The format line takes the background style before the next line overrides the field's
		// background, so this order matters.
		if ((_style & FORMAT_LINE) != 0)
			cmd("set styleAttributes.formatLine " + _lpexView.query("styleAttributes.background"));
		cmd("set styleAttributes.background 0 0 0 255 255 255");
		lpexView.defineAction("arabicDigits", _arabicDigitsAction);
		// Field reverse swaps backSpace and delete; in overtype mode the cursor steps right before
		// the operation and back left after it.
		lpexView.defineAction("backSpace", new LpexBaseAction() {
			public void doAction(LpexView view) {
				if (_fieldReverse) {
					if (!view._view.insertMode())
						handleRight(view);
					handleDelete();
					if (!view._view.insertMode())
						handleLeft(view);
				}
				else
					handleBackSpace();
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(31);
			}
		});
		// Block marking goes through doBlockAction so a selection that reaches the header is
		// restarted after it and the push field is checked.
		lpexView.defineAction("blockMarkHome", new LpexBaseAction() {
			public void doAction(LpexView view) {
				doBlockAction(44);
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(44);
			}
		});
		lpexView.defineAction("blockMarkEnd", new LpexBaseAction() {
			public void doAction(LpexView view) {
				doBlockAction(43);
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(43);
			}
		});
		lpexView.defineAction("blockMarkLeft", new LpexBaseAction() {
			public void doAction(LpexView view) {
				doBlockAction(45);
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(45);
			}
		});
		lpexView.defineAction("blockMarkRight", new LpexBaseAction() {
			public void doAction(LpexView view) {
				doBlockAction(54);
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(54);
			}
		});
		lpexView.defineAction("blockMarkToMouse", new LpexBaseAction() {
			public void doAction(LpexView view) {
				doBlockAction(55);
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(55);
			}
		});
		// Ends any push in place, then jumps just past the last character, length + 1, where
		// length includes the header.
		lpexView.defineAction("bottom", new LpexBaseAction() {
			public void doAction(LpexView view) {
				endPush();
				view._view.documentPosition().jump(view.queryInt("length") + 1);
			}
			public boolean available(LpexView view) {
				return true;
			}
		});
		// A click outside the push field ends the push through checkInsidePushField.
		lpexView.defineAction("cursorToMouse", new LpexBaseAction() {
			public void doAction(LpexView view) {
				view.doDefaultAction(84);
				// keep the cursor after the leading header character
				_pushPosition = view.currentPosition();
				if (_pushPosition < 2) {
					_pushPosition = 2;
					view._view.documentPosition().jump(_pushPosition);
				}
				checkInsidePushField();
				_insertAtStart = false;
			}
			public boolean available(LpexView view) {
				return true;
			}
		});
		// Mirror of backSpace: in field reverse, delete runs the backspace handling.
		lpexView.defineAction("delete", new LpexBaseAction() {
			public void doAction(LpexView view) {
				if (_fieldReverse) {
					if (!view._view.insertMode())
						handleRight(view);
					handleBackSpace();
					if (!view._view.insertMode())
						handleLeft(view);
				}
				else
					handleDelete();
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(86);
			}
		});
		// Jumping to 2 before the delete-to-end action keeps the header and removes everything
		// after it.
		lpexView.defineAction("deleteLine", new LpexBaseAction() {
			public void doAction(LpexView view) {
				endPush();
				// position after the header before deleting to the end
				view._view.documentPosition().jump(2);
				view.doDefaultAction(204);
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(89);
			}
		});
		// Field reverse swaps end and home, so end goes to the field start and home to the field's
		// end column.
		lpexView.defineAction("end", new LpexBaseAction() {
			public void doAction(LpexView view) {
				if (_fieldReverse)
					handleFieldHome(view);
				else
					handleFieldEnd(view);
			}
			public boolean available(LpexView view) {
				return true;
			}
		});
		lpexView.defineAction("home", new LpexBaseAction() {
			public void doAction(LpexView view) {
				if (_fieldReverse)
					handleFieldEnd(view);
				else
					handleFieldHome(view);
			}
			public boolean available(LpexView view) {
				return true;
			}
		});
		lpexView.defineAction("left", new LpexAction() {
			public void doAction(LpexView view) {
				handleLeft(view);
			}
			public boolean available(LpexView view) {
				return true;
			}
		});
		// The new cursor becomes the push position and may end the push if it left the field.
		lpexView.defineAction("nextTabStop", new LpexBaseAction() {
			public void doAction(LpexView view) {
				view.doDefaultAction(144);
				_pushPosition = view.currentPosition();
				checkInsidePushField();
				_insertAtStart = false;
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(144);
			}
		});
		lpexView.defineAction("right", new LpexAction() {
			public void doAction(LpexView view) {
				handleRight(view);
			}
			public boolean available(LpexView view) {
				return true;
			}
		});
		// Copy and cut convert the selected visual text to logical order with smart-logical marks
		// inserted, so the clipboard holds logical text.
		lpexView.defineAction("copy", new LpexBaseAction() {
			public void doAction(LpexView view) {
				View v = view._view;
				if (v.block().view() == v) {
					String selectedText = v.block().selectedText();
					if (selectedText != null) {
						String text = visualToLogical(selectedText, null, true);
						LpexUtilities.setClipboardContents(text, null);
					}
				}
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(83);
			}
		});
		// Cut also requires the view to allow changes before deleting the block.
		lpexView.defineAction("cut", new LpexBaseAction() {
			public void doAction(LpexView view) {
				View v = view._view;
				if (v.block().view() == v && v.changeAllowed()) {
					String selectedText = v.block().selectedText();
					if (selectedText != null) {
						String text = visualToLogical(selectedText, null, true);
						LpexUtilities.setClipboardContents(text, null);
						v.block().delete();
					}
				}
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(85);
			}
		});
		// handlePaste pastes only the first line of the clipboard, converted to visual order.
		lpexView.defineAction("paste", new LpexBaseAction() {
			public void doAction(LpexView view) {
				handlePaste();
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(153);
			}
		});
		lpexView.defineAction("prevTabStop", new LpexBaseAction() {
			public void doAction(LpexView view) {
				view.doDefaultAction(166);
				// keep the cursor after the leading header character
				_pushPosition = view.currentPosition();
				if (_pushPosition < 2) {
					_pushPosition = 2;
					view._view.documentPosition().jump(_pushPosition);
				}
				checkInsidePushField();
				_insertAtStart = false;
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(166);
			}
		});
		// Selects from position 2, after the header, to just past the last character by setting
		// the block at each end of the range.
		lpexView.defineAction("selectAll", new LpexBaseAction() {
			public void doAction(LpexView view) {
				View v = view._view;
				Block block = v.block();
				block.clear();
				v.documentPosition().jump(2);
				block.set(1, v);
				// elementText(1) includes the header; example: header plus "abc" has length 4, so
				// the selection ends at 5, after the 'c'.
				_pushPosition = view.elementText(1).length() + 1;
				v.documentPosition().jump(_pushPosition);
				block.set(1, v);
				checkInsidePushField();
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(37);
			}
		});
		// handleToggleInsert also moves the push cursor so it stays on the same character in the
		// new mode.
		lpexView.defineAction("toggleInsert", new LpexBaseAction() {
			public void doAction(LpexView view) {
				handleToggleInsert();
			}
			public boolean available(LpexView view) {
				return true;
			}
		});
		// Position 2 is the first character after the header.
		lpexView.defineAction("top", new LpexBaseAction() {
			public void doAction(LpexView view) {
				endPush();
				view._view.documentPosition().jump(2);
			}
			public boolean available(LpexView view) {
				return true;
			}
		});
		// After undo or redo the push position follows the cursor; otherwise handleShowing would
		// jump the cursor back to the old push position.
		lpexView.defineAction("redo", new LpexBaseAction() {
			public void doAction(LpexView view) {
				view.doDefaultAction(171);
				if (_push)
					_pushPosition = view.currentPosition();
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(171);
			}
		});
		lpexView.defineAction("undo", new LpexBaseAction() {
			public void doAction(LpexView view) {
				view.doDefaultAction(205);
				if (_push)
					_pushPosition = view.currentPosition();
			}
			public boolean available(LpexView view) {
				return view.defaultActionAvailable(205);
			}
		});
		// Auto push starts a push when a Hebrew or Arabic letter is typed; turning it on clears
		// the persistent field reverse and turns field reverse off, and handleFieldReverse does
		// the reverse, so the two are never on together.
		lpexView.defineAction("autoPush", new LpexBaseAction() {
			public void doAction(LpexView view) {
				_autoPush = !_autoPush;
				if (_autoPush) {				
					_docLpexView.window().setData(FIELD_REVERSE_PERSISTENT, null);
					_fieldReverse = false;
				}
			}
			public boolean checkable() {
				return true;
			}
			public boolean checked(LpexView view) {
				return _autoPush;
			}
			public boolean available(LpexView view) {
				return !view._view.readonly();
			}
		});
		// These keys are bound here, after the actions exist, rather than in editLineKeyActions.
		lpexView.doDefaultCommand("set keyAction.a-p autoPush");
		lpexView.doDefaultCommand("set keyAction.a-divide.secondary autoPush");
		// A manual push is ignored while field reverse is on.
		lpexView.defineAction("push", new LpexBaseAction() {
			public void doAction(LpexView view) {
				if (!_fieldReverse) {
					startPush();
				}
			}
			public boolean available(LpexView view) {
				return !_push && !view._view.readonly();
			}
		});
		lpexView.doDefaultCommand("set keyAction.c-p push");
		lpexView.doDefaultCommand("set keyAction.s-numLock.secondary push");
		// terminatePush ends the push and places the cursor just past the field.
		lpexView.defineAction("endPush", new LpexBaseAction() {
			public void doAction(LpexView view) {
				terminatePush();
			}
			public boolean available(LpexView view) {
				return _push && !view._view.readonly();
			}
		});
		lpexView.doDefaultCommand("set keyAction.c-e endPush");
		lpexView.doDefaultCommand("set keyAction.s-divide.secondary endPush");
		lpexView.defineAction("fieldReverse", new LpexBaseAction() {
			public void doAction(LpexView view) {
				handleFieldReverse(view);
			}
			public boolean checkable() {
				return true;
			}
			public boolean checked(LpexView view) {
				return _fieldReverse;
			}
			public boolean available(LpexView view) {
				return !view._view.readonly();
			}
		});
		lpexView.doDefaultCommand("set keyAction.a-f fieldReverse");
		lpexView.doDefaultCommand("set keyAction.a-numLock.secondary fieldReverse");
		// Built last so the popup reflects the current push and smart-logical state.
		setPopup();
	}

	/**
	 * Toggles field reverse and ends any push. Only for parsers whose name starts with "cobolZos"
	 * is the cursor moved and the state stored on the document window; for other parsers the flag
	 * alone changes.
	 */
	void handleFieldReverse(LpexView view) {
		_fieldReverse = !_fieldReverse;
		if (_fieldReverse)
			_autoPush = false;
		endPush();
		if (!_docLpexView.query("parser").startsWith("cobolZos")) {
			return;
		}
		if (_fieldReverse) {
			String text = _docLpexView._view.documentPosition().element().text();
			// start is 0 when the element text begins with '*', 6 when its seventh character is
			// '*', otherwise -1. Example: "      *abc" gives 6, and 72 after 66 is added below.
			int start = (text.length() > 0 && text.charAt(0) == '*') ? 0 : (text.length() > 6 && text.charAt(6) == '*') ? 6 : -1;
			if(start >= 0) {
				start = start + 66;
				// The field view is one position ahead of the document because of the header,
				// hence start + 1 there; with null, as from initializeField, the document cursor
				// is moved instead.
				if (view != null)
					view._view.documentPosition().jump(start + 1);
				else 
					_docLpexView._view.documentPosition().jump(start);
			}
			// Stored on the document window so initializeField re-applies field reverse the next
			// time the field opens for that window; entering field reverse also switches to
			// overtype.
			_docLpexView.window().setData(FIELD_REVERSE_PERSISTENT, new Object());
			if (view != null)
				view._view.setInsertMode(false);
			else
				_view.setInsertMode(false);
		}
		else {
			_docLpexView.window().setData(FIELD_REVERSE_PERSISTENT, null);
		}
	}

	/**
	 * Normally the end is just past the last character, since length counts the header. Example
	 * for the field reverse case: "000100abc" matches six or more leading digits and gives 73,
	 * "12345 x" gives 67.
	 */
	protected void handleFieldEnd(LpexView view) {
		_pushPosition = view.queryInt("length") + 1;
		if (_fieldReverse) {
			String text = _docLpexView._view.documentPosition().element().text();
			// a line starting with a sequence number ends the field at 73, otherwise at 67
			_pushPosition = text.matches("\\d{6,}.*") ? 73 : 67;
		}
		view._view.documentPosition().jump(_pushPosition);
		checkInsidePushField();
	}
	
	/**
	 * Position 2 is the first character after the header; a push ends here if 2 lies outside its
	 * field.
	 */
	protected void handleFieldHome(LpexView view) {
		_pushPosition = 2;
		view._view.documentPosition().jump(_pushPosition);
		checkInsidePushField();
		_insertAtStart = false;
	}
	
	/**
	 * Example: at 5 the cursor moves to 4; at 2 it stays at 2, so it never lands on the header.
	 */
	void handleLeft(LpexView view) {
		_pushPosition = view.currentPosition();
		_pushPosition = _pushPosition > 2 ? _pushPosition - 1 : 2;
		view._view.documentPosition().jump(_pushPosition);
		checkInsidePushField();
		_insertAtStart = false;
	}


	/**
	 * Moves one to the right and may end the push if the cursor leaves the field.
	 */
	void handleRight(LpexView view) {
		_pushPosition = view.currentPosition() + 1;
		view._view.documentPosition().jump(_pushPosition);
		checkInsidePushField();
		_insertAtStart = false;
	}

	/**
	 * Places a character typed in field reverse mode and then moves the cursor left, so text is
	 * entered from right to left. pos becomes the zero-based index in the element text without the
	 * header; at or past the end the character is inserted, otherwise it goes through
	 * receiveCharacter.
	 */
	void handleFieldReverseInput(LpexView view, Event event) {
		// type the character here and move the cursor leftwards
 		event.doit = false;
 		int pos = _view.documentPosition().position();
 		pos = pos - 1; // -1 for LRO
 		pos = pos - 1; // -1 for zero-relative
		Element element = _view.documentPosition().element();
		int len = element.text().length();
		if (pos >= len)
			_view.insertText(String.valueOf(event.character));
		else {
			char ch = element.text().charAt(pos);				
			// in insert mode, a space before the cursor is replaced
			if(_view.insertMode() && ch == ' ')
				handleBackSpace();
			_view.receiveCharacter(event.character);
		}
			_view.screen().show();
			// Example: typing at field position 10 leaves the cursor at 11; insert mode then
			// places it at 10, overtype at 9, and it never goes below 2.
			_pushPosition = _view.documentPosition().position();
			_pushPosition = _view.insertMode() ? _pushPosition : _pushPosition - 1;
			_pushPosition = _pushPosition > 2 ? _pushPosition - 1 : 2; // LRO
			_view.documentPosition().jump(_pushPosition);
			_view.screen().show();
	}

	/**
	 * Acts only during push, on printable keys without Ctrl or Alt. An ASCII letter or digit ends
	 * the push: a letter with no selection also moves the cursor past the field, while a digit or
	 * a selection ends it in place; the key itself is not consumed here.
	 */
	void handleKeyPressed(Event event) {
		if (_push && event.character >= ' ' && event.character != 127 && (event.stateMask & (SWT.CTRL | SWT.ALT)) == 0) {
			if (isEndPushCharacter(event.character)) {
				if(!hasSelection() && (event.character < '0' || event.character > '9'))
					terminatePush();
				else
					endPush();
				return;
			}
			// at the start of the field in overtype mode, insert the
			// character directly and consume the key event
			if (_pushPosition == _pushFieldStart) {
				// Only in overtype mode, with no selection and a cursor marked as inserting at the
				// field start, is the character inserted here instead of overwriting.
				if (!_view.insertMode() && !hasSelection() && _insertAtStart) {
					Element element = _view.documentPosition().element();
					int length = element.length();
					// When the element already reaches the field limit, the field start and cursor
					// step back one instead, e.g. from 9 to 8, and the key is left to default
					// handling.
					int fieldLength = _view.getFieldLimit(_view.documentPosition().position(), element);
					if(length >= fieldLength) {
						// the field is full, move the push field start back one
						_pushFieldStart = _pushPosition = _pushPosition > 2 ? _pushPosition - 1 : 2;
						_view.documentPosition().jump(_pushPosition);
						checkInsidePushField();
					}
					else {
						event.doit = false;
						_view.insertText(String.valueOf(event.character));
						_view.screen().show();
					}
				}
			}
		}
	}
		
	/**
	 * Keeps the push field bounds in step with edits. Change type 4 compares the new text with
	 * _text, saved by handleShowing: growth extends the field end by the difference, and shrinkage
	 * counts as a removal at the first differing character.
	 */
	void handleDocumentChanged(int type, int line, int position, int count) {
		if (type == 4) {
			if (_push) {
				String text = _lpexView.elementText(1);
				int oldLen = _text.length();
				int newLen = text.length();
				if (newLen > oldLen) {
					int i;
					for (i = 0; i < oldLen && i < newLen && _text.charAt(i) == text.charAt(i); i++);
					_pushFieldEnd += newLen - oldLen;
					showPushField();
				}
				else if(newLen < oldLen) {
					int i;
					// Example: header plus "abcd" becoming header plus "abd" first differs at
					// index 3, so 1 character is treated as removed at position 4.
					for (i = 0; i < oldLen && i < newLen && _text.charAt(i) == text.charAt(i); i++);
					// text was removed at the first differing character
					textRemovedInPush(i + 1, oldLen - newLen, true);
				}
			}
		}
		else if (type == 0) {
			if (_push)
				textRemovedInPush(position, count, false);
		}
		else if (type == 1 || type == 2) {
			// pasting is handled separately
			if (!_pasting && count == 1) {
				if (_push) {
					if (type == 1) {
						if (position == _pushFieldStart && position == _pushPosition)
							_insertAtStart = true;
						else {
							_insertAtStart = false;
							// A change at the push cursor past the field start moves the cursor
							// back one, so the cursor stays in front of the new character.
							if (position > _pushFieldStart && position == _pushPosition)
								_pushPosition--;
						}
					}
					else if (position <= _pushFieldEnd) {
						_pushFieldEnd++;
						showPushField();
					}
				}
				else if (_autoPush) {
					// Outside push with auto push on, a Hebrew or Arabic letter at the changed
					// position starts a push there; position is 1-based, hence position - 1.
					String text = _lpexView.elementText(1);
					char ch = text.charAt(position - 1);
					if (isStartPushCharacter(ch))
						startPush(position);
				}
			}
		}
	}

	/**
	 * Shrinks or ends the push field after length characters are removed at position. Example with
	 * a field of 5..10: removing 2 at 7 sets the end to 8, removing 4 at 8 cuts the end to 7, and
	 * removing 6 at 5 ends the push. With undoing true the push position is not re-read from the
	 * cursor.
	 */
	void textRemovedInPush(int position, int length, boolean undoing) {
		// text after the push field is ignored
		if (position > _pushFieldEnd)
			return;
		if (position == _pushFieldStart) {
			// the whole field was removed
			if (position + length > _pushFieldEnd) {
				endPush();
			}
			else {
				_pushFieldEnd -= length;
				if (!undoing)
					_pushPosition = _lpexView.currentPosition();
				showPushField();
			}
		}
		else if (position + length <= _pushFieldEnd) {
			_pushFieldEnd -= length;
			if (!undoing)
				_pushPosition = _lpexView.currentPosition();
			showPushField();
		}
		else {
			// the removal reaches past the end of the field
			_pushFieldEnd = position - 1;
			if (!undoing) {
				_pushPosition = _lpexView.currentPosition();
				checkInsidePushField();
			}
			showPushField();
		}
	}
    
	/**
	 * Runs on every repaint of the field. It closes the field's pending undo step, saves the text
	 * for the next type 4 comparison, puts the cursor back at _pushPosition during push, and
	 * reports column, input mode and character info.
	 */
	void handleShowing() {
		_view.document().undo().check(_view);
		_text = _lpexView.elementText(1);
		// restore the push position each time the display is updated
		if (_push && _pushPosition != _lpexView.currentPosition())
			_view.documentPosition().jump(_pushPosition);
		// The block is checked again after the cursor may have been moved back.
		_view.block().validate();
		// column without the leading header
		int column = _view.currentColumn(_view.documentPosition().element().elementView(_view)) - 1;
		// inside the push field the cursor is one past the reported column
		if (_push) {
			boolean selection = hasSelection();
			// The column is reduced by one more when the push cursor is in insert mode or has a
			// selection at or past the field start, or sits at an insert-at-start point in
			// overtype.
			if (_pushPosition >= _pushFieldStart && (_view.insertMode() || selection) ||
					_pushPosition == _pushFieldStart && !_view.insertMode() && !selection && _insertAtStart) {
				column--;
			}
		}
		if ((_style & FORMAT_LINE) != 0)
			((FormatLine) _lpexWindow.formatLine()).setColumn(column);
		if ((_docLpexView != null) && (_style & MAIN_FORMAT_LINE) != 0) {
			((FormatLine) _docLpexView.window().formatLine()).setColumn(column);
			_docLpexView.window().statusLineManager().setColumn(_docLpexView, column);
			_docLpexView.window().statusLineManager().setInputMode(_view.insertMode() ? 1 : 2);
			// Chooses the character whose info goes to the status line: in push insert mode the
			// one before the cursor, none at the field start; in push overtype the one under the
			// cursor unless inserting at the start; outside push the one under the cursor.
			int position = 0;
			if(_push) {
				if(_view.insertMode()) {
					if(_pushPosition > _pushFieldStart)
						position = _view.documentPosition().position() - 1;
				}
				else if(!_insertAtStart)
					position = _view.documentPosition().position();
			}
			else
				position = _view.documentPosition().position();
			// position is 1-based in _text, which includes the header; 0 or past the end gives no
			// info.
			String info = position > 0 && position <= _text.length() ? LpexNls.specialCharacterInfo(_text.charAt(position - 1)) : null;
			_docLpexView.window().statusLineManager().setInfo(info);
			((StatusLine) _docLpexView.window().statusLine()).updateStatus();
		}
	}
	
	/**
	 * In push, backspace runs action 86, the same one delete uses, while the push position is
	 * within the field end. Outside push it does nothing at position 2, so the header is never
	 * erased.
	 */
	void handleBackSpace() {
		if (_push) {
			if(_pushPosition <= _pushFieldEnd)
			    _lpexView.doDefaultAction(86);
		}
		else
			if (_lpexView.currentPosition() > 2)
				_lpexView.doDefaultAction(31);
	}

	/**
	 * In push insert mode delete steps the push position back one and deletes there, doing nothing
	 * at the field start; in push overtype it deletes at the cursor unless inserting at the start.
	 */
	void handleDelete() {
		if (_push) {
			if (_view.insertMode()) {
				if (_pushPosition > _pushFieldStart) {
					_pushPosition--;
					_view.documentPosition().jump(_pushPosition);
					_lpexView.doDefaultAction(86);
				}
			}
			else if(!_insertAtStart) {
				_lpexView.doDefaultAction(86);
			}
		}
		else {
			_lpexView.doDefaultAction(86);
		}
	}

	/**
	 * _pasting makes handleDocumentChanged skip its per-character tracking during the paste; the
	 * field end is then extended by the whole pasted length at once.
	 */
	void handlePaste() {
		_pasting = true;
		String pasteText = getPasteText(LpexUtilities.getClipboardContents());
		if (pasteText != null) {
			ActionUtilities.doPasteAction(_view, pasteText);
			if (_push) {
				_pushFieldEnd += pasteText.length();
				showPushField();
			}
		}
		_pasting = false;
	}
	
	/**
	 * Keeps the push cursor on the same character across the switch: entering insert moves it
	 * right one unless inserting at the start, and leaving insert moves it left one when past the
	 * field start.
	 */
	void handleToggleInsert() {
		_view.setInsertMode(!_view.insertMode());
		if (_push && !hasSelection()) {
			if (_view.insertMode()) {
				// at the start of the field the push position stays
				if (!_insertAtStart)
					_pushPosition++;
			}
			else {
				// An empty field, with end before start, cannot hold an overtype cursor, so the
				// push ends.
				if (_pushFieldEnd < _pushFieldStart) {
					// the field is empty, end the push
					endPush();
					return;
				}
				if (_pushPosition > _pushFieldStart)
					_pushPosition--;
				_insertAtStart = false;
			}
		}
	}
	
	/**
	 * After the block action, a selection that reaches the header is restarted past it, and a
	 * cursor that left the field ends the push.
	 */
	void doBlockAction(int lpexActionId) {
		_lpexView.doDefaultAction(lpexActionId);
		checkSelection();
		checkInsidePushField();
		_insertAtStart = false;
	}

	/**
	 * With a selection the field starts at the cursor end of the block and ends before
	 * bottomPosition. Without one it starts at the cursor: empty with insert-at-start in insert
	 * mode, e.g. start 7 and end 6, or one character long in overtype.
	 */
	void startPush() {
		if (!_push) {
			_push = true;
			setPopup();
			if (hasSelection()) {
				Block block = _view.block();
				int topPosition = block.topPosition();
				int bottomPosition = block.bottomPosition();
				_pushPosition = block.anchorAtTop() ? bottomPosition : topPosition;
				_pushFieldStart = _pushPosition;
				_pushFieldEnd = bottomPosition - 1;
				_insertAtStart = false;
			}
			else {
				_pushPosition = _lpexView.currentPosition();
				_pushFieldStart = _pushPosition;
				if (_view.insertMode()) {
					_pushFieldEnd = _pushPosition - 1;
					_insertAtStart = true;
				}
				else {
					_pushFieldEnd = _pushPosition;
					_insertAtStart = false;
				}
			}
			showPushField();
		}
	}

	/**
	 * Starts a one-character field at position, as auto push does after a Hebrew or Arabic letter
	 * has been typed there; the cursor then counts as inserting at the start.
	 */
	void startPush(int position) {
		if (!_push) {
			_push = true;
			setPopup();
			_pushPosition = position;
			_pushFieldEnd = position;
			_pushFieldStart = position;
			showPushField();
			_insertAtStart = true;
		}
	}
	
	/**
	 * Returns whether a push was active; showPushField then clears the emphasis.
	 */
	boolean endPush() {
		if (_push) {
			_push = false;
			setPopup();
			showPushField();	// repaint only
			return true;
		}
		return false;
	}

	void terminatePush() {
		// Read before endPush; example: a field ending at 12 leaves the cursor at 13, and nothing
		// moves when no push was active.
		int position = _pushFieldEnd + 1;
		if (endPush())
			_view.documentPosition().jump(position);
	}

	/**
	 * Example with a field of 5..8: positions 4 and 10 end the push, 5 to 8 keep it, and 9 keeps
	 * it only in insert mode or with a selection.
	 */
	void checkInsidePushField() {
		if (_push) {
			// x < pushFieldStart		outside
			// x <= pushFieldEnd+1		inside
			// x == pushFieldEnd+1		outside if not insert mode and there is no selection
			if (_pushPosition < _pushFieldStart || _pushPosition > _pushFieldEnd + 1 || _pushPosition == _pushFieldEnd + 1 && !_view.insertMode() && !hasSelection())
				endPush();
		}
	}

	/**
	 * A block whose top is at or before position 1 would include the header, so it is restarted
	 * from 2 with the anchor on the same side. During push the push position follows the cursor
	 * end of the selection.
	 */
	void checkSelection() {
		if (hasSelection()) {
			Block block = _view.block();
			int topPosition = block.topPosition();
			int bottomPosition = block.bottomPosition();
			boolean anchorAtTop = block.anchorAtTop();
			if (topPosition <= 1) {
				// selection reaches the header, restart it after the header
				// keeping the anchor/cursor in their original relationship 
				topPosition = 2;
				block.clear();
				_view.documentPosition().jump(anchorAtTop ? topPosition : bottomPosition);
				block.set(1, _view);
				_view.documentPosition().jump(anchorAtTop ? bottomPosition : topPosition);
				block.set(1, _view);
			}
			if (_push)
				_pushPosition = anchorAtTop ? bottomPosition : topPosition;
		}
	}
	
	/**
	 * Rebuilds the popup from the current flags; the push entry switches between push and endPush,
	 * so this runs whenever a push starts or ends.
	 */
	void setPopup() {
		StringBuilder buffer = new StringBuilder(256);
		buffer.append("set popup");
		if (_smartLogical)
			buffer.append(" popup.insertLrm insertLtrMark popup.insertRlm insertRtlMark");
		if (_view.document()._sourceArabic)
			buffer.append(" popup.arabicDigits arabicDigits");
		buffer.append(" separator").append(" popup.autoPush autoPush").append(_push ? " popup.endPush endPush" : " popup.push push");
		buffer.append(" popup.fieldReverse fieldReverse");
		buffer.append(" separator").append(" popup.cut cut popup.copy copy popup.paste paste");
		cmd(buffer.toString());
	}
	
	/**
	 * Example: "abc" with position 2 becomes the header plus "abc" with the cursor at 3, on 'b'.
	 * Null text leaves only the header, and positions below 1 become 1, so the cursor lands at 2.
	 */
	void setVisualText(String text, int position) {
    	// strip U+0082 control characters
    	if (text != null)
    		text = text.replaceAll("\u0082", "");    	
		text = text != null ? text : "";
		// retain correspondence between columns in document
		// line and position in visual edit line
		text = HEADER + text;
		if (position < 1)
			position = 1;
		// adjust position for leading LRO
		position++;
		// place cursor explicitly at position
		boolean readonly = _view.readonly();
		// read-only is lifted around the set text command so the text can be replaced in a
		// read-only field too, and it is put back afterwards.
		if (readonly)
			_view.setReadonly(false);
		cmd("set text " + text);
		_view.documentPosition().jump(position);
		if (readonly)
			_view.setReadonly(true);
	}

	void setVisualText(String text) {
		setVisualText(text,  getPosition());
	}
	
	/**
	 * Returns the field text with the header removed; text without the header is returned
	 * unchanged.
	 */
	String getText() {
		String text = _lpexView.elementText(1);
		if ((text != null) && text.startsWith(HEADER))
			text = text.substring(HEADER_LEN);
		return text;
	}

	/**
	 * Field position less the header, i.e. the position in getText's string.
	 */
	int getPosition() {
		return _view.documentPosition().position() - 1;
	}

	/**
	 * The emphasis length is end - start + 1, so a field of 5..8 shows 4 characters and an empty
	 * field shows none.
	 */
	void showPushField() {
		// show the push field as emphasis
		DocumentPosition dp = _view.documentPosition();
		if (_push) {
			if (dp.emphasisPosition() != _pushFieldStart)
				dp.setEmphasisPosition(_pushFieldStart);
			dp.setEmphasisLength(_pushFieldEnd - _pushFieldStart + 1);
		}
		else
			dp.setEmphasisLength(0);
	}
	
	void cmd(String lpexCommand) {
		CommandHandler.doDefaultCommand(_view, lpexCommand);
	}

	/**
	 * Only a block owned by this field's view that has something selected counts.
	 */
	boolean hasSelection() {
		if (_view.block().view() == _view && _view.block().anythingSelected())
			return true;
		return false;
	}
	
	/**
	 * Scrolls so the cursor's pixel position is visible: left of the scroll it scrolls to that
	 * pixel, and past the text area width it scrolls so the position sits at the right edge. Width
	 * 0 skips the right-side check.
	 */
	void scrollIntoView() {
		int scroll = _view.screen().scroll();
		int position = _lpexView.currentPosition();
		LpexDocumentLocation loc = new LpexDocumentLocation(1, position);
		int startPixelPosition = _lpexView.queryInt("pixelPosition", loc);
		if (startPixelPosition - scroll < 0) {
			// current position to left of current scroll, scroll left
			_view.screen().setScroll(startPixelPosition);
		}
		else {
			// current position may be to right of current scroll, adjust
			loc.position = position;
			int endPixelPosition = _lpexView.queryInt("pixelPosition", loc);
			int width = _view.screen().textAreaWidth();
			if (width > 0 && endPixelPosition - scroll > width)
				_view.screen().setScroll(endPixelPosition - width);
		}
	}

	/**
	 * Transforms logical text to visual with the bidi library, removing smart-logical marks when
	 * _smartLogical is set. Null or empty text is returned as is, with position untouched.
	 */
	String logicalToVisual(String text, int[] position) {
		if(text == null || text.length() == 0)
			return text;
		BidiFlagSet src = bidiFlagsLogical, dst = bidiFlagsVisual;
		BidiTransform bdx = new BidiTransform();
		bdx.flags = dst;
		if(position != null && position.length != 0 && position[0] <= text.length())
			bdx.srcToDstMapRequired = true;
		bdx.removeMarkers = _smartLogical;
		BidiText srcMmfwText = new BidiText(src, text);
		BidiText dstMmfwText = srcMmfwText.transform(bdx);
		String visualText = dstMmfwText.toString();
		if(position != null && position.length != 0) {
			// skip bidi marks removed from the logical text
			int i = position[0];
			if (bdx.removeMarkers)
				while (i <= text.length() && LpexNls.isBidiMark(text.charAt(i - 1)))
					i++;
			if (i <= text.length())
				position[0] = bdx.srcToDstMap[i - 1] + 1;
			else
				// past the end of the logical text
				position[0] = visualText.length() + (i - text.length());
		}
		return visualText;
	}

	String visualToLogical(String text) {
		return visualToLogical(text, null);
	}
	
	String visualToLogical(String text, int[] position) {
		return visualToLogical(text, position, _smartLogical);
	}
	
	/**
	 * Marks are inserted when smartLogical is set and removed otherwise. position[0] is mapped
	 * like in logicalToVisual; past the end, e.g. visual length 4 and position 6, it becomes the
	 * logical length plus 2.
	 */
	String visualToLogical(String text, int[] position, boolean smartLogical) {
		if(text == null || text.length() == 0)
			return text;
		BidiFlagSet src = bidiFlagsVisual, dst = bidiFlagsLogical;
		BidiTransform bdx = new BidiTransform();
		bdx.flags = dst;
		if(position != null && position.length != 0 && position[0] <= text.length())
			bdx.srcToDstMapRequired = true;
		bdx.insertMarkers = smartLogical;
		bdx.removeMarkers = !smartLogical;
		bdx.winCompatible = true;
		BidiText srcMmfwText = new BidiText(src, text);
		BidiText dstMmfwText = srcMmfwText.transform(bdx);
		String logicalText = dstMmfwText.toString();
		if(position != null && position.length != 0) {
			if (position[0] <= text.length()) {
				position[0] = bdx.srcToDstMap[position[0] - 1] + 1;
			}
			else {
				// past the end of the visual text
				position[0] = logicalText.length() + (position[0] - text.length());
			}
		}
		return logicalText;
	}

	static String unBidiText( String s )
	{
		if( s == null || s.length() == 0 )
			return "";
		
		StringBuilder text = new StringBuilder(s.length() * 2 + 2);
			
		for( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			
			if( c == 0x200E )
				c = 0x00BB;	// Left to Right Mark
			else if( c == 0x200F )
				c = 0x00AB;	// Right to Left Mark
			
			if( Character.getDirectionality( c ) == Character.DIRECTIONALITY_RIGHT_TO_LEFT )
				text.append( "\\u" + Integer.valueOf( c ) );
			else
				text.append( c );
		}
		
		return text.toString();
	}
	
	/**
	 * Hebrew letters U+05D0..U+05EA and Arabic U+0621..U+0652 start an automatic push.
	 */
	boolean isStartPushCharacter(char ch) {
		// Hebrew letters
		if ((ch >= 0x5d0 && ch <= 0x5ea) ||
		// Arabic letters
			(ch >= 0x621 && ch <= 0x652))
		  return true;
		return false;
	}
	
	/**
	 * ASCII letters and digits end a push in handleKeyPressed.
	 */
	boolean isEndPushCharacter(char ch) {
		// ASCII letters or digits
		if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9'))
			return true;
		return false;
	}
	
	/**
	 * Only the first line is kept and converted to visual order; example: "ab\ncd" gives the
	 * visual form of "ab". Null or empty text is returned as is.
	 */
	String getPasteText(String pasteText) {
		if (pasteText != null && pasteText.length() != 0) {
			int i;
			// truncate string at first new line or carriage return
			for (i = 0; i < pasteText.length(); i++) {
				char ch = pasteText.charAt(i);
				if (ch == '\n' || ch == '\r')
					break;
			}
			if (i < pasteText.length())
				pasteText = pasteText.substring(0, i);
			// convert string to visual
			pasteText = logicalToVisual(pasteText, null);
		}
		return pasteText;
	}
	/**
	 * Removes only the first '&', e.g. "Visual &edit line" becomes "Visual edit line"; an '&' that
	 * is the last character is left.
	 */
	String getNameText(String text) {
		if(text != null) {
			// remove the first mnemonic
			int i = text.indexOf('&');
			if(i >= 0 && i + 1 < text.length()) {
				text = text.substring(0, i) + text.substring(i + 1);
			}
		}
		return text;
	}
	
	
	// constants
    static final int FORMAT_LINE = 1 << 0;
    /**
     * Bits for the constructor's style argument; they can be combined.
     */
    static final int MAIN_FORMAT_LINE = 1 << 1;
    
	/**
	 * Key and action name pairs for the field profile; up and down are bound to right and left,
	 * and shift with up or down to block marking right and left.
	 */
	private static final String editLineKeyActions =
		 "a-backSpace.secondary undo " +
		 "a-i blockLowerCase " +
		 "a-k blockUpperCase " +
		 "a-l selectAll " +
		 "a-u blockUnmark " +
		 "backSpace backSpace " +
		 "c-7 insertLtrMark " +
		 "c-8 insertRtlMark " +
		 "c-a selectAll " +
		 "c-backSpace deleteLine " +
		 "c-c copy " +
		 "c-delete truncate " +
		 "c-end bottom " +
		 "c-home top " +
		 "c-insert.secondary copy " +
		 "c-j findLastChange " +
		 "c-n findNext " +
		 "c-pageDown pageRight " +
		 "c-pageUp pageLeft " +
		 "c-s-end blockMarkEnd " + 
		 "c-s-home blockMarkHome " +
		 "c-s-z.secondary redo " +
		 "c-u findUp " +
		 "c-v paste " +
		 "c-x cut " +
		 "c-y redo " +
		 "c-z undo " +
		 "decimal enterDecimalSeparator " +
		 "delete delete " +
		 "down left " +
		 "end end " +
		 "enter enter " +
		 "escape esc " +
		 "f1 help " +
		 "home home " +
		 "insert toggleInsert " +
		 "left left " +
		 "numpadEnter enter " +
		 "right right " +
		 "s-backSpace.secondary backSpace " +
		 "s-delete.secondary cut " +
		 "s-down blockMarkLeft " +
		 "s-end blockMarkEnd " +
		 "s-enter nullAction " +
		 "s-f10 popupAtCursor " +
		 "s-home blockMarkHome " +
		 "s-insert.secondary paste " +
		 "s-left blockMarkLeft " +
		 "s-right blockMarkRight " +
		 "s-tab prevTabStop " +
		 "s-up blockMarkRight " +
		 "tab nextTabStop " +
		 "up right ";
	
	/**
	 * Mouse bindings for the field: presses move the cursor, drags mark a block, and the popup
	 * definition opens the popup at the mouse.
	 */
	private static final String editLineMouseActions =
		"1-dragged blockMarkToMouse " +
		"1-pressed.1 cursorToMouse " +
		"a-1-dragged blockMarkToMouse " +
		"a-1-pressed.1 cursorToMouse " +
		"c-a-1-pressed.1 blockUnmark " +
		"c-a-s-1-pressed.1 blockUnmark " +
		"c-1-dragged blockMarkToMouse " +
		"c-1-pressed.1 cursorToMouse " +
		"c-1-pressed.2 selectAll " +
		ActionHandler.LPEX_POPUP_DEFINITION + " popupAtMouse " + 
		"s-1-dragged blockMarkToMouse " +
		"s-1-pressed.1 blockMarkToMouse ";
	
	// private constants
	private static final String HEADER_LRO = "\u202d";
	/**
	 * Used by getText to strip the header.
	 */
	private static final int HEADER_LEN = HEADER_LRO.length();
	/**
	 * Window data key under which the document window records that field reverse is on.
	 */
	private static final String FIELD_REVERSE_PERSISTENT = "FieldReversePersistent";
	private static final char ASTERISK = '*';
	
	// private or package members
	private int _style;
	private LpexView _docLpexView;
	private boolean _smartLogical;
	private boolean _syntaxSmartLogical;
	private LpexView _lpexView;
	private View _view;
	private LpexWindow _lpexWindow;
	private boolean _editable;
	private boolean _pasting;
	private String _text;
	
	/**
	 * Auto push is on for each new field until toggled or field reverse is turned on.
	 */
	boolean _autoPush = true;
	/**
	 * Push state in 1-based field positions that include the header: the field spans
	 * _pushFieldStart to _pushFieldEnd, empty when the end is before the start, and _pushPosition
	 * is the cursor that handleShowing restores.
	 */
	boolean _push;
	int _pushPosition;
	int _pushFieldStart;
	int _pushFieldEnd;
	/**
	 * Set when the push cursor is at the field start and a character is being inserted there, so
	 * overtype inserts instead of overwriting.
	 */
	boolean _insertAtStart;
	boolean _fieldReverse = false;

	
	/**
	 * Text last written by commit; null after each initialization.
	 */
	private String _committedText = null;
	
	// actions
 	private static LpexBaseAction _arabicDigitsAction = new LpexBaseAction() {
		// Static, so it is shared by every field; it toggles the digit-entry parameter of the view
		// it runs on, and handleUpdateProfile binds it as "arabicDigits".
		public void doAction(LpexView lv) {
			EnterArabicDigitsParameter p = EnterArabicDigitsParameter.getParameter();
			p.setValue(lv._view, p.currentValue(lv._view) ? 0 : 1);
		}
		public boolean checkable() {
			return true;
		}
		public boolean checked(LpexView lv) {
			return EnterArabicDigitsParameter.getParameter().currentValue(lv._view);
		}
		public boolean available(LpexView lv) {
			return !lv._view.readonly();
		}
	};
	
    //////////////////////////////////////////////////
    //                                              //
    // > > > > > Bi D i   C o n v e r s i o n < < < //
    //                                              //
    //////////////////////////////////////////////////
	private static BidiFlagSet 
		bidiFlagsVisual = new BidiFlagSet(BidiFlag.TYPE_VISUAL, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_NO, BidiFlag.NUMERALS_NOMINAL, BidiFlag.TEXT_NOMINAL), 
		bidiFlagsLogical = new BidiFlagSet(BidiFlag.TYPE_IMPLICIT, BidiFlag.ORIENTATION_LTR, BidiFlag.SWAP_YES, BidiFlag.NUMERALS_ANY, BidiFlag.TEXT_NOMINAL);

	/**
	 * Converts a whole string from visual to logical order with marks removed, independent of any
	 * instance's smart-logical setting.
	 */
	public static String BidiV2L(String strV) {
		BidiTransform bdx = new BidiTransform();
		bdx.flags = bidiFlagsLogical;
		bdx.removeMarkers=true;
		BidiText srcMmfwText = new BidiText(bidiFlagsVisual, strV);
		BidiText dstMmfwText = srcMmfwText.transform(bdx);
		String strL = dstMmfwText.toString();
		return strL;
	}

	/**
	 * Converts from logical to visual order and keeps bidi marks.
	 */
	public static String BidiL2V(String strL) {
		BidiTransform bdx = new BidiTransform();
		bdx.flags = bidiFlagsVisual;
		BidiText srcMmfwText = new BidiText(bidiFlagsLogical, strL);
		bdx.removeMarkers=false;
		BidiText dstMmfwText = srcMmfwText.transform(bdx);
		String strV = dstMmfwText.toString();
		return strV;
	}

	/**
	 * Converts line iLine in place; setElementText leaves lines with fewer than two non-blank
	 * characters unchanged.
	 */
	public static void BidiL2V(LpexView v, int iLine) {
		String strL = v.elementText(iLine);
		String strV = BidiL2V(strL);
		setElementText(v,iLine, strV);
	}

	public static void BidiV2L(LpexView v, int iLine) {
		String strV = v.elementText(iLine);
		// Null text and lines with fewer than two non-blank characters are left unconverted.
		if(strV==null) return;
		if(strV.trim().length() < 2) return;
		String strL = BidiV2L(strV);
		setElementText(v,iLine, strL);
	}

	/**
	 * Splits the line into runs of equal style characters and converts each run separately, so
	 * runs keep their order while text is reordered only within a run. Example: style "aabbb"
	 * gives runs of 2 and 3 characters. The style must be at least as long as the text.
	 */
	public static String BidiV2LByColorStr(LpexView v, int iLine) {
		String strV = v.elementText(iLine);
		String strStyle = v.elementStyle(iLine);
		// Null text or style, text with fewer than two non-blank characters, or an empty style
		// returns the text unchanged.
		if(strV==null || strStyle==null) return strV;
		if(strV.trim().length()<2) return strV;
		if(strStyle.length()==0) return strV;
		StringBuffer L = new StringBuffer();
		StringBuffer tmpL = new StringBuffer();
		char cOldColor =0xFFFF;
		for (int i=0; i< strV.length(); i++)
		{
			char cTmpColor= strStyle.charAt(i);
			if(cTmpColor!=cOldColor){
				L.append(BidiV2L(tmpL.toString()));
				tmpL.delete(0, tmpL.length());
				cOldColor=cTmpColor;
			}
			tmpL.append(strV.charAt(i));
		}
		L.append(BidiV2L(tmpL.toString()));
		return L.toString();
	}

	public static void BidiV2LByColor(LpexView v, int iLine) {
		setElementText(v,iLine, BidiV2LByColorStr( v,  iLine));
	}
	

	/**
	 * Sets the line with recording turned off and then restores recording to its previous value;
	 * null or text with fewer than two non-blank characters leaves the line unchanged.
	 */
	public static void setElementText(LpexView v, int iLine, String str) {
		if(str==null) return;
		if(str.trim().length()<2) return;
		String s= v.query("recording");
		v.doCommand("set recording off");
		v.setElementText(iLine, str);
		v.doCommand("set recording " + s);
	}
	
	public static void putVisualTextToLogicalView(LpexView _Lv, int iLine ) {
		String strStyle = _Lv.elementStyle(iLine);
		// The style is read before the conversion and applied again afterwards.
		putVisualTextToLogicalView(_Lv, iLine, strStyle);
	}
	public static void putVisualTextToLogicalView(LpexView _Lv, int iLine,	String strStyle) {
		// Converts by style run, adds left-to-right marks before numbers, then reapplies the given
		// style string.
		BidiV2LByColor(_Lv, iLine);
		addBiDirectionalMarkers(_Lv, iLine, FACTOR2_POS, EOLCOMMENT_POS, FIELDLEN_POS);
		_Lv.setElementStyle( iLine, strStyle);
	}
	
	public static boolean isTextHasBidi(LpexView v, int iLine) {
		String str= v.elementText(iLine);
		// True as soon as a character has right-to-left or right-to-left Arabic directionality.
		for (int i=0; i< str.length(); i++){
			if(Character.getDirectionality( str.charAt(i))==Character.DIRECTIONALITY_RIGHT_TO_LEFT
					||  Character.getDirectionality( str.charAt(i))==Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
			)
				return true;
		}
		return false;
	}
	/**
	 * Zero-based indexes into the element text for addBiDirectionalMarkers.
	 */
	final static int FACTOR2_POS=35,EOLCOMMENT_POS=80,FIELDLEN_POS=63 ;

	// insert a left-to-right mark before a number that follows right-to-left text
	public static void addBiDirectionalMarkers(LpexView v, int iLine,int startRTLpos, int endRTLpos, int startNumberpos) {
		// Inserts U+200E before the first non-blank at or after startNumberpos when it is a digit
		// and the first right-to-left character lies in [startRTLpos, endRTLpos). Example with the
		// constants: a first Hebrew letter at 40 and "  123" from 63 put the mark at index 65.
		String str= v.elementText(iLine);
		// find first RTL char
		int indexRTL=-1;
		for (int i=0; i< str.length(); i++){
			if(Character.getDirectionality( str.charAt(i))==Character.DIRECTIONALITY_RIGHT_TO_LEFT
					||  Character.getDirectionality( str.charAt(i))==Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
			){
				indexRTL=i;
				break;
			}
		}
		if (indexRTL>=startRTLpos && indexRTL<endRTLpos){
			if (str.length()> startNumberpos){
				// skip blanks to find first digit
				int index=startNumberpos;
				boolean found=false;
				// If everything from startNumberpos on is blank, index stays at startNumberpos, a
				// space, and no mark is added.
				for (int i=index; i< str.length() && !found; i++){
					if (str.charAt(i)!=' '){
						index=i;
						found=true;
					}
				}
				
				if (Character.isDigit(str.charAt(index))) {
					StringBuffer strBuf=new StringBuffer(str);
					if (strBuf.charAt(index)!=0x200E) {
						strBuf.insert(index, (char)0x200E);
						// Recording is turned off for the change and then restored, as in
						// setElementText.
						String s= v.query("recording");
						v.doCommand("set recording off");
						v.setElementText(iLine, strBuf.toString());
						v.doCommand("set recording " + s);
					}
				}
			}
		}
	}


	
	
}
