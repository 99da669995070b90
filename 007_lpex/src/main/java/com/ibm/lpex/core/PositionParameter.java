package com.ibm.lpex.core;

/**
 * This class implements the position parameter, both set and query.
 */
final class PositionParameter extends ParameterIntegerOnly {
	
	static private PositionParameter _parameter;
	
	/**
	 * Get the unique instance of this class.
	 */
	static PositionParameter getParameter() {
		if (_parameter == null) _parameter = new PositionParameter();
		return _parameter;
	}
	
	private PositionParameter() {
		super("position");
	}
	
	boolean setValue(
		View view,
		String modifier,
		int value)
	{
		// verify value
		if (value <= 0) {
			return CommandHandler.invalidParameter(
				view, String.valueOf(value), "set " + name());
		}
		
		if (view != null) {
			Element element = view.documentPosition().element();
			// With no current element the set does nothing, yet it still returns true.
			if (element != null) view.documentPosition().jump(
				element, value, true, false);
		}
		
		return true;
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
		// This is the location's position, not the view's cursor.
		return location != null ? location.position : 0;
	}
	
}
