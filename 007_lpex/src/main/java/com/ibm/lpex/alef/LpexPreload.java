package com.ibm.lpex.alef;

/**
 * Implemented by classes that are to be preloaded by the Alef plug-in.
 */
public interface LpexPreload {

	/**
	 * Preloads this class.
	 */
	public void preload();
}
