package com.ibm.lpex.core;

import java.util.LinkedHashSet;

/**
 * The parser of a view, and the elements changed since it last parsed them.
 */
final class ParsePendingList {

    private final LinkedHashSet<Element> _pending = new LinkedHashSet<>();
    private LpexParser _parser;
    private String _parserName;

    LpexParser lpexParser() {
        return _parser;
    }

    String parserName() {
        return _parserName;
    }

    /**
     * Sets the parser of the view, by its name (null for none): the class that
     * "updateProfile.parserClass.NAME" names, created with the LpexView, parses
     * the whole document.
     */
    void setParser(View view, String name) {
        // the styles of a parser go with it: with no parser the text shows in the default style
        ElementList elements = view.document().elementList();
        // Styles are cleared only when a parser was set; with none, the elements keep their styles
        // and the loop does not run.
        for (int i = 1; _parser != null && i <= elements.count(); i++)
            elements.elementAt(i).elementView(view).setStyle(null);
        _parser = null;
        _parserName = null;
        // Elements pending for the old parser are dropped, since a new parser starts with a total
        // parse.
        _pending.clear();
        if (name == null)
            return;
        String className = UpdateProfileCommand.UpdateProfileParameter.current(view, "parserClass." + name);
        Class<?> parserClass = ClassLoaderList.loadClass(className, view);
        try {
            _parserName = name; // a parser of no language keeps its properties under it
            _parser = (LpexParser) parserClass.getConstructor(LpexView.class).newInstance(view.lpexView());
        }
        catch (Exception x) {
            // Reset so that parserName() is null whenever lpexParser() is null.
            _parserName = null;
            view.setLpexMessageText("parser.notLoaded", className);
            // a class that cannot be loaded gives the message only
            if (parserClass != null)
                LpexLog.log(x);
            return;
        }
        // A total parse runs only once the parser is constructed; a failed load leaves no parser
        // and no pending elements.
        _parser.totalParse();
    }

    void add(Element element) {
        // With no parser nothing is recorded, so pending() is false for every element.
        if (_parser != null)
            _pending.add(element);
    }

    boolean pending(Element element) {
        return _pending.contains(element);
    }

    void remove(Element element) {
        _pending.remove(element);
    }

    // the parser parses the elements changed
    void parse() {
        // Goes over a copy, because the set shrinks while the loop runs; the set keeps the order
        // in which elements changed.
        for (Element element : _pending.toArray(new Element[0])) {
            // one parsed with an element before it is no longer pending
            if (!_pending.remove(element))
                continue;
            // An element no longer in a list is dropped without being parsed.
            if (element._list != null)
                _parser.parse(element._list.ordinalOf(element));
        }
    }
}
