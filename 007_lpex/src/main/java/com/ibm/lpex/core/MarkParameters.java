/*
 * Handles the set and query forms of the mark parameters by reading and changing the MarkList of a
 * view. MarkParameter parses an element range or a character range and stores it through
 * MarkList.set, or drops the mark on "clear". The other classes look the mark up by its qualifier
 * with MarkList.find and read or change its id, flags or style, so a mark must be made with
 * "mark.NAME" before they can act on it. With a null view, set calls still check what they can,
 * then report success without storing anything.
 */
package com.ibm.lpex.core;

/**
 * The mark parameters: "mark.NAME [sticky] element top bottom", "mark.NAME element"
 * (the element of the cursor), "mark.NAME element1 position1 element2 position2" (or
 * "clear"), "markId.NAME", "markIncluded.NAME on|off", "markHighlight.NAME on|off"
 * and "markStyle.NAME style".
 */
final class MarkParameters {

    private MarkParameters() {}

    // "mark.NAME": the elements of the mark, as "element top bottom"
    static final class MarkParameter extends Parameter {
        MarkParameter() {
            super(LpexParameters.PARAMETER_MARK);
        }

        boolean set(View view, String qualifier, String parameters) {
            LpexStringTokenizer st = new LpexStringTokenizer(parameters);
            // A missing qualifier or empty parameters go to CommandHandler.incomplete, whose
            // return value becomes the result.
            if (qualifier == null || !st.hasMoreTokens())
                return CommandHandler.incomplete(view, "set " + name(qualifier));
            String word = st.nextToken();
            if (word.equals("clear") && !st.hasMoreTokens()) {
                if (view != null)
                    view.markList().clear(qualifier);
                return true;
            }
            // "sticky" is skipped; when nothing follows it, the empty word fails to parse as a
            // number below, so the set is rejected as invalid.
            if (word.equals("sticky"))
                word = st.hasMoreTokens() ? st.nextToken() : "";
            Element top = null, bottom = null;
            int[] positions = new int[2];
            try {
                ElementList elements = view != null ? view.document().elementList() : null;
                // "element" alone marks the element of the cursor, "element N M" marks ordinals N
                // to M, and "element N" marks N alone; any other first word starts the four-number
                // character form.
                if (word.equals("element") && !st.hasMoreTokens() && view != null)
                    top = bottom = view.documentPosition().element();
                else if (word.equals("element") && view != null) {
                    top = elements.elementAt(Integer.parseInt(st.nextToken()));
                    bottom = st.hasMoreTokens() ? elements.elementAt(Integer.parseInt(st.nextToken())) : top;
                }
                else if (view != null) {
                    top = elements.elementAt(Integer.parseInt(word));
                    positions[0] = Integer.parseInt(st.nextToken());
                    bottom = elements.elementAt(Integer.parseInt(st.nextToken()));
                    positions[1] = Integer.parseInt(st.nextToken());
                }
            }
            catch (NumberFormatException | java.util.NoSuchElementException x) {}
            // A non-number or missing token is caught above and leaves top or bottom null or a
            // position 0, so it is rejected here, as are leftover tokens. Position 0 means whole
            // elements, so only the element form may store it; "3 2 5 4" marks element 3 from
            // character 2 to element 5 at character 4.
            if (view != null && (top == null || bottom == null || st.hasMoreTokens() ||
                                 (!word.equals("element") && (positions[0] < 1 || positions[1] < 1))))
                return CommandHandler.invalidParameter(view, parameters.trim(), "set " + name(qualifier));
            if (view != null)
                view.markList().set(qualifier, top, positions[0], bottom, positions[1]);
            return true;
        }

        String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
            MarkList.Mark mark = view != null && qualifier != null ? view.markList().find(qualifier) : null;
            if (mark == null)
                return null;
            ElementList elements = view.document().elementList();
            // Ordinals are computed now from the mark's elements: a character mark answers like "3
            // 2 5 4", an element mark like "element 3 5".
            return mark._position1 > 0 ? elements.ordinalOf(mark._element1) + " " + mark._position1 + " " +
                elements.ordinalOf(mark._element2) + " " + mark._position2 :
                "element " + elements.ordinalOf(mark._element1) + " " + elements.ordinalOf(mark._element2);
        }
    }

    // "markId.NAME": the id of the mark, 0 when there is none
    static final class MarkIdParameter extends ParameterIntegerQuery {
        MarkIdParameter() {
            super(LpexParameters.PARAMETER_MARK_ID);
        }

        int value(View view, LpexDocumentLocation documentLocation, String qualifier) {
            MarkList.Mark mark = view != null && qualifier != null ? view.markList().find(qualifier) : null;
            // Ids are given from 1 upward by MarkList.set, so 0 can only mean that no mark has
            // this name.
            return mark != null ? mark._id : 0;
        }
    }

    // "markIncluded.NAME": whether the view shows only the elements of its included marks;
    // "markProtect.NAME": whether the elements of the mark may not be changed;
    // "markHighlight.NAME": whether its text is drawn in its style
    static final class MarkIncludedParameter extends ParameterOnOffOnly {
        MarkIncludedParameter() {
            super(LpexParameters.PARAMETER_MARK_INCLUDED);
        }

        /**
         * One class serves markProtect and markHighlight too: the name given here picks which flag
         * setValue and value use, and the no-argument form is markIncluded.
         */
        MarkIncludedParameter(String name) {
            super(name);
        }

        boolean setValue(View view, String qualifier, boolean value) {
            MarkList.Mark mark = view != null && qualifier != null ? view.markList().find(qualifier) : null;
            // With a view, an unknown mark name is an invalid parameter rather than a new mark.
            if (view != null && mark == null)
                return CommandHandler.invalidParameter(view, qualifier, "set " + name(qualifier));
            if (mark != null && name().equals(LpexParameters.PARAMETER_MARK_PROTECT))
                mark._protect = value;
            else if (mark != null && name().equals(LpexParameters.PARAMETER_MARK_HIGHLIGHT))
                mark._highlight = value;
            else if (mark != null)
                mark._included = value;
            return true;
        }

        boolean value(View view, LpexDocumentLocation documentLocation, String qualifier) {
            MarkList.Mark mark = view != null && qualifier != null ? view.markList().find(qualifier) : null;
            return mark != null && (name().equals(LpexParameters.PARAMETER_MARK_PROTECT) ? mark._protect :
                name().equals(LpexParameters.PARAMETER_MARK_HIGHLIGHT) ? mark._highlight : mark._included);
        }
    }

    // "markStyle.NAME": the style character the text of the mark is drawn in
    static final class MarkStyleParameter extends Parameter {
        MarkStyleParameter() {
            super(LpexParameters.PARAMETER_MARK_STYLE);
        }

        boolean set(View view, String qualifier, String parameters) {
            MarkList.Mark mark = view != null && qualifier != null ? view.markList().find(qualifier) : null;
            String style = parameters.trim();
            // The style must be exactly one character after trimming, so " k " stores 'k' while
            // "kk" or an empty value is rejected with the style as the bad parameter.
            if (view != null && (mark == null || style.length() != 1))
                return CommandHandler.invalidParameter(view, mark == null ? qualifier : style, "set " + name(qualifier));
            if (mark != null)
                mark._style = style.charAt(0);
            return true;
        }

        String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
            MarkList.Mark mark = view != null && qualifier != null ? view.markList().find(qualifier) : null;
            // A mark with no style set holds '\0', which queries as null.
            return mark != null && mark._style != '\0' ? String.valueOf(mark._style) : null;
        }
    }
}
