/*
 * Singleton for the sequenceDefaultText parameter, whose value lives in the document's element
 * list rather than in this object. Setting stores the text there and then calls
 * currentValueChanged so the element list can react. Querying with no view falls back to the null
 * default.
 */
package com.ibm.lpex.core;

// "sequenceDefaultText"
final class SequenceDefaultTextParameter extends ParameterWordDefault {

	// the default value for this parameter
	private static String DEFAULT_SEQUENCE_TEXT = null;

	static SequenceDefaultTextParameter getParameter() {
		if (_parameter == null) {
			_parameter = new SequenceDefaultTextParameter();
		}
		return _parameter;
	}

	private static SequenceDefaultTextParameter _parameter = null;

	private SequenceDefaultTextParameter() {
		super("sequenceDefaultText", DEFAULT_SEQUENCE_TEXT);
	}

	boolean setValue(View view, String value) {
		if (view != null) {
			view.document().elementList().setSequenceDefaultTextParm(value);
			currentValueChanged(view);
		}
		return true;
	}

	/**
	 * Dereferences view without a check, so callers must pass a non-null view; setValue calls it
	 * only after its own null test.
	 */
	void currentValueChanged(View view) {
		view.document().elementList().sequenceDefaultTextChanged();
	}

	String value(View view) {
		return (view != null) ? view.document().elementList()._sequenceDefaultTextParm : DEFAULT_SEQUENCE_TEXT;
	}

} // class SequenceDefaultTextParameter
