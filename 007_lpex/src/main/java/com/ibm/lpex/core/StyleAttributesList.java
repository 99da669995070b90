package com.ibm.lpex.core;

import java.util.HashMap;

/**
 * The styles of a view's parser, by style character.
 */
final class StyleAttributesList {

    private final HashMap<Character, StyleAttributes> _styles = new HashMap<>();

    // the attributes of a style, or null when the style has none
    StyleAttributes find(char style) {
        return _styles.get(style);
    }

    // the attributes of a foreground style shown on the background of another, null when either has none
    StyleAttributes find(char foreground, char background) {
        StyleAttributes fg = find(foreground), bg = find(background);
        if (fg == null || bg == null)
            return null;
        // The foreground style is moved from its own background onto the other's. The foreground
        // is mirrored only when one background is light and the other dark.
        return new StyleAttributes(StyleAttributes.convert(fg.toString(), fg.background(), bg.background()));
    }

        /**
         * Null removes the style, so find() returns null for it again.
         */
        void set(char style, StyleAttributes styleAttributes) {
        if (styleAttributes == null)
            _styles.remove(style);
        else
            _styles.put(style, styleAttributes);
    }
}
