package com.ibm.lpex.core;

/**
 * Marks the classes of the LPEX editor's preference panels.
 */
public interface LpexConstants {
}
