package com.ibm.lpex.core;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * The elements of a document, in order; ordinals start at 1.
 */
final class ElementList {

    private final ArrayList<Element> _elements = new ArrayList<>();
    private final Document _document;
    // the elements before this index hold their right ordinal
    private int _validOrdinals;

    // the "sequenceDefaultText" setting of the document, null for the default
    String _sequenceDefaultTextParm;

    ElementList(Document document) {
        _document = document;
    }

    int count() {
        return _elements.size();
    }

    // the element of an ordinal, or null when there is none
    Element elementAt(int ordinal) {
        return ordinal >= 1 && ordinal <= _elements.size() ? _elements.get(ordinal - 1) : null;
    }

    // the ordinal of an element, or 0 when it is not in the list
    int ordinalOf(Element element) {
        if (element == null || element._list != this)
            return 0;
        // An ordinal below 1 (0 after an insert), or one past the valid prefix, renumbers from the
        // first unknown index to the end. Later calls for earlier elements then cost nothing.
        if (element._ordinal < 1 || element._ordinal > _validOrdinals) {
            for (int i = _validOrdinals; i < _elements.size(); i++)
                _elements.get(i)._ordinal = i + 1;
            _validOrdinals = _elements.size();
        }
        return element._ordinal;
    }

    void insert(int ordinal, Element element) {
        _elements.add(ordinal - 1, element);
        element._list = this;
        element._partOfList = true;
        element._ordinal = 0;
        // Inserting at ordinal 3 keeps only ordinals 1 and 2 valid.
        _validOrdinals = Math.min(_validOrdinals, ordinal - 1);
    }

    void remove(Element element) {
        // The element must be in this list. Otherwise its ordinal is 0 and ArrayList.remove(-1)
        // throws.
        int ordinal = ordinalOf(element);
        _elements.remove(ordinal - 1);
        element._list = null;
        element._partOfList = false;
        _validOrdinals = Math.min(_validOrdinals, ordinal - 1);
    }

    // the position in the full text (the record with its sequence numbers) of a text position of an
    // element, and the reverse: the text follows the numbers when they come before it
    int textToFullTextPosition(Element element, int position) {
        return position + textOffset(element);
    }

    int fullTextToTextPosition(Element element, int fullTextPosition) {
        return Math.max(1, fullTextPosition - textOffset(element));
    }

    private int textOffset(Element element) {
        if (element == null || element._list == null || element._sequenceText == null)
            return 0;
        int[] numbers = SequenceNumbersParameter.getParameter().current(_document);
        // The text follows the numbers only when numbers[1] > 0 and numbers[0] < numbers[2]. With
        // numbers[2] of 9, text position 1 is full-text position 9. The reverse conversion never
        // goes below 1.
        return numbers[1] > 0 && numbers[0] < numbers[2] ? numbers[2] - 1 : 0;
    }

    // the elements lose their sequence numbers; with trim, the blanks at the end of their text too
    void unnumber(View view, boolean trim) {
        // The loop runs over a copy, so it holds even if setting the text changes the list.
        for (Element element : new java.util.ArrayList<>(_elements)) {
            if (element.show())
                continue;
            element._sequenceText = null;
            String text = element.text();
            // Only spaces are trimmed: "abc  " becomes "abc", but tabs stay.
            if (trim && text.endsWith(" "))
                _document.setElementText(view, element, text.replaceAll(" +$", ""));
        }
    }

    void clear() {
        for (Element element : _elements) {
            element._list = null;
            element._partOfList = false;
        }
        _elements.clear();
        _validOrdinals = 0;
    }

    // the length of an element's text when saved, in the bytes of the document's encoding
    int saveLength(Element element) {
        // This counts bytes, not chars, so a character of two bytes in the encoding counts 2. An
        // unknown encoding name makes Charset.forName throw.
        return _document.fullText(element).getBytes(Charset.forName(_document.fileEncoding())).length;
    }

    void setSequenceDefaultTextParm(String text) {
        _sequenceDefaultTextParm = text;
    }

    // numbers the elements that are not show lines
    void validateNonShowOrdinals() {
        int ordinal = 0;
        for (Element element : _elements)
            element._nonShowOrdinal = element.show() ? ordinal : ++ordinal;
    }

    // the ordinal of an element among those that are not show lines
    int nonShowOrdinalOf(Element element) {
        // The whole list is renumbered on every call.
        validateNonShowOrdinals();
        return element.nonShowOrdinal();
    }

    // the views of the document show the new text
    void sequenceDefaultTextChanged() {
        Document.screenShow(_document);
    }
}
