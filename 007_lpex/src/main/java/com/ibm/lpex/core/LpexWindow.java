package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * The window of the editor: an SWT composite that shows an LpexView.  From top
 * to bottom it holds the title line (shown when the window is one of several in
 * an LpexMultiWindow), the format line, the text window with its scroll bars,
 * the status line, the message line and the command line.
 */
public class LpexWindow extends Composite {

    private LpexView _lpexView;
    private final TitleLine _titleLine;
    private final FormatLine _formatLine;
    private final TextWindow _textWindow;
    private final StatusLine _statusLine;
    private final MessageLine _messageLine;
    private final CommandLine _commandLine;
    private final StatusLineManager _statusLineManager = new StatusLineManager();
    private boolean _forceScrollBars;
    private boolean _forceNoScrollBars;

    public LpexWindow(Composite parent) {
        this(parent, SWT.NONE);
    }

    public LpexWindow(Composite parent, int style) {
        super(parent, style);
        // The title line gets a close button only inside an LpexMultiWindow, and stays hidden
        // until made visible.
        _titleLine = new TitleLine(this, parent instanceof LpexMultiWindow ? SWT.CLOSE : SWT.NONE);
        _titleLine.setVisible(false);
        _formatLine = new FormatLine(this);
        _textWindow = new TextWindow(this);
        _statusLine = new StatusLine(this);
        _messageLine = new MessageLine(this);
        _commandLine = new CommandLine(this);
        _statusLineManager.addListener(_statusLine);
        setLayout(new WindowLayout());
        // the window has the focus while its text window or command line has it
        Listener focus = event -> notifyListeners(event.type, new Event());
        for (Control control : new Control[] {_textWindow, _commandLine.text()}) {
            control.addListener(SWT.FocusIn, focus);
            control.addListener(SWT.FocusOut, focus);
        }
        // Unhooks the view from this window when it is disposed; there is nothing to do when it
        // shows no view.
        addDisposeListener(event -> {
            if (_lpexView != null && _lpexView._view != null)
                _lpexView._view.setWindow(null);
        });
    }

    /** The view the window shows, null when it shows none. */
    public LpexView getLpexView() {
        return _lpexView;
    }

    /**
     * Lays out again at once so the lines shown follow the new view.
     */
    void setView(LpexView lpexView) {
        _lpexView = lpexView;
        layout();
    }

    public TextWindow textWindow() {
        return _textWindow;
    }

    public org.eclipse.swt.widgets.Canvas formatLine() {
        return _formatLine;
    }

    public Composite statusLine() {
        return _statusLine;
    }

    public Composite messageLine() {
        return _messageLine;
    }

    CommandLine commandLine() {
        return _commandLine;
    }

    // the visual element of the window, made when first asked for; it shows the comments of bidi text too
    private VisualElement _visualElement;

    /**
     * Made on first use and kept for the life of the window.
     */
    VisualElement visualElement() {
        if (_visualElement == null)
            _visualElement = new VisualElement(this);
        return _visualElement;
    }

    VisualElement getBidiCommentElement() {
        return visualElement();
    }

    // the annotation model of the document the window shows, null for none
    private org.eclipse.jface.text.source.IAnnotationModel _model;

    public void setModel(org.eclipse.jface.text.source.IAnnotationModel model) {
        _model = model;
        _textWindow.redraw();
    }

    public TitleLine titleLine() {
        return _titleLine;
    }

    public StatusLineManager statusLineManager() {
        return _statusLineManager;
    }

    public ScrollBar horizontalScrollBar() {
        return _textWindow.getHorizontalBar();
    }

    public ScrollBar verticalScrollBar() {
        return _textWindow.getVerticalBar();
    }

    /** Whether the scroll bars show even when the text fits. */
    public boolean getForceScrollBars() {
        return _forceScrollBars;
    }

    public void setForceScrollBars(boolean forceScrollBars) {
        _forceScrollBars = forceScrollBars;
    }

    /** Whether the scroll bars never show. */
    public boolean getForceNoScrollBars() {
        return _forceNoScrollBars;
    }

    public void setForceNoScrollBars(boolean forceNoScrollBars) {
        _forceNoScrollBars = forceNoScrollBars;
    }

    public boolean setFocus() {
        // Returns false once the text window is disposed, since SWT throws on setFocus() of a
        // disposed widget.
        return !_textWindow.isDisposed() && _textWindow.setFocus();
    }

    public void textWindowRequestFocus() {
        _textWindow.setFocus();
    }

    // shows the view's screen: the status, format, message and command lines when they are on (the
    // command line also while it shows an edit line), in the styles of the view
    void show(boolean statusLine, boolean layout) {
        // Needs a view that is set and not yet disposed.
        View view = _lpexView._view;
        // Must be in the order of linesVisible(): status, format, message, command.
        Control[] lines = {_statusLine, _formatLine, _messageLine, _commandLine};
        boolean[] visible = linesVisible(view);
        for (int i = 0; i < lines.length; i++) {
            // Only a line whose visibility changed forces a layout, unless the caller already
            // asked for one.
            if (lines[i].getVisible() != visible[i]) {
                lines[i].setVisible(visible[i]);
                layout = true;
            }
        }
        Screen screen = view.screen();
        _statusLine.setStyle(screen.styleAttributes(Screen.STATUS_LINE));
        _messageLine.setStyle(screen.styleAttributes(Screen.MESSAGE_LINE));
        if (layout)
            layout();
        _textWindow.redraw();
        _formatLine.redraw();
    }

    // whether the status, format, message and command lines show in a view
    private boolean[] linesVisible(View view) {
        // The order must match the arrays in show() and WindowLayout.computeSize().
        return new boolean[] {StatusLineParameter.getParameter().currentValue(view),
            SettingParameters.on(view, "formatLine"), SettingParameters.on(view, "messageLine"),
            SettingParameters.on(view, "commandLine") || _commandLine.editLineShown()};
    }

    // lays the lines out from the top and from the bottom; the text window takes the rest
    private final class WindowLayout extends Layout {
        protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
            // With no view the window asks for 300 pixels high, and 400 wide when there is no
            // width hint.
            int height = 300;
            if (_lpexView != null && _lpexView._view != null) {
                // the lines shown, and a row for each element of the view, up to 20
                height = _lpexView._view.screen().textFontMetrics().textHeight() *
                    Math.max(1, Math.min(20, _lpexView._view.visibleElementCount()));
                boolean[] visible = linesVisible(_lpexView._view);
                Control[] lines = {_statusLine, _formatLine, _messageLine, _commandLine, _titleLine};
                for (int i = 0; i < lines.length; i++)
                    if (i < visible.length ? visible[i] : lines[i].getVisible())
                        height += lines[i].computeSize(wHint, SWT.DEFAULT, flushCache).y;
                // Adds the composite's border around the content height.
                Rectangle trim = computeTrim(0, 0, 0, height);
                height = trim.height;
            }
            return new Point(wHint == SWT.DEFAULT ? 400 : wHint, hHint == SWT.DEFAULT ? height : hHint);
        }

        protected void layout(Composite composite, boolean flushCache) {
            Rectangle area = getClientArea();
            int top = area.y;
            int bottom = area.y + area.height;
            // The title line and then the format line stack down from the top.
            for (Control control : new Control[] {_titleLine, _formatLine}) {
                if (control.getVisible()) {
                    int height = control.computeSize(area.width, SWT.DEFAULT, flushCache).y;
                    control.setBounds(area.x, top, area.width, height);
                    top += height;
                }
            }
            // These stack up from the bottom: the command line lowest, then the message line, then
            // the status line.
            for (Control control : new Control[] {_commandLine, _messageLine, _statusLine}) {
                if (control.getVisible()) {
                    int height = control.computeSize(area.width, SWT.DEFAULT, flushCache).y;
                    bottom -= height;
                    control.setBounds(area.x, bottom, area.width, height);
                }
            }
            // The text window gets what is left, kept at 0 when the lines are taller than the
            // area.
            _textWindow.setBounds(area.x, top, area.width, Math.max(0, bottom - top));
        }
    }
}
