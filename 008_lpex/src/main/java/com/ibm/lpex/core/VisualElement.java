package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

/**
 * The visual element that is overlaid on the text area.
 */
final class VisualElement implements FocusListener
{
    private LpexWindow _lpexWindow;
    private Shell _shell;
    VisualField _visualField;

    /**
     * Constructs the VisualElement, given a LpexWindow.
     */
    VisualElement(LpexWindow lpexWindow)
    {
        _lpexWindow = lpexWindow;
        // Once the main window is disposed, the overlay can no longer be placed over it, so it is
        // hidden and the window reference is dropped; later calls that use _lpexWindow would then
        // fail with a null reference.
        _lpexWindow.addDisposeListener(new DisposeListener()
        {

            public void widgetDisposed(DisposeEvent e)
            {
                hide();
                _lpexWindow = null;
            }
        });
    }

    LpexView getMainDocLpexView()
    {
        return _lpexWindow.getLpexView();
    }

    /**
     * Creates and sets up the visual element.
     */
    private void createVisualElement()
    {
        // Create the shell
        if (LpexUtilities.okToUse(_shell))
        {
            // While a usable shell exists, the shell, its field and its action definitions are
            // reused, so the actions below are defined once per shell.
            return;
        }
        // A tool shell with no trim that stays on top floats over the main text area without a
        // title bar or border.
        _shell = new Shell(SWT.TOOL | SWT.ON_TOP | SWT.NO_TRIM);

        // Create the VisualField
        _visualField = new VisualField(_shell, SWT.MULTI);

        // Set the dispose listener
        _visualField.getLpexWindow().addDisposeListener(new DisposeListener()
        {

            public void widgetDisposed(DisposeEvent e)
            {
                _visualField.dispose();
                _visualField = null;
            }
        });

        // Set the focus listener
        _visualField.getLpexWindow().textWindow().addFocusListener(this);

        // Set the actions; the numbers passed to handleScrolling() are the
        // main view's action ids for up, down, pageUp and pageDown
        LpexView lpexView = _visualField.getLpexView();
        lpexView.defineAction("enter", new LpexAction()
        { 
        	public void doAction(LpexView lpexView){handleOk();}
        	public boolean available(LpexView lpexView) {return true;}
        });
        lpexView.defineAction("esc", new LpexAction()
        {
        	public void doAction(LpexView lpexView){handleEsc();}
        	public boolean available(LpexView lpexView) {return true;}
        });
        lpexView.doCommand("set keyAction.up up");
        lpexView.defineAction("up", new LpexAction()
        {
        	public void doAction(LpexView lpexView){handleScrolling(206);}
        	public boolean available(LpexView lpexView) {return true;}
        });
        lpexView.doCommand("set keyAction.down down");
        lpexView.defineAction("down", new LpexAction()
        {
        	public void doAction(LpexView lpexView){handleScrolling(94);}
        	public boolean available(LpexView lpexView) {return true;}
        });
        lpexView.doCommand("set keyAction.pageUp pageUp");
        lpexView.defineAction("pageUp", new LpexAction()
        {
        	public void doAction(LpexView lpexView){handleScrolling(152);}
        	public boolean available(LpexView lpexView) {return true;}
        });
        lpexView.doCommand("set keyAction.pageDown pageDown");
        lpexView.defineAction("pageDown", new LpexAction()
        {
        	public void doAction(LpexView lpexView){handleScrolling(149);}
        	public boolean available(LpexView lpexView) {return true;}
        });
    }

    /**
     * Displays the visual element.
     */
    void display()
    {
        // Create the visual element
        createVisualElement();

        // Set the size and the location of the shell
        Point size = new Point(getMainDocLpexView()._view.screen().textAreaWidth(), _visualField.getLpexWindow().computeSize(-1, -1, true).y);
        // The field window's left trim is applied to the width. For example, a trim x of -2 makes
        // the shell 2 pixels wider than the text area.
        size.x = size.x - _visualField.getLpexWindow().computeTrim(0,0,0,0).x;
        _shell.setSize(size);
        // The field window fills the whole shell from its origin.
        _visualField.getLpexWindow().setSize(_shell.getSize());
        _visualField.getLpexWindow().setLocation(0, 0);

        // Initialize the field from the main view
        _visualField.initializeField(getMainDocLpexView());

        // Set the location and set the shell visible
        _shell.setLocation(getLocation());
        // The shell is shown only after its size, contents and location are set, so it never
        // appears empty or at an old spot.
        _shell.setVisible(true);

        // Set the focus on the text window
        _visualField.getLpexWindow().setFocus();
    }

    /**
     * Displays the visual element for the current element of the main view, with the cursor
     * at a column (from 0), as for a comment that starts there.
     */
    void display(int column)
    {
        getMainDocLpexView().jump(getMainDocLpexView().currentElement(), column + 1);
        display();
    }

    /**
     * Displays the visual element for the current element of the main view.
     * Returns false if there is no current element.
     */
    private boolean newElement()
    {
        // Get the new element
        if (getMainDocLpexView()._view.documentPosition().element() == null)
        {
            // With no current element nothing is displayed, and any existing shell is left as it
            // is; handleScrolling() hides it.
            return false;
        }

        // Hide the shell if it isn't null
        if (_shell != null)
        {
            // The old shell must be disposed first, because createVisualElement() returns early
            // while a usable shell exists and would otherwise keep the previous field.
            hide();
        }

        // Display the visual element
        display();
        return true;
    }

    /**
     * Hides the visual element.
     */
    private void hide()
    {
        if (LpexUtilities.okToUse(_shell))
        {
            // The focus listener is removed before the shell is hidden, so the focus loss caused
            // by hiding does not run focusLost() and commit a second time.
            if (LpexUtilities.okToUse(_visualField.getLpexWindow().textWindow()))
            {
                _visualField.getLpexWindow().textWindow().removeFocusListener(this);
            }
            _shell.setVisible(false);
            _shell.dispose();
            // Nulling the shell lets newElement() and createVisualElement() see that no overlay is
            // showing.
            _shell = null;
        }
    }

    /**
     * Gets the visual element's location.
     */
    private Point getLocation()
    {
        // x skips the expand/hide and prefix areas, and y is the top of the cursor row, with rows
        // counted from 1. For example, row 3 with a text height of 16 gives y = 32.
        Screen screen = getMainDocLpexView()._view.screen();

        // Compute the location
        Point p = new Point(screen.expandHideAreaWidth() + screen.prefixAreaWidth(), (screen.cursorRow() - 1) * screen.textFontMetrics().textHeight());
        p = _lpexWindow.textWindow().toDisplay(p);
        // Shifting by the field's trim lines the field's text up with the row, rather than its
        // border.
        Rectangle trim = _visualField.getLpexWindow().computeTrim(0, 0, 0, 0);
        p.x += trim.x;
        p.y += trim.y;
        return p;
    }

    /**
     * Handles an action caused by an arrow or page key being pressed.
     */
    void handleScrolling(int actionId)
    {
        // Commit anything in the field
        _visualField.commit();

        // Go to the next or previous element
        getMainDocLpexView()._view.actionHandler().triggerAction(actionId);

        // Handle the new visual element
        if (!newElement())
        {
            // If the move left no current element, the overlay is closed.
            hide();
        }
    }

    // Action handling
	void handleOk(){_visualField.commit();hide();}
	/**
	 * Esc discards the field's edits, while Enter commits them; both then dispose the shell.
	 */
	void handleEsc(){_visualField.abandon();hide();}

    // Focus listener handling
    public void focusGained(FocusEvent e) {}
	/**
	 * Losing focus commits like Enter, so clicking elsewhere keeps the typed text.
	 */
	public void focusLost(FocusEvent e) {handleOk();}
}
