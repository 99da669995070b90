/*
 * Singleton for the sourceHexSubstitutes parameter. set validates pairs of hex tokens, stores the
 * raw string on the view and resets all display text, while query returns the view's stored
 * string.
 */
package com.ibm.lpex.core;

// "sourceHexSubstitutes"
final class SourceHexSubstitutesParameter extends Parameter {

	static SourceHexSubstitutesParameter getParameter() {
		if (_parameter == null) {
			_parameter = new SourceHexSubstitutesParameter();
		}
		return _parameter;
	}
	
	private static SourceHexSubstitutesParameter _parameter = null;
	
	private SourceHexSubstitutesParameter() {
		super("sourceHexSubstitutes");
	}
	
	String query(View view, LpexDocumentLocation location, String qualifier) {
	    return view.getHexSubstitutes();
	}
	
	boolean set(View view, String qualifier, String parameters) {
	    LpexStringTokenizer parmTokenizier = new LpexStringTokenizer(parameters);
	    int count = parmTokenizier.countTokens();
	    boolean noError = true;
	    // An odd token count is reported as incomplete, with nothing stored. An input that yields
	    // no tokens counts as even and is stored as null.
	    if (count % 2 == 0) {
		    String badParm = null;
		    int i = 0;
	        while (parmTokenizier.hasMoreTokens() && noError) {
	            badParm = parmTokenizier.nextToken();
	            try {
	                Integer.parseInt(badParm,16);
	                // Tokens alternate between 2 and 4 hex digits. For example, "41 0041" passes,
	                // while "41 041" fails on the second token, and badParm then holds "041" for
	                // the error message.
	                if (i++ % 2 == 0) {
	                	noError &= badParm.length() == 2;
	                } else {
	                	noError &= badParm.length() == 4;
	                }
	            } catch (NumberFormatException e) {
	            	noError = false;
	            	break;
	            }
	        }
	        if (!noError) {
	        	CommandHandler.invalidParameter(view, badParm, "set " + name());
	        } 
	    } else {
	    	noError = false;
	    	CommandHandler.incomplete(view, "set " + name() + " " + parameters);
	    }
	    if (noError) {
		    if (parameters.length() == 0)
		    	parameters = null;
		    view.setHexSubStitutes(parameters);
		    view.resetAllDisplayText();
	    }
	    return noError;
	}

} // class SourceHexSubstitutesParameter
