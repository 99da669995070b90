package com.ibm.lpex.core;

final class LinesParameter extends ParameterIntegerQuery {

    // the sole instance of this class; to save space,
    // instantiate only as necessary
    private static LinesParameter _parameter;


    // get the sole instance of this class for the qualifier
    static LinesParameter getParameter(String qualifier) {
        // Only a null qualifier, "beforeStart" or "afterEnd" (any case) gets the instance; any
        // other qualifier gives null.
        if (qualifier != null) {
            if (!"beforeStart".equalsIgnoreCase(qualifier) && !"afterEnd".equalsIgnoreCase(qualifier))
                return null;
        }
        if (_parameter == null)
        	_parameter = new LinesParameter();
        return _parameter;
    }


    // creation and initialization

    // private constructor
    private LinesParameter() {
        super("lines");
    }


    // Parameters service methods

    // return a query on the argument parameter
    int value(View view, LpexDocumentLocation location, String qualifier) {
        if (view == null) return 0;
        // With no qualifier the query returns the line count of the whole document.
        if (qualifier == null)
            return view.document().linesCount();
        if ("beforeStart".equalsIgnoreCase(qualifier))
            return view.document().linesBeforeStart();
        if ("afterEnd".equalsIgnoreCase(qualifier))
            return view.document().linesAfterEnd();
        // Not reached for qualifiers accepted by getParameter(); it covers direct calls with any
        // other qualifier.
        return 0;
    }

}
