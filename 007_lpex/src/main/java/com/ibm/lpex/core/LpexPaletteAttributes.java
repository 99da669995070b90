package com.ibm.lpex.core;

/**
 * Style attributes for an Lpex palette. Style attributes are used to specify the
 * foreground, background, and font characteristics of text.
 */
public final class LpexPaletteAttributes {

    /**
     * Constructor (private - the class is not instantiated).
     */
    private LpexPaletteAttributes() {
        // Only static methods are provided; this constructor only blocks instances.
        super();
    }

    /**
     * Returns the background color used by text in a specified view.
     * 
     * @param lpexView a view
     * @return a style attributes, a String with just the background color in its 
     *    palette
     */
    public static String background(LpexView lpexView) {
        // The result holds just the view's background color, ready to be passed as a
        // fromBackground or toBackground argument to convert.
        return StyleAttributes.background(lpexView._view);
    }

    /**
     * Converts style attributes from one palette to another palette that
     * may have a different background and text colors.
     * 
     * @param styleAttributesString a style attributes, a String, specified for the
     *    source palette
     * @param fromBackground the background color used in the palette in which
     *    the attribute was created, a valid foreground color
     * @param toBackground the background color used in the palette in which
     *    the attribute should be displayed, a valid foreground color
     * @return the converted style attributes, a String, for the target palette
     */
    public static String convert(String styleAttributesString, String fromBackground, String toBackground) {
        // Both background arguments must be valid foreground colors in the attribute string
        // format, as returned by background().
        return StyleAttributes.convert(styleAttributesString, fromBackground, toBackground);
    }

    /**
     * Converts style attributes from one palette to another palette that
     * may have a different background and text colors.
     * 
     * @param styleAttributesString the style attributes, a String, specified for the
     *    source view
     * @param fromView the view in whose palette attributes were specified
     * @param toView the view in whose palette attributes should be displayed
     * @return the converted style attributes, a String, specified for the
     *    target view
     */
    static String convert(String styleAttributesString, View fromView, View toView) {
        // Each view's palette background is looked up and passed to the public string form, so
        // both paths convert the same way.
        return StyleAttributes.convert(styleAttributesString, StyleAttributes.background(fromView), StyleAttributes
                .background(toView));
    }
}
