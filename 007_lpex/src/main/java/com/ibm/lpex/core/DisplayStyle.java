package com.ibm.lpex.core;

/**
 * The styles an element is displayed in.
 */
final class DisplayStyle {

    private final ElementView _elementView;

    DisplayStyle(ElementView elementView) {
        _elementView = elementView;
    }

    // the style character of each character of the text; a text longer than it is in the default style
    String foreground() {
        return _elementView.style();
    }
}
