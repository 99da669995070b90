/*
 * Singleton on/off "statusLine" parameter, on by default, that reads and sets the status line on a
 * view's screen; with no view, setting is a no-op that still reports success, and reading gives 2.
 */
package com.ibm.lpex.core;

final class StatusLineParameter extends ParameterOnOffDefault {
    private static StatusLineParameter _parameter;

    static StatusLineParameter getParameter() {
        if (_parameter == null)
            _parameter = new StatusLineParameter();

        return _parameter;
    }

    private StatusLineParameter() {
        super("statusLine", true);
    }

    boolean setValue(View view, int value) {
        if (view != null)
            view.screen().setStatusLine(value);

        return true;
    }

    int value(View view) {
        return view != null ? view.screen().statusLine() : 2;
    }
}
