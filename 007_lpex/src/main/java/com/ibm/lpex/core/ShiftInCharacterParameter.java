/*
 * Singleton for the shiftInCharacter parameter, stored in the view's nls object; a real change
 * triggers the view's showSosiChanged refresh, and a query with no view yields '\0'.
 */
package com.ibm.lpex.core;

// "shiftInCharacter"
final class ShiftInCharacterParameter extends ParameterCharacterDefault {

	static ShiftInCharacterParameter getParameter() {
		if (_parameter == null)
			_parameter = new ShiftInCharacterParameter();
		return _parameter;
	}

	private static ShiftInCharacterParameter _parameter = null;

	private ShiftInCharacterParameter() {
		super("shiftInCharacter", ' ');
	}

	boolean setValue(View view, String qualifier, char value) {
		if (view != null) {
			// The old value is read before setSI, so the refresh runs only when the stored
			// character actually differs. A character that setSI rejects is reported as an invalid
			// set parameter.
			char oldValue = currentValue(view);
			if (view.nls().setSI(value)) {
				if (oldValue != currentValue(view))
					currentValueChanged(view);
			}
			else
				return CommandHandler.invalidParameter(view, String.valueOf(value), "set " + name());
		}
		return true;
	}

	void currentValueChanged(View view) {
		view.showSosiChanged();
	}

	char value(View view) {
		return (view != null) ? view.nls().SI : '\0';
	}

} // class ShiftInCharacterParameter
