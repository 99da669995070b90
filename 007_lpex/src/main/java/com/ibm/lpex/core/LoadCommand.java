/*
 * Parses the load command, accepting only an optional "encoding" or "enc" keyword followed by a
 * valid encoding name, then loads the view's document with that encoding, or with null when no
 * keyword is given.
 */
package com.ibm.lpex.core;

final class LoadCommand {


    static boolean doCommand(View view, String command) {
        String encoding = null;

        LpexStringTokenizer st = new LpexStringTokenizer(command);
        if (st.hasMoreTokens()) {
            String word = st.nextToken();

            if (!word.equalsIgnoreCase("encoding") && !word.equalsIgnoreCase("enc"))
                return CommandHandler.invalidParameter(view, word, "load");
            else if (!st.hasMoreTokens())
                return CommandHandler.incomplete(view, "load");
            else {
                encoding = st.nextToken();
                // A literal pair of double quotes yields an empty encoding string rather than
                // null.
                if ("\"\"".equalsIgnoreCase(encoding))
                    encoding = "";
                else if (!LpexNls.isValidEncoding(encoding)) {
                    return CommandHandler.invalidParameter(view, encoding, "load");
                }
            }
        }

        // With a null view, valid parameters are still accepted and true is returned.
        if (view != null) {
            view.document().load(view, encoding);
        }

        return true;
    }

}
