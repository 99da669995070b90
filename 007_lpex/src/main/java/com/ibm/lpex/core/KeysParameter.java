package com.ibm.lpex.core;

final class KeysParameter extends ParameterQuery {

    // the sole instance of this class; to save space,
    // instantiate only as necessary
    private static KeysParameter _parameter;


    // get the sole instance of this class
    static KeysParameter getParameter() {
        // Created lazily on the first request and reused afterwards; the check isn't synchronized,
        // so the single instance holds only if calls come from one thread.
        if (_parameter == null)
        	_parameter = new KeysParameter();
        return _parameter;
    }


    // creation and initialization

    // private constructor
    private KeysParameter() {
        super("keys");
    }


    // Parameter service methods

    // return a query on the argument parameter
    String query(View view, LpexDocumentLocation location, String line) {
        // Read-only query: a null view has no action handler, so the result is null rather than a
        // keys string.
        return view != null ? view.actionHandler().keys() : null;
    }

}
