package com.ibm.lpex.core;

/**
 * "tabs": the tab stops of a view, columns from 1 in ascending order, and after
 * the last of them a stop every so many columns, as "1 10 16 every 4" (install
 * value "every 8").
 */
final class TabsParameter extends ParameterWordsDefault {

    /** Tab stops: the columns given, then one every _tabIncrement columns (none when 0). */
    static final class Settings {
        int[] _tabStops;
        int _tabIncrement;
    }

    private static TabsParameter _parameter;

    static TabsParameter getParameter() {
        if (_parameter == null)
            _parameter = new TabsParameter();
        return _parameter;
    }

    private TabsParameter() {
        super(LpexParameters.PARAMETER_TABS, "every 8");
    }

    boolean setValue(View view, String value) {
        // A null value is stored without being checked.
        if (value != null && !setTabs(view, "set " + name(), value, new Settings()))
            return false;
        if (view != null)
            view._tabsParm = value;
        return true;
    }

    String value(View view) {
        return view != null ? view._tabsParm : null;
    }

    boolean setDefault(View view, String qualifier, String parameters) {
        String value = parameters.trim();
        // "install" is passed on without parsing; any other value must read as tab stops.
        return (value.equalsIgnoreCase("install") ||
                setTabs(view, "set default." + name(), value, new Settings())) &&
               super.setDefault(view, qualifier, parameters);
    }

    /**
     * Reads tab stops into settings; false, with the message of the command named
     * (for a view), when the value is none.
     */
    static boolean setTabs(View view, String command, String value, Settings settings) {
        LpexStringTokenizer st = new LpexStringTokenizer(value);
        java.util.ArrayList<Integer> stops = new java.util.ArrayList<>();
        int increment = 0;
        while (st.hasMoreTokens()) {
            String word = st.nextToken();
            try {
                if (word.equals("every")) {
                    // "every" is case-sensitive. It must be followed by a number of at least 1 and
                    // end the value; a missing number parses "" and fails.
                    increment = Integer.parseInt(st.hasMoreTokens() ? st.nextToken() : "");
                    if (increment < 1 || st.hasMoreTokens())
                        throw new NumberFormatException(word);
                }
                else {
                    int stop = Integer.parseInt(word);
                    // Stops must start at 1 or more and strictly ascend: "5 5" and "5 3" are both
                    // refused.
                    if (stop < 1 || (!stops.isEmpty() && stop <= stops.get(stops.size() - 1)))
                        throw new NumberFormatException(word);
                    stops.add(stop);
                }
            }
            catch (NumberFormatException x) {
                // With no command, a bad value is refused without a message, as currentSettings()
                // relies on.
                if (command != null)
                    CommandHandler.invalidParameter(view, value.trim(), command);
                return false;
            }
        }
        // Settings change only when the whole value reads.
        settings._tabStops = stops.stream().mapToInt(Integer::intValue).toArray();
        settings._tabIncrement = increment;
        return true;
    }

    static String getTabsString(Settings settings) {
        StringBuilder text = new StringBuilder();
        for (int stop : settings._tabStops != null ? settings._tabStops : new int[0])
            text.append(text.length() == 0 ? "" : " ").append(stop);
        if (settings._tabIncrement > 0)
            text.append(text.length() == 0 ? "" : " ").append("every ").append(settings._tabIncrement);
        return text.toString();
    }

    // the view's tab stops now
    static Settings currentSettings(View view) {
        Settings settings = new Settings();
        setTabs(null, null, getParameter().currentValue(view), settings);
        return settings;
    }

    // the first tab stop after a column, or the column itself when there is none
    static int nextTabStop(View view, int column) {
        Settings settings = currentSettings(view);
        int last = 1;
        for (int stop : settings._tabStops) {
            if (stop > column)
                return stop;
            last = stop;
        }
        if (settings._tabIncrement == 0)
            return column;
        // For "1 10 16 every 4", column 18 gives 16 + ((18 - 16) / 4 + 1) * 4 = 20. For "every 8"
        // (last 1), column 9 gives 17. Here column is never less than last.
        return last + ((column - last) / settings._tabIncrement + 1) * settings._tabIncrement;
    }

    // the last tab stop before a column, or column 1
    static int prevTabStop(View view, int column) {
        int previous = 1;
        // The walk goes from the first stop forward. The break ends it when the stops run out,
        // since nextTabStop() then returns its own column and the loop would repeat forever.
        for (int stop = nextTabStop(view, 0); stop < column; stop = nextTabStop(view, stop)) {
            previous = stop;
            if (nextTabStop(view, stop) == stop)
                break;
        }
        return previous;
    }
}
