/*
 * Singleton for the showHostChar parameter, stored as an int on each View and refreshed through
 * showHostCharChanged. With no view, setting is a no-op that still returns true, and querying
 * returns 2.
 */
package com.ibm.lpex.core;

// "showHostChar"
final class ShowHostCharParameter extends ParameterOnOffDefault {

	static ShowHostCharParameter getParameter() {
		if (_parameter == null)
			_parameter = new ShowHostCharParameter();
		return _parameter;
	}

	private static ShowHostCharParameter _parameter = null;

	private ShowHostCharParameter() {
		super("showHostChar", false);
	}

	boolean setValue(View view, int value) {
		if (view != null) {
			view.setShowHostChar(value);
		}
		return true;
	}

	void currentValueChanged(View view) {
		view.showHostCharChanged();
	}

	int value(View view) {
		return (view != null) ? view.showHostChar() : 2;
	}

} // class ShowHostCharParameter
