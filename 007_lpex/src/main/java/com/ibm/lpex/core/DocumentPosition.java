package com.ibm.lpex.core;

/**
 * The cursor of a view: an element and a position in it, from 1.  The position
 * may be past the end of the element's text.
 */
final class DocumentPosition {

    private Element _element;
    private int _position = 1;

    Element element() {
        return _element;
    }

    int position() {
        return _position;
    }

    void jump(Element element, int position) {
        _element = element;
        _position = Math.max(position, 1);
    }

    // as jump(element, position): the flags ask a window to show the cursor and keep
    // its emphasis, which a view with no window has no use for
    void jump(Element element, int position, boolean show, boolean keepEmphasis) {
        jump(element, position);
    }

    // moves the cursor within its element
    void jump(int position) {
        jump(_element, position);
    }
}
