package com.ibm.lpex.core;

/**
 * Runs editor commands: the first word of a command string names the command,
 * the rest is its parameters.  Commands defined on the view come first, then
 * the editor's own.  The status of the last command, a message key or null
 * when it went well, is kept for query("status").
 */
final class CommandHandler {

    private static String _status;

    private CommandHandler() {}

    static String status() {
        return _status;
    }

    static void setStatus(String status) {
        _status = status;
    }

    /**
     * Runs a command on the view (null for a global command).
     */
    static boolean doCommand(View view, String commandString) {
        return doCommand(view, commandString, true);
    }

    /**
     * Runs an editor command on the view, passing over the commands the view defines.
     */
    static boolean doDefaultCommand(View view, String commandString) {
        return doCommand(view, commandString, false);
    }

    private static boolean doCommand(View view, String commandString, boolean userCommands) {
        // Only leading blanks go; the parameters keep any trailing blanks.
        String command = commandString.stripLeading();
        // The command word ends at the first space; a tab does not end it.
        int blank = command.indexOf(' ');
        String parameters = blank < 0 ? "" : command.substring(blank + 1);
        if (blank >= 0)
            command = command.substring(0, blank);
        // An empty or blank command string does nothing and keeps the status of the last command.
        if (command.length() == 0)
            return true;
        // The status is reset only once there is a command, so it belongs to this one.
        _status = null;
        if (userCommands && view != null) {
            Command userCommand = view.command(command);
            if (userCommand != null) {
                // A command the view defines runs on the public view. Its changes close as one
                // undo group, but the parse pending list is not parsed here.
                boolean result = userCommand.lpexCommand().doCommand(view.lpexView(), parameters);
                view.document().undo().check(view);
                return result;
            }
        }
        boolean result;
        switch (command) {
            case "block":       result = BlockCommand.doCommand(view, parameters); break;
            case "compare":     result = CompareCommand.doCommand(view, parameters); break;
            case "delete":      result = deleteCommand(view, parameters); break;
            case "deleteText":  result = deleteTextCommand(view, parameters); break;
            case "findText":    result = FindTextCommand.doCommand(view, parameters); break;
            case "help":        result = HelpCommand.doCommand(view, parameters); break;
            case "insertText":  result = InsertTextCommand.doCommand(view, parameters); break;
            case "load":        result = LoadCommand.doCommand(view, parameters); break;
            case "profile":     result = ProfileCommand.doCommand(view, parameters); break;
            case "replaceText": result = ReplaceTextCommand.doCommand(view, parameters); break;
            case "reset":       result = ResetCommand.doCommand(view, parameters); break;
            case "parse":       result = parseCommand(view, parameters); break;
            case "save":        result = SaveCommand.doCommand(view, parameters); break;
            case "saveAsHtml":  result = saveAsHtmlCommand(view, parameters); break;
            case "screenShow":  result = ScreenShowCommand.doCommand(view, parameters); break;
            case "set":         result = setCommand(view, parameters); break;
            case "undo":        result = undoCommand(view, parameters); break;
            case "updateProfile": result = UpdateProfileCommand.doCommand(view, parameters); break;
            default:
                // An unknown command returns here, before the undo check and the parse.
                return error(view, "command.invalid", command, null);
        }
        if (view != null) {
            // After an editor command on a view, its changes close as one undo group and the
            // elements waiting to be parsed are parsed.
            view.document().undo().check(view);
            view.parsePendingList().parse();
        }
        return result;
    }

    // "set NAME [value]"
    private static boolean setCommand(View view, String parameters) {
        String name = parameters.stripLeading();
        int blank = name.indexOf(' ');
        if (name.length() == 0)
            return incomplete(view, "set");
        // For example, "set block.defaultType element" gives the name block.defaultType and the
        // value "element".
        return Parameters.set(view, blank < 0 ? name : name.substring(0, blank),
                              blank < 0 ? "" : name.substring(blank + 1));
    }

    // "saveAsHtml [fileName]": writes the document as HTML, in the styles of the view,
    // to fileName or else to its own file name with ".html" added
    private static boolean saveAsHtmlCommand(View view, String parameters) {
        LpexStringTokenizer st = new LpexStringTokenizer(parameters);
        String fileName = st.hasMoreTokens() ? st.nextToken() : null;
        if (fileName != null && LpexStringTokenizer.isInvalidQuotedString(fileName))
            return invalidQuotedParameter(view, fileName, "saveAsHtml");
        if (st.hasMoreTokens())
            return invalidParameter(view, st.nextToken(), "saveAsHtml");
        // A null file name writes to the document's own name with ".html" added. A failed write
        // shows only in the status, and the command still returns true.
        if (view != null && !new HtmlWriter(view).writeFile(fileName != null ?
                LpexStringTokenizer.trimQuotes(fileName) : null, false, false, false))
            setStatus("save.failed");
        return true;
    }

    // "parse": the view's parser parses the whole document
    private static boolean parseCommand(View view, String parameters) {
        if (parameters.trim().length() != 0)
            return invalidParameter(view, parameters.trim(), "parse");
        if (view != null && view.parsePendingList().lpexParser() != null)
            view.parsePendingList().lpexParser().totalParse();
        return true;
    }

    // "undo": undoes the last change of the document
    // "undo [check|clear|discard]": undoes the last group of changes; check closes the group now
    // open, clear forgets every change, discard undoes the last group with no redo of it
    private static boolean undoCommand(View view, String parameters) {
        String word = parameters.trim();
        if (word.length() != 0 && !word.equals("check") && !word.equals("clear") && !word.equals("discard"))
            return invalidParameter(view, word, "undo");
        // With no view, a valid word succeeds and does nothing.
        if (view == null)
            return true;
        Undo undo = view.document().undo();
        if (word.equals("check"))
            undo.check(view);
        else if (word.equals("clear"))
            undo.clear();
        else if (view.changeAllowed()) {
            undo.undo(view);
            if (word.equals("discard"))
                undo.forgetUndone();
        }
        return true;
    }

    // "deleteText [n]": deletes n characters (1 by default) at the cursor
    private static boolean deleteTextCommand(View view, String parameters) {
        String word = parameters.trim();
        int count = 1;
        try {
            // Any non-number becomes -1, so the single check below rejects it, while 0 is accepted
            // and deletes nothing. For example, "abc" is rejected.
            count = word.length() != 0 ? Integer.parseInt(word) : 1;
        }
        catch (NumberFormatException x) {
            count = -1;
        }
        if (count < 0)
            return invalidParameter(view, word, "deleteText");
        if (view != null && count > 0 && view.changeAllowed())
            view.deleteText(count);
        return true;
    }

    // "delete [n]": deletes n elements (1 by default) from the cursor element on
    private static boolean deleteCommand(View view, String parameters) {
        String word = parameters.trim();
        int count = 1;
        if (word.length() != 0) {
            try {
                count = Integer.parseInt(word);
            }
            catch (NumberFormatException x) {
                // Here both 0 and a non-number are rejected, unlike deleteText, which accepts 0.
                count = 0;
            }
            if (count <= 0)
                return invalidParameter(view, word, "delete");
        }
        if (view != null && view.changeAllowed())
            view.deleteElements(count);
        return true;
    }

    // reports an error: the message on the view, its key as the status
    private static boolean error(View view, String key, String arg1, String arg2) {
        // The key, not the message text, becomes the status that query("status") reports.
        _status = key;
        // with no view to show it, the message goes to the editor log
        if (view != null)
            view.screen().setMessageText(LpexResources.message(key, arg1, arg2));
        else
            LpexLog.log(LpexResources.message(key, arg1, arg2));
        return false;
    }

    static boolean incomplete(View view, String command) {
        return error(view, "command.incomplete", command, null);
    }

    static boolean invalidParameter(View view, String parameter, String command) {
        return error(view, "command.invalidParameter", parameter, command);
    }

    static boolean invalidQuotedParameter(View view, String parameter, String command) {
        return error(view, "command.invalidQuotedParameter", parameter, command);
    }

    static boolean noParameters(View view, String command) {
        return error(view, "command.noParameters", command, null);
    }

    static boolean queryOnly(View view, String parameter) {
        return error(view, "parameter.queryOnly", parameter, null);
    }
}
