package com.ibm.lpex.core;

final class LogMessagesParameter extends ParameterOnOffDefault {

    // the sole instance of this class; to save space,
    // instantiate only as necessary
    private static LogMessagesParameter _parameter;


    // get the sole instance of this class
    static LogMessagesParameter getParameter() {
        if (_parameter == null)
        	_parameter = new LogMessagesParameter();
        return _parameter;
    }


    // creation and initialization

    // private constructor
    private LogMessagesParameter() {
        super("logMessages", false);
    }


    // Parameters service methods

    // set the value
    boolean setValue(View view, int on) {
        // The argument is passed to the view unchanged; with no view this does nothing and still
        // reports success.
        if (view != null)
            view.setLogMessages(on);
        return true;
    }

    // return the value from view
    int value(View view) {
        // With no view the query returns 2, the third state beside on and off.
        return view != null ? view.logMessages() : 2;
    }

}
