/*
 * Builds a hover popup: a borderless, on-top tool shell with a thin black frame around an Lpex
 * window. That window's view copies the parent view's font and tabs and shows sequence numbers in
 * its prefix area. Callers fill it through setInformation, then size and place it with
 * setSizeConstraints, computeSizeHint and setLocation. The control listens for its own shell's
 * disposal, so when the shell goes away, whether by Escape or by dispose(), the Lpex view is
 * disposed too.
 */
package com.ibm.lpex.alef;

import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlExtension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Information control to display text in an Lpex view in an information popup
 */
public class LpexLineChangeInformationControl 
implements IInformationControl, IInformationControlExtension, DisposeListener 
{

   /** The parent view */
   private LpexView _parentView;
   
   /** The control's text widget */
   private LpexView _lpexView;

   /** The control's window */
   private LpexWindow _lpexWindow;

   /** The control's shell */
   private Shell _shell;

   /** The width constraint */
   private int _maxWidth;
   
   /** The height constraint */
   private int _maxHeight;

   /**
    * Creates an information control with the given parent.
    * 
    * @param parent
    *           the parent shell
    * @param parentLpexView
    *           the view whose font, tabs and width are used
    */
   public LpexLineChangeInformationControl(Shell parent, LpexView parentLpexView) 
   {

      _parentView = parentLpexView;
      // ON_TOP keeps the popup above the editor, and NO_FOCUS stops it from taking focus when it
      // opens.
      _shell = new Shell(parent, SWT.NO_TRIM | SWT.ON_TOP | SWT.NO_FOCUS | SWT.TOOL);
      Display display = _shell.getDisplay();
      // The black background shows through the one-pixel layout margins set below, drawing a frame
      // around the Lpex window.
      _shell.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
      
      GridLayout layout= new GridLayout(1, false);
      layout.marginHeight= 1;
      layout.marginWidth= 1;
      
      _shell.setLayout(layout);
      GridData gd= new GridData(GridData.FILL_BOTH);
      _shell.setLayoutData(gd);

      createLpexText(_shell);
      
      // Because the control listens to its own shell, widgetDisposed releases the Lpex view
      // however the shell is disposed.
      addDisposeListener(this);
   }
   
   private void createLpexText(Shell parent)
   {
      _lpexWindow = new LpexWindow(parent);
      _lpexWindow.setForceNoScrollBars(true);
      _lpexWindow.setLayoutData(new GridData( GridData.BEGINNING | GridData.FILL_BOTH ));
      
      _lpexView = new LpexView(false);
      _lpexView.setWindow(_lpexWindow);

      // The status, format, message and command lines and current-line highlighting are turned
      // off, so only the text and the prefix area remain.
      _lpexView.doDefaultCommand("set statusLine off");
      _lpexView.doDefaultCommand("set formatLine off");
      _lpexView.doDefaultCommand("set messageLine off");
      _lpexView.doDefaultCommand("set commandLine off");
      _lpexView.doDefaultCommand("set highlightCurrentLine off");
      // The font and tab stops are copied from the parent view, so the hovered lines line up as
      // they do in the editor.
      _lpexView.setFont(_parentView.getFont());
      _lpexView.doDefaultCommand("set tabs " + _parentView.query("current.tabs"));

      Color colorBackground = parent.getDisplay().getSystemColor( SWT.COLOR_INFO_BACKGROUND );
      Color colorForeground = parent.getDisplay().getSystemColor( SWT.COLOR_INFO_FOREGROUND );
      // Style "!" gets the system info colors, each given as red, green and blue components, with
      // the foreground first.
      _lpexView.doDefaultCommand("set styleAttributes.! "+colorForeground.getRed()+" "+colorForeground.getGreen()+" "+colorForeground.getBlue()+" "+colorBackground.getRed()+" "+colorBackground.getGreen()+" "+colorBackground.getBlue());
      
      colorForeground = parent.getDisplay().getSystemColor( SWT.COLOR_DARK_GRAY );
      _lpexView.doDefaultCommand("set styleAttributes.prefixArea "+colorForeground.getRed()+" "+colorForeground.getGreen()+" "+colorForeground.getBlue()+" "+colorBackground.getRed()+" "+colorBackground.getGreen()+" "+colorBackground.getBlue());

      // These commands set up sequence numbers, use them as the prefix-area text, and turn the
      // prefix area on.
      _lpexView.doDefaultCommand("set sequenceNumbers 1 0 1 2");
      _lpexView.doDefaultCommand("set prefixAreaText sequenceNumbers");
      _lpexView.doDefaultCommand("set sequenceNumbersFormat X");
      _lpexView.doDefaultCommand("set prefixAreaMargin 2");
      _lpexView.doDefaultCommand("set prefixArea on");
      
      // The escape action disposes the shell, which leads to widgetDisposed and so frees the view.
      // available always returns true, so the key binding below is always active.
      _lpexView.defineAction("escape",new LpexAction(){

         public void doAction(LpexView lpexView)
         {
            _shell.dispose();
         }

         public boolean available(LpexView lpexView)
         {
            return true;
         }});
      _lpexView.doCommand("set keyAction.escape escape");
   }

   // -------------------------------------------------------------------------
   // IInformationControl
   // -------------------------------------------------------------------------

   /*
    * @see org.eclipse.jface.text.IInformationControl#setInformation(java.lang.String)
    */
   public void setInformation(String content)
   {
      // The view's text is replaced, then the view is asked to show itself with the new content.
      _lpexView.setText(content);
      _lpexView.doDefaultCommand("screenShow view");
   }

   /*
    * @see org.eclipse.jface.text.IInformationControl#setVisible(boolean)
    */
   public void setVisible(boolean visible) 
   {
      _shell.setVisible(visible);
   }

   
   /*
    * @see org.eclipse.jface.text.IInformationControl#dispose()
    */
   public void dispose() 
   {
      // A live shell is disposed, which reaches widgetDisposed through the listener. If the shell
      // is null or already disposed, widgetDisposed is called directly so the view is still
      // released. Its null check keeps the view from being disposed twice.
      if (_shell != null && !_shell.isDisposed())
         _shell.dispose();
      else
         widgetDisposed(null);
   }
   
   /*
    * @see DisposeListener#widgetDisposed(DisposeEvent)
    */
   public void widgetDisposed(DisposeEvent event) 
   {
      _shell = null;
      
      if (_lpexView != null)
      {
         _lpexView.dispose();
         _lpexView = null;
      }
   }

   /*
    * @see org.eclipse.jface.text.IInformationControl#setSize(int, int)
    */
   public void setSize(int width, int height) 
   {
      _shell.setSize(width, height);
   }

   /*
    * @see org.eclipse.jface.text.IInformationControl#setLocation(org.eclipse.swt.graphics.Point)
    */
   public void setLocation(Point location) 
   {
      // Shifts the point so that the Lpex window, not the shell corner, lands on it. For example,
      // with trim.x 0 and the window at x 1 inside the margin, a request for x 100 puts the shell
      // at 99.
      Rectangle trim = _shell.computeTrim(0, 0, 0, 0);
      Point textLocation = _lpexWindow.getLocation();
      location.x += trim.x - textLocation.x;
      location.y += trim.y - textLocation.y;
      _shell.setLocation(location);
   }

   /*
    * @see org.eclipse.jface.text.IInformationControl#setSizeConstraints(int, int)
    */
   public void setSizeConstraints(int maxWidth, int maxHeight) 
   {
      // The maxWidth argument is not used. Width is capped at the parent view's text-area plus
      // prefix-area width, and the height cap comes from the caller.
      _maxWidth = _parentView.queryInt("textAreaWidth") + _parentView.queryInt("prefixAreaWidth");
      _maxHeight = maxHeight;
   }

   /*
    * @see org.eclipse.jface.text.IInformationControl#computeSizeHint()
    */
   public Point computeSizeHint()
   {
      // Both caps start at 0, so setSizeConstraints must run first. For example, a preferred width
      // of 300 plus a "> " indent of 12 is clipped to a cap of 280.
      Point result = _shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
      GC gc = new GC(_lpexWindow);
      gc.setFont(_lpexView.getFont());
      result.x += gc.stringExtent("> ").x; // add an indent
      gc.dispose();

      result.x = Math.min(result.x, _maxWidth);
      result.y = Math.min(result.y, _maxHeight);

      return result;
   }

   /*
    * @see org.eclipse.jface.text.IInformationControl#addDisposeListener(org.eclipse.swt.events.DisposeListener)
    */
   public void addDisposeListener(DisposeListener listener) 
   {
      _shell.addDisposeListener(listener);
   }

   /*
    * @see org.eclipse.jface.text.IInformationControl#removeDisposeListener(org.eclipse.swt.events.DisposeListener)
    */
   public void removeDisposeListener(DisposeListener listener) 
   {
      _shell.removeDisposeListener(listener);
   }

   /*
    * @see org.eclipse.jface.text.IInformationControl#setForegroundColor(org.eclipse.swt.graphics.Color)
    */
   public void setForegroundColor(Color foreground) 
   {
   }

   /*
    * @see org.eclipse.jface.text.IInformationControl#setBackgroundColor(org.eclipse.swt.graphics.Color)
    */
   public void setBackgroundColor(Color background) 
   {
   }


   // -------------------------------------------------------------------------
   // IInformationControlExtension
   // -------------------------------------------------------------------------


   /*
    * @see org.eclipse.jface.text.IInformationControlExtension#isFocusControl()
    */
   public boolean isFocusControl() 
   {
      return _lpexWindow.isFocusControl();
   }

   /*
    * @see org.eclipse.jface.text.IInformationControlExtension#setFocus()
    */
   public void setFocus() 
   {
      // The shell is forced to take focus despite NO_FOCUS. Focus then moves to the Lpex window,
      // which is also the control that isFocusControl and the focus listeners use.
      _shell.forceFocus();
      _lpexWindow.setFocus();
   }

   /*
    * @see org.eclipse.jface.text.IInformationControlExtension#addFocusListener(org.eclipse.swt.events.FocusListener)
    */
   public void addFocusListener(FocusListener listener) 
   {
      _lpexWindow.addFocusListener(listener);
   }

   /*
    * @see org.eclipse.jface.text.IInformationControlExtension#removeFocusListener(org.eclipse.swt.events.FocusListener)
    */
   public void removeFocusListener(FocusListener listener) 
   {
      _lpexWindow.removeFocusListener(listener);
   }

   /*
    * @see org.eclipse.jface.text.IInformationControlExtension#hasContents()
    */
   public boolean hasContents() 
   {
      // An empty string passed to setInformation makes this false.
      return _lpexView.text().length() > 0;
   }
   
}
