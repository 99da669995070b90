package com.ibm.lpex.core;

/**
 * An element of a document: a line of its text, or a show line that a view
 * displays and that is not saved.
 */
final class Element {

    private String _text;
    private boolean _show;
    // the sequence numbers of the element's record, null until it has some
    String _sequenceText;
    /**
     * One ElementView per view, made on the first call to elementView(view).
     */
    private final java.util.ArrayList<ElementView> _elementViews = new java.util.ArrayList<>();
    // the one view that shows a show line, null when every view does
    View _view;
    // the ordinal among the elements that are not show lines, as ElementList.validateNonShowOrdinals() sets it
    int _nonShowOrdinal;

    // the list that holds the element, and its ordinal there when the list's ordinals are valid
    ElementList _list;
    // whether the element is in its document's list
    boolean _partOfList;
    int _ordinal;

    Element(String text) {
        _text = text;
    }

    Element(String text, boolean show) {
        _text = text;
        _show = show;
    }

    String text() {
        return _text;
    }

    void setText(String text) {
        _text = text;
        // Each view's data for the element is told of the new text.
        for (ElementView elementView : _elementViews)
            elementView.textChanged();
    }

    int length() {
        return _text.length();
    }

    boolean show() {
        return _show;
    }

    Element next() {
        // Past the last element, elementAt gives null.
        return _list != null ? _list.elementAt(_list.ordinalOf(this) + 1) : null;
    }

    // the position of the last character
    int end() {
        return _text.length();
    }

    // the next element the view shows that is not a show line, null when none
    Element nextVisibleNonShow(View view) {
        Element element = next();
        while (element != null && (element.show() || !element.visible(view)))
            element = element.next();
        return element;
    }

    Element prevVisibleNonShow(View view) {
        // For the first element the ordinal asked for is 0, which gives null, so the walk stops at
        // the top.
        Element element = _list != null ? _list.elementAt(_list.ordinalOf(this) - 1) : null;
        while (element != null && (element.show() || !element.visible(view)))
            element = _list.elementAt(_list.ordinalOf(element) - 1);
        return element;
    }

    int nonShowOrdinal() {
        return _nonShowOrdinal;
    }

    // whether the element shows in the view, as its marks include it and as its classes are shown
    boolean visible(View view) {
        // A show line of one view is hidden in all the others.
        return (_view == null || _view == view) && view.markList().visible(this) &&
            view.classesVisible(elementView(view).classes());
    }

    // what the view keeps of the element
    ElementView elementView(View view) {
        // A linear search. The entry is created when missing, so this never returns null.
        for (ElementView elementView : _elementViews)
            if (elementView.view() == view)
                return elementView;
        ElementView elementView = new ElementView(view, this);
        _elementViews.add(elementView);
        return elementView;
    }
}
