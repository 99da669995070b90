/*
 * Singleton for the showWhitespaceChar parameter, stored as an int on each View. setValue hands
 * the value to the view, while currentValueChanged asks the view to refresh; querying with no view
 * returns 2.
 */
package com.ibm.lpex.core;

// "showWhitespaceChar"
final class ShowWhitespaceCharParameter extends ParameterOnOffDefault {

	static ShowWhitespaceCharParameter getParameter() {
		if (_parameter == null)
			_parameter = new ShowWhitespaceCharParameter();
		return _parameter;
	}

	private static ShowWhitespaceCharParameter _parameter = null;

	private ShowWhitespaceCharParameter() {
		super("showWhitespaceChar", false);
	}

	boolean setValue(View view, int value) {
		if (view != null) {
			view.setShowWhitespaceChar(value);
		}
		return true;
	}

	void currentValueChanged(View view) {
		view.showWhitespaceCharChanged();
	}

	int value(View view) {
		return (view != null) ? view.showWhitespaceChar() : 2;
	}

} // class ShowWhitespaceCharParameter
