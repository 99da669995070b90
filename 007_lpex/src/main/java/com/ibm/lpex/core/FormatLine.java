package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;

/**
 * The format line of an LpexWindow: a column ruler over the text, "....+....1",
 * scrolled with it.  With realColumnNumbers on, it counts the columns of the record.
 */
final class FormatLine extends Canvas {

    private final LpexWindow _lpexWindow;
    // the ruler, null until it is made for the columns shown; the column marked on it, from 0
    private String _format;
    private int _column = -1;

    FormatLine(LpexWindow lpexWindow) {
        super(lpexWindow, SWT.DOUBLE_BUFFERED);
        _lpexWindow = lpexWindow;
        addPaintListener(event -> paint(event.gc));
    }

    private View view() {
        LpexView lpexView = _lpexWindow.getLpexView();
        return lpexView != null ? lpexView._view : null;
    }

    public Point computeSize(int wHint, int hHint, boolean changed) {
        View view = view();
        // The ruler is one text line high. Without a width hint it asks for 64 pixels.
        int height = view != null ? view.screen().textFontMetrics().textHeight() : 0;
        return new Point(wHint == SWT.DEFAULT ? 64 : wHint, hHint == SWT.DEFAULT ? height : hHint);
    }

    // marks a column (from 0) on the ruler; -1 for none
    void setColumn(int column) {
        if (column != _column) {
            _column = column;
            redraw();
        }
    }

    // the columns are counted anew when the ruler is next painted
    void invalidateFormat() {
        _format = null;
    }

    private void paint(GC gc) {
        Rectangle area = getClientArea();
        View view = view();
        if (view == null) {
            gc.fillRectangle(area);
            return;
        }
        Screen screen = view.screen();
        StyleAttributes style = screen.styleAttributes(Screen.FORMAT_LINE);
        gc.setBackground(style.backgroundColor().getColor());
        gc.fillRectangle(area);
        int spaceWidth = screen.textFontMetrics().spaceWidth();
        // Without font metrics only the background is painted.
        if (spaceWidth <= 0)
            return;
        // The columns cover the part scrolled off plus the visible width, and one more for a
        // partly visible column. Example: scroll 80, width 400, spaceWidth 8 gives 61 columns.
        int columns = (screen.scroll() + area.width) / spaceWidth + 1;
        // A ruler that is long enough is reused. It is only rebuilt when invalidated or when more
        // columns are needed.
        if (_format == null || _format.length() < columns) {
            StringBuilder format = new StringBuilder();
            for (int column = 1; column <= columns; column++) {
                int real = RealColumnNumbersParameter.getRealColumnNumber(view, column);
                // Every 10th real column shows its tens digit, every 5th a '+', the rest a '.'.
                // Example: 10 → '1', 15 → '+', 100 → '0'.
                format.append(real % 10 == 0 ? (char) ('0' + real / 10 % 10) : real % 5 == 0 ? '+' : '.');
            }
            _format = format.toString();
        }
        int prefixWidth = screen.prefixAreaWidth();
        // The clipping keeps the ruler and the mark out of the prefix area.
        gc.setClipping(prefixWidth, 0, area.width - prefixWidth, area.height);
        gc.setFont(screen.currentFont().getFont());
        if (_column >= 0) {
            gc.setBackground(screen.styleAttributes(Screen.SELECTION).backgroundColor().getColor());
            // The mark is moved by the same scroll as the ruler text, one space width per column.
            gc.fillRectangle(prefixWidth - screen.scroll() + _column * spaceWidth, 0, spaceWidth, area.height);
        }
        gc.setForeground(style.foregroundColor().getColor());
        // The text is drawn transparent, so the marked column's background shows through.
        gc.drawString(_format, prefixWidth - screen.scroll(), 0, true);
    }
}
