/*
 * Walks the elements from a start element up to, but not including, a stop element for printing,
 * one printable line per call to next(), and serves that line's text, style, line numbers,
 * sequence numbers and compare prefix. In compare mode each mismatch becomes three kinds of lines.
 * First comes a line with no text (state LF). Then comes a "@@ -a,b +c,d @@" header (state
 * HEADER). Last come the mismatch's deleted and added elements (state ELEMENTS), flagged for "- "
 * and "+ " prefixes. The constructor overwrites the view's addedLines and deletedLines styles, and
 * dispose() restores them only when next() returns false in compare mode, so a caller must keep
 * calling next() until it returns false.
 */
package com.ibm.lpex.core;

final class PrintLine
{
	private
	View			view;
	private Element		_element,
				_startElement,	_stopElement;
	private boolean		_visible, _compare, _mismatch;
	private int		_mismatchState;
	private int		_compareFlag;
	private int[]		_mismatchHeader;
	private Element		_mismatchStartElement, _mismatchStopElement;
	
	/**
	 * NONE, ADDED and DELETED are values of _compareFlag for the current line; LF, HEADER and
	 * ELEMENTS are the mismatch states, stepped through in that order for each mismatch.
	 */
	private static final int NONE = 0, ADDED = 1, DELETED = 2;
	private static final int LF = 0, HEADER = 1, ELEMENTS = 2;
	
	// styles of added / deleted lines, saved while printing a compare
	private String	_styleAddedLines, _styleDeletedLines; 
	
	/**
	 *		PrintLine - constructor
	 */
	PrintLine(View viewArg, Element startElement,
		Element stopElement,
		boolean visible, boolean compare) {
		this.view = viewArg;
		_visible = visible;
		_compare = compare;
		_startElement = startElement;
		_stopElement = stopElement;
		
		// The current styles are saved before they are overwritten for printing, so that dispose()
		// can put them back.
		if ( _compare ) {
			// compare mismatches allowed
			_element = _startElement;
			
			StyleAttributesParameter params = StyleAttributesParameter.getParameter();
			_styleAddedLines = params.query(view, "addedLines");
			_styleDeletedLines = params.query(view, "deletedLines");
		
			String parent = "255 255 255"; // white
			String background = StyleAttributes.background(view);

			params.set(view, "addedLines", StyleAttributes.convert(
				"-1 -1 -1 255 255 255", // auto fore
				parent,
				background));
			params.set(view, "deletedLines", StyleAttributes.convert(
				"-1 -1 -1 255 255 255", // auto fore
				parent,
				background));
		}
	}

// next()
// The next element to print.  This call always should be proceeded
// with access to all printable information for the element.
// Returns false to end print.
// Uses MarkList when _compare, but _element is the primary reference.
// MarkList will contain some CompareCommand.CompareMark on successive
// elements.  Beware.

	boolean next() {
		if ( _compare ) {
			// initialize compare state
			_compareFlag = NONE;
		
			if ( _mismatch ) {
			// compare mismatch
				if ( _mismatchState == LF ) {
					_mismatchState = HEADER;
					return true;	// mismatch header

				} else {
					if ( _mismatchState == HEADER ) {
						_mismatchState = ELEMENTS;
						_element = null;
					}
				
					// On the first ELEMENTS call _element was just reset to null, so the walk
					// starts at the mismatch start element; each later call moves on one element
					// from the line last returned.
					_element =
						_element == null ? _mismatchStartElement : _element.next();
				
					while (_element != _mismatchStopElement
					&& _element != _stopElement) {
						if ( _visible && ! _element.visible(view) ) { // visible
							_element = _element.next();
						
						} else {
							ElementView.MarkNode markNode;
							for (markNode = _element.elementView(view)._firstMarkNode;
								markNode != null;
								markNode = markNode._next) {
								if ( markNode.mark() instanceof CompareCommand.CompareMark )
									break;
							}
							// An element in the mismatch range that has no compare mark is
							// returned with _compareFlag still NONE, so it prints with a blank
							// prefix.
							if ( markNode == null ) return true;

							if (markNode.mark() instanceof CompareCommand.AddedLines) {
								if ( _visible || ! _element.show() ) {
									_compareFlag = ADDED;
									return true;	// added element

								} else
									_element = _element.next();
							} else {
								// When printing all elements rather than only visible ones, a
								// deleted element is printed only if it has no header mark;
								// otherwise it is skipped.
								if ( _visible ||
									(view.markList().headerMark(_element) == null) ) {
									_compareFlag = DELETED;
									return true;	// deleted element

								} else
									_element = _element.next();
							}
						}
					}
				}
			}

			// Runs at the start and after each mismatch range ends; the search begins at _element,
			// which by then is the start element or the element where the last range stopped.
			_mismatch = findMismatch();
			if ( _mismatch ) {
				_mismatchState = LF;
				return true;
			}

			// end of compare elements 
			dispose();
			return false;
		}

		// ! compare
		_element = _element == null ? _startElement : _element.next();
		while (_element != _stopElement) {
			if ( ! _visible && ! _element.show() ||
				_visible && _element.visible(view) )
				return true;
			_element = _element.next();
		}

		return false;
	}	// next()

	// restore the saved added / deleted lines styles
	private
	void dispose() {
		StyleAttributesParameter params = StyleAttributesParameter.getParameter();
		params.set(view, "addedLines", _styleAddedLines);
		params.set(view, "deletedLines", _styleDeletedLines);
	}

	private
	boolean findMismatch() {
		for (Element e = _element;
			e != null && e != _stopElement; e = e.next()) {
			MarkList.Mark mark;
			if ((mark = isMismatchElement(e)) != null) {
				_mismatchHeader = new int[4];

				if (mark instanceof CompareCommand.DeletedLines) {
					_mismatchHeader[0] = mismatchFirstLine(mark);
					_mismatchHeader[1] = mismatchCount(mark);

					// When a deleted block is followed at once by an added block, both become one
					// mismatch and the stop element moves past the added block.
					_mismatchStopElement =
						mark._element2 != null ? mark._element2.next() : null;
					if ( _mismatchStopElement != null ) {
						MarkList.Mark mark2 = isMismatchElement(_mismatchStopElement);
						if ( mark2 instanceof CompareCommand.AddedLines ) {
							_mismatchHeader[2] = mismatchFirstLine(mark2);
							_mismatchHeader[3] = mismatchCount(mark2);

							_mismatchStopElement =
								mark2._element2 != null ? mark2._element2.next() : null;
						}
					}

				} else {
					_mismatchHeader[2] = mismatchFirstLine(mark);
					_mismatchHeader[3] = mismatchCount(mark);

					_mismatchStopElement =
						mark._element2 != null ? mark._element2.next() : null;
				}

				_mismatchStartElement = e;
				return true;
			}
		}
		
		return false;
	}

	// return the element's compare mark (CompareMark), or null if none
	private
	MarkList.Mark isMismatchElement(Element e) {
		ElementView.MarkNode	markNode;
		for (markNode = e.elementView(view)._firstMarkNode;
			markNode != null; markNode = markNode._next) {
			if ( markNode.mark() instanceof CompareCommand.CompareMark )
				break;
		}

		return markNode != null ? markNode.mark() : null;
	}

	private
	int mismatchFirstLine(MarkList.Mark mark) {
		return mark instanceof CompareCommand.DeletedLines ?
			((CompareCommand.DeletedLines)mark).firstLine() :
			view.document().elementList().nonShowOrdinalOf(mark._element1);
	}

	private
	int mismatchCount(MarkList.Mark mark) {
		if ( mark instanceof CompareCommand.DeletedLines )
			return ((CompareCommand.DeletedLines)mark).count();

		int count = 0;

		// Counts only non-show elements from _element1 through _element2 inclusive; a null
		// _element2 makes the loop run to the end of the list.
		Element stopElement =
			mark._element2 != null ? mark._element2.next() : null;
		for (Element e = mark._element1; e != stopElement; e = e.next())
			if ( ! e.show() ) count++;

		return count;
	}

	String comparePrefix() {
		return _compareFlag == ADDED ? "+ " : _compareFlag == DELETED ? "- " : "  ";
	}
	
	String lineNumbersText() {
		String lineNum = null;
		// Header, blank and deleted lines get no line number, because they do not stand for a line
		// in the current document.
		if ( ! _compare || (_mismatchState == ELEMENTS && _compareFlag != DELETED) )
			lineNum = view.lineNumbersText(_element);
		
		return lineNum;
	}

	String sequenceNumbersText() {
		String seqNum = null;
		if ( ! _compare || _mismatchState == ELEMENTS )
			seqNum = view.document().elementList().getSequenceNumbersDisplayString(_element, view);
		
		return seqNum;
	}
	
	/**
	 * Return the text to display.
	 */
	String text() {
		String text = null;
		if ( ! _compare || _mismatchState == ELEMENTS ) {
			text = _element.elementView(view).displayText();
			
		} else if ( _mismatchState == HEADER) {
			StringBuilder header = new StringBuilder("@@");

			if ( _mismatchHeader[0] != 0 )
				header.append(" -").append(_mismatchHeader[0])
					.append(',').append(_mismatchHeader[1]);

			if ( _mismatchHeader[2] != 0 )
				header.append(" +").append(_mismatchHeader[2])
					.append(',').append(_mismatchHeader[3]);
			
			header.append(" @@");
				
			text = header.toString();
		}
		
		return text;
	}

	/**
	 * Return the text style to display.
	 */
	String style() {
		String style = null;
		if ( ! _compare || _mismatchState == ELEMENTS )
			style = _element.elementView(view).displayStyle().foreground();
		return style;
	}

} // class PrintLine
