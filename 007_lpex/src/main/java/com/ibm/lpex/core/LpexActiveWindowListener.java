package com.ibm.lpex.core;

/**
 * This interface is implemented by client programs that wish to receive
 * events whenever an LpexWindow becomes the active window.
 */

public interface LpexActiveWindowListener
{

	/**
     * Notifies the listeners that a new text editor window has become active.
	 */
	public void activeWindowChanged(LpexWindow lpexWindow);

}
