package com.ibm.lpex.core;

/**
 * Doubly linked list of nodes. A node removed while the list is being scanned
 * is only marked, and is unlinked when the last scan ends, so that the scan
 * can go on through it.
 */
class List {

    /**
     * A node of the list; ListNode keeps its links.
     */
    interface Node {
        Node next();
        void setNext(Node next);
        Node prev();
        void setPrev(Node prev);
        void setRemovePending();
        boolean removePending();
    }

    private Node _first;
    private Node _last;
    private int _scanning;

    public final Node first() {
        return _first;
    }

    /**
     * Adds a node after the given one, or at the start of the list when it is null.
     */
    public final void addAfter(Node after, Node node) {
        // A null after adds the node at the head, before the old first node.
        Node next = (after == null) ? _first : after.next();
        node.setPrev(after);
        node.setNext(next);
        if (after == null) {
            _first = node;
        } else {
            after.setNext(node);
        }
        // A node added at the end becomes the new last node.
        if (next == null) {
            _last = node;
        } else {
            next.setPrev(node);
        }
    }

    public final void append(Node node) {
        addAfter(_last, node);
    }

    public final void remove(Node node) {
        // While scanning, the node keeps its links, so a scan standing on it can still step to the
        // next one.
        if (_scanning > 0) {
            node.setRemovePending();
            return;
        }
        unlink(node);
    }

    private void unlink(Node node) {
        Node prev = node.prev();
        Node next = node.next();
        if (prev == null) {
            _first = next;
        } else {
            prev.setNext(next);
        }
        if (next == null) {
            _last = prev;
        } else {
            next.setPrev(prev);
        }
    }

    public final void beginScanning() {
        _scanning++;
    }

    /**
     * Ends a scan; when no scan is left, the nodes removed during the scans are unlinked.
     */
    public final void endScanning() {
        // Scans nest, so pending nodes are only unlinked when the outermost scan ends. unlink()
        // leaves the node's own next link alone, so the sweep can step on from an unlinked node.
        if (--_scanning == 0) {
            for (Node node = _first; node != null; node = node.next()) {
                if (node.removePending()) {
                    unlink(node);
                }
            }
        }
    }

    public final void clear() {
        // Only the head and tail are dropped. The nodes keep their links and pending marks.
        _first = null;
        _last = null;
    }
}
