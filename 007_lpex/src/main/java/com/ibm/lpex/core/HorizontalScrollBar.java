package com.ibm.lpex.core;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Horizontal scroll bar of LPEX.<p>
 */
final class HorizontalScrollBar extends TextScrollBar {

   /**
    * No external instantiation.
    */
   HorizontalScrollBar(Screen screen) {
      
      _screen = screen;
      _minimum = 0;
   }
   
   /**
    * Builds the horizontal scroll bar.<p>
    */
   void build() {
      
      // get the scroll position
      int value = _screen.scroll();      
      // get the scroll bar size
      int visibleAmount = _screen.textAreaWidth();
      // get the scroll bar maximum, adding the space width
      // to the maximum element width when font metrics are available
      int maximum = _screen._view.maxElementWidth();
      // Without font metrics the arrow step is one pixel. Otherwise it is one space width, and the
      // maximum gains one space width of room.
      int increment = 1;
      
      if (_screen.textFontMetrics() != null){
         maximum += _screen.textFontMetrics().spaceWidth();
         //unitIncrement
         increment = _screen.textFontMetrics().spaceWidth(); 
      }
      
      // make sure the maximum covers the
      // scroll position + visibleAmount
      int sum = _screen.scroll() + visibleAmount;
      // The maximum must cover the current position, or the bar could not show it. With scroll
      // 300, width 500 and widest element 600, the maximum becomes 800.
      if (sum > maximum)
         maximum = sum;
   
      // calculate the block increment
      int blockIncrement = visibleAmount;
      
      // if any of the values changed,
      // record the new values for the scroll bar
      if (_value != value || _visibleAmount != visibleAmount || 
      	  _maximum != maximum || _blockIncrement != blockIncrement ||
      	  _unitIncrement != increment) {
        
      	 // An update is flagged only when some value differs, so an unchanged build doesn't cause
      	 // redundant scroll bar updates.
      	 _updateRequired = true;
         
      	 _value = value;
         _visibleAmount = visibleAmount;
         _maximum = maximum;
         _blockIncrement = blockIncrement;
         _unitIncrement = increment; 
      }
      
      // The bar is needed only when the content is wider than the text area.
      boolean needed = (visibleAmount < maximum);
      if (needed != _needed) {
         _updateRequired = true;
         _needed = needed;
      }
   }
   
   /**
    * When focus is changed remove listener from old window
    * and add to the new one.
    */
   void changeLpexWindow(LpexWindow oldLpexWindow, LpexWindow newLpexWindow) {
      if (oldLpexWindow != null) {
         // A disposed text window is skipped when removing the listener.
         if (!oldLpexWindow.textWindow().isDisposed())
            oldLpexWindow.horizontalScrollBar().removeSelectionListener(this);
      }
      if (newLpexWindow != null)
         newLpexWindow.horizontalScrollBar().addSelectionListener(this);
      // The new window's bar must receive the current values on the next update.
      _updateRequired = true;
   }
   
   /**
    * Returns the SWT horizontal scroll bar.<p>
    */
   ScrollBar scrollBar() {
      return _screen._lpexWindow != null 
             ? _screen._lpexWindow.horizontalScrollBar()
             : null;
   }
   
   // ===============================================================
   // implementation of SelectionListener
   // ===============================================================
   
   public void widgetSelected(SelectionEvent e) {
      
      int scroll = _screen.scroll();
      // The difference between the old and new position decides the direction and amount scrolled.
      int newScroll = scrollBar().getSelection();
      
      if (scroll > newScroll)
        _screen._view.documentPosition().scrollLeft(scroll - newScroll);
      else
         if (scroll < newScroll)
            _screen._view.documentPosition().scrollRight(newScroll - scroll);
      
      // When an update is pending and the selection has not moved since
      // the last track, re-display normally; otherwise re-display in
      // tracking mode.
      if (_updateRequired && _lastTrackValue == newScroll) {
        Document.screenShow(); 
      }
      else {
         // prepare to flush all paints on Screen.show
         _tracking = true;
         Document.screenShow();
         _tracking = false;
      }
      
      // This is remembered so the next event can tell whether the selection moved since this one.
      _lastTrackValue = newScroll;
   }
   
   public void widgetDefaultSelected(SelectionEvent e) {

   }   
}
