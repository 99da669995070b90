package com.ibm.lpex.core;

/**
 * The block: text selected in a view, from its top to its bottom element.  It
 * is marked from an anchor, where the marking started, to the cursor.  Its type
 * is 1 stream (the bottom position not included), 2 character, 3 element or
 * 4 rectangle (the columns between the two positions in each element).
 */
final class Block {

    private static View _view;
    private static Element _topElement;
    private static Element _bottomElement;
    private static int _topPosition;
    private static int _bottomPosition;
    private static Element _anchorElement;
    private static int _anchorPosition;
    private static boolean _anchorAtTop;
    private static int _type;

    // the view of the block, null when nothing is selected
    static View view() {
        return _view;
    }

    static Element topElement() {
        return _topElement;
    }

    static Element bottomElement() {
        return _bottomElement;
    }

    static int topPosition() {
        return _topPosition;
    }

    static int bottomPosition() {
        return _bottomPosition;
    }

    static int type() {
        return _type;
    }

    static Element anchorElement() {
        return _anchorElement;
    }

    static int anchorPosition() {
        return _anchorPosition;
    }

    static boolean anchorAtTop() {
        return _anchorAtTop;
    }

    // whether the block holds any text: a stream block from a position to itself holds none
    static boolean anythingSelected() {
        return _view != null && (_type != 1 || _topElement != _bottomElement || _topPosition != _bottomPosition);
    }

    static void clear() {
        _view = null;
        _type = 0;
        _topElement = _bottomElement = _anchorElement = null;
    }

    // starts a block of a type in the view, anchored at the cursor
    static void set(int type, View view) {
        _view = view;
        _type = type;
        _anchorElement = view.documentPosition().element();
        _anchorPosition = view.documentPosition().position();
        set(view);
    }

    // the block goes from its anchor to the cursor; a view with no block starts one of the default type
    static void set(View view) {
        // An anchor element whose _list is null has left its document, so, as for another view, a
        // new block starts at the cursor.
        if (_view != view || _anchorElement == null || _anchorElement._list == null) {
            set(BlockCommand.DefaultTypeParameter.getParameter().currentValue(view), view);
            return;
        }
        Element cursor = view.documentPosition().element();
        int position = view.documentPosition().position();
        ElementList elements = view.document().elementList();
        int anchor = elements.ordinalOf(_anchorElement), current = elements.ordinalOf(cursor);
        // Element ordinals order the block across lines and positions within a line, so an anchor
        // at the same place as the cursor counts as the top.
        _anchorAtTop = anchor < current || (anchor == current && _anchorPosition <= position);
        _topElement = _anchorAtTop ? _anchorElement : cursor;
        _bottomElement = _anchorAtTop ? cursor : _anchorElement;
        _topPosition = _anchorAtTop ? _anchorPosition : position;
        _bottomPosition = _anchorAtTop ? position : _anchorPosition;
        // A rectangle orders its columns apart from its lines. For example, an anchor at element 2
        // column 8 and the cursor at element 5 column 3 give columns 3 to 8 on elements 2 to 5.
        if (_type == 4 && _topPosition > _bottomPosition) {
            int column = _topPosition;
            _topPosition = _bottomPosition;
            _bottomPosition = column;
        }
    }

    // the text of the block in an element, from its start position to its end position (not included)
    private static int start(Element element) {
        // Positions count from 1. An element block takes whole elements; a stream or character
        // block starts at the top position only in its top element; a rectangle starts at it in
        // every element.
        return _type == 3 || (element != _topElement && _type != 4) ? 1 : _topPosition;
    }

    private static int end(Element element) {
        if (_type == 3 || (element != _bottomElement && _type != 4))
            return element.length() + 1;
        // With a bottom position of 5, a stream ends at 5 (not included), while character and
        // rectangle blocks end at 6, so position 5 is taken.
        return _type == 1 ? _bottomPosition : _bottomPosition + 1;
    }

    // the text of the block, its elements separated by line feeds
    static String text() {
        StringBuilder text = new StringBuilder();
        for (Element element = _topElement; element != null; element = element.next()) {
            String line = element.text();
            // This makes the positions 0-based indexes, clipped to the line because positions may
            // lie past its end. For example, columns 5 to 7 of "abc" give 3 and 3, so nothing is
            // added.
            int start = Math.min(start(element) - 1, line.length()), end = Math.min(end(element) - 1, line.length());
            text.append(line, start, Math.max(start, end));
            if (element == _bottomElement)
                break;
            text.append('\n');
        }
        // An element block ends with a line feed after its bottom element as well.
        return _type == 3 ? text.append('\n').toString() : text.toString();
    }

    // the text of the block, null when nothing is selected
    static String selectedText() {
        return anythingSelected() ? text() : null;
    }

    // the block goes when an element of it is no longer in its document
    static void validate() {
        if (_view != null && (_topElement._list == null || _bottomElement._list == null || _anchorElement._list == null))
            clear();
    }

    // deletes the text of the block, and the block; the cursor goes to where it started
    static void delete() {
        View view = _view;
        Document document = view.document();
        Element top = _topElement;
        // An element block removes its elements whole and leaves the cursor where it is.
        if (_type == 3) {
            Element after = _bottomElement.next();
            // Each next element is kept before its element is removed, and the walk stops at the
            // element that followed the bottom one.
            for (Element element = top, next; element != after; element = next) {
                next = element.next();
                document.removeElement(view, element);
            }
        }
        else {
            for (Element element = top; element != null; element = element.next()) {
                String line = element.text();
                int start = Math.min(start(element) - 1, line.length()), end = Math.min(end(element) - 1, line.length());
                // An element with no text inside the block, such as a short line of a rectangle,
                // is left unchanged.
                if (end > start)
                    document.setElementText(view, element, line.substring(0, start) + line.substring(end));
                if (element == _bottomElement)
                    break;
            }
            if (_type != 4) {
                // the stream's first and last elements become one
                while (top.next() != null && top != _bottomElement && top.next() != _bottomElement)
                    document.removeElement(view, top.next());
                // The text left in the bottom element joins the end of the top element, and then
                // the bottom element goes.
                if (top != _bottomElement) {
                    document.setElementText(view, top, top.text() + _bottomElement.text());
                    document.removeElement(view, _bottomElement);
                }
            }
            // For each type this is the top position, the left column in a rectangle.
            view.documentPosition().jump(top, _type == 4 ? _topPosition : start(top));
        }
        clear();
    }
}
