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
 * The LPEX editor is presented within a multi-window. A multi-window is a composite that
 * contains one or more LPEX windows, and a corresponding view for each window.
 * <p> LpexMultiWindow extends org.eclipse.swt.custom.SashForm, so all windows are separated
 * by sashes.
 * <p>The maximum number of windows is 5.
 * <p>The active LPEX window can be identified by using {@link #getWindow()}, and the
 * active view by using {@link #getActiveView()}.
 * <p>This class performs the following functions:
 * <ul>
 * <li>Create and dispose multiple LpexWindow objects
 * <li>Manage layout of the windows, set their orientation, and redraw
 * <li>Maximize a single window and restore all windows
 * <li>Notify listeners when the active window changes
 * </ul>
 */
public class LpexMultiWindow extends SashForm {

	private final static int MAX_WINDOWS = 5;

	private List _windows = new List();
	private LpexWindow _focusWindow;
	private LpexWindow _lastFocusWindow;
	private ActiveWindowListenerList _activeWindowListenerList;

	private String _splitWindowOrientationParm;

	/**
	 * Creates a new multi-window as a child of the specified parent.
	 *
	 * @param parent the parent of this object, or the object within which it is to be created
	 */
	public LpexMultiWindow(Composite parent, int style) {
		super(parent, style);
		// The orientation comes from the global current.splitWindow.orientation setting when the
		// multi-window is created.
		setOrientation(LpexView.globalQuery("current.splitWindow.orientation"));
		addDisposeListener(
			new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					// Views are disposed with the multi-window; the listener list is cleared so no
					// listener is kept after disposal.
					handleDisposed();
				}
			}
		);
	}

	/**
	 * Opens an LPEX window. The contents of the window depend on the arguments
	 * specified.
	 *
	 * @param lpexView the LPEX view to be used within the created window
	 * @param style the style of the new LPEX window
	 */
	public LpexWindow newWindow(LpexView lpexView, int style) {
		// before creating a new lpex window, check the window limit
		if (_windows.first() != null && count() >= getMaxWindows()) {
			return null;
		}

		// create a new lpex window
		LpexWindow newLpexWindow = createLpexWindow(style);
		newLpexWindow.addFocusListener(
			new FocusListener() {
				public void focusGained(FocusEvent e) {
					handleLpexWindowFocusGained((LpexWindow)e.widget);
				}
				public void focusLost(FocusEvent e) {
					handleLpexWindowFocusLost((LpexWindow)e.widget);
				}
			}
		);
		newLpexWindow.addDisposeListener(
			new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					handleLpexWindowDisposed(e);
				}
			}
		);
		_windows.append(new WindowNode(newLpexWindow));

		// if the lpex view is given, then connect it to the lpex window
		if (lpexView != null) {
			// The view is attached before the layout and title refresh below, so the new title
			// already shows the view's name.
			lpexView.setWindow(newLpexWindow);
			lpexView.addLpexViewListener(
				new LpexViewAdapter() {
					// A renamed view refreshes only the title of its own window.
					public void renamed(LpexView view) {
						updateTitleName(view.window());
					}
				}
			);
		}

		// redraw the multi window and return the created lpex window
		layout();
		updateTitles();
		return newLpexWindow;
	}

	/**
	 * Creates an LPEX window.
	 *
	 * @param style the style of the new LPEX window
	 */
	public LpexWindow createLpexWindow(int style) {
		return new LpexWindow(this, style);
	}

	// handle focus gained on an lpex window
	private void handleLpexWindowFocusGained(LpexWindow lpexWindow) {
		// if there's another maximized window, restore it
		if (getMaximizedControl() != null &&
				getMaximizedControl() != lpexWindow) {
			setMaximizedControl(null);
		}

		// update the current focus window and refresh titles
		_focusWindow = lpexWindow;
		updateTitleActive(lpexWindow);

		// notify the active window listeners if necessary
		if (_lastFocusWindow != lpexWindow) {
			newActiveWindow(lpexWindow);
			_lastFocusWindow = lpexWindow;
		}
	}

	// handle focus lost on an lpex window
	private void handleLpexWindowFocusLost(LpexWindow lpexWindow) {
		// _focusWindow is null while no window has focus, but _lastFocusWindow keeps the last one
		// for setFocus() and getActiveView().
		_focusWindow = null;
		updateTitleActive(lpexWindow);
	}

	/**
	 * Adds an active window listener.
	 *
	 * @param activeWindowListener the listener
	 */
	public void addActiveWindowListener(LpexActiveWindowListener activeWindowListener) {
		if (_activeWindowListenerList == null) {
			// The listener list is created lazily; all users check it for null.
			_activeWindowListenerList = new ActiveWindowListenerList();
		}
		_activeWindowListenerList.addListener(activeWindowListener);
	}

	/**
	 * Removes an active window listener.
	 *
	 * @param activeWindowListener the listener
	 */
	public void removeActiveWindowListener(LpexActiveWindowListener activeWindowListener) {
		if (_activeWindowListenerList != null) {
			_activeWindowListenerList.removeListener(activeWindowListener);
		}
	}

	// pass an active window event to the listener list
	private void newActiveWindow(LpexWindow lpexWindow) {
		if (_activeWindowListenerList != null) {
			_activeWindowListenerList.activeWindowChanged(lpexWindow);
		}
	}

	public boolean setFocus() {
		// Focus goes to the last active window, or the first window if none has been active yet.
		LpexWindow lpexWindow = (_lastFocusWindow != null) ? _lastFocusWindow : getFirstWindow();
		if (lpexWindow != null) {
			return lpexWindow.setFocus();
		}
		return false;
	}

	private void updateTitles() {
		// update the active and name information of each title bar
		WindowNode node = (WindowNode)_windows.first();

		// if there are no windows, simply return
		if (node == null) {
			return;
		}

		// if there's more than one window, update the titles
		if (node.next() != null) {
			while (node != null) {
				LpexWindow lpexWindow = node.lpexWindow();
				updateTitleActive(lpexWindow);
				updateTitleName(lpexWindow);

				// A title line made visible changes the window's inner layout, so the window is
				// laid out again; windows whose title is already shown skip this.
				if (!lpexWindow.titleLine().getVisible()) {
					// add the new window title
					lpexWindow.titleLine().setVisible(true);
					lpexWindow.layout();
				}
				node = (WindowNode)node.next();
			}

		// only one window, so remove its title
		} else {
			LpexWindow lpexWindow = node.lpexWindow();

			// With a single window no title line is shown; the window is not laid out again here.
			lpexWindow.titleLine().setVisible(false);
		}
	}

	// update the specified window's title name
	private void updateTitleName(LpexWindow lpexWindow) {
		if (lpexWindow == null || lpexWindow.isDisposed()) {
			return;
		}

		// A window with no view gets an empty title. Otherwise the title is the source name, then
		// the document name, then an untitled message with the document id, followed by ": " and
		// the view id, e.g. a source name "a.txt" with view id 2 gives "a.txt: 2".
		String title = "";
		View view = lpexWindow.getLpexView() != null ? lpexWindow.getLpexView()._view : null;
		if (view != null) {
			// set the title for the new window
			title = view.document().sourceName();
			if (title == null) {
				title = view.document().name();
				if (title == null) {
					title = LpexResources.message("untitledDocument", view.document().id());
				}
			}
			title = title + ": " + view.id();
		}
		((TitleLine)lpexWindow.titleLine()).setText(title);
	}

	// update the specified window's active
	private void updateTitleActive(LpexWindow lpexWindow) {
		((TitleLine)lpexWindow.titleLine()).setActive(lpexWindow == _focusWindow);
	}

	/**
	 * Returns the first window in this multi-window.
	 */
	public LpexWindow getFirstWindow() {
		WindowNode windowNode = (WindowNode)_windows.first();
		// A first node that is pending removal reports no window, even if later nodes are live.
		return windowNode != null && !windowNode.removePending() ? windowNode.lpexWindow() : null;
	}

	/**
	 * Returns the currently active window in this multi-window.
	 */
	public LpexWindow getWindow() {
		return _focusWindow != null ? _focusWindow : getFirstWindow();
	}

	/**
	 * Returns the currently active view in this multi-window.
	 */
	public LpexView getActiveView() {
		// The last focused window may already be disposed during close, so it is checked before
		// being used.
		LpexWindow lpexWindow =
			(_lastFocusWindow != null && !_lastFocusWindow.isDisposed())
			? _lastFocusWindow : getFirstWindow();
		return lpexWindow != null && !lpexWindow.isDisposed() ? lpexWindow.getLpexView() : null;
	}

	/**
	 * Returns the window, if any, at the specified coordinates. Returns null if the specified
	 * point is not within any windows of this object.
	 *
	 * @param x the x coordinate of the point to be tested for containment
	 * @param y the y coordinate of the point to be tested for containment
	 */
	public LpexWindow getWindow(int x, int y) {
		// Coordinates are in this composite's space; negative values are outside every window.
		if (x < 0 || y < 0) {
			return null;
		}

		for (List.Node node = _windows.first(); node != null; node = node.next()) {
			if (!node.removePending()) {
				LpexWindow lpexWindow = ((WindowNode)node).lpexWindow();
				Rectangle bounds = lpexWindow.getBounds();

				// Both edges are inclusive, so a point on the shared border of two windows matches
				// the earlier window in the list.
				if (x >= bounds.x && x <= bounds.x + bounds.width &&
						y >= bounds.y && y <= bounds.y + bounds.height) {
					return lpexWindow;
				}
			}
		}
		return null;
	}

	/**
	 * Returns an array of all the windows in this multi-window.
	 */
	public LpexWindow[] getWindows() {
		// The array is sized from count(), which skips remove-pending nodes, so the loop below
		// must skip the same nodes or it would overrun the array.
		LpexWindow[] array = new LpexWindow[count()];
		int i = 0;
		for (WindowNode node = (WindowNode)_windows.first(); node != null; node = (WindowNode)node.next()) {
			if (!node.removePending()) {
				array[i++] = node.lpexWindow();
			}
		}
		return array;
	}

	/**
	 * Returns the maximum number of windows that can be open at any time in this multi-window.
	 */
	public int getMaxWindows() {
		return MAX_WINDOWS;
	}

	// count all the windows not pending removal
	private int count() {
		int count = 0;
		for (List.Node node = _windows.first(); node != null; node = node.next()) {
			if (!node.removePending()) {
				count += 1;
			}
		}
		return count;
	}

	// find the lpex window
	private WindowNode find(LpexWindow lpexWindow) {
		WindowNode node = (WindowNode)_windows.first();
		while (node != null && node.lpexWindow() != lpexWindow) {
			node = (WindowNode)node.next();
		}
		return node;
	}

	void setOrientationParm(String newOrientationParm) {
		_splitWindowOrientationParm = newOrientationParm;
	}
	String orientationParm() {
		return _splitWindowOrientationParm;
	}
	// a horizontal split stacks the windows vertically
	void setOrientation(String newOrientation) {
		// SWT orientation names the sash layout, so a "horizontal" split line maps to SWT.VERTICAL
		// (windows one above another). Any other value, null included, gives side-by-side windows.
		setOrientation("horizontal".equals(newOrientation) ? SWT.VERTICAL : SWT.HORIZONTAL);
	}

	void toggleMaximize(LpexWindow lpexWindow) {
		if (getMaximizedControl() != null) {
			setMaximizedControl(null);
		} else {
			// reset the view's scroll position before maximizing the window
			View view = lpexWindow.getLpexView() != null ? lpexWindow.getLpexView()._view : null;
			// Scroll is reset to 0 before maximizing; setScroll is only called when the scroll is
			// non-zero.
			if (view != null && view.screen().scroll() != 0) {
				view.screen().setScroll(0);
			}
			setMaximizedControl(lpexWindow);
		}
	}

	/**
	 * Deletes and disposes a window in this multi-window.
	 *
	 * @param lpexWindow the window to be deleted
	 */
	public void closeWindow(LpexWindow lpexWindow) {
		// find the lpex window to be removed
		WindowNode node = find(lpexWindow);
		if (node != null) {
			// The successor is taken before dispose, because the dispose listener unlinks this
			// node from the list.
			WindowNode nextWindowNode = (WindowNode)node.next();

			// if the window is maximized, restore it
			if (getMaximizedControl() == lpexWindow) {
				setMaximizedControl(null);
			}

			// dispose the lpex view
			LpexView lpexView = lpexWindow.getLpexView();
			if (lpexView != null) {
				lpexView.dispose();
			}

			// dispose the window
			lpexWindow.dispose();

			// refocus the next window if needed, or report that no window is active
			if (nextWindowNode == null) {
				// Closing the last window in the list wraps around to the first one; the disposed
				// node is already gone from the list here, so this is never the closed window.
				nextWindowNode = (WindowNode)_windows.first();
			}
			if (nextWindowNode != null) {
				// Focus moves only when the closed window was the focus window or the last active
				// one; closing a background window leaves focus where it is.
				if (lpexWindow == _focusWindow || lpexWindow == _lastFocusWindow) {
					nextWindowNode.lpexWindow().setFocus();
				}
			} else {
				// An empty list means the last window was closed, so listeners are told that no
				// window is active.
				_lastFocusWindow = null;
				newActiveWindow(null);
			}

			// update the titles and redraw
			updateTitles();
			layout();
		}
	}

	private void handleLpexWindowDisposed(DisposeEvent e) {
		WindowNode node = find((LpexWindow)e.getSource());

		if (node != null) {
			// Nodes are removed from the list only here, when the window widget is disposed.
			_windows.remove(node);
		}
	}

	private void handleDisposed() {
		// traverse all windows and dispose their views
		_windows.beginScanning();
		for (WindowNode node = (WindowNode)_windows.first(); node != null; node = (WindowNode)node.next()) {
			LpexView lpexView = node.lpexWindow().getLpexView();
			if (lpexView != null) {
				lpexView.dispose();
			}
		}
		_windows.endScanning();

		// clear the window list
		_windows.clear();

		// clear the listener list
		if (_activeWindowListenerList != null) {
			_activeWindowListenerList.clear();
		}
	}

	// WindowNode holds one lpex window of the list
	private static class WindowNode extends ListNode {

		private LpexWindow _lpexWindow;

		WindowNode(LpexWindow lpexWindow) {
			_lpexWindow = lpexWindow;
		}

		LpexWindow lpexWindow() {
			return _lpexWindow;
		}
	}
}
