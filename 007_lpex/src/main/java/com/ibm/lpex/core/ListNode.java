package com.ibm.lpex.core;

/**
 * Doubly linked node; links are set only through these setters.
 */
class ListNode implements List.Node {

    private List.Node _next;
    private List.Node _prev;
    /**
     * Flags a node that is being removed; once set it is never cleared here.
     */
    private boolean _removePending;


    // List.Node methods

    // return the next node
    public final List.Node next() {
        return _next;
    }

    // set the next node
    public final void setNext(List.Node next) {
        _next = next;
    }

    // return the previous node
    public final List.Node prev() {
        return _prev;
    }

    // set the previous node
    public final void setPrev(List.Node prev) {
        _prev = prev;
    }

    // set that this node is being removed
    public final void setRemovePending() {
        _removePending = true;
    }

    // whether this node should be removed
    public final boolean removePending() {
        return _removePending;
    }

}
