/*
 * Singleton for the sourceCcsid parameter; the value and its use-default flag are stored on the
 * view's document, and sourceCcsidChanged is triggered only on a real change.
 */
package com.ibm.lpex.core;

// "sourceCcsid"
final class SourceCcsidParameter extends ParameterIntegerDefault {

	static SourceCcsidParameter getParameter() {
		if (_parameter == null)
			_parameter = new SourceCcsidParameter();
		return _parameter;
	}

	private static SourceCcsidParameter _parameter = null;

	// the default value for this parameter
	private static int DEFAULT_CCSID = 0;

	private SourceCcsidParameter() {
		super("sourceCcsid", DEFAULT_CCSID);
	}

	boolean setValue(View view, int value, boolean useDefaultValue) {
		// Accepts 0 through 65535. For example, 70000 is reported as invalid and nothing is
		// stored, while 0, the default, is accepted.
		if ((value < 0) || (value > 65535)) {
			return CommandHandler.invalidParameter(view, String.valueOf(value), "set " + name());
		} else {
			if (view != null) {
				Document document = view.document();
				// changed is computed before the field is overwritten. A change in the useDefault
				// flag alone never triggers sourceCcsidChanged.
				boolean changed = (document._sourceCcsidParm != value);
				document._sourceCcsidParm = value;
				document._useDefaultSourceCcsid = useDefaultValue;
				if (changed)
					currentValueChanged(view);
			}
			return true;
		}
	}

	void currentValueChanged(View view) {
		view.document().sourceCcsidChanged();
	}

	boolean useDefaultValue(View view) {
		return (view != null) ? view.document()._useDefaultSourceCcsid : true;
	}

	int value(View view) {
		return (view != null) ? view.document()._sourceCcsidParm : DEFAULT_CCSID;
	}

} // class SourceCcsidParameter
