package com.ibm.lpex.core;

import java.util.ArrayList;

/**
 * The marks of a view: named ranges of elements, which keep to their elements as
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

        Mark(String name, int id) {
            _name = name;
            _id = id;
        }

        // a mark whose elements are gone from the document is gone too
        boolean valid() {
            return _element1._list != null && _element2._list != null;
        }
    }

    private final ArrayList<Mark> _marks = new ArrayList<>();
    private int _lastId;

    // the mark of a name, null when there is none
    Mark find(String name) {
        _marks.removeIf(mark -> !mark.valid());
        for (Mark mark : _marks)
            if (mark._name.equals(name))
                return mark;
        return null;
    }

    // sets the elements of a mark, a new one when the name has none
    Mark set(String name, Element element1, Element element2) {
        Mark mark = find(name);
        if (mark == null)
            _marks.add(mark = new Mark(name, ++_lastId));
        mark._element1 = element1;
        mark._element2 = element2;
        return mark;
    }

    void clear(String name) {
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
        return !including;
    }
}
