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
        _width = -1;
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
            if (org.eclipse.swt.widgets.Display.getCurrent() == null)
                return 0;
            _width = DisplayTextLayout.width(this);
        }
        return _width;
    }

    void textChanged() {
        _width = -1;
    }

    String displayText() {
        return _element.text();
    }

    DisplayStyle displayStyle() {
        return new DisplayStyle(this);
    }
}
