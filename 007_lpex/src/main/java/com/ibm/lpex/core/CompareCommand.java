package com.ibm.lpex.core;

import java.util.ArrayList;

/**
 * "compare FILE": compares the document of the view with a file, line by line.
 * The view marks its lines that the file does not have (in the addedLines style)
 * and shows the file's lines that it does not have as show lines (deletedLines).
 * "compare next" and "compare previous" go to the next or previous difference,
 * "compare refresh" compares again, "compare clear" ends the compare.  The
 * "compare.ignoreCase", "ignoreLeadingBlanks", "ignoreTrailingBlanks",
 * "ignoreAllBlanks", "ignoreComments" and "ignoreSequenceNumbers" settings say
 * which differences count; the file's records are split into text and sequence
 * numbers as the document's are.
 */
final class CompareCommand {

    // the marks of the compare: a line the file does not have, a line of the file only
    static final char ADDED = 'a', DELETED = 'd';

    private CompareCommand() {}

    /**
     * The command takes exactly one word; without a view the parameters are only checked.
     */
    static boolean doCommand(View view, String parameters) {
        LpexStringTokenizer st = new LpexStringTokenizer(parameters);
        if (!st.hasMoreTokens())
            return CommandHandler.incomplete(view, "compare");
        String word = st.nextToken();
        if (st.hasMoreTokens())
            return CommandHandler.invalidParameter(view, st.nextToken(), "compare");
        if (view == null)
            return true;
        switch (word) {
            case "clear":
                clear(view);
                // Forgetting the file makes a later "compare refresh" do nothing.
                view._compareFile = null;
                return true;
            case "refresh":
                // With no compare going on, refresh succeeds without doing anything.
                return view._compareFile == null || compare(view, view._compareFile);
            case "next":
            case "previous":
                return next(view, word.equals("next"));
            default:
                // Only an unquoted word is a keyword, so a file named "clear" can still be
                // compared by quoting it.
                if (LpexStringTokenizer.isInvalidQuotedString(word))
                    return CommandHandler.invalidQuotedParameter(view, word, "compare");
                return compare(view, LpexStringTokenizer.trimQuotes(word));
        }
    }

    // compares the document with a file: the longest common run of lines stays unmarked
    private static boolean compare(View view, String fileName) {
        LpexView other = new LpexView(fileName, true);
        // A status after loading means the file could not be read; its message goes to this view.
        if (other.query("status") != null) {
            String status = other.query("status");
            other.dispose();
            view.setLpexMessageText(status, fileName);
            CommandHandler.setStatus(status);
            return false;
        }
        // The file's records are split with this document's sequence number columns, so text is
        // compared with text.
        int[] sequenceNumbers = SequenceNumbersParameter.getParameter().current(view.document());
        other.doDefaultCommand("set sequenceNumbers " + sequenceNumbers[0] + " " + sequenceNumbers[1] + " " +
                               sequenceNumbers[2] + " " + sequenceNumbers[3]);
        // The show lines of a previous compare go first, so they take no part in this one.
        clear(view);
        view._compareFile = fileName;
        ArrayList<Element> elements = new ArrayList<>();
        ArrayList<String> lines = new ArrayList<>(), otherLines = new ArrayList<>();
        ElementList list = view.document().elementList();
        // Show lines take no part. elements keeps each compared element, so its mark lands on it
        // after inserts have moved it.
        for (int i = 1; i <= list.count(); i++) {
            if (!list.elementAt(i).show()) {
                elements.add(list.elementAt(i));
                lines.add(normalized(view, view.lpexView(), i));
            }
        }
        for (int i = 1; i <= other.elements(); i++)
            otherLines.add(normalized(view, other, i));

        // the lengths of the longest common runs of the lines from i and j on
        int n = lines.size(), m = otherLines.size();
        // common[i][j] is the length of the longest common run of lines from i and otherLines from
        // j; row n and column m stay 0. The table takes (n+1)*(m+1) ints: two files of 1000 lines
        // take about a million.
        int[][] common = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--)
            for (int j = m - 1; j >= 0; j--)
                common[i][j] = lines.get(i).equals(otherLines.get(j)) ? common[i + 1][j + 1] + 1 :
                    Math.max(common[i + 1][j], common[i][j + 1]);
        int i = 0, j = 0;
        // The walk follows the table. At a tie the file's line is taken first, so at a change the
        // file's lines show before the document's.
        while (i < n || j < m) {
            if (i < n && j < m && lines.get(i).equals(otherLines.get(j))) {
                i++;
                j++;
            }
            else if (j < m && (i == n || common[i][j + 1] >= common[i + 1][j])) {
                // a line of the file only: shown before the document's line i
                int ordinal = i < n ? list.ordinalOf(elements.get(i)) : list.count() + 1;
                // j counts from 0 and elementText from 1, so ++j reads the file line that
                // otherLines holds at j, then moves on.
                Element show = new Element(other.elementText(++j), true);
                view.document().insertElement(view, ordinal, show);
                show.elementView(view).setCompareMark(DELETED);
            }
            else
                elements.get(i++).elementView(view).setCompareMark(ADDED);
        }
        other.dispose();
        view.document().undo().check(view);
        return true;
    }

    // a line as the compare settings count it
    private static String normalized(View view, LpexView lpexView, int element) {
        String text = lpexView.elementText(element);
        // Comments go first: the style string lines up with the text only before blanks are taken
        // out.
        if (CompareOptionParameter.current(view, "ignoreComments") && lpexView.parser() instanceof LpexCommonParser) {
            String comments = ((LpexCommonParser) lpexView.parser()).getCommentStyleCharacters();
            String style = lpexView.elementStyle(element);
            StringBuilder code = new StringBuilder();
            // Characters past the end of the style are kept, and so are all of them when the
            // parser gives no comment characters.
            for (int i = 0; i < text.length(); i++)
                if (comments == null || i >= style.length() || comments.indexOf(style.charAt(i)) < 0)
                    code.append(text.charAt(i));
            text = code.toString();
        }
        if (CompareOptionParameter.current(view, "ignoreAllBlanks"))
            text = text.replaceAll("[ \t]", "");
        if (CompareOptionParameter.current(view, "ignoreLeadingBlanks"))
            text = text.replaceAll("^[ \t]+", "");
        if (CompareOptionParameter.current(view, "ignoreTrailingBlanks"))
            text = text.replaceAll("[ \t]+$", "");
        // the sequence numbers count unless ignored
        String sequenceText = lpexView._view.document().elementList().elementAt(element)._sequenceText;
        if (!CompareOptionParameter.current(view, "ignoreSequenceNumbers") && sequenceText != null)
            text += "\0" + sequenceText;
        // Lower case covers the sequence numbers too.
        return CompareOptionParameter.current(view, "ignoreCase") ? text.toLowerCase() : text;
    }

    // ends a compare: its show lines go, and its marks
    private static void clear(View view) {
        ElementList list = view.document().elementList();
        // The loop runs backwards, so removing a line does not move the lines still to visit.
        for (int i = list.count(); i >= 1; i--) {
            ElementView elementView = list.elementAt(i).elementView(view);
            if (elementView.compareMark() == DELETED)
                view.document().removeElement(view, list.elementAt(i));
            else
                elementView.setCompareMark('\0');
        }
        view.document().undo().check(view);
    }

    // the cursor goes to the first line of the next (or previous) run of differences
    private static boolean next(View view, boolean forward) {
        ElementList list = view.document().elementList();
        int ordinal = list.ordinalOf(view.documentPosition().element());
        // The search starts beside the cursor's line; going back from inside a run finds that
        // run's own first line.
        for (int i = ordinal + (forward ? 1 : -1); i >= 1 && i <= list.count(); i += forward ? 1 : -1) {
            if (list.elementAt(i).elementView(view).compareMark() != '\0' &&
                (i == 1 || list.elementAt(i - 1).elementView(view).compareMark() == '\0')) {
                view.documentPosition().jump(list.elementAt(i), 1);
                return true;
            }
        }
        // Finding none is still a success, with a message.
        view.setLpexMessageText("compare.noMore", null);
        return true;
    }

    /** A compare setting: "compare.ignoreCase" and the others, on or off. */
    static final class CompareOptionParameter extends ParameterOnOffDefault {
        /**
         * The order of OPTIONS is the index into view._compareOptions.
         */
        private static final String[] OPTIONS = {"ignoreAllBlanks", "ignoreCase", "ignoreComments",
            "ignoreLeadingBlanks", "ignoreTrailingBlanks", "ignoreSequenceNumbers"};
        private static final CompareOptionParameter[] _parameters = new CompareOptionParameter[OPTIONS.length];
        private final int _index;

        private CompareOptionParameter(int index) {
            super(LpexParameters.PARAMETER_COMPARE + OPTIONS[index], false);
            _index = index;
        }

        // the setting of a qualifier, null for none
        static Parameter getParameter(String qualifier) {
            // There is one setting per option, made when first asked for; an unknown qualifier
            // gets null.
            int index = java.util.Arrays.asList(OPTIONS).indexOf(qualifier);
            if (index < 0)
                return null;
            if (_parameters[index] == null)
                _parameters[index] = new CompareOptionParameter(index);
            return _parameters[index];
        }

        static boolean current(View view, String option) {
            // The option must be one of OPTIONS.
            return ((CompareOptionParameter) getParameter(option)).currentValue(view);
        }

        /**
         * All qualifiers give the one full name.
         */
        String name(String qualifier) {
            return name();
        }

        boolean setValue(View view, int value) {
            // Without a view nothing is kept, yet the value counts as set.
            if (view != null)
                view._compareOptions[_index] = value;
            return true;
        }

        int value(View view) {
            return view != null ? view._compareOptions[_index] : 2;
        }
    }
}
