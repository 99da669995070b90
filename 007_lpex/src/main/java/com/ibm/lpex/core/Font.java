package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * The font the text of a view is shown in: a name and a size in points, with
 * its SWT fonts made on the display thread when first used.
 */
final class Font {

    private final String _name;
    private final int _size;
    // the SWT fonts: normal, bold, italic, bold italic
    private final org.eclipse.swt.graphics.Font[] _fonts = new org.eclipse.swt.graphics.Font[4];

    Font(String name, int size) {
        _name = name;
        _size = size;
    }

    String getName() {
        return _name;
    }

    int getSize() {
        return _size;
    }

    org.eclipse.swt.graphics.Font getFont() {
        return getFont(false, false);
    }

    // the font in bold, italic, or both, as a style asks
    org.eclipse.swt.graphics.Font getFont(boolean bold, boolean italic) {
        int style = (bold ? SWT.BOLD : 0) | (italic ? SWT.ITALIC : 0);
        if (_fonts[style] == null || _fonts[style].isDisposed())
            _fonts[style] = new org.eclipse.swt.graphics.Font(Display.getCurrent(), _name, _size, style);
        return _fonts[style];
    }
}
