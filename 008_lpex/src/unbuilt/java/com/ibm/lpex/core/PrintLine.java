/*
 * Walks the elements from a start element up to, but not including, a stop element and hands out
 * one printed line at a time: its text, style, change prefix, line numbers and sequence numbers.
 * Callers call next() until it returns false and read the accessors after each true result. In
 * plain mode each element that passes the visibility filter is one line. In compare mode output is
 * grouped by compare marks like a unified diff: for each block of differences a blank separator
 * line, then a header of the form "@@ -first,count +first,count @@", then the block's elements
 * flagged as added or deleted. The constructor overrides the added and deleted line styles, and
 * the next() call that returns false puts them back.
 */
package com.ibm.lpex.core;

/*
 * Information defining a printed line. 
 */
final class PrintLine {
	
	// Documented fields READ ONLY
	private Element _element;
	/**
	 * ADDED, DELETED or NONE for the current line; reset at each compare-mode next(), so separator
	 * and header lines get a blank prefix.
	 */
	private int _compareFlag;

	// Private fields 
	private View view;
	
	private Element _startElement;
	private Element _stopElement;
	/**
	 * When true, elements are filtered by visible(view); when false, show elements are left out
	 * instead.
	 */
	private boolean _visible;
	private boolean _compare;
	
	/**
	 * True while a block found by findMismatch is being printed.
	 */
	private boolean _mismatch;
	/**
	 * LF, HEADER or ELEMENTS; LF has the same value 0 as NONE, which is what next() tests against.
	 */
	private int _mismatchState;
	/**
	 * Deleted first line and count, then added first line and count; a zero first line leaves that
	 * half out of the header.
	 */
	private int[] _mismatchHeader;
	private String _mismatchDeletedHeader;
	private String _mismatchAddedHeader;
	/**
	 * Block bounds: the first element with a compare mark, and the element just after the last
	 * marked element, or null to run on to _stopElement.
	 */
	private Element _mismatchStartElement;
	private Element _mismatchStopElement;
	
	// compare flag values
	private static final int NONE = 0;
	private static final int ADDED = 1;
	private static final int DELETED = 2;
	
	// mismatch state values
	private static final int LF = 0;
	private static final int HEADER = 1;
	private static final int ELEMENTS = 2;
	
	/**
	 * Style values saved in the constructor so dispose can put them back.
	 */
	private String _styleAddedLines;
	private String _styleDeletedLines;

	
    PrintLine(View view,
    		  Element startElement,
    		  Element stopElement,
    		  boolean visible,
    		  boolean compare) {
    	
    	this.view = view;
    	
    	// parameters
    	_visible = visible;
    	_compare = compare;
    	_startElement = startElement;
    	_stopElement = stopElement;
    	
    	if (_compare) {
    		// Compare mode starts its search at the start element, whereas plain mode leaves
    		// _element null until the first next().
    		_element = _startElement;
    		StyleAttributesParameter styleParameter = StyleAttributesParameter.getParameter();
    		// The current styles are saved, then replaced with fixed values converted from a
    		// reference background to the view's background.
    		_styleAddedLines = styleParameter.query(view, "addedLines");
    		_styleDeletedLines = styleParameter.query(view, "deletedLines");
    		
    		String toBground = StyleAttributes.background(view);
    		styleParameter.set(view, "addedLines", StyleAttributes.convert("-1 -1 -1 255 255 255", "255 255 255", toBground));
    		styleParameter.set(view, "deletedLines", StyleAttributes.convert("-1 -1 -1 255 255 255", "255 255 255", toBground));
    	}
    }
    
    boolean next() {
    	if (_compare) {
    		
	    	// Separator and header lines carry no flag; only element lines set one below.
	    	_compareFlag = NONE;
	    	
	    	// mismatch elements defined
	    	if (_mismatch) {
	    		// State 0 means the blank separator has just been returned, so the header line
	    		// comes next.
	    		if (_mismatchState == NONE) {
	    			_mismatchState = HEADER;
	    			return true;
	    		}
	    		// header printed, continue with the mismatch elements
	    		if (_mismatchState == HEADER) {
	    			_mismatchState = ELEMENTS;
	    			// Clearing _element makes the following step start at the block's first
	    			// element.
	    			_element = null;
	    		}
		    	_element = _element == null ? _mismatchStartElement : _element.next();
		    	while (_element != _mismatchStopElement && _element != _stopElement) {
			    		
		    			// check the element against the filter
		    			if (_visible && !_element.visible(view)) {
		    				_element = _element.next();
		    				continue;
		    			}
		    			
		    			ElementView.MarkNode markNode = _element.elementView(view)._firstMarkNode;
		    			while (markNode != null && !(markNode.mark() instanceof CompareCommand.CompareMark)) {
		    				markNode = markNode._next;
		    			}
		    			if (markNode == null) {
		    				// element without a compare mark is printed unflagged
		    				return true;
		    			}
		    			MarkList.Mark mark = markNode.mark();
		    			// With the non-visible filter, added elements that are show elements are
		    			// skipped, matching the plain-mode rule.
		    			if (mark instanceof CompareCommand.AddedLines) {
		    				// check if we are in non-visible mode
		    				if (!_visible && _element.show()) {
		    					_element = _element.next();
		    					continue;
		    				}
		    				_compareFlag = ADDED;
		    				return true;
		    			}
		    			// Any other compare mark counts as deleted; with the non-visible filter an
		    			// element carrying a header mark is skipped instead.
		    			if (!_visible && view.markList().headerMark(_element) != null) {
		    				_element = _element.next();
		    				continue;
		    			}
		    			_compareFlag = DELETED;
		    			return true;
	    			}
	    	}
	    	// The block is finished, so the search goes on from where it stopped; a hit first
	    	// returns the blank separator line with state 0.
	    	_mismatch = findMismatch();
	    	if (_mismatch) {
	    		_mismatchState = 0;
	    		return true;
	    	}
	    	
	    	// No block remains: the saved styles are restored and iteration ends, which is why
	    	// callers must run next() until it returns false.
	    	dispose();
	    	return false;
	    }
		// Plain mode: with _visible false an element prints when it is not a show element; with
		// _visible true, when visible(view) accepts it.
		_element = _element == null ? _startElement : _element.next();
		while (_element != _stopElement) {
			if ((!_visible && !_element.show()) || (_visible && _element.visible(view))) {
				return true;
			}
			_element = _element.next();
		}
		return false;	
    }
    
    private void dispose() {
    	StyleAttributesParameter styleParameter = StyleAttributesParameter.getParameter();
		styleParameter.set(view, "addedLines", _styleAddedLines);
		styleParameter.set(view, "deletedLines", _styleDeletedLines);
    }
    
    private boolean findMismatch() {
		Element element = _element;
		// Finds the next element carrying a compare mark and records the block that starts there.
		while (element != null && element != _stopElement) {
			MarkList.Mark mark = isMismatchElement(element);
    		if (mark != null) {
    			_mismatchHeader = new int[4];
    			if (mark instanceof CompareCommand.DeletedLines) {
    				_mismatchHeader[0] = mismatchFirstLine(mark);
    				_mismatchHeader[1] = mismatchCount(mark);
    				_mismatchStopElement = mark._element2 != null ? mark._element2.next() : null;
    				if (_mismatchStopElement != null) {
    					MarkList.Mark mark2 = isMismatchElement(_mismatchStopElement);
        				if (mark2 instanceof CompareCommand.AddedLines) {
        					_mismatchHeader[2] = mismatchFirstLine(mark2);
        					_mismatchHeader[3] = mismatchCount(mark2);
        					_mismatchStopElement = mark2._element2 != null ? mark2._element2.next() : null; 
        				}
    				}
        		}
    			else {
    				// An added block on its own fills only the added half, so the header reads for
    				// example "@@ +5,1 @@".
    				_mismatchHeader[2] = mismatchFirstLine(mark);
    				_mismatchHeader[3] = mismatchCount(mark);
    				_mismatchStopElement = mark._element2 != null ? mark._element2.next() : null;
    			}
    			_mismatchStartElement = element;
        		return true;
    		}
			element = element.next();	
		}
		return false;
    }
    
    private MarkList.Mark isMismatchElement(Element element) {
    	ElementView.MarkNode markNode = element.elementView(view)._firstMarkNode;
    	while (markNode != null && !(markNode.mark() instanceof CompareCommand.CompareMark)) {
    		markNode = markNode._next;
    	}

    	// The element's first compare mark, or null when it has none.
    	return markNode != null ? markNode.mark() : null;
    }
    
    private int mismatchFirstLine(MarkList.Mark mark) {
    	// Deleted marks carry their own first line; for added marks it is the non-show ordinal of
    	// the first marked element.
    	return mark instanceof CompareCommand.DeletedLines ? ((CompareCommand.DeletedLines)mark).firstLine() : view.document().elementList().nonShowOrdinalOf(mark._element1);	
    }
    
    private int mismatchCount(MarkList.Mark mark) {
		if (mark instanceof CompareCommand.DeletedLines) {
			return ((CompareCommand.DeletedLines)mark).count();
		}
		
		// Counts only non-show elements from _element1 through _element2; for example, three
		// marked elements of which one is a show element give 2.
		int count = 0;
		Element stopElement = mark._element2 != null ? mark._element2.next() : null;
		Element element = mark._element1;
		while (element != stopElement) {
			if (!element.show()) {
				count++;
			}
			element = element.next();
		}
    	return count;
    }
    
    String comparePrefix() {
    	// Every prefix is two characters, so text columns line up across flagged and unflagged
    	// lines.
    	return _compareFlag == ADDED ? "+ " : _compareFlag == DELETED ? "- " : "  ";	
    }
	
	String lineNumbersText() {
		String lineNum = null;
	    // In compare mode, line numbers appear only on element lines that are not deleted;
	    // separator and header lines get null.
	    if(!_compare || (_mismatchState == ELEMENTS && _compareFlag != DELETED )) {
	        lineNum = view.lineNumbersText(_element);  
	    }
	    return lineNum;
	}
	
	String sequenceNumbersText() {
		String seqNum = null;
		// Sequence numbers appear on every element line, deleted ones included.
		if(!_compare || _mismatchState == ELEMENTS) {
		    seqNum = view.document().elementList().getSequenceNumbersDisplayString(_element, view);
		}
		return seqNum;
	}
    
    String text() {
    	String text = null;
		if (!_compare || (_mismatchState == ELEMENTS)) {
			text = _element.elementView(view).displayText();
		}
		// The header line replaces the text; the blank separator state leaves the text null.
		if (_mismatchState == HEADER) {
			StringBuilder header = new StringBuilder("@@");
    		if (_mismatchHeader[0] != 0) {
    			header.append(" -").append(_mismatchHeader[0]).append(',').append(_mismatchHeader[1]);
    		}
    		if (_mismatchHeader[2] != 0) {
    			header.append(" +").append(_mismatchHeader[2]).append(',').append(_mismatchHeader[3]);
    		}
    		
    		text = header.append(" @@").toString();
		}
    	return text;
    }
    
    String style() {
    	String style = null;
    	// The foreground of the element's display style; null on separator and header lines.
    	if (!_compare || _mismatchState == ELEMENTS) {
    		style = _element.elementView(view).displayStyle().foreground();
    	}
    	return style;
    }
}
