package com.ibm.lpex.core;

/**
 * The save command: "save [fileName]" saves the document, to another file when
 * a name is given.
 */
final class SaveCommand {

    private SaveCommand() {}

    static boolean doCommand(View view, String parameters) {
        LpexStringTokenizer st = new LpexStringTokenizer(parameters);
        // Null when no parameter is given, which saves to the document's own file.
        String fileName = st.hasMoreTokens() ? st.nextToken() : null;
        if (fileName != null && LpexStringTokenizer.isInvalidQuotedString(fileName))
            return CommandHandler.invalidQuotedParameter(view, fileName, "save");
        // A second parameter is an error, so a name with blanks must be quoted.
        if (st.hasMoreTokens())
            return CommandHandler.invalidParameter(view, st.nextToken(), "save");
        // With no view the parameters are only checked.
        if (view != null)
            view.document().save(view, fileName != null ? LpexStringTokenizer.trimQuotes(fileName) : null);
        return true;
    }

    /**
     * "save.lineSeparator": the line ends a document is saved with, CRLF, LF or CR;
     * by default those of its file.
     */
    static final class LineSeparatorParameter extends ParameterWordDefault {

        private static LineSeparatorParameter _parameter;

        static LineSeparatorParameter getParameter() {
            if (_parameter == null)
                _parameter = new LineSeparatorParameter();
            return _parameter;
        }

        private LineSeparatorParameter() {
            // No install value: unset, a document keeps the line ends of its file.
            super("save.lineSeparator", null);
        }

        boolean isAcceptableValue(String value) {
            return eol(value) != null;
        }

        boolean setValue(View view, String value) {
            if (view != null)
                view.document().setLineSeparatorParm(value);
            return true;
        }

        String value(View view) {
            return view != null ? view.document().lineSeparatorParm() : null;
        }

        // the line end to save with: the setting's, or else the document's file's
        String currentEol(View view) {
            String eol = eol(currentValue(view));
            // Used when neither the setting nor its default names a line end; the view must not be
            // null here.
            return eol != null ? eol : view.document().lineSeparator();
        }

        private static String eol(String value) {
            // Case-insensitive: "crlf" gives "\r\n". Any other word gives null, which
            // isAcceptableValue rejects.
            return "CRLF".equalsIgnoreCase(value) ? "\r\n" : "LF".equalsIgnoreCase(value) ? "\n" :
                "CR".equalsIgnoreCase(value) ? "\r" : null;
        }
    }
}
