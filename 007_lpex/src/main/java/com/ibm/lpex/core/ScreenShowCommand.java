/*
 * Runs the screenShow command by tokenizing its parameters. "view" or "document" with an open view
 * passes that view's screen or document to Document.screenShow. A first word other than those two,
 * or any second word, is reported through CommandHandler.invalidParameter and that result is
 * returned.
 */
package com.ibm.lpex.core;

// "screenShow"
final class ScreenShowCommand {
	
	static boolean doCommand(View currentView, String parameters) {
	    
	    LpexStringTokenizer st = new LpexStringTokenizer(parameters);
	    if (st.hasMoreTokens()) {
	        String which = st.nextToken();
	        if ("view".equalsIgnoreCase(which)) {
	            
	        	if (st.hasMoreTokens()) {
		            return CommandHandler.invalidParameter(currentView, st.nextToken(), "screenShow");
		        } 
	        	else {
		            if (currentView != null) {
		            	Document.screenShow(currentView.screen());
		            	return true;
		            }
		        }
	        	
	        } 
	        else {
	        	if (!("document".equalsIgnoreCase(which))) {
	        		return CommandHandler.invalidParameter(currentView, which, "screenShow");
		        } 
	        	
	        	if (st.hasMoreTokens()) {
		            return CommandHandler.invalidParameter(currentView, st.nextToken(), "screenShow");
		        } 
	        	else {
		            if (currentView != null) {
		            	Document.screenShow(currentView.document());
		            	return true;
		            }
		        }
	        }
	    }
	    
	  	// Reached when there are no parameters, or when a valid keyword was given but currentView
	  	// is null.
	  	Document.screenShow();
	    return true;
	}
}
