package com.ibm.lpex.core;

import org.eclipse.swt.widgets.Event;

/**
 * Listener for the keys pressed in an edit field.
 */
public interface LpexKeyListener {

    /**
     * Called when a key is pressed.
     */
    public void keyPressed(Event event);
}
