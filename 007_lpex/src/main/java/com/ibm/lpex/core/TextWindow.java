package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Canvas;

/**
 * The text window of an LpexWindow: it paints the rows of the view, each with
 * its line number in the prefix area and its text in the styles the parser set,
 * the current line, the selection and the cursor.
 */
public final class TextWindow extends Canvas {

    private final LpexWindow _lpexWindow;

    TextWindow(LpexWindow lpexWindow) {
        // Each paint refills the whole area, so double buffering keeps rows from flickering.
        super(lpexWindow, SWT.H_SCROLL | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
        _lpexWindow = lpexWindow;
        addPaintListener(event -> paint(event.gc));
        // keys and mouse buttons run the actions of the view; a key the view takes is done with (a
        // workbench runs its command of a key such as Delete only when the window leaves the key)
        addListener(SWT.KeyDown, event -> {
            View view = view();
            // 'p' when the cursor is in the prefix area, 't' in the text.
            if (view != null &&
                view.actionHandler().keyPressed(event, view.documentPosition().prefixPosition() > 0 ? 'p' : 't'))
                event.doit = false;
        });
        addListener(SWT.MouseDown, event -> {
            View view = view();
            if (view != null)
                view.actionHandler().mousePressed(event);
        });
        // the rows and the scroll bars follow the size of the window
        addListener(SWT.Resize, event -> {
            View view = view();
            if (view != null)
                view.screen().refresh();
        });
    }

    private View view() {
        LpexView lpexView = _lpexWindow.getLpexView();
        return lpexView != null ? lpexView._view : null;
    }

    private void paint(GC gc) {
        Rectangle area = getClientArea();
        View view = view();
        if (view == null) {
            // With no view, the area is filled in the GC's current background.
            gc.fillRectangle(area);
            return;
        }
        Screen screen = view.screen();
        gc.setBackground(screen.styleAttributes(Screen.BACKGROUND).backgroundColor().getColor());
        gc.fillRectangle(area);
        gc.setFont(screen.currentFont().getFont());
        int height = screen.textFontMetrics().textHeight();
        int prefixWidth = screen.prefixAreaWidth();
        int length = LineNumbersParameters.LengthParameter.getParameter().currentValue(view);
        char pad = LineNumbersParameters.PadParameter.getParameter().currentValue(view);
        boolean highlight = HighlightCurrentLineParameter.getParameter().currentValue(view);
        // The height > 0 test ends the loop when the font reports no height; otherwise (row - 1) *
        // 0 would always stay below area.height.
        for (int row = 1; height > 0 && (row - 1) * height < area.height; row++) {
            // A null element ends the rows.
            Element element = screen.element(row);
            if (element == null)
                break;
            int y = (row - 1) * height;
            // The clip keeps text scrolled left out of the prefix area. The prefix area is also
            // painted after the text, so it covers anything left over.
            gc.setClipping(prefixWidth, y, area.width - prefixWidth, height);
            paintText(gc, view, element, y, highlight && element == view.documentPosition().element());
            gc.setClipping((Rectangle) null);
            gc.setBackground(screen.styleAttributes(Screen.PREFIX_AREA).backgroundColor().getColor());
            gc.fillRectangle(0, y, prefixWidth, height);
            // the prefix area shows the element's prefix text, else its line numbers (or sequence numbers)
            String prefixText = element.elementView(view)._prefixText;
            gc.setForeground(screen.styleAttributes(prefixText != null ? Screen.PREFIX_TEXT :
                Screen.PREFIX_AREA).foregroundColor().getColor());
            if (prefixWidth > 0 && prefixText != null)
                gc.drawString(prefixText, 0, y, true);
            else if (prefixWidth > 0 && screen.prefixSequenceNumbers())
                gc.drawString(sequenceText(element, SettingParameters.words(view, "sequenceNumbersFormat").length() + 1)
                    .substring(1), 0, y, true);
            else if (prefixWidth > 0)
                gc.drawString(view.lineNumbersText(element, length, true, pad) + sequenceText(element,
                    screen.sequenceNumbersWidth()), 0, y, true);
        }
    }

    // the sequence numbers of an element after a blank, in their width; blanks for none
    private static String sequenceText(Element element, int width) {
        String text = element._sequenceText != null ? element._sequenceText : "";
        // The text is padded with blanks or cut to width - 1: width 5 with "12" gives " 12  ", and
        // with "123456" gives " 1234".
        return width == 0 ? "" : " " + String.format("%-" + (width - 1) + "s", text).substring(0, width - 1);
    }

    // the row of an element: its background, the selection, its text and the cursor
    private void paintText(GC gc, View view, Element element, int y, boolean currentLine) {
        Screen screen = view.screen();
        Rectangle area = getClientArea();
        int height = screen.textFontMetrics().textHeight();
        int x = screen.prefixAreaWidth() - screen.scroll();
        ElementView elementView = element.elementView(view);
        StyleAttributes defaultStyle = screen.styleAttributes(Screen.DEFAULT);
        char compareMark = elementView.compareMark();
        // Compare marks come first, then the current line, then the default background.
        gc.setBackground(screen.styleAttributes(compareMark == CompareCommand.ADDED ? Screen.ADDED_LINES :
            compareMark == CompareCommand.DELETED ? Screen.DELETED_LINES : currentLine ? Screen.CURRENT_LINE :
            Screen.DEFAULT).backgroundColor().getColor());
        gc.fillRectangle(0, y, area.width, height);

        Block block = view.block();
        ElementList elements = view.document().elementList();
        // A block is drawn only in its own view and only on elements whose ordinals fall from its
        // top to its bottom element.
        if (Block.view() == view && elements.ordinalOf(element) >= elements.ordinalOf(block.topElement()) &&
            elements.ordinalOf(element) <= elements.ordinalOf(block.bottomElement())) {
            // an element block is its whole rows, a rectangle block its columns in each element
            int[] segments = block.type() == 3 ? new int[] {-x, area.width} : block.type() == 4 ?
                new int[] {view.cursorPixelPosition(element, block.topPosition(), true),
                    view.cursorPixelPosition(element, block.bottomPosition() + 1, true)} :
                DisplayTextLayout.charBlockSegments(elementView);
            gc.setBackground(screen.styleAttributes(Screen.SELECTION).backgroundColor().getColor());
            // Only whole pairs are filled; an odd last offset is skipped.
            for (int i = 0; i + 1 < segments.length; i += 2)
                gc.fillRectangle(x + segments[i], y, segments[i + 1] - segments[i], height);
        }

        if (element == view.documentPosition().element() && view.documentPosition().emphasisLength() > 0 &&
            !(screen.noEmphasisInBlock() && Block.view() == view && Block.anythingSelected())) {
            int[] segments = DisplayTextLayout.emphasisSegments(elementView);
            gc.setBackground(screen.styleAttributes(Screen.EMPHASIS).backgroundColor().getColor());
            for (int i = 0; i + 1 < segments.length; i += 2)
                gc.fillRectangle(x + segments[i], y, segments[i + 1] - segments[i], height);
        }

        TextLayout layout = new TextLayout(getDisplay());
        layout.setFont(screen.currentFont().getFont());
        String text = elementView.displayText();
        String style = elementView.style();
        // the text of a highlighted mark is drawn in the mark's style, and the row after it too for the
        // mark's elements
        char[] markStyles = view.markList().styles(element, text.length());
        // markStyles has one entry per character plus one at text.length(), the style of the rest
        // of the row.
        if (markStyles != null) {
            StringBuilder styles = new StringBuilder(style);
            // setLength pads with '\0'. Each position past the parser's style gets the mark's
            // style, or '!' where no mark covers it, so no '\0' style is left.
            styles.setLength(Math.max(style.length(), text.length()));
            for (int i = 0; i < text.length(); i++)
                if (markStyles[i] != '\0' || i >= style.length())
                    styles.setCharAt(i, markStyles[i] != '\0' ? markStyles[i] : '!');
            style = styles.toString();
            // Only a row style that has attributes fills the space after the text.
            StyleAttributes rowStyle = view.styleAttributesList().find(markStyles[text.length()]);
            if (rowStyle != null) {
                gc.setBackground(rowStyle.backgroundColor().getColor());
                gc.fillRectangle(x + DisplayTextLayout.width(elementView), y, area.width, height);
            }
        }
        layout.setText(text);
        // Runs of one style character become one range: style "aabbb" gives 0-1 and 2-4.
        // TextLayout's end is inclusive, hence end - 1.
        for (int start = 0; start < Math.min(style.length(), text.length()); ) {
            int end = start + 1;
            while (end < Math.min(style.length(), text.length()) && style.charAt(end) == style.charAt(start))
                end++;
            StyleAttributes attributes = view.styleAttributesList().find(style.charAt(start));
            // A style with no attributes is drawn in the default foreground set below.
            if (attributes != null)
                layout.setStyle(textStyle(screen, attributes, defaultStyle), start, end - 1);
            start = end;
        }
        gc.setForeground(defaultStyle.foregroundColor().getColor());
        layout.draw(gc, x, y);
        // A TextLayout holds system resources, so each row disposes of its own.
        layout.dispose();

        if (element == view.documentPosition().element()) {
            int cursor = x + DisplayTextLayout.cursorPixelDrawPosition(view);
            // Both colours are the cursor's foreground, because fillRectangle uses the background
            // and drawRectangle the foreground.
            gc.setBackground(screen.styleAttributes(Screen.CURSOR).foregroundColor().getColor());
            gc.setForeground(screen.styleAttributes(Screen.CURSOR).foregroundColor().getColor());
            // Insert mode outside vi draws a solid bar; otherwise an outline is drawn, with -1 so
            // it stays inside cursorWidth by height.
            if (view.insertMode() && !view.vi())
                gc.fillRectangle(cursor, y, view.cursorWidth(), height);
            else
                gc.drawRectangle(cursor, y, view.cursorWidth() - 1, height - 1);
        }
    }

    // a style of the parser: its colours, a background only where it is not the default one
    private static TextStyle textStyle(Screen screen, StyleAttributes attributes, StyleAttributes defaultStyle) {
        TextStyle textStyle = new TextStyle(screen.currentFont().getFont(attributes.bold(), attributes.italic()),
            attributes.foregroundColor().getColor(), attributes.backgroundColor().equals(defaultStyle.backgroundColor()) ?
            null : attributes.backgroundColor().getColor());
        textStyle.underline = attributes.underline();
        textStyle.strikeout = attributes.strikeout();
        if (attributes.outline())
            textStyle.borderStyle = SWT.BORDER_SOLID;
        return textStyle;
    }
}
