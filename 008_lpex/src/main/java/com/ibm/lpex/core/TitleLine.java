/*
 * Draws the title bar of an Lpex window as an SWT label and, when built with SWT.CLOSE, reserves a
 * square at its right end for a close X. Mouse events drive the X through the NONE, NORMAL, ARMED
 * and PRESSED states, each change repainting only the X square. While the pointer is over the X,
 * the tool tip is swapped for a close message and later restored. A full button-1 press and
 * release on the X closes the window in an LpexMultiWindow parent; a button-1 double-click
 * elsewhere toggles its maximized state.
 */
package com.ibm.lpex.core;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The title line of an Lpex window, optionally showing a close X.
 */
final class TitleLine extends CLabel
{
  /**
   * X states: NONE hides it, NORMAL draws it plain, ARMED marks the pointer over it, and PRESSED
   * marks button 1 held down on it.
   */
  private static final int NONE                = 0;
  private static final int NORMAL              = 1;
  private static final int ARMED               = 2;
  private static final int PRESSED             = 3;

  private LpexWindow _lpexWindow;
  private boolean _closeStyle;
  private int _closeState = NONE;
  private boolean _active;
  private boolean _originalToolTipSaved;
  private String _originalToolTip;

  TitleLine(LpexWindow parent, int style)
  {
    super(parent, style);
    _lpexWindow = parent;

    _closeStyle = (style & SWT.CLOSE) != 0;

    Listener listener = new Listener()
    {
      public void handleEvent(Event e) 
      {
        switch (e.type) 
        {
          case SWT.Paint :            handlePaint(e); break;
          case SWT.MouseUp :          handleMouse(e); break;
          case SWT.MouseDown :        handleMouse(e); break;
          case SWT.MouseMove :        handleMouse(e); break;
          case SWT.MouseDoubleClick : handleMouse(e); break;
          case SWT.MouseExit :        handleMouse(e); break;
        }
      }
    };

    int[] events = new int[] 
    {
      SWT.MouseDoubleClick, 
      SWT.MouseDown
    };
    // Mouse down and double-click are always needed because focus and maximize work even without
    // an X.
    for (int i = 0; i < events.length; i++) addListener(events[i], listener);

    // Hover, release and paint events only matter for the X, so they are registered only for the
    // close style.
    if (_closeStyle)
    {
      int[] closeEvents = new int[] 
      {
        SWT.MouseExit,
        SWT.MouseMove,
        SWT.MouseUp,
        SWT.Paint
      };
      for (int i = 0; i < closeEvents.length; i++) addListener(closeEvents[i], listener);
    }
  }
  
  /**
   * Reduces the width to account for the X.
   */
  public Rectangle getClientArea()
  {
    Rectangle r = super.getClientArea();
    // The X takes a square as wide as the label is high; with a 200x20 area, 180 pixels remain for
    // the text.
    if (_closeStyle) r.width = r.width - r.height;
    return r;
  }

  /**
   * Sets whether this title line is active.
   */
  public void setActive(boolean active)
  {
    _active = active;
    
    setForeground(getDisplay().getSystemColor(active?
      SWT.COLOR_TITLE_FOREGROUND : SWT.COLOR_TITLE_INACTIVE_FOREGROUND));
    setBackground(getDisplay().getSystemColor(active?
      SWT.COLOR_TITLE_BACKGROUND : SWT.COLOR_TITLE_INACTIVE_BACKGROUND));
    
    // An inactive title line hides the X.
    if (_closeStyle)
      updateX(active? NORMAL : NONE, xBounds());
  }

  /**
   * Returns the bounds of the X, in client coordinates.
   */
  private Rectangle xBounds()
  {
    // This uses the super client area because the overridden one is already narrowed; with 200x20,
    // the X spans x=180 to 199.
    Rectangle r = super.getClientArea();
    r.width = r.width - r.height;
    r.x += r.width;

    return r;
  }

  /**
   * Sets the new state of the X.
   */
  private void updateX(int newCloseState, Rectangle xBounds)
  {
    // Repeated moves within the same region change nothing, so they cause no repaint.
    if (_closeState != newCloseState)
    {
      _closeState = newCloseState;
      redraw(xBounds.x, xBounds.y, xBounds.width, xBounds.height, false);
    }
  }

  /**
   * Saves the original tool tip.
   */
  private void saveToolTipText()
  {
    _originalToolTip = getToolTipText();
    _originalToolTipSaved = true;
  }

  /**
   * Restores the original tool tip.
   */
  private void restoreToolTipText()
  {
    if (_originalToolTipSaved) setToolTipText(_originalToolTip);
    _originalToolTipSaved = false;
  }

  /**
   * Handles the mouse events for this object.
   */
  void handleMouse(Event e)
  {
    Rectangle xb = null;

    switch (e.type)
    {
    case SWT.MouseExit: 
      restoreToolTipText();
      updateX(_active? NORMAL : NONE, xBounds());
      break;

    case SWT.MouseMove: 
      xb = xBounds();
      if (xb.contains(e.x, e.y)) 
      {
        // The tool tip is swapped only on entering the X, so the saved original is not overwritten
        // by the close message.
        if ((_closeState != PRESSED) && (_closeState != ARMED)) 
        {
          saveToolTipText();
          setToolTipText(LpexResources.message("closeView"));
        }
        // While pressed, moving within the X keeps the PRESSED state.
        if (_closeState != PRESSED) updateX(ARMED, xb);
      }
      else
      {
        // Moving off the X sets NORMAL even during a press, so a later release on the X finds no
        // PRESSED state and does not close.
        if (_closeState != NORMAL) restoreToolTipText();
        updateX(NORMAL, xb);
      }
      break;

    case SWT.MouseDown: 
      xb = xBounds();
      if (_closeStyle && (e.button == 1) && xb.contains(e.x, e.y)) 
        updateX(PRESSED, xb);
      else
        _lpexWindow.setFocus();
      break;

    case SWT.MouseUp: 
      xb = xBounds();
      if (e.button == 1) 
      {
        if (xb.contains(e.x, e.y))
        {
          // The window closes only when the press began on the X and the pointer never left it.
          boolean armed = _closeState == PRESSED;
          updateX(ARMED, xb);
          if (armed) 
          {
            Composite parent = _lpexWindow.getParent();
            if (parent instanceof LpexMultiWindow)
              ((LpexMultiWindow)parent).closeWindow(_lpexWindow);
          }
        }
      }
      break;

    case SWT.MouseDoubleClick:
      xb = xBounds();
      // A double-click on the X is ignored.
      if (!_closeStyle || !xb.contains(e.x, e.y)) 
      {
        _lpexWindow.setFocus();
        if (e.button == 1) 
        {
          Composite parent = _lpexWindow.getParent();
          if (parent instanceof LpexMultiWindow) 
            ((LpexMultiWindow)parent).toggleMaximize(_lpexWindow);
        }
      }
      break;
    }
  }

  /**
   * Handles the Paint event.
   */
  void handlePaint(Event e) 
  {
    Rectangle xb = xBounds();
    // There is no room to draw the 9-pixel X in an area smaller than 11 pixels.
    if (xb.height < 11 || xb.width < 11) return;

    if (_closeState != NONE) 
    {
      // This centers the X; for a height of 20, the offset is (20-9)/2 = 5.
      int x = xb.x + (xb.height  - 9)/2;
      int y = xb.y + (xb.height  - 9)/2;
      
      if (_closeState == PRESSED) 
      {
        // The X shifts one pixel so it looks pushed in.
        x++;
        y++;
      }
      
      // Only the locally created color is disposed after drawing; the system color is not.
      Color lineColor = (_closeState != ARMED && _closeState != PRESSED)?
        getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND) :
        new Color(getDisplay(), 252, 160, 160);
      e.gc.setForeground(lineColor);
      
      e.gc.setLineWidth(2);
      e.gc.drawLine(x,y,x + 9,y + 9);
      e.gc.drawLine(x,y + 9,x + 9,y);
      
      if (_closeState == ARMED || _closeState == PRESSED) lineColor.dispose();
    }
  }
}
