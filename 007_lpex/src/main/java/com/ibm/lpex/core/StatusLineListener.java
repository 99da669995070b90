package com.ibm.lpex.core;

/**
 * Receives status line values; each setter of the manager calls these only when the value differs
 * from the last one sent.
 */
public interface StatusLineListener {

    // Parameters:
    // line - current line
    void line(int line);

    // Parameters:
    // column - current column
    void column(int column);

    // Parameters:
    // inputMode - current input mode, or null if no mode is active
    void inputMode(String inputMode);

    // Parameters:
    // changes - current number of changes
    void changes(int changes);

    // Parameters:
    // browseMode - a non-null String if browse mode is active
    void browseMode(String browseMode);

    // Parameters:
    // info - current informational line displayed, or null if no informational line is displayed
    void info(String info);
}
