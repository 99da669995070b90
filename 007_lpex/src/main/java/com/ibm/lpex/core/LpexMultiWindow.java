package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * A multiple window, a window consisting of many windows arranged horizontally
 * or vertically.
 */
public class LpexMultiWindow extends SashForm {
    private final static int MAX_WINDOWS = 5; // maximum number of windows in a multiple window

    private String _splitWindowOrientationParm; // controlling parm for subwindow orientation
    private List _windows; // list of windows
    private LpexWindow _focusWindow; // subwindow with keyboard focus
    private LpexWindow _lastFocusWindow; // last subwindow with keyboard focus
    private ActiveWindowListenerList _activeWindowListenerList; // active window listener list

    /**
     * Creates a new multiple window as a child of the specified composite.
     * 
     * @param parent parent composite for the new multiple window
     * @param style style for the new multiple window
     */
    public LpexMultiWindow(Composite parent, int style) {
        super(parent, style);
        _windows = new List();
        setOrientation(LpexView.globalQuery("current.splitWindow.orientation"));
        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent event) {
                handleDisposed();
            }
        });
    }

    /**
     * Creates a new subwindow within this multiple window with the
     * specified view.
     * 
     * @param lpexView view for the new subwindow
     * @param style style for the new subwindow
     * @return the new subwindow, null if too many subwindows
     */
    public LpexWindow newWindow(LpexView lpexView, int style) {
        // check number of windows
        if (_windows.first() != null && count() >= getMaxWindows()) {
            // The limit applies only once at least one window exists, so the first window is
            // always created; removal-pending nodes are not counted.
            return null;
        }

        LpexWindow lpexWindow;

        // create new lpex window, with view
        lpexWindow = createLpexWindow(style);

        // Focus tracking drives the active title highlight and the active window notifications, so
        // every subwindow needs this listener.
        lpexWindow.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent event) {
                handleLpexWindowFocusGained((LpexWindow) event.widget);
            }

            public void focusLost(FocusEvent event) {
                handleLpexWindowFocusLost((LpexWindow) event.widget);
            }
        });
        // Removal from the list happens on dispose rather than in closeWindow, so windows disposed
        // by any path still leave the list.
        lpexWindow.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                handleLpexWindowDisposed(e);
            }
        });

        // add new window to window list
        _windows.append(new WindowNode(lpexWindow));

        // A null view leaves the window empty; the rename listener is only added when there is a
        // view to watch.
        if (lpexView != null) {
            lpexView.setWindow(lpexWindow);
            lpexView.addLpexViewListener(new LpexViewAdapter() {
                public void renamed(LpexView lpexView) {
                    updateTitleName(lpexView.window());
                }
            });
        }

        // update all title lines in all windows
        layout();
        // Title lines are refreshed for every window, since adding a second window makes the
        // previously hidden single title line visible.
        updateTitles();

        return lpexWindow;
    }

    /**
     * Creates a new lpex window.
     * @param style the style for the new lpex window
     * @return the new lpex window
     */
    public LpexWindow createLpexWindow(int style) {
        return new LpexWindow(this, style);
    }

    // The focus has just been gained by the specified lpex window.
    // Set that window as the keyboard focus window, and notify the
    // active window listeners if the active window changed.
    private void handleLpexWindowFocusGained(LpexWindow lpexWindow) {
        // Focusing a different subwindow while another is maximized restores the normal layout so
        // the focused window can be seen.
        if (getMaximizedControl() != null && getMaximizedControl() != lpexWindow) {
            setMaximizedControl(null);
        }
        _focusWindow = lpexWindow;
        updateTitleActive(lpexWindow);
        // Listeners hear only about real changes: refocusing the same window after a focus loss
        // sends no notification.
        if (_lastFocusWindow != lpexWindow) {
            newActiveWindow(lpexWindow);
            _lastFocusWindow = lpexWindow;
        }
    }

    // The focus has just been lost by the specified lpex window.
    // Remove that window as the keyboard focus window.
    private void handleLpexWindowFocusLost(LpexWindow lpexWindow) {
        // Only the focus window is cleared; _lastFocusWindow is kept so setFocus and getActiveView
        // can return to it.
        _focusWindow = null;
        updateTitleActive(lpexWindow);
    }

    /**
     * Adds an active window listener that is notified when the active
     * subwindow has changed. The active window is the subwindow that is
     * currently receiving keyboard events.
     * 
     * @param activeWindowListener listener to be added
     */
    public void addActiveWindowListener(LpexActiveWindowListener activeWindowListener) {
        if (_activeWindowListenerList == null) {
            _activeWindowListenerList = new ActiveWindowListenerList();
        }
        _activeWindowListenerList.addListener(activeWindowListener);
    }

    /**
     * Removes an active window listener.
     * 
     * @param activeWindowListener listener to be removed
     */
    public void removeActiveWindowListener(LpexActiveWindowListener activeWindowListener) {
        if (_activeWindowListenerList != null) {
            _activeWindowListenerList.removeListener(activeWindowListener);
        }
    }

    // Broadcasts a new active window.
    private void newActiveWindow(LpexWindow lpexWindow) {
        if (_activeWindowListenerList != null) {
            _activeWindowListenerList.activeWindowChanged(lpexWindow);
        }
    }

    // Method documented in super class.
    public boolean setFocus() {
        // Focus returns to the last focused subwindow, or the first one if none has had focus yet.
        LpexWindow lpexWindow = _lastFocusWindow != null ? _lastFocusWindow : getFirstWindow();
        if (LpexUtilities.okToUse(lpexWindow)) {
            return lpexWindow.setFocus();
        } else {
            return false;
        }
    }

    // Updates the contents of all title lines in all windows.
    private void updateTitles() {
        WindowNode windowNode;

        windowNode = (WindowNode) _windows.first();
        if (windowNode == null) {
            return;
        }

        // With two or more windows every title line is shown; with just one it is hidden.
        if (windowNode.next() != null) { // multiple windows
            for (; windowNode != null; windowNode = (WindowNode) windowNode.next()) {
                LpexWindow lpexWindow;

                lpexWindow = windowNode.lpexWindow();
                updateTitleActive(lpexWindow);
                updateTitleName(lpexWindow);
                if (!lpexWindow.titleLine().getVisible()) {
                    lpexWindow.titleLine().setVisible(true);
                    // The window is laid out again because showing the title line changes the
                    // space left for its text area.
                    lpexWindow.layout();
                }
            }
        } else { // single window
            windowNode.lpexWindow().titleLine().setVisible(false);
        }
    }

    // Updates the document and view name section of the specified title line.
    private void updateTitleName(LpexWindow lpexWindow) {
        String name; // document name
        View view; // private form of lpexView.

        if (lpexWindow == null || lpexWindow.isDisposed()) {
            return;
        }
        name = "";
        // With no view the title is left empty.
        view = (lpexWindow.getLpexView() != null) ? lpexWindow.getLpexView()._view : null;
        if (view != null) {
            name = view.document().sourceName();
            if (name == null) {
                // no source name - fall back to the document name
                name = view.document().name();
                if (name == null) {
                    // no document name either
                    name = LpexResources.message("untitledDocument", view.document().id());
                }
            }
            // The view id is appended so two views of the same document can be told apart, as in
            // "name: 2".
            name += ": " + view.id();
        }
        lpexWindow.titleLine().setText(name);
    }

    // Updates the active/inactive title line in the specified window.
    private void updateTitleActive(LpexWindow lpexWindow) {
        lpexWindow.titleLine().setActive(lpexWindow == _focusWindow);
    }

    /**
     * Returns the first subwindow within the multiple window.
     * 
     * @return the first subwindow within the multiple window
     */
    public LpexWindow getFirstWindow() {
        WindowNode windowNode;
        LpexWindow lpexWindow;

        windowNode = (WindowNode) _windows.first();
        // A first node that is pending removal yields null rather than a later window.
        lpexWindow = (windowNode != null && !windowNode.removePending()) ? windowNode.lpexWindow() : null;
        return lpexWindow;
    }

    /**
     * Returns the active subwindow, or the first subwindow if no subwindow is active.
     * 
     * @return the active subwindow
     */
    public LpexWindow getWindow() {
        return _focusWindow != null ? _focusWindow : getFirstWindow();
    }

    /**
     * Returns the active view, or the first view in the multiple window if no
     * view is active.
     * 
     * @return the active view
     */
    public LpexView getActiveView() {
        LpexWindow activeWindow;
        // A disposed last-focus window falls back to the first window.
        activeWindow = (_lastFocusWindow != null && !_lastFocusWindow.isDisposed()) ? 
                _lastFocusWindow : getFirstWindow();
        return activeWindow != null && !activeWindow.isDisposed() ? activeWindow.getLpexView() : null;
    }

    /**
     * Returns the subwindow within this multiple window that the specified position lies within.
     * 
     * @param x x position, relative to this multiple window
     * @param y y position, relative to this multiple window
     * @return the subwindow at the specified position
     */
    public LpexWindow getWindow(int x, int y) {
        Rectangle bounds;
        LpexWindow lpexWindow;
        List.Node node;

        // Negative coordinates lie outside this multiple window and never match a subwindow.
        if (x < 0 || y < 0) {
            return null;
        }
        for (node = _windows.first(); node != null; node = node.next()) {
            if (!node.removePending()) {
                lpexWindow = ((WindowNode) node).lpexWindow();
                bounds = lpexWindow.getBounds();
                // Both edges are inclusive, so a point on a shared sash border matches the earlier
                // window in the list.
                if (x >= bounds.x && x <= bounds.x + bounds.width && y >= bounds.y && y <= bounds.y + bounds.height) {
                    return lpexWindow;
                }
            }
        }
        return null;
    }

    /**
     * Returns a list of all subwindows within this multiple window.
     * 
     * @return a list of all subwindows
     */
    public LpexWindow[] getWindows() {
        LpexWindow[] lpexWindows;
        WindowNode windowNode;
        int index;

        // The array is sized by count(), which skips pending nodes, and the loop skips the same
        // nodes, so it is filled exactly.
        lpexWindows = new LpexWindow[count()];
        index = 0;
        for (windowNode = (WindowNode) _windows.first(); windowNode != null; windowNode = (WindowNode) windowNode.next()) {
            if (!windowNode.removePending()) {
                lpexWindows[index++] = windowNode.lpexWindow();
            }
        }
        return lpexWindows;
    }

    /**
     * Returns the maximum number of subwindows per multiple window.
     * 
     * @return the maximum number of subwindows per multiple window
     */
    public int getMaxWindows() {
        return MAX_WINDOWS;
    }

    /**
     * Returns the number of subwindows within this multiple window.
     * 
     * @return the number of subwindows
     */
    private int count() {
        int elements;
        List.Node node;

        elements = 0;
        for (node = _windows.first(); node != null; node = node.next()) {
            if (!node.removePending()) {
                ++elements;
            }
        }
        return elements;
    }

    // Returns the window node for the specified lpex window.
    private WindowNode find(LpexWindow lpexWindow) {
        WindowNode windowNode;

        windowNode = (WindowNode) _windows.first();
        while (windowNode != null && windowNode.lpexWindow() != lpexWindow) {
            windowNode = (WindowNode) windowNode.next();
        }
        return windowNode;
    }

    /**
     * Sets the orientation parm that controls the orientation of subwindows
     * within this multiple window.
     * 
     * @param newOrientationParm new orientation parm
     */
    void setOrientationParm(String newOrientationParm) {
        _splitWindowOrientationParm = newOrientationParm;
    }

    /**
     * Returns the current orientation parm that determines the
     * orientation of subwindows within this multiple window.
     * 
     * @return the orientation parm
     */
    String orientationParm() {
        return _splitWindowOrientationParm;
    }

    /**
     * Sets the orientation of subwindows within this multiple window. If
     * the orientation is not "horizontal", then it is assumed to be "vertical".
     * 
     * @param newOrientation new orientation, either "horizontal" or "vertical"
     */
    void setOrientation(String newOrientation) {
        // The names are swapped on purpose: "horizontal" windows lie one above the other, which
        // SashForm calls SWT.VERTICAL; any other value gives side-by-side windows.
        setOrientation("horizontal".equals(newOrientation) ? SWT.VERTICAL : SWT.HORIZONTAL);
    }

    /**
     * Toggles the maximize state of the specified subwindow.
     * 
     * @param lpexWindow a subwindow
     */
    void toggleMaximize(LpexWindow lpexWindow) {
        if (getMaximizedControl() != null) {
            setMaximizedControl(null);
        } else {
            View view;

            view = lpexWindow.getLpexView() != null ? lpexWindow.getLpexView()._view : null;
            // The view is scrolled back to offset zero before it is maximized.
            if (view != null && view.screen().scroll() != 0) {
                view.screen().setScroll(0);
            }
            setMaximizedControl(lpexWindow);
        }
    }

    /**
     * Closes the specified subwindow within this multiple window.
     * 
     * @param lpexWindow the subwindow to be closed
     */
    public void closeWindow(LpexWindow lpexWindow) {
        WindowNode closeWindowNode;
        LpexWindow firstWindow;
        LpexView lpexView;
        WindowNode nextWindowNode;

        closeWindowNode = find(lpexWindow);
        if (closeWindowNode != null) {
            // The next node must be read now: disposing the window below triggers
            // handleLpexWindowDisposed, which unlinks this node.
            nextWindowNode = (WindowNode) closeWindowNode.next(); // saved before the node is removed on dispose

            // free the resources used by the closing window
            if (getMaximizedControl() == lpexWindow) {
                setMaximizedControl(null);
            }
            // The view is disposed before its window; a null view means it was already disposed.
            lpexView = lpexWindow.getLpexView(); // if null, already disposed
            if (lpexView != null) {
                lpexView.dispose();
            }
            lpexWindow.dispose();
            if (nextWindowNode == null) {
                // Closing the last window in the list moves to the first one; it stays null only
                // when no windows remain.
                nextWindowNode = (WindowNode) _windows.first();
            }

            if (nextWindowNode != null) { // other windows still open
                // if the closed window was an active window, switch active window
                if (lpexWindow == _focusWindow || lpexWindow == _lastFocusWindow) {
                    firstWindow = nextWindowNode.lpexWindow();
                    if (firstWindow != null && !firstWindow.isDisposed()) {
                        firstWindow.setFocus();
                    }
                }
            } else {
                // no windows left - notify listeners there is no active window
                newActiveWindow(null);
            }
            updateTitles();
            layout();
        }
    }

    // A lpex window has been disposed, remove it from the windows list.
    private void handleLpexWindowDisposed(DisposeEvent event) {
        WindowNode windowNode;

        windowNode = find((LpexWindow) event.getSource());
        if (windowNode != null) {
            _windows.remove(windowNode);
        }
    }

    // This multiple window is being disposed: dispose the views of all its subwindows.
    private void handleDisposed() {
        WindowNode windowNode;

        // Scanning is bracketed because disposing views can fire window dispose events that remove
        // nodes while the loop walks the list.
        _windows.beginScanning();
        for (windowNode = (WindowNode) _windows.first(); windowNode != null; windowNode = (WindowNode) windowNode.next()) {
            LpexView lpexView;

            lpexView = windowNode.lpexWindow().getLpexView(); // if null, already disposed
            if (lpexView != null) {
                lpexView.dispose();
            }
        }
        _windows.endScanning();
        // The list and listeners are cleared so no stale references survive after this widget is
        // disposed.
        _windows.clear();
        if (_activeWindowListenerList != null) {
            _activeWindowListenerList.clear();
        }
    }

    /**
     * A window node is an entry on the window list of this multiple window.
     */
    private static class WindowNode extends ListNode {

        private LpexWindow _lpexWindow;

        // Constructor.
        // 
        // @param lpexWindow the initial window
        WindowNode(LpexWindow lpexWindow) {
            _lpexWindow = lpexWindow;
        }

        // returns the Lpex window
        LpexWindow lpexWindow() {
            return _lpexWindow;
        }
    }
}
