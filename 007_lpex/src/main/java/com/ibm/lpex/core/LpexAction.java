package com.ibm.lpex.core;

/**
 * An editor action: run on a view when it is available there.
 */
public interface LpexAction {

    /**
     * Runs the action on the view.
     */
    public void doAction(LpexView lpexView);

    /**
     * Returns whether the action can run on the view now.
     */
    public boolean available(LpexView lpexView);
}
