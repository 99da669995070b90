/*
 * Read-only sourceLength parameter for the element at the location's index. isQueryAvailable
 * allows queries only when a view, a location and an element at that index all exist. value
 * returns 0 in any other case.
 */
package com.ibm.lpex.core;

// "sourceLength"
final class SourceLengthParameter extends ParameterIntegerQuery {

	static SourceLengthParameter getParameter() {
		if (_parameter == null)
			_parameter = new SourceLengthParameter();
		return _parameter;
	}

	private static SourceLengthParameter _parameter = null;

	private SourceLengthParameter() {
		super("sourceLength");
	}

	boolean isQueryAvailable(View view, LpexDocumentLocation location, String qualifier) {
		if ((view == null) || (location == null)) {
			return false;
		}

		if (view.document().elementList().elementAt(location.element) != null)
			return true;

		return false;
	}

	int value(View view, LpexDocumentLocation location, String qualifier) {
		if ((view != null) && (location != null)) {
			ElementList elementList = view.document().elementList();
			Element element = elementList.elementAt(location.element);
			// A shown element reports its own text length, while for one that is not shown the
			// length comes from elementList.saveLength.
			if (element != null)
				return element.show() ? element.length() : elementList.saveLength(element);
		}
		return 0;
	}

} // class SourceLengthParameter
