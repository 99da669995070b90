package com.ibm.lpex.core;

/**
 * Parameters that the edit fields of the edit lines set on their views: "text" (the
 * text of the current element), "scroll" (the pixels the text is scrolled left),
 * "font.fontData" (the font as a FontData string: "name-style-height"), "useSourceColumns" (columns
 * counted in the bytes of the source encoding), "sourceEncoding" (the encoding of
 * the source, by name), "fields" (the columns where the fields of a line start) and
 * "length" (the length of the current element's text).
 */
final class EditFieldParameters {

    private EditFieldParameters() {}

    static void register(java.util.function.BiConsumer<String, java.util.function.Supplier<Parameter>> add) {
        add.accept("text", () -> new TextParameter());
        add.accept("scroll", () -> new ScrollParameter());
        add.accept("font.fontData", () -> new FontDataParameter());
        // "useSourceColumns" shares one instance; each other name gets a new parameter every time.
        add.accept("useSourceColumns", UseSourceColumnsParameter::getParameter);
        add.accept("sourceEncoding", () -> new SourceEncodingParameter());
        add.accept("fields", () -> new FieldsParameter());
        add.accept("length", () -> new LengthParameter());
        add.accept("actionArgument", () -> new ActionArgumentParameter());
    }

    // the argument of the next action that a key runs, as keys bound to the appendToActionArgument
    // action type it; none to clear it
    static final class ActionArgumentParameter extends Parameter {
        ActionArgumentParameter() {
            super("actionArgument");
        }

        boolean set(View view, String qualifier, String parameters) {
            if (view != null)
                view._actionArgument = parameters.trim().length() > 0 ? parameters.trim() : null;
            return true;
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            return view != null ? view._actionArgument : null;
        }
    }

    // the length of the text of the element at a location
    static final class LengthParameter extends ParameterIntegerQuery {
        LengthParameter() {
            super("length");
        }

        int value(View view, LpexDocumentLocation location, String qualifier) {
            // An ordinal outside the list gives a length of 0.
            Element element = view != null ? view.document().elementList().elementAt(location.element) : null;
            return element != null ? element.length() : 0;
        }
    }

    static final class TextParameter extends Parameter {
        TextParameter() {
            super("text");
        }

        // the text of the current element, a line break in it splitting the element; a document with
        // no element gets one, as typing gives it
        boolean set(View view, String qualifier, String parameters) {
            // With no view, or a document that may not change, the text is ignored and the set
            // still succeeds.
            if (view == null || !view.changeAllowed())
                return true;
            if (view.documentPosition().element() == null)
                view.insertText("");
            Element element = view.documentPosition().element();
            // The limit -1 keeps trailing empty strings, so "a\n" gives two elements, the second
            // empty. "\r\n" is tried first, so it counts as one break.
            String[] lines = parameters.split("\r\n|\r|\n", -1);
            view.document().setElementText(view, element, lines[0]);
            // Each line goes right after the current element, last line first, so the lines end in
            // order. For "a\nb\nc" the element gets "a", then "c" is inserted after it, then "b"
            // before "c".
            for (int i = lines.length - 1; i > 0; i--)
                view.document().insertElement(view, view.document().elementList().ordinalOf(element) + 1,
                                              new Element(lines[i]));
            return true;
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            Element element = view != null ? view.document().elementList().elementAt(location.element) : null;
            return element != null ? element.text() : null;
        }
    }

    static final class ScrollParameter extends Parameter {
        ScrollParameter() {
            super("scroll");
        }

        boolean set(View view, String qualifier, String parameters) {
            try {
                int scroll = Integer.parseInt(parameters.trim());
                // A negative scroll is thrown into the same catch, so it is reported like text
                // that is not a number.
                if (scroll < 0)
                    throw new NumberFormatException();
                if (view != null) {
                    view.screen().setScroll(scroll);
                    // The text window is rebuilt so the new scroll shows.
                    view.screen().buildTextWindow();
                }
                return true;
            }
            catch (NumberFormatException x) {
                return CommandHandler.invalidParameter(view, parameters.trim(), "set " + name());
            }
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            return view != null ? String.valueOf(view.screen().scroll()) : null;
        }
    }

    // the "font" setting as an SWT FontData string: name, size and style
    static final class FontDataParameter extends Parameter {
        FontDataParameter() {
            super("font.fontData");
        }

        boolean set(View view, String qualifier, String parameters) {
            String font = fontValue(parameters);
            return font != null ? Parameters.set(view, "font", font) :
                CommandHandler.invalidParameter(view, parameters.trim(), "set " + name());
        }

        boolean setDefault(View view, String qualifier, String parameters) {
            // "install" is passed on as it is, for the install font, and is not read as a FontData
            // string.
            String font = parameters.trim().equalsIgnoreCase("install") ? "install" : fontValue(parameters);
            return font != null ? Parameters.set(view, "default.font", font) :
                CommandHandler.invalidParameter(view, parameters.trim(), "set default." + name());
        }

        // the "font" setting of a FontData string (SWT's, or JFace's "name-style-height"); null for none
        private static String fontValue(String parameters) {
            String value = LpexStringTokenizer.removeQuotes(parameters.trim());
            org.eclipse.swt.graphics.FontData fontData;
            try {
                // A '|' marks SWT's own FontData string; anything else is read as JFace's
                // "name-style-height". Either constructor throws an unchecked exception on bad
                // text, which gives null.
                fontData = value.indexOf('|') >= 0 ? new org.eclipse.swt.graphics.FontData(value) :
                    org.eclipse.jface.resource.StringConverter.asFontData(value);
            }
            catch (RuntimeException x) {
                return null;
            }
            int style = fontData.getStyle();
            // Courier, bold and italic, height 10 gives "Courier-bolditalic-10", passed through
            // addQuotes.
            return LpexStringTokenizer.addQuotes(fontData.getName() +
                ((style & org.eclipse.swt.SWT.BOLD) != 0 ? "-bold" : "") +
                ((style & org.eclipse.swt.SWT.ITALIC) != 0 ? ((style & org.eclipse.swt.SWT.BOLD) != 0 ? "italic" : "-italic") : "") +
                "-" + fontData.getHeight());
        }

        // the FontData string of a "font" setting, as JFace's StringConverter writes it
        private static String fontData(String font) {
            Font f = new Font(font);
            return org.eclipse.jface.resource.StringConverter.asString(
                new org.eclipse.swt.graphics.FontData(f.getName(), f.getSize(), f.getStyle()));
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            return view != null ? fontData(Parameters.query(view, null, "current.font")) : null;
        }

        String queryCurrent(View view, String qualifier) {
            return fontData(Parameters.query(view, null, "current.font"));
        }

        // the default font, the install one when the default is that
        String queryDefault(String qualifier) {
            return fontData(Parameters.query(null, null, "current.font"));
        }

        String queryInstall(String qualifier) {
            return fontData(Parameters.query(null, null, "install.font"));
        }
    }

    static final class UseSourceColumnsParameter extends ParameterOnOffDefault {
        private static UseSourceColumnsParameter _parameter;

        static UseSourceColumnsParameter getParameter() {
            // Created on first use and reused after that.
            if (_parameter == null)
                _parameter = new UseSourceColumnsParameter();
            return _parameter;
        }

        private UseSourceColumnsParameter() {
            super("useSourceColumns", false);
        }

        boolean setValue(View view, int value) {
            if (view != null)
                view._useSourceColumns = value;
            return true;
        }

        int value(View view) {
            return view != null ? view._useSourceColumns : 2;
        }
    }

    // the source encoding by name; a document not changed is read again in it, as for "sourceCcsid"
    static final class SourceEncodingParameter extends Parameter {
        SourceEncodingParameter() {
            super("sourceEncoding");
        }

        boolean set(View view, String qualifier, String parameters) {
            String encoding = parameters.trim();
            // An empty name clears the setting. An unknown encoding name is rejected before
            // anything changes.
            if (encoding.length() > 0 && !LpexNls.isValidEncoding(encoding))
                return CommandHandler.invalidParameter(view, encoding, "set " + name());
            if (view != null) {
                view.document()._sourceEncodingParm = encoding.length() > 0 ? encoding : null;
                // The document is told of the change after the field is set, so it reads the new
                // encoding.
                view.document().sourceCcsidChanged();
            }
            return true;
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            return view != null ? view.nls().getSourceEncoding() : null;
        }
    }

    // the columns where the fields of a line start, ascending; none to clear them
    static final class FieldsParameter extends Parameter {
        FieldsParameter() {
            super("fields");
        }

        boolean set(View view, String qualifier, String parameters) {
            LpexStringTokenizer st = new LpexStringTokenizer(parameters);
            int[] fields = new int[st.countTokens()];
            for (int i = 0; i < fields.length; i++) {
                String word = st.nextToken();
                try {
                    fields[i] = Integer.parseInt(word);
                    // Columns must start at 1 and strictly ascend. For "5 10 10" the second 10
                    // fails and is reported as the bad word.
                    if (fields[i] < 1 || (i > 0 && fields[i] <= fields[i - 1]))
                        throw new NumberFormatException();
                }
                catch (NumberFormatException x) {
                    return CommandHandler.invalidParameter(view, word, "set " + name());
                }
            }
            if (view != null)
                view.setFields(fields.length > 0 ? fields : null);
            return true;
        }

        String query(View view, LpexDocumentLocation location, String qualifier) {
            int[] fields = view != null ? view.fields(null) : null;
            StringBuilder text = new StringBuilder();
            for (int i = 0; fields != null && i < fields.length; i++)
                text.append(i > 0 ? " " : "").append(fields[i]);
            // A view with no fields gives an empty string; no view gives null.
            return view != null ? text.toString() : null;
        }
    }
}
