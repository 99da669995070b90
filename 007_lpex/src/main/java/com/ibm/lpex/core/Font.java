package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * The font the text of a view is shown in: a name, a style and a size in points,
 * with its SWT fonts made on the display thread when first used.
 */
final class Font {

    private final String _name;
    private final int _size;
    private int _style;
    // the SWT fonts: normal, bold, italic, bold italic
    private final org.eclipse.swt.graphics.Font[] _fonts = new org.eclipse.swt.graphics.Font[4];

    /**
     * The font of a "font" setting, as java.awt.Font.decode() reads it: a name, then
     * "-bold", "-italic" or "-bolditalic" ("-regular", "-bold italic" as JFace writes them), then
     * "-" and a size in points (10 when none);
     * the name "Monospaced" is the desktop's monospace font.
     */
    Font(String value) {
        String name = LpexStringTokenizer.removeQuotes(value);
        int dash = name.lastIndexOf('-');
        int size = 10;
        // dash > 0 keeps a leading '-' in the name, and only an all-digit last part is a size.
        // Example: "Courier New-bold-12" gives the name "Courier New", bold, size 12.
        if (dash > 0 && name.substring(dash + 1).matches("[0-9]+")) {
            size = Integer.parseInt(name.substring(dash + 1));
            name = name.substring(0, dash);
            dash = name.lastIndexOf('-');
        }
        String style = dash > 0 ? name.substring(dash + 1).toLowerCase() : "";
        // A last part that is no known style stays part of the name, and the style stays 0.
        if (style.matches("plain|regular|bold|italic|bolditalic|bold italic")) {
            _style = (style.contains("bold") ? SWT.BOLD : 0) | (style.contains("italic") ? SWT.ITALIC : 0);
            name = name.substring(0, dash);
        }
        _name = name.equals("Monospaced") ? "Monospace" : name;
        _size = size;
    }

    String getName() {
        return _name;
    }

    int getSize() {
        return _size;
    }

    int getStyle() {
        return _style;
    }

    org.eclipse.swt.graphics.Font getFont() {
        return getFont(false, false);
    }

    // the font in bold, italic, or both, as a style asks
    org.eclipse.swt.graphics.Font getFont(boolean bold, boolean italic) {
        int style = _style | (bold ? SWT.BOLD : 0) | (italic ? SWT.ITALIC : 0);
        // The array is indexed by the style bits, SWT.BOLD (1) and SWT.ITALIC (2), for 4 entries.
        // A disposed font is made again on the current display thread.
        if (_fonts[style] == null || _fonts[style].isDisposed())
            _fonts[style] = new org.eclipse.swt.graphics.Font(Display.getCurrent(), _name, _size, style);
        return _fonts[style];
    }
}
