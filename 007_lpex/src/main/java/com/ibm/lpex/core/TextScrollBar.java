package com.ibm.lpex.core;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Common super class for both horizontal and vertical scroll bars in an LpexWindow.
 */
abstract class TextScrollBar implements SelectionListener
{

    /** The screen associated with the LpexWindow for this scroll bar */
    protected Screen _screen;

    /** The value of the scroll bar */
    protected int _value;
    /** The visible amount of the scroll bar */
    protected int _visibleAmount;
    /** The minimum value of the scroll bar */
    protected int _minimum;
    /** The maximum value of the scroll bar */
    protected int _maximum;
    /** The unit increment of the scroll bar */
    protected int _unitIncrement;
    /** The block increment of the scroll bar */
    protected int _blockIncrement;

    /** Whether the scroll bar is currently needed or not */
    protected boolean _needed;
    /** Whether the scroll bar requires to be updated */
    protected boolean _updateRequired;
    /** Whether the scroll bar requires to be updated regardless of other parameters */
    protected boolean _forceUpdate;

    /** Whether the scroll bar is in tracking mode */
    protected boolean _tracking;
    /** Last value while tracking */
    protected int _lastTrackValue;

    /**
     * Builds the scroll bar
     */
    abstract void build();

    /**
     * Actions needed when an LpexWindow is about to be changed
     * 
     * @param oldLpexWindow the previous LpexWindow
     * @param newLpexWindow the new current LpexWindow
     */
    abstract void changeLpexWindow(LpexWindow oldLpexWindow,
            LpexWindow newLpexWindow);

    /**
     * Returns the underlying scroll bar
     */
    abstract ScrollBar scrollBar();

    /**
     * Forces an update
     */
    void forceUpdate()
    {
        _forceUpdate = true;
    }

    /**
     * Updates the scroll bar if visible. Returns 'true' if a layout is
     * required.
     */
    boolean update()
    {
        boolean layoutRequired = false;
        
        // A forced update runs even during tracking; an ordinary pending update waits until
        // tracking ends.
        if (_forceUpdate || (!_tracking && _updateRequired))
        {
            if (scrollBar() != null)
            {
                // check if this method has not been called from
                // within ScrollBar.setVisible, to avoid a
                // recursive update
                boolean recursiveCall = false;

                // setVisible can lead back into update(); the call stack is searched for
                // ScrollBar.setVisible so that this nested call changes nothing.
                StackTraceElement[] stackTrace = new Throwable().getStackTrace();
                int length = stackTrace.length;
                for (int i = 0; i < length; i++)
                {
                    StackTraceElement element = stackTrace[i];
                    if (element.getClassName().equals(ScrollBar.class.getName()) && element.getMethodName().equals("setVisible")) // $NON-NLS-1$ $NON-NLS-1$
                    {
                        recursiveCall = true;
                        break;
                    }
                }

                if (!recursiveCall)
                {
                    // if the window manager forces scroll bars
                    // despite what Lpex or SWT want ...
                    // ... or the window manager does not allow
                    // scroll bars despite what Lpex or SWT want
                    if ((scrollBar().getVisible() != _needed && !_screen._lpexWindow.getForceNoScrollBars()) || 
                        (_screen._lpexWindow.getForceScrollBars() && !scrollBar().isVisible()))
                    {
                        // Shown when needed or when scroll bars are forced. When they are
                        // forbidden and not forced, visibility is left unchanged.
                        scrollBar().setVisible(_needed || _screen._lpexWindow.getForceScrollBars());
                        layoutRequired = true;
                    }
                    if (_needed && !_screen._lpexWindow.getForceNoScrollBars())
                    {
                        scrollBar().setValues(_value, _minimum, _maximum,
                                _visibleAmount, _unitIncrement, _blockIncrement);
                        scrollBar().setEnabled(true);
                    }
                    else
                        scrollBar().setEnabled(false);

                    // Cleared only when the work was done; the force flag below is cleared even
                    // when the recursion check skipped it.
                    _updateRequired = false;
                }
            }
            _forceUpdate = false;
        }

        return layoutRequired;
    }

    /**
     * Returns whether the scroll bar is needed or not.
     */
    boolean needed()
    {
        return _needed;
    }

}
