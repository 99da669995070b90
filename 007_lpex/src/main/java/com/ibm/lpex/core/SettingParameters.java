package com.ibm.lpex.core;

/**
 * The plain settings of a view, kept by name in the view until something uses
 * them: on/off, integer and word settings that may be left to their default.
 * "fileEndingEol" says whether the last line of a saved file has a line end.
 * "formatLine", "messageLine", "commandLine", "prefixArea" and "hideSequenceNumbers"
 * say what the window shows, "font" its font, "save.trim" and "save.textLimit" how
 * a document is saved, "findText.*" the options of the findText command, and
 * "print.*" the settings of printing, "useTheme" whether the palette is that of the desktop's theme,
 * "prefixAreaText" whether the prefix area shows the line numbers or the sequence numbers, in the width
 * of "sequenceNumbersFormat" (a character for each), and "multipleViews" whether the document is shown
 * in more than one view.
 */
final class SettingParameters {

    private SettingParameters() {}

    /**
     * One parameter for each name, shared by all views; each view keeps its own values in
     * _settings.
     */
    private static final java.util.HashMap<String, Parameter> _parameters = new java.util.HashMap<>();

    static {
        for (String name : new String[] {"formatLine", "messageLine", "commandLine", "prefixArea", "fileEndingEol",
                "findText.mark", "findText.wrap"})
            _parameters.put(name, new OnOff(name, true));
        for (String name : new String[] {"hideSequenceNumbers", "useTheme", "multipleViews", "save.trim", "print.lineNumbers",
                "print.tokenized", "findText.asis", "findText.block", "findText.columns", "findText.emphasis",
                "findText.incremental", "findText.regularExpression", "findText.wholeWord"})
            _parameters.put(name, new OnOff(name, false));
        for (String name : new String[] {"print.topMargin", "print.bottomMargin", "print.leftMargin",
                "print.rightMargin"})
            _parameters.put(name, new Integer(name, 10, 0));
        // Defaults to 0, and may not be below 0.
        _parameters.put("save.textLimit", new Integer("save.textLimit", 0, 0));
        // Find columns count from 1; by default the search runs over columns 1 to 80.
        _parameters.put("findText.startColumn", new Integer("findText.startColumn", 1, 1));
        _parameters.put("findText.endColumn", new Integer("findText.endColumn", 80, 1));
        _parameters.put("font", new Words("font", "Monospaced-10"));
        _parameters.put("print.font", new Words("print.font", "screen"));
        // Only these two words are accepted.
        _parameters.put("prefixAreaText", new Word("prefixAreaText", "lineNumbers", "lineNumbers", "sequenceNumbers"));
        // Any word is accepted; its length is the width in the prefix area, 8 for "XXXXXXXX".
        _parameters.put("sequenceNumbersFormat", new Word("sequenceNumbersFormat", "XXXXXXXX"));
    }

    // registers the settings by name
    static void register(java.util.function.BiConsumer<String, java.util.function.Supplier<Parameter>> add) {
        for (String name : _parameters.keySet())
            add.accept(name, () -> _parameters.get(name));
    }

    // the current values of the settings in a view
    static boolean on(View view, String name) {
        // The name must be an on/off setting: an unknown name or one of another kind throws.
        return ((OnOff) _parameters.get(name)).currentValue(view);
    }

    static int integer(View view, String name) {
        return ((Integer) _parameters.get(name)).currentValue(view);
    }

    static String words(View view, String name) {
        return ((ParameterWordsDefault) _parameters.get(name)).currentValue(view);
    }

    static final class OnOff extends ParameterOnOffDefault {
        OnOff(String name, boolean installValue) {
            super(name, installValue);
        }

        boolean setValue(View view, int value) {
            if (view != null) {
                // Every on/off change in a view rebuilds its text window.
                view._settings.put(name(), value);
                currentValueChanged(view);
            }
            return true;
        }

        int value(View view) {
            Object value = view != null ? view._settings.get(name()) : null;
            // 2 when the view holds no value for the setting.
            return value != null ? (java.lang.Integer) value : 2;
        }

        void currentValueChanged(View view) {
            view.screen().buildTextWindow();
        }
    }

    static final class Integer extends ParameterIntegerDefault {
        private final int _minimum;

        Integer(String name, int installValue, int minimum) {
            super(name, installValue);
            _minimum = minimum;
        }

        boolean isAcceptableValue(int value) {
            return value >= _minimum;
        }

        boolean setValue(View view, int value, boolean useDefault) {
            if (view != null)
                view._settings.put(name(), useDefault ? null : value);
            return true;
        }

        int value(View view) {
            Object value = view != null ? view._settings.get(name()) : null;
            return value != null ? (java.lang.Integer) value : defaultValue();
        }

        boolean useDefaultValue(View view) {
            return view == null || view._settings.get(name()) == null;
        }
    }

    static final class Word extends ParameterWordDefault {
        // the words it takes; any when none is given
        private final String[] _words;

        Word(String name, String installValue, String... words) {
            super(name, installValue);
            _words = words;
        }

        boolean isAcceptableValue(String value) {
            // With no words given, any value is accepted.
            return _words.length == 0 || java.util.Arrays.asList(_words).contains(value);
        }

        boolean setValue(View view, String value) {
            if (view != null) {
                view._settings.put(name(), value);
                view.screen().buildTextWindow();
            }
            return true;
        }

        String value(View view) {
            return view != null ? (String) view._settings.get(name()) : null;
        }
    }

    static final class Words extends ParameterWordsDefault {
        Words(String name, String installValue) {
            super(name, installValue);
        }

        boolean set(View view, String qualifier, String parameters) {
            // An empty or blank value, as in "set font" alone, is reported as incomplete.
            return parameters.trim().length() == 0 ? CommandHandler.incomplete(view, "set " + name()) :
                super.set(view, qualifier, parameters);
        }

        boolean setValue(View view, String value) {
            if (view != null)
                view._settings.put(name(), value);
            return true;
        }

        String value(View view) {
            return view != null ? (String) view._settings.get(name()) : null;
        }
    }
}
