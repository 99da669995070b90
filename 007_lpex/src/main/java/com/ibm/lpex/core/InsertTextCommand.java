package com.ibm.lpex.core;

final class InsertTextCommand {
  
   static boolean doCommand(View lpexView, String text) {
      if (lpexView != null){
      	String str = text;
      	
      	// Convert escaped \r and \n, unless the text contains their doubled-backslash forms
      	if(!text.contains("\\\\r"))
      		str = str.replace("\\r", "\r");
      	if(!text.contains("\\\\n"))
      		str = str.replace("\\n", "\n");
      	// Input "a\nb" inserts a line break. Any "\\n" in the text keeps every "\n" literal, and
      	// the same holds for "\r".
      	lpexView.insertText(str);
      }
      
      return true;
   }   
}
