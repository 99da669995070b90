/*
 * Singleton for the showSosi parameter, kept as an int on each View and refreshed through
 * showSosiChanged. Setting without a view succeeds without effect, and querying without one
 * returns 2.
 */
package com.ibm.lpex.core;

// "showSosi"
final class ShowSosiParameter extends ParameterOnOffDefault {

	static ShowSosiParameter getParameter() {
		if (_parameter == null)
			_parameter = new ShowSosiParameter();
		return _parameter;
	}

	private static ShowSosiParameter _parameter = null;

	private ShowSosiParameter() {
		super("showSosi", true);
	}

	boolean setValue(View view, int value) {
		if (view != null)
			view.setShowSosi(value);
		return true;
	}

	void currentValueChanged(View view) {
		view.showSosiChanged();
	}

	int value(View view) {
		return (view != null) ? view.showSosi() : 2;
	}

} // class ShowSosiParameter
