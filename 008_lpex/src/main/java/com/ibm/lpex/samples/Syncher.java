package com.ibm.lpex.samples;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexWindow;

import java.util.HashMap;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.ScrollBar;

//This class is used to synchronize the scrolling of two Lpex views.

class Syncher extends LpexViewAdapter implements DisposeListener {
   // Map of all installed syncher instances.
   private static HashMap<LpexView, Syncher> _synchers = new HashMap<LpexView, Syncher>();
   
   private LpexView _mainView;   // the 'main' Lpex view
   private LpexView _syncView;   // the 'sync' Lpex view
   
   private int _scrollBarValue;  // last known scroll bar value for the 'main' view

   //--------------------------------------------------
   // Private - Use the static install() method to sync
   // two Lpex views.
   //--------------------------------------------------
   
   private Syncher(LpexView mainView, LpexView syncView) {
      // Only the main view is registered in _synchers; the sync view is not a key there.
      _mainView = mainView;
      _syncView = syncView;
      
      // Register this Syncher with the static map of syncher instances.
      _synchers.put(_mainView, this);

      // Add the Syncher as a view listener for the two Lpex views.
      _mainView.addLpexViewListener(this);
      // The Syncher listens to both views so that disposing either one uninstalls it.
      _syncView.addLpexViewListener(this);

      // Add a dispose listener to the main Lpex view window.
      _mainView.window().textWindow().addDisposeListener(this);
      
      // Get the scroll bar value at startup so we know when it changes.
      _scrollBarValue = scrollBarValue();
   }

   //--------------------------------------------------
   // install - turn on synchronization (of scrolling) for these two Lpex views.
   //--------------------------------------------------
   
   static void install(LpexView mainView, LpexView syncView) {

      // If either Lpex view is null or if the main view's window is gone,
      // this is a no-op.
      if (mainView == null 
            || syncView == null
            || mainView.window() == null)
         return;

      // If we're already installed, uninstall before proceeding.
      if (_synchers.get(mainView) != null)
         uninstall(mainView);
      // Any Syncher whose main view is the new sync view is removed too, so a view is never the
      // main view of two Synchers.
      if (_synchers.get(syncView) != null)
         uninstall(syncView);
      
      // Create and install this Syncher instance; it registers
      // itself in the _synchers map.
      new Syncher(mainView, syncView);
   }

   //--------------------------------------------------
   // uninstall - turn off synchronization (of scrolling) for the Syncher
   // whose main view is the given Lpex view.
   //--------------------------------------------------
   
   static void uninstall(LpexView lpexView) {
      Syncher syncher = _synchers.get(lpexView);
      if (syncher != null)
         syncher.uninstall();
   }

   //--------------------------------------------------
   // uninstall - turn off synchronization (of scrolling) for these two Lpex views.
   //--------------------------------------------------
   
   private void uninstall() {
      // A null _mainView marks an uninstalled Syncher, which makes repeated calls from the dispose
      // and disposed callbacks harmless.
      if (_mainView != null) {
         
         // Remove this Syncher as a view listener for the main view.
         _mainView.removeLpexViewListener(this);
         
         // Remove this Syncher as a dispose listener on the main view window.
         LpexWindow window = _mainView.window();
         // The main view's window may already be gone, so the dispose listener is removed only
         // when a window remains.
         if (window != null)
            window.textWindow().removeDisposeListener(this);
         
         // Remove this Syncher as a view listener for the sync view.
         if (_syncView != null) {
            _syncView.removeLpexViewListener(this);
            _syncView = null;
         }

         // Unregister this Syncher with the static map of syncher instances.
         _synchers.remove(_mainView);
         _mainView = null;
      }
   }

   //--------------------------------------------------
   // LpexViewListener - when a listened-to view is disposed...
   //--------------------------------------------------
   
   public void disposed(LpexView lpexView) {
      uninstall();
   }

   //--------------------------------------------------
   // DisposeListener
   //--------------------------------------------------
   
   public void widgetDisposed(DisposeEvent event) {
      uninstall();
   }

   //--------------------------------------------------
   // LpexViewListener - main view has been shown...
   //--------------------------------------------------
   
   public void shown(LpexView lpexView) {
      
      // Sanity check - shown() will be called for any Lpex view about which
      // we're listening.  In this case we only want to worry about the
      // main view though.
      if (lpexView != _mainView)
         return;
      
      // Get the new value of the scroll bar.  If it has changed...
      int scrollBarValue = scrollBarValue();
      // The scroll bar value is compared with the last one seen; e.g. a move from 10 to 13
      // triggers scrollDown three times in the sync view.
      if (scrollBarValue != _scrollBarValue) {
          
         // Get the actionId for either the scrollUp or scrollDown action. 
         int actionId = _syncView.actionId(scrollBarValue > _scrollBarValue ? "scrollDown" : "scrollUp");

         // Trigger scrollUp or scrollDown actions in sync'd document
         // the same number of times.
         for (int count = Math.abs(scrollBarValue - _scrollBarValue); count > 0; count--)
            _syncView.doAction(actionId);
         
         // Force screenShow of the sync'd view.
         _syncView.doCommand("screenShow view");
         
         // Then force an update of both views.
         _mainView.window().textWindow().update();
         LpexWindow win = _syncView.window();
         if (win != null)
            win.textWindow().update();

         // The stored value is updated only after the sync view has caught up, so the next change
         // is measured from here.
         _scrollBarValue = scrollBarValue;
      }
   }
   
   //--------------------------------------------------
   // Utility: returns the value of the vertical scroll bar for
   // the main doc, or 1 if the scroll bar is not visible.
   //--------------------------------------------------
   
   private int scrollBarValue() {
      ScrollBar scrollBar = _mainView.window().textWindow().getVerticalBar();
      // A hidden scroll bar counts as 1, so showing or hiding the bar can itself look like a
      // scroll to shown().
      return scrollBar.isVisible() ? scrollBar.getSelection() : 1;
   }
}
