package com.ibm.lpex.core;

import java.util.ArrayList;

/**
 * The marks of a view: named ranges of elements or of their characters, which keep to their elements as
 * the text changes (as sticky marks do).  While a mark is included, the view shows
 * only the elements of its included marks.
 */
final class MarkList {

    /** A mark: the elements from _element1 to _element2. */
    static class Mark {
        final String _name;
        final int _id;
        Element _element1;
        Element _element2;
        boolean _included;
        // whether its elements may not be changed ("markProtect.NAME")
        boolean _protect;
        // a mark of characters: from _position1 of _element1 to _position2 of _element2; 0 for whole elements
        int _position1, _position2;
        // the style its text is drawn in when highlighted ("markStyle.NAME", "markHighlight.NAME")
        char _style;
        boolean _highlight;

        Mark(String name, int id) {
            _name = name;
            _id = id;
        }

        // a mark whose elements are gone from the document is gone too
        boolean valid() {
            // An element taken out of the document has no list, which makes its mark stale.
            return _element1._list != null && _element2._list != null;
        }
    }

    private final ArrayList<Mark> _marks = new ArrayList<>();
    private int _lastId;

    // the mark of a name, null when there is none
    Mark find(String name) {
        // Stale marks are dropped first, so their names are free and they are never returned.
        _marks.removeIf(mark -> !mark.valid());
        for (Mark mark : _marks)
            if (mark._name.equals(name))
                return mark;
        return null;
    }

    // sets the elements of a mark, a new one when the name has none
    Mark set(String name, Element element1, Element element2) {
        return set(name, element1, 0, element2, 0);
    }

    Mark set(String name, Element element1, int position1, Element element2, int position2) {
        Mark mark = find(name);
        if (mark == null)
            _marks.add(mark = new Mark(name, ++_lastId));
        mark._element1 = element1;
        mark._element2 = element2;
        mark._position1 = position1;
        mark._position2 = position2;
        return mark;
    }

    // the highlighted marks' styles of the characters of an element, '\0' where none, and last of the
    // row after its text; null when no highlighted mark has the element
    char[] styles(Element element, int length) {
        char[] styles = null;
        for (Mark mark : _marks) {
            if (mark._highlight && mark._style != '\0' && mark.valid()) {
                ElementList elements = mark._element1._list;
                int ordinal = elements.ordinalOf(element);
                int first = elements.ordinalOf(mark._element1), last = elements.ordinalOf(mark._element2);
                if (ordinal < first || ordinal > last)
                    continue;
                if (styles == null)
                    styles = new char[length + 1];
                // For example, length 10 with positions 3 to 5 on a single element fills entries 2
                // to 4, and an element inside the mark fills all 11.
                int from = ordinal == first && mark._position1 > 0 ? mark._position1 : 1;
                int to = ordinal == last && mark._position2 > 0 ? mark._position2 : length + 1;
                for (int i = from; i <= Math.min(to, length + 1); i++)
                    styles[i - 1] = mark._style;
            }
        }
        return styles;
    }

    void clear(String name) {
        // Nothing is removed when the name has no mark.
        _marks.remove(find(name));
    }

    // every mark is shown as other elements are
    void includeNone() {
        for (Mark mark : _marks)
            mark._included = false;
    }

    // whether an element is in a protected mark
    boolean protect(Element element) {
        for (Mark mark : _marks) {
            if (mark._protect && mark.valid()) {
                ElementList elements = mark._element1._list;
                int ordinal = elements.ordinalOf(element);
                int first = elements.ordinalOf(mark._element1), last = elements.ordinalOf(mark._element2);
                // The two ends may be in either order.
                if (ordinal >= Math.min(first, last) && ordinal <= Math.max(first, last))
                    return true;
            }
        }
        return false;
    }

    // whether the view shows an element: any, or else those of its included marks
    boolean visible(Element element) {
        boolean including = false;
        for (Mark mark : _marks) {
            if (mark._included && mark.valid()) {
                including = true;
                ElementList elements = mark._element1._list;
                int ordinal = elements.ordinalOf(element);
                int first = elements.ordinalOf(mark._element1), last = elements.ordinalOf(mark._element2);
                if (ordinal >= Math.min(first, last) && ordinal <= Math.max(first, last))
                    return true;
            }
        }
        // True when no valid mark is included.
        return !including;
    }
}
