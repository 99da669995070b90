package com.ibm.lpex.core;

/**
 * What a view keeps of an element: its style, one character for each character
 * of the text, which the view's parser sets.
 */
final class ElementView {

    private final View _view;
    private final Element _element;
    private String _style = "";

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
    }

    String displayText() {
        return _element.text();
    }

    DisplayStyle displayStyle() {
        return new DisplayStyle(this);
    }
}
