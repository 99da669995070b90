package com.ibm.lpex.core;

/**
 * "expandTabs": whether a tab character shows as the blanks to the next tab stop.
 */
final class ExpandTabsParameter extends ParameterOnOffDefault {

    private static ExpandTabsParameter _parameter;

    static ExpandTabsParameter getParameter() {
        if (_parameter == null)
            _parameter = new ExpandTabsParameter();
        return _parameter;
    }

    private ExpandTabsParameter() {
        super(LpexParameters.PARAMETER_EXPAND_TABS, false);
    }

    boolean setValue(View view, int value) {
        // With no view nothing is kept, but the setting still succeeds.
        if (view != null)
            view._expandTabs = value;
        return true;
    }

    int value(View view) {
        // With no view there is no per-view value, and 2 is returned.
        return view != null ? view._expandTabs : 2;
    }
}
