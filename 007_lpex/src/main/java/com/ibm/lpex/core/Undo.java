package com.ibm.lpex.core;

import java.util.ArrayList;

/**
 * The undo record of a document: its changes, in groups that undo together.
 * A group is closed by check(), which the command handler calls after each command.
 */
final class Undo {

    // one change: the element at ordinal had oldText (null when it was inserted)
    // and has newText (null when it was removed)
    private static final class Change {
        /**
         * Not final: shift() moves it when show lines come and go.
         */
        int _ordinal;
        final String _oldText, _newText;
        final boolean _show;

        Change(int ordinal, String oldText, String newText, boolean show) {
            _ordinal = ordinal;
            _oldText = oldText;
            _newText = newText;
            _show = show;
        }
    }

    private static final class Group extends ArrayList<Change> {
        final int _id;
        // the cursor position when the first change was made, where undo puts the cursor back
        int _position = 1;

        Group(int id) {
            _id = id;
        }
    }

    private final Document _document;
    private final ArrayList<Group> _groups = new ArrayList<>();
    // the groups undone, last undone last, until a new change
    private final ArrayList<Group> _undone = new ArrayList<>();
    private Group _open;
    private boolean _recording = true;
    private boolean _undoing;
    private int _changes;
    private int _lastGroupId;
    private int _savedGroupId;

    Undo(Document document) {
        _document = document;
    }

    boolean recording() {
        return _recording;
    }

    void setRecording(boolean recording) {
        check(null);
        _recording = recording;
    }

    // the number of changes made to the text of the document so far
    int changes() {
        return _changes;
    }

    // whether the document is not as it was last loaded or saved
    boolean dirty() {
        // The document is dirty when the open group has a text change, or when the last
        // text-changing group is not the one last saved.
        return (_open != null && _open.stream().anyMatch(change -> !change._show)) || groupId() != _savedGroupId;
    }

    // the document is as it is on disk now
    void saved() {
        check(null);
        // The open group is closed first, so its changes count toward the saved state.
        _savedGroupId = groupId();
    }

    // forgets every change, and the count of them
    void clear() {
        _changes = 0;
        _groups.clear();
        _undone.clear();
        _open = null;
        // With no groups, groupId() is 0, so a cleared document is not dirty.
        _savedGroupId = groupId();
    }

    // records a change, made with the view
    void record(View view, int ordinal, String oldText, String newText, boolean show) {
        // show lines are no change of the text
        if (!show)
            _changes++;
        // Changes made by undo() and redo() themselves are not recorded as new ones.
        if (_undoing)
            return;
        // Any new change ends redo.
        _undone.clear();
        if (!_recording) {
            // a change that cannot be undone: the earlier ones cannot be either
            _groups.clear();
            _open = null;
            // No group id is -1 (ids start at 1, and none gives 0), so the document stays dirty
            // until saved().
            _savedGroupId = -1;
            return;
        }
        if (_open == null) {
            // Ids only increase and are never reused, so a saved id names exactly one group.
            _open = new Group(++_lastGroupId);
            if (view != null)
                _open._position = view.documentPosition().position();
        }
        _open.add(new Change(ordinal, oldText, newText, show));
    }

    // closes the group of changes now open
    void check(View view) {
        // An empty open group is dropped instead of kept.
        if (_open != null && !_open.isEmpty())
            _groups.add(_open);
        _open = null;
    }

    // a show line that is not kept was inserted (delta 1) or removed (-1) at an ordinal: the
    // changes kept after it follow it
    void shift(int ordinal, int delta) {
        ArrayList<Group> groups = new ArrayList<>(_groups);
        groups.addAll(_undone);
        if (_open != null)
            groups.add(_open);
        for (Group group : groups)
            for (Change change : group)
                if (delta > 0 ? change._ordinal >= ordinal : change._ordinal > ordinal)
                    change._ordinal += delta;
    }

    // the groups undone are not to be done again
    void forgetUndone() {
        _undone.clear();
    }

    // undoes the last group of changes
    void undo(View view) {
        // Closing the open group first makes the latest changes the ones undone.
        check(view);
        if (_groups.isEmpty())
            return;
        Group group = _groups.remove(_groups.size() - 1);
        _undone.add(group);
        _undoing = true;
        try {
            // Undo runs last change first, so each ordinal matches the elements as that change
            // left them.
            for (int i = group.size() - 1; i >= 0; i--) {
                Change change = group.get(i);
                if (change._oldText == null)
                    _document.removeElement(view, _document.elementList().elementAt(change._ordinal));
                else if (change._newText == null)
                    _document.insertElement(view, change._ordinal, new Element(change._oldText, change._show));
                else
                    _document.setElementText(view, _document.elementList().elementAt(change._ordinal),
                                             change._oldText);
            }
        }
        finally {
            _undoing = false;
        }
        // The cursor returns to where the group's first change was made.
        placeCursor(view, group.get(0)._ordinal, group._position);
    }

    // the cursor goes to the element where a group of changes starts, at a position
    private void placeCursor(View view, int ordinal, int position) {
        ElementList elements = _document.elementList();
        // The ordinal is clamped to the count, for when the group's element lies past the end now.
        Element element = elements.elementAt(Math.min(ordinal, elements.count()));
        if (view != null && element != null)
            view.documentPosition().jump(element, position);
    }

    boolean undoAvailable() {
        // An open group with changes counts, because undo() closes it first.
        return !_groups.isEmpty() || (_open != null && !_open.isEmpty());
    }

    boolean redoAvailable() {
        return !_undone.isEmpty();
    }

    // makes the changes of the group undone last again
    void redo(View view) {
        check(view);
        if (_undone.isEmpty())
            return;
        Group group = _undone.remove(_undone.size() - 1);
        _undoing = true;
        try {
            // Redo runs in the order the changes were first made.
            for (Change change : group) {
                if (change._oldText == null)
                    _document.insertElement(view, change._ordinal, new Element(change._newText, change._show));
                else if (change._newText == null)
                    _document.removeElement(view, _document.elementList().elementAt(change._ordinal));
                else
                    _document.setElementText(view, _document.elementList().elementAt(change._ordinal),
                                             change._newText);
            }
        }
        finally {
            _undoing = false;
        }
        // The group keeps its id, so redoing back to the saved state makes the document clean
        // again.
        _groups.add(group);
        // Redo keeps the cursor's current position and moves only to the group's element.
        placeCursor(view, group.get(0)._ordinal, view != null ? view.documentPosition().position() : 1);
    }

    // the id of the last group that changed the text: show lines, as a compare adds, are not the text
    private int groupId() {
        // Groups of show-line changes only are skipped, so they never make the document dirty.
        for (int i = _groups.size() - 1; i >= 0; i--)
            for (Change change : _groups.get(i))
                if (!change._show)
                    return _groups.get(i)._id;
        return 0;
    }
}
