package com.ibm.lpex.core;

final class LineNumbersParameters {


    // line numbers parameters
    //
    private static final int LENGTH = 1;
    private static final int PAD = 2;

    private static TableNode[] _parameters = {
    	new TableNode("length", LENGTH),
    	new TableNode("pad", PAD)
    };


    // sort the values
    static {
        // Binary search in getParameter() needs the table sorted by name; any entry added to the
        // array is picked up by this sort.
        TableNode.sort(_parameters);
    }


    /**
     * Maps a parameter word to its singleton, or null when the name is not "length" or "pad".
     */
    static Parameter getParameter(String word) {
        word = Parameters.getParameterString(word);
        TableNode p = TableNode.binarySearch(_parameters, word);
        if (p != null) {
            switch (p.id()) {
                case (LENGTH):
                    return LengthParameter.getParameter();
                case (PAD):
                    return PadParameter.getParameter();
            }
        }
        return null;
    }


    // line numbers length parameter
    static final class LengthParameter extends ParameterIntegerDefault {

        // the sole instance of this class; to save space,
        // instantiate only as necessary
        private static LengthParameter _parameter;


        // get the sole instance of this class
        static LengthParameter getParameter() {
            if (_parameter == null)
            	_parameter = new LengthParameter();
            return _parameter;
        }


        // creation and initialization

        // private constructor
        private LengthParameter() {
            super("lineNumbers.length", 6);
        }


        // Parameters service methods

        // return the dynamic name, given the qualifier
        String name(String qualifier) {
            return name();
        }

        // return if this is an acceptable value
        boolean isAcceptableValue(int value) {
            // The length is a column count of 1 to 20; 0, negatives and values above 20 are
            // rejected.
            return value <= 0 || value > 20 ? false : true;
        }

        // set the value
        boolean setValue(View view, int value, boolean defaultValue) {
            if (view != null) {
                // Compare before storing, so the line-number display is redrawn only when the
                // length really changes.
                boolean changed = view._lineNumbersLengthParm != value;
                view._lineNumbersLengthParm = value;
                // Records whether the value came from the default, even when the number itself is
                // unchanged.
                view._useDefaultLineNumbersLength = defaultValue;
                if (changed)
                    currentValueChanged(view);
            }
            return true;
        }

        // the current value has changed
        void currentValueChanged(View view) {
            view.lineNumbersChanged();
        }

        // whether the default value should be used
        boolean useDefaultValue(View view) {
            // With no view the default value is reported as in use.
            return view != null ? view._useDefaultLineNumbersLength : true;
        }

        // return the value from view
        int value(View view) {
            return view != null ? view._lineNumbersLengthParm : 0;
        }

    }


    // line numbers padding parameter
    static final class PadParameter extends ParameterCharacterDefault {

        // the sole instance of this class; to save space,
        // instantiate only as necessary
        private static PadParameter _parameter;


        // get the sole instance of this class
        static PadParameter getParameter() {
            if (_parameter == null)
            	_parameter = new PadParameter();
            return _parameter;
        }


        // creation and initialization

        // private constructor
        private PadParameter() {
            super("lineNumbers.pad", '0');
        }


        // Parameters service methods

        // set the parameter from the supplied value
        boolean set(View view, String qualifier, String value) {
            // A single blank is rewritten as the hex form "0x20", so the base class is handed an
            // explicit code instead of a bare space.
            if (value != null && value.length() == 1 && value.charAt(0) == ' ')
                value = "0x20";
            return super.set(view, qualifier, value);
        }

        // set the value
        boolean setValue(View view, String who, char c) {
            if (view != null) {
                // Control characters below a space are rejected; '\0' is still let through.
                if (c != '\0' && c < ' ')
                    return CommandHandler.invalidParameter(view, String.valueOf(c), "set " + name());
                // The effective value is taken before and after the store, so a change is detected
                // even when the value shown comes from a default.
                char v = currentValue(view);
                view._lineNumbersPadParm = c;
                if (v != currentValue(view))
                    currentValueChanged(view);
            }
            return true;
        }

        // the current value has changed
        void currentValueChanged(View view) {
            view.lineNumbersChanged();
        }

        // return value from view
        char value(View view) {
            // '\0' is returned when there is no view.
            return view != null ? view._lineNumbersPadParm : '\0';
        }

    }

}
