package com.ibm.lpex.core;

/**
 * The mark parameters: "mark.NAME [sticky] element top bottom" (or "clear"),
 * "markId.NAME" and "markIncluded.NAME on|off".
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
            if (qualifier == null || !st.hasMoreTokens())
                return CommandHandler.incomplete(view, "set " + name(qualifier));
            String word = st.nextToken();
            if (word.equals("clear") && !st.hasMoreTokens()) {
                if (view != null)
                    view.markList().clear(qualifier);
                return true;
            }
            if (word.equals("sticky"))
                word = st.hasMoreTokens() ? st.nextToken() : "";
            Element top = null, bottom = null;
            try {
                if (word.equals("element") && st.hasMoreTokens() && view != null) {
                    ElementList elements = view.document().elementList();
                    top = elements.elementAt(Integer.parseInt(st.nextToken()));
                    bottom = st.hasMoreTokens() ? elements.elementAt(Integer.parseInt(st.nextToken())) : top;
                }
            }
            catch (NumberFormatException x) {}
            if (view != null && (top == null || bottom == null || st.hasMoreTokens()))
                return CommandHandler.invalidParameter(view, parameters.trim(), "set " + name(qualifier));
            if (view != null)
                view.markList().set(qualifier, top, bottom);
            return true;
        }

        String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
            MarkList.Mark mark = view != null && qualifier != null ? view.markList().find(qualifier) : null;
            if (mark == null)
                return null;
            ElementList elements = view.document().elementList();
            return "element " + elements.ordinalOf(mark._element1) + " " + elements.ordinalOf(mark._element2);
        }
    }

    // "markId.NAME": the id of the mark, 0 when there is none
    static final class MarkIdParameter extends ParameterIntegerQuery {
        MarkIdParameter() {
            super(LpexParameters.PARAMETER_MARK_ID);
        }

        int value(View view, LpexDocumentLocation documentLocation, String qualifier) {
            MarkList.Mark mark = view != null && qualifier != null ? view.markList().find(qualifier) : null;
            return mark != null ? mark._id : 0;
        }
    }

    // "markIncluded.NAME": whether the view shows only the elements of its included marks;
    // "markProtect.NAME": whether the elements of the mark may not be changed
    static final class MarkIncludedParameter extends ParameterOnOffOnly {
        MarkIncludedParameter() {
            super(LpexParameters.PARAMETER_MARK_INCLUDED);
        }

        MarkIncludedParameter(String name) {
            super(name);
        }

        boolean setValue(View view, String qualifier, boolean value) {
            MarkList.Mark mark = view != null && qualifier != null ? view.markList().find(qualifier) : null;
            if (view != null && mark == null)
                return CommandHandler.invalidParameter(view, qualifier, "set " + name(qualifier));
            if (mark != null && name().equals(LpexParameters.PARAMETER_MARK_PROTECT))
                mark._protect = value;
            else if (mark != null)
                mark._included = value;
            return true;
        }

        boolean value(View view, LpexDocumentLocation documentLocation, String qualifier) {
            MarkList.Mark mark = view != null && qualifier != null ? view.markList().find(qualifier) : null;
            return mark != null && (name().equals(LpexParameters.PARAMETER_MARK_PROTECT) ? mark._protect : mark._included);
        }
    }
}
