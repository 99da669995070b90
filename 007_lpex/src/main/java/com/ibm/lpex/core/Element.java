package com.ibm.lpex.core;

/**
 * An element of a document: a line of its text, or a show line that a view
 * displays and that is not saved.
 */
final class Element {

    private String _text;
    private boolean _show;

    // the list that holds the element, and its ordinal there when the list's ordinals are valid
    ElementList _list;
    int _ordinal;

    Element(String text) {
        _text = text;
    }

    Element(String text, boolean show) {
        _text = text;
        _show = show;
    }

    String text() {
        return _text;
    }

    void setText(String text) {
        _text = text;
    }

    int length() {
        return _text.length();
    }

    boolean show() {
        return _show;
    }
}
