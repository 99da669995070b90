package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextSelection;

/**
 * A text selection that knows its LPEX view.
 */
final class LpexTextSelection extends TextSelection {

	/** The LPEX view associated. */
	private LpexView _lpexView;
	
	/**
	 * Creates a new text selection. 
	 * 
	 * @param lpexView The LPEX view of this selection
	 * @param document The document in which this selection has been created
	 * @param offset The offset of the range covered by this selection
	 * @param length The length of the range covered by this selection
	 */
	LpexTextSelection(LpexView lpexView, IDocument document, int offset, int length) {
		super(document, offset, length);
		_lpexView = lpexView;
	}
	
	/**
	 * Returns the LPEX view.
	 * 
	 * @return the LPEX view.
	 */
	public LpexView getLpexView() {
		return _lpexView;
	}
	
	@Override
	public String getText() {
		// Without a view there is no text to report, so the result is null rather than empty.
		if (_lpexView == null) {
			return null;
		}
		// The text comes from the LPEX block, not from the offset and length stored in the
		// selection. When no block is in this view the result is an empty string.
		if (_lpexView.queryOn("block.inView")) {
			return _lpexView.query("block.text");
		}
		else {
			return "";
		}
	}

}
