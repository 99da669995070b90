package com.ibm.lpex.core;

/**
 * Listener for the events of a view.
 */
public interface LpexViewListener {

    /** The view is about to be shown. */
    public void showing(LpexView lpexView);

    /** The view has been shown. */
    public void shown(LpexView lpexView);

    /** The document is about to be saved; returning true stops the save. */
    public boolean saving(LpexView lpexView);

    /** The document has been saved. */
    public void saved(LpexView lpexView);

    /** The document is about to be renamed; returning true stops the rename. */
    public boolean renaming(LpexView lpexView);

    /** The document has been renamed. */
    public void renamed(LpexView lpexView);

    /** A change of the document was tried in the view while it is read-only. */
    public void readonly(LpexView lpexView);

    /** The view's profile has been updated. */
    public void updateProfile(LpexView lpexView);

    /** The view has been disposed. */
    public void disposed(LpexView lpexView);
}
