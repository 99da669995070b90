/*
 * On/off/default parameter for highlighting the current line, held by each view's screen.
 */
package com.ibm.lpex.core;

final class HighlightCurrentLineParameter extends ParameterOnOffDefault {

   static HighlightCurrentLineParameter getParameter() {
   	   if (_parameter == null)
   	   	 _parameter = new HighlightCurrentLineParameter();
   	   return _parameter;
   }
   
   private HighlightCurrentLineParameter() {
     super("highlightCurrentLine", true);
   }
   
   boolean setValue(View lpexView, int value) {
      if (lpexView != null) {
      	 // The old value is read before the screen changes, so the redraw runs only when the
      	 // setting really differs. With no view nothing is set, but true is still returned.
      	 int oldValue = value(lpexView);
         lpexView.screen().setHighlightCurrentLine(value); 
         if (oldValue != value)
         	this.currentValueChanged(lpexView);
      }
      return true;  
   }
   
   void currentValueChanged(View lpexView) {
   		lpexView.screen().updateHighlightCurrentLine();
   }
   
   int value(View lpexView) {
      // 2 = "default" setting when there is no view
      return lpexView != null
             ? lpexView.screen().highlightCurrentLine()
             : 2;
   }   
   
   private static HighlightCurrentLineParameter _parameter;
}
