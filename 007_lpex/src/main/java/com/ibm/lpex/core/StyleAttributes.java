package com.ibm.lpex.core;

import java.util.Arrays;

/**
 * The attributes of a style: "fr fg fb br bg bb", its foreground and background
 * red, green and blue (0 to 255), then any of bold, italic, underline, strikeout, outline
 * (a box around the text).
 */
final class StyleAttributes {

    /**
     * Indexes 0 to 2 hold the foreground red, green and blue, and 3 to 5 hold the background; each
     * is kept in 0 to 255.
     */
    private final int[] _rgb = new int[6];
    private boolean _bold, _italic, _underline, _strikeout, _outline;

    // a NumberFormatException or IllegalArgumentException for a string that is none
    StyleAttributes(String attributes) {
        LpexStringTokenizer st = new LpexStringTokenizer(attributes);
        for (int i = 0; i < 6; i++) {
            // A missing number parses "x" and throws NumberFormatException, so fewer than six
            // numbers fail like any other non-number. NumberFormatException is an
            // IllegalArgumentException, so one catch covers both.
            _rgb[i] = Integer.parseInt(st.hasMoreTokens() ? st.nextToken() : "x");
            if (_rgb[i] < 0 || _rgb[i] > 255)
                throw new IllegalArgumentException(attributes);
        }
        // Style words match in any case and may repeat; any other word throws.
        while (st.hasMoreTokens()) {
            String word = st.nextToken();
            if (word.equalsIgnoreCase("bold"))
                _bold = true;
            else if (word.equalsIgnoreCase("italic"))
                _italic = true;
            else if (word.equalsIgnoreCase("underline"))
                _underline = true;
            else if (word.equalsIgnoreCase("strikeout"))
                _strikeout = true;
            else if (word.equalsIgnoreCase("outline"))
                _outline = true;
            else
                throw new IllegalArgumentException(word);
        }
    }

    Color foregroundColor() {
        return new Color(_rgb[0], _rgb[1], _rgb[2]);
    }

    Color backgroundColor() {
        return new Color(_rgb[3], _rgb[4], _rgb[5]);
    }

    // the background as "r g b"
    String background() {
        return _rgb[3] + " " + _rgb[4] + " " + _rgb[5];
    }

    boolean bold() {
        return _bold;
    }

    boolean italic() {
        return _italic;
    }

    boolean underline() {
        return _underline;
    }

    boolean outline() {
        return _outline;
    }

    boolean strikeout() {
        return _strikeout;
    }

    public String toString() {
        StringBuilder s = new StringBuilder();
        for (int c : _rgb)
            s.append(s.length() == 0 ? "" : " ").append(c);
        return s.append(_bold ? " bold" : "").append(_italic ? " italic" : "")
                .append(_underline ? " underline" : "").append(_strikeout ? " strikeout" : "")
                .append(_outline ? " outline" : "").toString();
    }

    public boolean equals(Object other) {
        // This compares the rebuilt text, so "0 0 0 9 9 9 BOLD" equals "0 0 0 9 9 9 bold", and
        // "01" equals "1".
        return other instanceof StyleAttributes && toString().equals(other.toString());
    }

    public int hashCode() {
        // Only the numbers are hashed. That stays consistent with equals, because equal text means
        // equal numbers.
        return Arrays.hashCode(_rgb);
    }

    // the background of the view's palette: that of its default style
    static String background(View view) {
        return view.screen().styleAttributes(Screen.DEFAULT).background();
    }

    // the attributes moved from one background to another: a background that is
    // the old one becomes the new one; when one of the two backgrounds is light and the
    // other dark, the foreground keeps its contrast and its hue: its brightness is mirrored
    // (255 less it), by mixing it with white or with black
    static String convert(String attributes, String fromBackground, String toBackground) {
        StyleAttributes styleAttributes = new StyleAttributes(attributes);
        // The zero foreground pads the bare "r g b" to six numbers so it parses; a malformed
        // background throws here.
        StyleAttributes from = new StyleAttributes("0 0 0 " + fromBackground);
        // The check compares the rebuilt text, so differently spelled but equal numbers still
        // match.
        if (!styleAttributes.background().equals(from.background()))
            return attributes;
        StyleAttributes to = new StyleAttributes("0 0 0 " + toBackground);
        System.arraycopy(to._rgb, 3, styleAttributes._rgb, 3, 3);
        // Brightness below 128 counts as dark; the foreground is changed only when the two
        // backgrounds fall on different sides.
        if (brightness(from._rgb, 3) < 128 != brightness(to._rgb, 3) < 128) {
            int[] rgb = styleAttributes._rgb;
            // Black (brightness 0) is mixed fully with white and becomes 255 255 255; white (255)
            // is scaled by 0/255 and becomes black. Neither divisor can be zero: the first branch
            // needs brightness below 127.5, the second at least 127.5.
            double brightness = brightness(rgb, 0), mirrored = 255 - brightness;
            for (int i = 0; i < 3; i++)
                rgb[i] = (int) Math.round(mirrored > brightness ?
                    rgb[i] + (255 - rgb[i]) * (mirrored - brightness) / (255 - brightness) :
                    rgb[i] * mirrored / brightness);
        }
        // The result is rebuilt text, so style words come back in lower case and in a fixed order.
        return styleAttributes.toString();
    }

    // the brightness as the eye sees it of the color at an index of rgb values
    private static double brightness(int[] rgb, int index) {
        // The weights add up to 1, so the result stays within 0 to 255.
        return 0.299 * rgb[index] + 0.587 * rgb[index + 1] + 0.114 * rgb[index + 2];
    }
}
