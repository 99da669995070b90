/*
 * On/off parameter for a view's insert mode, read from and written straight to the view.
 */
package com.ibm.lpex.core;

final class InsertModeParameter extends ParameterOnOffOnly {

   static InsertModeParameter getParameter() {
   	   if (_parameter == null)
   	   	 _parameter = new InsertModeParameter();
   	   return _parameter;
   }
   
   private InsertModeParameter() {
     super("insertMode");
   }
   
   /**
    * With no view the set does nothing but still reports success.
    */
   boolean setValue(View lpexView, String documentId, boolean flag) {
      if (lpexView != null)
         lpexView.setInsertMode(flag);          
      return true;  
   }
   
   /**
    * With no view the query reports off, since there is no mode to read.
    */
   boolean value(View lpexView, LpexDocumentLocation documentLocation, 
         String documentId) {
      return lpexView != null
             ? lpexView.insertMode()
             : false;
   }   
   
   private static InsertModeParameter _parameter;
}
