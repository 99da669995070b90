package com.ibm.lpex.core;

/**
 * The keys of a view whose base profile is vi.  In vi's command mode
 * (View.vi()) each key is a command: h j k l, 0 and $ (the last character), w and b move the cursor,
 * x deletes a character, dd deletes lines and yy yanks them, p puts them after
 * the cursor line, u undoes, G goes to the last line (or the line of the count),
 * : goes to the command line; a count typed before a command, kept as the view's
 * action argument, repeats it.  i, a, A, I, o and O go into vi's insert mode, in
 * which the keys type as in lpex, and Escape goes back.
 */
final class ViHandler {

    private final View _view;
    private boolean _insertMode;
    // the first key of a command of two (d of dd, y of yy), and its count; '\0' for none
    private char _pending;
    private int _pendingCount;
    // the lines deleted or yanked last, which p puts; null for none
    private String[] _lines;

    ViHandler(View view) {
        _view = view;
    }

    boolean insertMode() {
        return _insertMode;
    }

    // back to the commands: the cursor goes onto the character before it, as in vi
    void commandMode() {
        // The cursor only moves back when leaving insert mode, and at position 1 it stays.
        if (_insertMode && _view.documentPosition().position() > 1)
            _view.documentPosition().jump(_view.documentPosition().position() - 1);
        _insertMode = false;
        Document.screenShow(_view.document());
    }

    // a key of the command mode, by the editor's name of it ("h", "s-g", "s-4")
    void processLpexKey(String key) {
        boolean shift = key.startsWith("s-");
        String name = shift ? key.substring(2) : key;
        // A shifted letter is its capital, and a shifted digit or ';' is the symbol in the same
        // place of the second string: "s-4" gives '$', "s-;" gives ':'. Any other key, or a name
        // longer than one character, gives '\0'.
        char c = name.length() != 1 ? '\0' : !shift ? name.charAt(0) :
            Character.isLetter(name.charAt(0)) ? Character.toUpperCase(name.charAt(0)) :
            "0123456789;".indexOf(name.charAt(0)) >= 0 ? ")!@#$%^&*(:".charAt("0123456789;".indexOf(name.charAt(0))) : '\0';
        processCharacter(c);
    }

    // a key of the command mode: its character, '\0' for a key that has none
    void processCharacter(char c) {
        ActionHandler actions = _view.actionHandler();
        DocumentPosition cursor = _view.documentPosition();
        actions._keyCharacter = c;
        // A digit adds to the count. 0 only does so after another digit; alone it is the command
        // that goes to the start of the line.
        if ((c >= '1' && c <= '9') || (c == '0' && _view._actionArgument != null)) {
            actions.doAction(LpexActionConstants.ACTION_APPEND_TO_ACTION_ARGUMENT);
            return;
        }
        // The count is taken and cleared before the command runs, so no command sees the count of
        // an earlier one: "12j" moves down 12.
        boolean counted = _view._actionArgument != null;
        int count = counted ? Integer.parseInt(_view._actionArgument) : 1;
        _view._actionArgument = null;
        // A pending d or y lasts for one key only; any other key in between drops it.
        char pending = _pending;
        _pending = '\0';
        switch (c) {
            case 'h': repeat(count, LpexActionConstants.ACTION_LEFT); break;
            case 'j': repeat(count, LpexActionConstants.ACTION_DOWN); break;
            case 'k': repeat(count, LpexActionConstants.ACTION_UP); break;
            case 'l': repeat(count, LpexActionConstants.ACTION_RIGHT); break;
            case 'w': repeat(count, LpexActionConstants.ACTION_NEXT_WORD); break;
            case 'b': repeat(count, LpexActionConstants.ACTION_PREV_WORD); break;
            case '0': actions.doAction(LpexActionConstants.ACTION_HOME); break;
            // An empty line keeps the cursor at 1.
            case '$': cursor.jump(Math.max(1, cursor.element().length())); break;
            case 'x':
                // The deletes stop at the end of the line, so a count larger than the characters
                // left deletes only up to it.
                for (int i = 0; i < count && cursor.position() <= cursor.element().length(); i++)
                    actions.doAction(LpexActionConstants.ACTION_DELETE);
                break;
            case 'd': case 'y':
                // The first d or y only waits, with its count. "3dd" deletes 3 lines; in "2d5d"
                // the second count is dropped and 2 are deleted.
                if (pending != c) {
                    _pending = c;
                    _pendingCount = count;
                    break;
                }
                // dd and yy both keep the lines for p. dd deletes only as many as were found,
                // fewer near the end of the document.
                _lines = lines(_pendingCount);
                if (c == 'd')
                    repeat(_lines.length, LpexActionConstants.ACTION_DELETE_LINE);
                break;
            case 'p':
                // the lines after the cursor line
                for (int i = 0; _lines != null && i < count && _view.changeAllowed(); i++) {
                    for (String line : _lines) {
                        Element element = cursor.element();
                        _view.document().insertElement(_view, _view.document().elementList().ordinalOf(element) + 1,
                                                       new Element(line));
                        cursor.jump(element.next(), 1);
                    }
                }
                break;
            case 'u': actions.doAction(LpexActionConstants.ACTION_UNDO); break;
            case 'G':
                // With a count, G goes to that line when there is one; otherwise, or without a
                // count, it goes to the last line.
                Element line = counted ? _view.document().elementList().elementAt(_view.lpexView().elementOfLine(count)) : null;
                if (line != null)
                    cursor.jump(line, 1);
                else
                    actions.doAction(LpexActionConstants.ACTION_BOTTOM);
                break;
            case ':': actions.doAction(LpexActionConstants.ACTION_COMMAND_LINE); break;
            case 'a': actions.doAction(LpexActionConstants.ACTION_RIGHT); insert(); break;
            case 'A': actions.doAction(LpexActionConstants.ACTION_END); insert(); break;
            case 'I':
                String text = cursor.element().text();
                // The cursor goes to the first character that is not whitespace: "  ab" gives
                // position 3.
                cursor.jump(text.length() - text.stripLeading().length() + 1);
                insert();
                break;
            case 'o': actions.doAction(LpexActionConstants.ACTION_NEW_LINE); insert(); break;
            // An empty line goes before the cursor line, and the cursor goes onto it.
            case 'O':
                if (_view.changeAllowed()) {
                    Element element = cursor.element();
                    _view.document().insertElement(_view, _view.document().elementList().ordinalOf(element),
                                                   new Element(""));
                    cursor.jump(_view.document().elementList().elementAt(
                        _view.document().elementList().ordinalOf(element) - 1), 1);
                }
                insert();
                break;
            case 'i': insert(); break;
        }
        actions.actionDone();
        Document.screenShow(_view.document());
    }

    private void repeat(int count, int id) {
        for (int i = 0; i < count; i++)
            _view.actionHandler().doAction(id);
    }

    // the text of lines from the cursor line on
    private String[] lines(int count) {
        java.util.ArrayList<String> lines = new java.util.ArrayList<>();
        for (Element element = _view.documentPosition().element(); element != null && lines.size() < count;
             element = element.nextVisibleNonShow(_view))
            lines.add(element.text());
        return lines.toArray(new String[0]);
    }

    private void insert() {
        _insertMode = true;
        _view.setInsertMode(true);
    }
}
