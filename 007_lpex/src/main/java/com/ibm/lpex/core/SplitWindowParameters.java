/*
 * Maps the split-window parameter names to singleton parameter objects that read and write each
 * view's split-window settings. getParameter with no qualifier yields the on/off "splitWindow"
 * parameter. A qualifier is looked up in a name table, and "orientation" yields the word parameter
 * "splitWindow.orientation". Both parameter objects are created lazily on first request and then
 * reused, and both pass their values on to the View or to LpexUtilities.
 */
package com.ibm.lpex.core;

final class SplitWindowParameters {
    private static final int ORIENTATION = 1;

    /**
     * To add a qualifier, add an entry here with its own id constant and a matching case in
     * getParameter; without the case, getParameter returns null for the new name.
     */
    private static TableNode[] _parameters = {
            new TableNode("orientation", ORIENTATION),
    };


    // qualify a split window parameter with qualifier, or parse the qualifier
    // hanging off a split window parameter, and return the parameter
    static Parameter getParameter(String qualifier) {
        // A null qualifier means the bare parameter itself rather than one of its qualified
        // sub-parameters.
        if (qualifier == null)
            return SplitWindowParameter.getParameter();

        TableNode p = TableNode.binarySearch(_parameters, qualifier);

        if (p != null) {
            switch (p.id()) {

                case ORIENTATION:
                    return OrientationParameter.getParameter();
            }
        }
        // Reached for any qualifier not in the table, so callers must handle null.
        return null;
    }


    // boolean: whether or not to allow the split window
    static final class SplitWindowParameter extends ParameterOnOffDefault {
        private static SplitWindowParameter _parameter;

        /**
         * Lazy creation without synchronization; every later call returns the same instance.
         */
        static SplitWindowParameter getParameter() {
            if (_parameter == null)
                _parameter = new SplitWindowParameter();

            return _parameter;
        }

        private SplitWindowParameter() {
            super("splitWindow", true);
        }

        /**
         * Reports success even when there is no view, so a null view is simply a no-op.
         */
        boolean setValue(View view, int value) {
            if (view != null)
                view.setSplitWindow(value);

            return true;
        }

        int value(View view) {
            // Without a view there is nothing to read, so the fixed value 2 is returned.
            return view != null ? view.splitWindow() : 2;
        }
    }


    // word: split window orientation
    static final class OrientationParameter extends ParameterWordDefault {
        private static OrientationParameter _parameter;

        static OrientationParameter getParameter() {
            if (_parameter == null)
                _parameter = new OrientationParameter();

            return _parameter;
        }

        private OrientationParameter() {
            super("splitWindow.orientation", "vertical");
        }

        /**
         * The qualifier is ignored, so this always yields the full name "splitWindow.orientation".
         */
        String name(String qualifier) {
            return name();
        }

        boolean isAcceptableValue(String value) {

            // Matching ignores case, so "Horizontal" passes; a null value fails both checks and is
            // rejected.
            if ("horizontal".equalsIgnoreCase(value) || "vertical".equalsIgnoreCase(value))
                return true;

            return false;
        }

        boolean setValue(View view, String value) {
            if (view != null) {
                // the word "null" stands for no value
                if ("null".equalsIgnoreCase(value))
                    value = null;
                // The stored value may be null, when the word "null" was given, or whatever other
                // string the caller passed.
                LpexUtilities.setSplitWindowOrientationParm(view, value);
                // Called after storing, so the change handler sees the new value.
                currentValueChanged(view);
            }
            return true;
        }

        void currentValueChanged(View view) {
            LpexUtilities.splitWindowOrientationChanged(view);
        }

        String value(View view) {
            // With no view there is no stored setting, so null is returned.
            return view != null ? LpexUtilities.splitWindowOrientationParm(view) : null;
        }

        boolean setDefaultValue(String value) {
            // the word "null" stands for no value
            return super.setDefaultValue("null".equalsIgnoreCase(value) ? null : value);
        }
    }
}
