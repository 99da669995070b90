package com.ibm.lpex.core;

/**
 * This class implements the prefixPosition parameter, both set and query.
 */
final class PrefixPositionParameter extends ParameterIntegerOnly {
	
	static private PrefixPositionParameter _parameter;
	
	/**
	 * Get the unique instance of this class.
	 */
	static PrefixPositionParameter getParameter() {
		if (_parameter == null) _parameter = new PrefixPositionParameter();
		return _parameter;
	}
	
	private PrefixPositionParameter() {
		super("prefixPosition");
	}
	
	boolean setValue(
		View view,
		String modifier,
		int value)
	{
		// The value is passed on without a range check here.
		if (view != null) view.documentPosition().setPrefixPosition(value);
		return true;
	}
	
	int value(
		View view,
		LpexDocumentLocation location,
		String modifier)
	{
		return view != null ? view.documentPosition().prefixPosition() : 0;
	}
	
}
