package com.ibm.lpex.core;

/**
 * The styles an element is displayed in.
 */
final class DisplayStyle {

    private final ElementView _elementView;

    /**
     * It keeps no style of its own; every call asks the element view.
     */
    DisplayStyle(ElementView elementView) {
        _elementView = elementView;
    }

    // the style character of each character of the text; a text longer than it is in the default style
    String foreground() {
        return _elementView.style();
    }

    // the background style of each character, null when the element has none of its own
    // (marks would give one); the backgrounds of its styles show
    String background() {
        return null;
    }
}
