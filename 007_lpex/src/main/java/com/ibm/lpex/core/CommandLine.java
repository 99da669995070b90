package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The command line of an LpexWindow: Enter runs the command typed in it on the
 * view, as doCommand() does, and shows the view again with the command's message.
 */
final class CommandLine extends Composite {

    LpexWindow _lpexWindow;
    private final Text _text;

    CommandLine(LpexWindow lpexWindow) {
        super(lpexWindow, SWT.NONE);
        _lpexWindow = lpexWindow;
        setLayout(new FillLayout());
        _text = new Text(this, SWT.SINGLE | SWT.BORDER);
        _text.addListener(SWT.DefaultSelection, event -> runCommand());
        // a key bound to an action in the command line runs it instead
        _text.addListener(SWT.KeyDown, event -> {
            LpexView lpexView = _lpexWindow.getLpexView();
            if (lpexView != null && lpexView._view.actionHandler().keyPressed(event, 'c'))
                event.doit = false;
        });
    }

    Text text() {
        return _text;
    }

    // runs the command; it stays on the line when it failed
    private void runCommand() {
        LpexView lpexView = _lpexWindow.getLpexView();
        if (lpexView == null)
            return;
        View view = lpexView._view;
        view.screen().setMessageText(null);
        if (lpexView.doCommand(_text.getText()) && !_text.isDisposed())
            _text.setText("");
        // the command may have closed the view
        if (lpexView._view != null)
            Document.screenShow(view.document());
    }
}
