/*
 * Lazily created singleton for the scrollWhileAdjusting on/off parameter, whose value is kept on
 * each View. With no view, setting does nothing but still reports success, and querying yields
 * false.
 */
package com.ibm.lpex.core;

// "scrollWhileAdjusting"
final class ScrollWhileAdjustingParameter extends ParameterOnOffOnly {

	static ScrollWhileAdjustingParameter getParameter() {
		if (_parameter == null)
			_parameter = new ScrollWhileAdjustingParameter();
		return _parameter;
	}

	private static ScrollWhileAdjustingParameter _parameter = null;

	private ScrollWhileAdjustingParameter() {
		super("scrollWhileAdjusting");
	}

	boolean setValue(View view, String qualifier, boolean value) {
		if (view != null)
			view.setScrollWhileAdjusting(value);
		return true;
	}

	boolean value(View view, LpexDocumentLocation location, String qualifier) {
		return (view != null) ? view.scrollWhileAdjusting() : false;
	}

} // class ScrollWhileAdjustingParameter
