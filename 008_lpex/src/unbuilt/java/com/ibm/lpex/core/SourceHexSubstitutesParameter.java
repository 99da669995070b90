/*
 * Holds the sourceHexSubstitutes parameter as one shared instance. The query returns the view's
 * hex substitute string, and set checks the new text before storing it on the view and refreshing
 * all display text.
 */
package com.ibm.lpex.core;

/*
 * Source hex substitutes parameter.
 */
final class SourceHexSubstitutesParameter extends Parameter {
	
	static SourceHexSubstitutesParameter getParameter() {
		if (_parameter == null) {
			_parameter = new SourceHexSubstitutesParameter();
		}
		return _parameter;
	}
	private static SourceHexSubstitutesParameter
		_parameter;
	
	private SourceHexSubstitutesParameter() {
		super("sourceHexSubstitutes");
	}

	// Documented methods
	
	// access methods
	String query(View view, LpexDocumentLocation documentLocation, String qualifier) {
		return view.getHexSubstitutes();
	}
	
	// modification methods
	boolean set(View view, String qualifier, String parameters) {
	    LpexStringTokenizer parmTokenizier = new LpexStringTokenizer(parameters);
	    int count = parmTokenizier.countTokens();
	    boolean noError = true;
	    
	    // If the count is an even number    perform further checks
	    if ((count%2) == 0) {
	        String badParm = null;
	        int i=0;
	        // The loop stops at the first bad token, so badParm holds the one that gets reported.
	        while (parmTokenizier.hasMoreTokens() && noError) {
	            badParm = parmTokenizier.nextToken();
	            
	            try {
	                Integer.parseInt(badParm,16);
	                
	                if ((i++%2) == 0)
	                    noError &= (badParm.length() == 2);
	                else
	                    noError &= (badParm.length() == 4);
	               
	            } catch (NumberFormatException e) {
	                noError = false;
	            }
	        }
	        if(!noError ) {
    			CommandHandler.invalidParameter(view, badParm, new StringBuilder("set ").append(name()).toString());
    		}
	    }
	    else {
	        noError=false;
	        CommandHandler.incomplete(view, new StringBuilder("set ").append(name()).append(" ").append(parameters).toString());
	    }
		
		// if the set is successful reset the hexSubstitutes in the view
		if (noError) {
		    // An empty string has zero tokens, an even count, so it passes and is stored as null,
		    // clearing the substitutes.
		    if(parameters.length() == 0) parameters = null;
            view.setHexSubStitutes(parameters);
            view.resetAllDisplayText();
		}
		return noError;
	}
}
