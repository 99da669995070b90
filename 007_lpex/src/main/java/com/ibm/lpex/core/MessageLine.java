package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The message line of an LpexWindow: the message of the view, in its messageLine style.
 */
final class MessageLine extends Composite {

    private final CLabel _label;
    private String _text;

    MessageLine(LpexWindow lpexWindow) {
        super(lpexWindow, SWT.NONE);
        setLayout(new FillLayout());
        _label = new CLabel(this, SWT.NONE);
    }

    // the text to show, null for none; updateMessage() shows it
    void setText(String text) {
        _text = text;
    }

    void updateMessage() {
        String text = _text != null ? _text : "";
        // Skips setText when the text is unchanged, so the label is not redrawn.
        if (!text.equals(_label.getText()))
            _label.setText(text);
    }

    void setStyle(StyleAttributes styleAttributes) {
        _label.setForeground(styleAttributes.foregroundColor().getColor());
        _label.setBackground(styleAttributes.backgroundColor().getColor());
    }
}
