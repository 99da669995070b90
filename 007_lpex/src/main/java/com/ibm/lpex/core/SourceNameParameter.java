/*
 * Singleton for the sourceName parameter, stored on the view's document. A query with no view
 * gives null, and a set with no view changes nothing but returns true.
 */
package com.ibm.lpex.core;

// "sourceName"
final class SourceNameParameter extends Parameter {

	static SourceNameParameter getParameter() {
		if (_parameter == null)
			_parameter = new SourceNameParameter();
		return _parameter;
	}

	private static SourceNameParameter _parameter = null;

	private SourceNameParameter() {
		super("sourceName");
	}

	boolean set(View view, String qualifier, String parameters) {
		if (view != null) {
			// An empty argument is passed on as null, so the document is given null rather than an
			// empty name.
			if (parameters.length() == 0) {
				parameters = null;
			}
			view.document().setSourceName(parameters);
		}
		return true;
	}

	String query(View view, LpexDocumentLocation location, String qualifier) {
		return (view != null) ? view.document().sourceName() : null;
	}

} // class SourceNameParameter
