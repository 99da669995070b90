package com.ibm.lpex.core;

/**
 * The block: text selected in a view, from its top to its bottom element.
 * A selection is made in a window; a view with no window has none.
 */
final class Block {

    private static View _view;
    private static Element _topElement;
    private static Element _bottomElement;
    private static int _topPosition;
    private static int _bottomPosition;
    // the type of block: 1 a stream of characters
    private static int _type;

    // the view of the block, null when nothing is selected
    static View view() {
        return _view;
    }

    Element topElement() {
        return _topElement;
    }

    Element bottomElement() {
        return _bottomElement;
    }

    int topPosition() {
        return _topPosition;
    }

    int bottomPosition() {
        return _bottomPosition;
    }

    int type() {
        return _type;
    }

    boolean anythingSelected() {
        return _view != null;
    }
}
