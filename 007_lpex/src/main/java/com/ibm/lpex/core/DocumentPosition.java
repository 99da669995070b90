package com.ibm.lpex.core;

/**
 * The cursor of a view: an element and a position in it, from 1.  The position
 * may be past the end of the element's text.
 */
final class DocumentPosition {

    private final View _view;
    private Element _element;
    private int _position = 1;
    // the cursor's position in the prefix area, 0 when it is in the text
    private int _prefixPosition;
    // the emphasized text of the cursor element: none while its length is 0
    private int _emphasisPosition;
    private int _emphasisLength;

    DocumentPosition(View view) {
        _view = view;
    }

    Element element() {
        return _element;
    }

    int position() {
        return _position;
    }

    // moves the cursor; the emphasis goes when the cursor moves
    void jump(Element element, int position) {
        // The emphasis goes only when the cursor really moves. The position is clamped to 1 before
        // the comparison, so jump(0) with the cursor at 1 keeps the emphasis.
        if (element != _element || Math.max(position, 1) != _position)
            _emphasisLength = 0;
        _element = element;
        _position = Math.max(position, 1);
    }

    // as jump(element, position), keeping the emphasis when asked; the screen shows the
    // cursor when it is shown
    void jump(Element element, int position, boolean show, boolean keepEmphasis) {
        // The inner jump may clear the emphasis length, so it is saved first and put back
        // afterwards.
        int emphasisLength = _emphasisLength;
        jump(element, position);
        if (keepEmphasis)
            _emphasisLength = emphasisLength;
    }

    // moves the cursor to the start of the first element, or to the end of the last one
    void top() {
        ElementList elements = _view.document().elementList();
        if (elements.count() > 0)
            jump(elements.elementAt(1), 1);
    }

    void bottom() {
        ElementList elements = _view.document().elementList();
        // The cursor goes past the last character: a last element "abc" gets position 4.
        if (elements.count() > 0)
            jump(elements.elementAt(elements.count()), elements.elementAt(elements.count()).length() + 1);
    }

    // moves the cursor within its element
    void jump(int position) {
        jump(_element, position);
    }

    int prefixPosition() {
        return _prefixPosition;
    }

    void setPrefixPosition(int prefixPosition) {
        // A negative prefix position is taken as 0, the text.
        _prefixPosition = Math.max(prefixPosition, 0);
    }

    int emphasisPosition() {
        return _emphasisPosition;
    }

    int emphasisLength() {
        return _emphasisLength;
    }

    void setEmphasisPosition(int position) {
        _emphasisPosition = position;
    }

    void setEmphasisLength(int length) {
        _emphasisLength = length;
    }

    // the direction the cursor moves in: 0 left to right
    int direction() {
        return 0;
    }

    // scrolls the rows of the screen up or down; the cursor stays in its row
    void scrollUp(int rows) {
        _view.screen().scrollRows(-rows);
    }

    void scrollDown(int rows) {
        _view.screen().scrollRows(rows);
    }

    // scrolls the text left or right by pixels; the cursor moves by as many columns
    void scrollLeft(int pixels) {
        scrollHorizontally(-pixels);
    }

    void scrollRight(int pixels) {
        scrollHorizontally(pixels);
    }

    private void scrollHorizontally(int pixels) {
        Screen screen = _view.screen();
        // The scroll never goes below 0, so scrolling left at the left edge moves neither the text
        // nor the cursor.
        int scroll = Math.max(0, screen.scroll() + pixels);
        int spaceWidth = screen.textFontMetrics().spaceWidth();
        // The cursor moves by the pixels actually scrolled, in whole space widths, truncated. With
        // a space width of 8, scrolling 20 pixels right moves it 2 columns. A space width of 0
        // leaves the cursor where it is.
        if (spaceWidth > 0)
            _position = Math.max(1, _position + (scroll - screen.scroll()) / spaceWidth);
        // This is set last, because the move above is measured against the old scroll.
        screen.setScroll(scroll);
    }
}
