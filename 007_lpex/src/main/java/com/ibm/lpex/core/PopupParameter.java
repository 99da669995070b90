package com.ibm.lpex.core;

/**
 * This class implements the popup parameter (both set and query).
 */
final class PopupParameter extends ParameterWordsDefault {
	
	static private PopupParameter _parameter;
	
	/**
	 * Get the unique instance of this class.
	 */
	static PopupParameter getParameter() {
		if (_parameter == null) _parameter = new PopupParameter();
		return _parameter;
	}

	// menu item components
	private static final String EDIT_LINE_ITEM = "popup.hexEditLine hexEditLine ";
	private static final String SOURCE_SUBMENU = "beginSubmenu popup.sourceMenu separator endSubmenu";
	static final String INSERT_BIDI_ITEMS = " popup.insertLrm insertLtrMark popup.insertRlm insertRtlMark";
	private static final String VISUAL_EDIT_ITEM = " popup.visualEditLine visualEditLine";
	
	private static final String COMPARE_SUBMENU = 
		  " beginSubmenu popup.compareMenu popup.compareRefresh compareRefresh"
		+ " popup.compareNext compareNext popup.comparePrevious comparePrevious separator"
		+ " popup.compareLeadingBlanks compareLeadingBlanks popup.compareTrailingBlanks compareTrailingBlanks"
		+ " popup.compareAllBlanks compareAllBlanks popup.compareCase compareCase"
		+ " popup.compareComments compareComments popup.compareSequenceNumbers compareSequenceNumbers"
		+ " separator popup.comparePrint printCompare separator popup.compareClear compareClear"
		+ " endSubmenu separator";
		
	private PopupParameter() {
		super("popup", null);
	}
	
	boolean setValue(
		View view,
		String value)
	{
		if (view != null) {
			view.setPopup(value);
		}
		
		// ignore view == null
		return true;
	}
	
	String installValue() {
		// Removal only happens when the default still holds the exact item text, trailing space
		// included.
		String value = super.installValue();
			
		// on platform 0, remove the hexEditLine menu item from the popup menu
		if (LpexUtilities.getPlatform() == 0) {
			int offset = value.indexOf(EDIT_LINE_ITEM);
			if (offset >= 0) {
				// Remove hexidecimal edit line menu item
				value = value.substring(0, offset)
					+ value.substring(offset + EDIT_LINE_ITEM.length());
				
				// Remove source submenu if it is empty
				offset = value.indexOf(SOURCE_SUBMENU);
				if (offset >= 0) {
					value = value.substring(0, offset)
						  + value.substring(offset + SOURCE_SUBMENU.length());
				}
			}
		}
		
		return value;
	}
	
	String value(View view) {
		return view != null ? view.popup() : null;
	}

	/**
	 * Returns the current value of the pop-up menu for the specified view, adding
	 * menu items such as "Insert LRM mark" if appropriate.
	 */
	String currentPopupMenu(View view) {
		String value = currentValue(view);
		
		// if no active view, just return the current value
		if (view == null) {
			return value;
		}
		
		// Bidi items go in only for smart-logical text, and visual edit only on platform 1 with
		// bidi source.
		boolean addInsertBidiMarks = view.nls().isSmartLogical();
		boolean addVisualEdit = (LpexUtilities.getPlatform() == 1)
			&& view.nls().isSourceBidi();
			
		// With nothing to add, the stored value goes back unchanged, which may be null.
		if (!addInsertBidiMarks && !addVisualEdit && !view.compareSession()) {
			return value;
		}
		
		// if no value is specified, make it the empty string
		if (value == null) {
			value = "";
		}
		
		// Room is reserved past the original length for the inserted items.
		StringBuilder newValue = new StringBuilder(value.length() + 512);
		newValue.append(value);
		
		int offsetOfItems;
		if (addInsertBidiMarks || addVisualEdit) { // Add Bidi menu items
			// try to just add the items to an existing source submenu
			offsetOfItems = value.indexOf("popup.sourceMenu");
			if (offsetOfItems >= 0) {
				offsetOfItems += "popup.sourceMenu".length();
				// Each insert goes at the same offset, so later inserts come first: the result
				// reads bidi items, visual edit, then separator.
				newValue.insert(offsetOfItems, " separator");
				if (addVisualEdit) {
					newValue.insert(offsetOfItems, VISUAL_EDIT_ITEM);
				}
				if (addInsertBidiMarks) {
					newValue.insert(offsetOfItems, INSERT_BIDI_ITEMS);
				}
			}
			else {
				// locate the mark for source after which to add source submenu definition
				offsetOfItems = value.indexOf("MARK-Source");
				if (offsetOfItems >= 0) {
					offsetOfItems += "MARK-Source".length();
					newValue.insert(offsetOfItems, " endSubmenu separator");
					if (addVisualEdit) {
						newValue.insert(offsetOfItems, VISUAL_EDIT_ITEM);
					}
					if (addInsertBidiMarks) {
						newValue.insert(offsetOfItems, INSERT_BIDI_ITEMS);
					}
					
					// add menu heading to the submenu definition
					newValue.insert(offsetOfItems, " beginSubmenu popup.sourceMenu ");
				}
			}
		}
		
		if (view.compareSession()) {
			// This offset is taken from the value built so far, so it allows for any bidi
			// items inserted before MARK-Compare.
			offsetOfItems = newValue.indexOf("MARK-Compare");
			if (offsetOfItems >= 0) {
				offsetOfItems += "MARK-Compare".length();
				newValue.insert(offsetOfItems, COMPARE_SUBMENU);
			}
		}

		return newValue.toString();
	}
}
