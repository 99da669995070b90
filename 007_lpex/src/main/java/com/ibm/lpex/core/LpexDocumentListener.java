package com.ibm.lpex.core;

/**
 * Listener for the changes of a view's document.
 */
public interface LpexDocumentListener {

    /** The text of an element was replaced, from position for length characters. */
    public static final int TEXT_REPLACED = 1;

    /** An element was inserted. */
    public static final int ELEMENT_INSERTED = 2;

    /** An element was removed. */
    public static final int ELEMENT_REMOVED = 3;

    /**
     * Called after a change of the document, with the ordinal of the element changed.
     */
    public void documentChanged(LpexView lpexView, int type, int element, int position, int length);
}
