/*
 * Shows the cursor's line and column and the current status in a single label that fills the
 * composite. Each listener callback stores its one value and then rebuilds the whole text from
 * every stored value, so the callbacks can come in any order. updateStatus redraws the text
 * without changing any value.
 */
package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The status line of an LpexWindow: the line and column of the cursor, the input
 * mode, browse mode and the number of changes, as its StatusLineManager tells them.
 */
final class StatusLine extends Composite implements StatusLineListener {

    private final CLabel _label;
    private int _line;
    private int _column;
    private int _changes;
    private String _inputMode;
    private String _browseMode;
    private String _info;

    StatusLine(LpexWindow lpexWindow) {
        super(lpexWindow, SWT.NONE);
        setLayout(new FillLayout());
        // The label is the only child, so the FillLayout set just before makes it cover the whole
        // status line.
        _label = new CLabel(this, SWT.NONE);
    }

    public void line(int line) {
        _line = line;
        updateText();
    }

    public void column(int column) {
        _column = column;
        updateText();
    }

    public void inputMode(String inputMode) {
        _inputMode = inputMode;
        updateText();
    }

    public void changes(int changes) {
        _changes = changes;
        updateText();
    }

    public void browseMode(String browseMode) {
        _browseMode = browseMode;
        updateText();
    }

    public void info(String info) {
        _info = info;
        updateText();
    }

    // shows the status as it is now
    void updateStatus() {
        updateText();
    }

    private void updateText() {
        StringBuilder text = new StringBuilder(LpexResources.message("status.line", String.valueOf(_line)));
        text.append("   ").append(LpexResources.message("status.column", String.valueOf(_column)));
        // Any part that is still null, such as a mode never reported, is left out along with its
        // separator.
        for (String part : new String[] {_inputMode, _browseMode, _info})
            if (part != null)
                text.append("   ").append(part);
        // A count of 0 shows nothing, so an unchanged document has no changes part.
        if (_changes > 0)
            text.append("   ").append(LpexResources.message("status.changes", String.valueOf(_changes)));
        _label.setText(text.toString());
    }

    void setStyle(StyleAttributes styleAttributes) {
        _label.setForeground(styleAttributes.foregroundColor().getColor());
        _label.setBackground(styleAttributes.backgroundColor().getColor());
    }
}
