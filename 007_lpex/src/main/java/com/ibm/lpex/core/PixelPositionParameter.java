package com.ibm.lpex.core;

/**
 * This class implements the pixelPosition parameter query.
 * It returns the character position in pixels as a position of a cursor
 * at location modifier.
 */
final class PixelPositionParameter extends ParameterIntegerQuery {
	
	static private PixelPositionParameter _parameter;
	
	/**
	 * Get the unique instance of this class.
	 */
	static PixelPositionParameter getParameter() {
		if (_parameter == null) _parameter = new PixelPositionParameter();
		return _parameter;
	}
	
	private PixelPositionParameter() {
		super("pixelPosition");
	}
	
	boolean isQueryAvailable(
		View view,
		LpexDocumentLocation location,
		String modifier)
	{
		// the query is available if there is a valid view and element
		if (  view == null || location == null
		   || view.document().elementList().elementAt(location.element) == null) {
			return false;
		}
		
		return true;
	}
	
	int value(
		View view,
		LpexDocumentLocation location,
		String modifier)
	{
		if (view != null) {		
			Element element = view.document().elementList().elementAt(location.element);
			
			if (element != null) {
				
				// The pixel offset depends on the insert mode, as the cursor shape can differ
				// between insert and replace.
				int cursorPosition = DisplayTextLayout.cursorPixelPosition(
					view, 
					element, location.position,
					view.insertMode(), false);
					
				return cursorPosition;
			}
		}
		
		// the query isn't available
		return 0;
	}
	
}
