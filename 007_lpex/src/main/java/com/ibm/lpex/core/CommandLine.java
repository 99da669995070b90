package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The command line of an LpexWindow: Enter runs the command typed in it on the
 * view, as doCommand() does, and shows the view again with the command's message.
 * Under it shows the hex edit line or the visual edit line of the current line,
 * when one of their actions opens it.
 */
final class CommandLine extends Composite implements FocusListener {

    LpexWindow _lpexWindow;
    private final Text _text;
    private EditLine _editLine;
    private VisualEditLine _visualEditLine;
    // the labels whose mnemonic moves the focus to the control after them
    private final java.util.ArrayList<Label> _mnemonicLabels = new java.util.ArrayList<>();
    /**
     * One filter on the display serves every label. It is added with the first label and taken off
     * when the command line is disposed, since the display outlives it.
     */
    private Listener _mnemonicFilter;

    CommandLine(LpexWindow lpexWindow) {
        super(lpexWindow, SWT.NONE);
        _lpexWindow = lpexWindow;
        setLayout(new CommandLineLayout());
        _text = new Text(this, SWT.SINGLE | SWT.BORDER);
        // In a single-line text, Enter comes as DefaultSelection.
        _text.addListener(SWT.DefaultSelection, event -> runCommand());
        // a key bound to an action in the command line runs it instead
        _text.addListener(SWT.KeyDown, event -> {
            LpexView lpexView = _lpexWindow.getLpexView();
            if (lpexView != null && lpexView._view.actionHandler().keyPressed(event, 'c'))
                event.doit = false;
        });
        addDisposeListener(event -> {
            if (_mnemonicFilter != null)
                getDisplay().removeFilter(SWT.Traverse, _mnemonicFilter);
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
        // The message is cleared first, so that only this command's message shows.
        view.screen().setMessageText(null);
        // The text is cleared only when the command succeeded, and only if the command did not
        // dispose it along with the window.
        if (lpexView.doCommand(_text.getText()) && !_text.isDisposed())
            _text.setText("");
        // the command may have closed the view
        if (lpexView._view != null)
            Document.screenShow(view.document());
    }

    /**
     * Shows the hex edit line (or the visual edit line) of the current line under the command
     * line, and the command line with it; shown already, it goes.
     */
    void toggleEditLine(boolean visual) {
        Composite shown = visual ? _visualEditLine : _editLine;
        // Whether to show is decided before both edit lines are hidden. Toggling the edit line
        // already shown hides it; toggling the other one swaps them.
        boolean show = shown == null || !shown.getVisible();
        // At most one edit line is visible at a time.
        for (Composite editLine : new Composite[] {_editLine, _visualEditLine})
            if (editLine != null && editLine.getVisible())
                editLine.setVisible(false);
        if (show) {
            if (visual) {
                if (_visualEditLine == null)
                    _visualEditLine = new VisualEditLine(this);
                _visualEditLine.setEditLine();
                _visualEditLine.setVisible(true);
            }
            else {
                if (_editLine == null)
                    _editLine = new EditLine(this);
                _editLine.setEditLine();
                _editLine.setVisible(true);
            }
            // The command line itself is shown too, as it may have been hidden.
            setVisible(true);
        }
        // The layout runs before the focus moves, so the field has its size and place when it
        // takes the focus.
        _lpexWindow.layout(true, true);
        // the focus goes to the first field, now that it has its place, or back to the text
        if (show)
            firstField(visual ? _visualEditLine : _editLine).textWindowRequestFocus();
        else
            _lpexWindow.textWindowRequestFocus();
    }

    /**
     * Finds the first visible LpexWindow among the children, searched depth first in child order;
     * null when there is none.
     */
    private static LpexWindow firstField(Composite composite) {
        for (Control child : composite.getChildren()) {
            LpexWindow field = child instanceof LpexWindow ? (LpexWindow) child :
                child instanceof Composite ? firstField((Composite) child) : null;
            if (field != null && field.getVisible())
                return field;
        }
        return null;
    }

    boolean editLineShown() {
        return (_editLine != null && _editLine.getVisible()) || (_visualEditLine != null && _visualEditLine.getVisible());
    }

    // an edit field of an edit line has the focus as the command line's text has it
    public void focusGained(FocusEvent e) {
        // The window's own FocusIn and FocusOut listeners hear of it, as if its text had the
        // focus.
        _lpexWindow.notifyListeners(SWT.FocusIn, new Event());
    }

    public void focusLost(FocusEvent e) {
        _lpexWindow.notifyListeners(SWT.FocusOut, new Event());
    }

    // the mnemonic of the label, pressed with Alt, moves the focus to the control after it
    void listenToTraverseMnemonic(Label label) {
        _mnemonicLabels.add(label);
        if (_mnemonicFilter == null) {
            _mnemonicFilter = event -> {
                // The filter sees the traversals of the whole display; only those from a control
                // inside this command line count.
                if (event.detail != SWT.TRAVERSE_MNEMONIC || !(event.widget instanceof Control) ||
                    !isAncestorOf((Control) event.widget))
                    return;
                for (Label mnemonicLabel : _mnemonicLabels) {
                    String text = mnemonicLabel.getText();
                    // Only the character after the first '&' counts, and it is compared without
                    // case.
                    int amp = text.indexOf('&');
                    if (mnemonicLabel.isVisible() && amp >= 0 && amp + 1 < text.length() &&
                        Character.toLowerCase(text.charAt(amp + 1)) == Character.toLowerCase(event.character)) {
                        // The focus goes to the control after the label among its parent's
                        // children. The key is taken only when that control accepts the focus.
                        Control[] children = mnemonicLabel.getParent().getChildren();
                        for (int i = 0; i + 1 < children.length; i++)
                            if (children[i] == mnemonicLabel && children[i + 1].setFocus()) {
                                event.doit = false;
                                event.detail = SWT.TRAVERSE_NONE;
                            }
                        // The first visible label with the mnemonic ends the search, even when no
                        // focus moved.
                        return;
                    }
                }
            };
            getDisplay().addFilter(SWT.Traverse, _mnemonicFilter);
        }
    }

    private boolean isAncestorOf(Control control) {
        // The control counts as its own ancestor.
        for (Control parent = control; parent != null; parent = parent.getParent())
            if (parent == this)
                return true;
        return false;
    }

    // the command's text, then the edit line shown, each as high as it asks, across the width
    private final class CommandLineLayout extends Layout {
        protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
            int height = 0;
            for (Control control : getChildren())
                if (control.getVisible())
                    height += control.computeSize(wHint, SWT.DEFAULT, flushCache).y;
            return new Point(wHint == SWT.DEFAULT ? 64 : wHint, hHint == SWT.DEFAULT ? height : hHint);
        }

        protected void layout(Composite composite, boolean flushCache) {
            // Hidden children take no room, and the last visible one is not stretched to fill the
            // area.
            Rectangle area = getClientArea();
            int y = area.y;
            for (Control control : getChildren()) {
                if (control.getVisible()) {
                    int height = control.computeSize(area.width, SWT.DEFAULT, flushCache).y;
                    control.setBounds(area.x, y, area.width, height);
                    y += height;
                }
            }
        }
    }
}
