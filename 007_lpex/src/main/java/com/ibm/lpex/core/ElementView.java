package com.ibm.lpex.core;

/**
 * What a view keeps of an element: its style, one character for each character
 * of the text, which the view's parser sets.
 */
final class ElementView {

    private final View _view;
    private final Element _element;
    private String _style = "";
    // the element classes the view's parser set, one bit each
    private long _classes;
    // the text of the element's prefix area ("prefixText"), null for its line number; whether
    // that area is protected ("prefixProtect")
    String _prefixText;
    boolean _prefixProtect;
    // the width of the text in pixels, -1 until it is measured
    private int _width = -1;

    ElementView(View view, Element element) {
        _view = view;
        _element = element;
    }

    View view() {
        return _view;
    }

    Element element() {
        return _element;
    }

    String style() {
        return _style;
    }

    void setStyle(String style) {
        _style = style != null ? style : "";
        // The cached width goes with the style, so width() measures the text again.
        _width = -1;
    }

    // the mark of a compare: CompareCommand.ADDED or DELETED, '\0' for none
    private char _compareMark;

    char compareMark() {
        return _compareMark;
    }

    void setCompareMark(char mark) {
        _compareMark = mark;
    }

    long classes() {
        return _classes;
    }

    void setClasses(long classes) {
        _classes = classes;
    }

    // the width of the text, as the view's window shows it; 0 with no display
    int width() {
        if (_width < 0) {
            // Measuring needs the SWT display thread. Off it, 0 is returned and nothing is cached,
            // so a later call on that thread still measures.
            if (org.eclipse.swt.widgets.Display.getCurrent() == null)
                return 0;
            _width = DisplayTextLayout.width(this);
        }
        return _width;
    }

    void textChanged() {
        _width = -1;
    }

    // the text as the view shows it: a tab character takes its column as a blank (or its whitespace
    // character), with expandTabs on the blanks to the next tab stop; when the view shows the shifts of
    // double-byte text, each shows as the shift-in character
    String displayText() {
        String text = _element.text();
        // The parameter is only read when the text holds a tab.
        boolean expandTabs = text.indexOf('\t') >= 0 && ExpandTabsParameter.getParameter().currentValue(_view);
        boolean sosi = _view.showingSosi(), dbcs = false;
        StringBuilder display = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A shift-in character is added at each change between single-byte and double-byte
            // characters.
            if (sosi && _view.nls().isDbcs(text.charAt(i)) != dbcs) {
                display.append(_view.nls().SI);
                dbcs = !dbcs;
            }
            char c = _view.displayCharacter(text.charAt(i));
            display.append(c == '\t' ? ' ' : c);
            if (expandTabs && text.charAt(i) == '\t') {
                display.setCharAt(display.length() - 1, ' ');
                // The tab's own 1-based display column. Blanks are appended up to the column
                // before the next tab stop.
                int column = display.length();
                // Math.max keeps the tab at least its own column when the next stop is not past
                // it. Example: a tab in column 3 with the next stop at 9 adds 5 blanks, so the
                // next character shows in column 9.
                display.append(" ".repeat(Math.max(TabsParameter.nextTabStop(_view, column), column + 1) - column - 1));
                if (_view.displayCharacter('\t') != '\t')
                    display.setCharAt(column - 1, _view.displayCharacter('\t'));
            }
        }
        // A double-byte run at the end of the text is closed by one more shift-in.
        return dbcs ? display.append(_view.nls().SI).toString() : display.toString();
    }

    // the display position of a text position, with tabs expanded and shifts shown as displayText() shows them
    int displayPosition(int position) {
        String text = _element.text();
        boolean expandTabs = text.indexOf('\t') >= 0 && ExpandTabsParameter.getParameter().currentValue(_view);
        boolean sosi = _view.showingSosi(), dbcs = false;
        // With neither tabs expanded nor shifts shown, display and text positions are the same.
        if (!expandTabs && !sosi)
            return position;
        int display = 1;
        for (int i = 0; i < position; i++) {
            // a shift shows before the first character of a double-byte run and after its last
            if (sosi && (i < text.length() && _view.nls().isDbcs(text.charAt(i))) != dbcs) {
                display++;
                dbcs = !dbcs;
            }
            // The width of the last position itself is not added, only a shift before it. Example:
            // for "a\tb" with the next stop after column 2 at 9, position 3 gives 9.
            if (i < position - 1)
                display = expandTabs && i < text.length() && text.charAt(i) == '\t' ?
                    Math.max(TabsParameter.nextTabStop(_view, display), display + 1) : display + 1;
        }
        return display;
    }

    // the text position shown at a display position
    int position(int displayPosition) {
        int position = 1;
        // Display positions grow by at least 1 for each text position, also past the end of the
        // text, so the loop ends. A display position inside an expanded tab or on a shift gives
        // the text position before it.
        while (displayPosition(position + 1) <= displayPosition)
            position++;
        return position;
    }

    DisplayStyle displayStyle() {
        return new DisplayStyle(this);
    }
}
