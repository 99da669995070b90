package com.ibm.lpex.core;

/**
 * This class implements the prefixAreaMargin parameter, both set and query.
 */
final class PrefixAreaMarginParameter extends ParameterIntegerDefault {
	
	static private PrefixAreaMarginParameter _parameter;
	
	/**
	 * Get the unique instance of this class.
	 */
	static PrefixAreaMarginParameter getParameter() {
		if (_parameter == null) _parameter = new PrefixAreaMarginParameter();
		return _parameter;
	}
	
	// maximum number of characters in prefix area margin
	private final static int MAX_MARGIN = 50;
	
	private PrefixAreaMarginParameter() {
		// The default margin is 3 characters.
		super("prefixAreaMargin", 3);
	}

	boolean setValue(
		View view,
		int value,
		boolean resolved)
	{
		// Accepted range is 0 to MAX_MARGIN inclusive; a value of 0 is allowed.
		if (value < 0 || value > MAX_MARGIN) {
			return CommandHandler.invalidParameter(
				view, String.valueOf(value), "set " + name());
		}
		else if (view != null) {
			view._prefixAreaMargin = value;
			// resolved records whether this value came from the default, which useDefaultValue()
			// then reports.
			view._useDefaultPrefixAreaMargin = resolved;
		}
		
		return true;
	}
	
	boolean useDefaultValue(View view) {
		// With no view the default is taken as in use.
		return view != null ? view._useDefaultPrefixAreaMargin : true;
	}
	
	int value(View view) {
		return view != null ? view._prefixAreaMargin : 0;
	}
	
}
