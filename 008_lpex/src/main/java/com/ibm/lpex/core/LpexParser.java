package com.ibm.lpex.core;

/**
* Interface implemented by document parsers.
*/

public interface LpexParser
{
	/**
	* Resets the parser.
	*/
	void resetParser();

	/**
	* Invoked to parse the entire document.
	*/
	public void totalParse();
	
	/**
	* Invoked to parse a part of the document.
	*
	* @param startLine The document line number at which to commence parsing.
	*/
	public void parse(int startLine);

	/**
	* Returns a parser property.
	*
	* @param property The property to return.
	*
	* @return The requested property.
	*/
	public String getProperty(String property);

	/**
	* Returns the bidi style of a line element.
	*
	* @param line the line number of the element.
	*
	* @param elementText the text of the element.
	*
	* @return the bidi style.
	*/
	public String getBidiStyle(int line, String elementText);
	
}
