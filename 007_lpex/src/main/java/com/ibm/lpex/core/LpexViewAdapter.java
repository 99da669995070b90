package com.ibm.lpex.core;

/**
 * An LpexViewListener that does nothing, to be extended for the events wanted.
 */
public class LpexViewAdapter implements LpexViewListener {

    public void showing(LpexView lpexView) {}

    public void shown(LpexView lpexView) {}

    /**
     * Returns false so the save, and the rename below, go ahead unless a subclass overrides them.
     */
    public boolean saving(LpexView lpexView) {
        return false;
    }

    public void saved(LpexView lpexView) {}

    public boolean renaming(LpexView lpexView) {
        return false;
    }

    public void renamed(LpexView lpexView) {}

    public void readonly(LpexView lpexView) {}

    public void updateProfile(LpexView lpexView) {}

    public void disposed(LpexView lpexView) {}
}
