package com.ibm.lpex.core;

/**
 * Parameter for getting or setting a parser property.
 * 
 * Looks like:
 * 
 * [set] parserProperty.<name> <value>
 * 
 * where <name> is the name of the parser property, and <value> is the new value
 * of this property.
 */
final class ParserPropertyParameter extends Parameter 
{
  /*
   * Singleton parameter which gets or sets a parser property.
   */
  private static ParserPropertyParameter _parameter;
  
  /*
   * Returns the singleton parameter which gets or sets a parser property.
   */
  static ParserPropertyParameter getParameter()
  {
    if (_parameter == null)
      _parameter = new ParserPropertyParameter();

    return _parameter;
  }
  
  /********************************* METHODS **********************************/
  
  /*
   * constructor
   */
  private ParserPropertyParameter()
  {
    super("parserProperty.");
  }
  
  /**
   * Sets this parameter's value.
   */
  boolean set(
    View view, 
    String qualifier, 
    String value)
  {
    // An empty qualifier means no property name was given, so the command is reported as
    // incomplete instead of setting anything.
    if (qualifier.length() == 0)
      return CommandHandler.incomplete(view, "set " + name());

    // An empty value is passed on as null.
    return setValue(view, qualifier, value.length() != 0 ? value : null);
  }
  
  /**
   * Sets this parameter's value.
   */
  boolean setValue(
    View view, 
    String qualifier, 
    String value)
  {
    if (view != null)
    {
      LpexParser parser = view.parsePendingList().lpexParser();
      
      // Only LpexCommonParser parsers accept property changes; for any other parser, or none, the
      // set is silently ignored and still returns true.
      if ((parser != null) && (parser instanceof LpexCommonParser))
        ((LpexCommonParser)parser).setProperty(qualifier, value);
    }

    return true;
  }
  
  /**
   * Returns this parameter's value.
   */
  String query(
    View view, 
    LpexDocumentLocation location, 
    String qualifier)
  {
    String value = null;
    
    if (view != null)
    {
      LpexParser parser = view.parsePendingList().lpexParser();
      
      // Querying works for any parser, not only LpexCommonParser; with no view or no parser the
      // result is null.
      if (parser != null)
        value = parser.getProperty(qualifier);
    }
       
    return value;
  }
}
