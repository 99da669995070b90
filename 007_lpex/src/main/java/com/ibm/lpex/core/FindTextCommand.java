package com.ibm.lpex.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The findText command, "findText text": finds the text after the cursor, as
 * the "findText." settings say: case-sensitive when "asis", a whole word when
 * "wholeWord", a Java regular expression when "regularExpression", within the
 * columns "startColumn" to "endColumn" when "columns", within the selected block
 * when "block", from the top again when "wrap".  The cursor goes to the text
 * found, which is selected when "mark" and emphasized when "emphasis".
 */
final class FindTextCommand {

    private FindTextCommand() {}

    static boolean doCommand(View view, String parameters) {
        String text = LpexStringTokenizer.trimQuotes(parameters);
        // Empty text is reported as incomplete, even when there is no view.
        if (text.length() == 0)
            return CommandHandler.incomplete(view, "findText");
        // With no view, a complete command succeeds without searching, and the pattern is not
        // compiled.
        if (view == null)
            return true;
        Pattern pattern;
        try {
            // Without regularExpression the text is quoted, so its metacharacters match literally.
            // UNICODE_CASE carries case-insensitive matching beyond ASCII.
            pattern = Pattern.compile(on(view, "regularExpression") ? text : Pattern.quote(text),
                                      on(view, "asis") ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }
        catch (java.util.regex.PatternSyntaxException x) {
            return CommandHandler.invalidParameter(view, text, "findText");
        }
        Block block = view.block();
        // The block only limits the search when it is selected in this view.
        boolean inBlock = on(view, "block") && Block.view() == view && block.anythingSelected();
        ElementList elements = view.document().elementList();
        DocumentPosition cursor = view.documentPosition();
        // Ordinals are 1-based. With no cursor element the search starts at the first element.
        int first = cursor.element() != null ? elements.ordinalOf(cursor.element()) : 1;
        int count = elements.count();
        // the cursor's element from after the cursor, the ones below it, then, with wrap, the
        // ones above it and the cursor's element again from its start
        int last = on(view, "wrap") && count > 0 ? count + 1 : count - first + 1;
        for (int i = 0; i < last; i++) {
            Element element = elements.elementAt((first - 1 + i) % count + 1);
            if (element.show() || !element.visible(view) ||
                (inBlock && !withinElements(elements, element, block)))
                continue;
            // Used as a 0-based start, the cursor's position begins one character past the cursor,
            // so a match at the cursor is not found again.
            int from = i == 0 ? cursor.position() : 0;
            Matcher matcher = pattern.matcher(element.text());
            // After a rejected match the search goes on from one past its start, so overlapping
            // matches are tried. The start <= length bound keeps find(int) from throwing. Empty
            // matches are passed over.
            for (int start = from; start <= element.length() && matcher.find(start); start = matcher.start() + 1) {
                if (matcher.end() > matcher.start() && acceptable(view, element, matcher, inBlock ? block : null)) {
                    // The match start is turned into a 1-based position.
                    found(view, element, matcher.start() + 1, matcher.end() - matcher.start());
                    return true;
                }
            }
        }
        view.screen().setMessageText(LpexResources.message("findText.notFound", text));
        CommandHandler.setStatus("findText.notFound");
        return true;
    }

    private static boolean on(View view, String option) {
        return SettingParameters.on(view, "findText." + option);
    }

    private static boolean withinElements(ElementList elements, Element element, Block block) {
        int ordinal = elements.ordinalOf(element);
        return ordinal >= elements.ordinalOf(block.topElement()) && ordinal <= elements.ordinalOf(block.bottomElement());
    }

    // whether a match is a whole word, in the columns, and in the block, as the settings ask
    private static boolean acceptable(View view, Element element, Matcher matcher, Block block) {
        String line = element.text();
        int start = matcher.start(), end = matcher.end();
        if (on(view, "wholeWord") && ((start > 0 && wordCharacter(line.charAt(start - 1))) ||
                                      (end < line.length() && wordCharacter(line.charAt(end)))))
            return false;
        // The columns are 1-based and inclusive. The exclusive end is the last column of the
        // match.
        if (on(view, "columns") && (start + 1 < SettingParameters.integer(view, "findText.startColumn") ||
                                    end > SettingParameters.integer(view, "findText.endColumn")))
            return false;
        // A block of type 3 takes any match in its elements.
        if (block == null || block.type() == 3)
            return true;
        boolean top = element == block.topElement() || block.type() == 4;
        boolean bottom = element == block.bottomElement() || block.type() == 4;
        // With type 4, the positions are checked on every element. With type 1, the bottom
        // position itself is left out.
        return (!top || start + 1 >= block.topPosition()) &&
               (!bottom || end <= (block.type() == 1 ? block.bottomPosition() - 1 : block.bottomPosition()));
    }

    private static boolean wordCharacter(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    // the cursor goes to the text found, which is selected or emphasized as the settings ask
    private static void found(View view, Element element, int position, int length) {
        DocumentPosition cursor = view.documentPosition();
        if (on(view, "mark")) {
            // The selection runs from the first to the last character found: position + length -
            // 1.
            view.block().clear();
            cursor.jump(element, position);
            view.block().set(2, view);
            cursor.jump(element, position + length - 1);
            view.block().set(view);
        }
        cursor.jump(element, position);
        if (on(view, "emphasis")) {
            cursor.setEmphasisPosition(position);
            cursor.setEmphasisLength(length);
        }
    }
}
