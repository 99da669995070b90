/*
 * Handles the parserProperty set and query commands, where the text after "parserProperty." names
 * the property and the parameters give its value. A set checks for a qualifier and then hands the
 * property and value to the view's current parser. A query reads the property straight from that
 * parser, and returns null when there is no view or no parser.
 */
package com.ibm.lpex.core;

/**
 * This class implements the parserProperty parameter, both set and query.
 */
final class ParserPropertyParameter extends Parameter {
	
	static private ParserPropertyParameter _parameter;
	
	/**
	 * Get the unique instance of this class.
	 */
	static ParserPropertyParameter getParameter() {
		if (_parameter == null) _parameter = new ParserPropertyParameter();
		return _parameter;
	}
	
	private ParserPropertyParameter() {
		super("parserProperty.");
	}
	
	boolean set(
		View view,
		String modifier,
		String parms) 
	{
		// find the property qualifier
		if (modifier.length() == 0) {
			return CommandHandler.incomplete(
				view, "set " + name());
		}
		
		// An empty parameter string is passed on as null, so a set with no value gives the parser
		// a null value for the property.
		return setValue(
			view, 
			modifier,
			parms.length() != 0 ? parms : null);
	}
	
	boolean setValue(
		View view,
		String property,
		String value)
	{
		// Only an LpexCommonParser takes properties here; with any other parser, or none, nothing
		// is set but true is still returned.
		if (  view != null
		   && view.parsePendingList().lpexParser() != null
		   && view.parsePendingList().lpexParser() instanceof LpexCommonParser) {
			LpexCommonParser parser = (LpexCommonParser)
				view.parsePendingList().lpexParser();
			parser.setProperty(property, value);
		}
		
		// ignore view == null
		return true;
	}
	
	String query(
		View view,
		LpexDocumentLocation location,
		String modifier)
	{
		return view != null && view.parsePendingList().lpexParser() != null ? 
			view.parsePendingList().lpexParser().getProperty(modifier) : null;
	}
	
}
