package com.ibm.lpex.core;

/**
 * An editor command defined by an application with LpexView.defineCommand().
 */
public interface LpexCommand {

    /**
     * Runs the command on the view with the rest of the command string;
     * returns false when it failed.
     */
    public boolean doCommand(LpexView lpexView, String parameters);
}
