package com.ibm.lpex.core;

/**
 * Parameter for setting or querying the view's position.
 */
final class PositionParameter extends ParameterIntegerOnly
{
  /*
   * Singleton parameter which sets or queries the view's position.
   */
  private static PositionParameter _parameter;

  /*
   * Returns the singleton parameter which sets or queries the view's position.
   */
  static PositionParameter getParameter()
  {
    if (_parameter == null)
      _parameter = new PositionParameter();

    return _parameter;
  }

  /********************************* METHODS **********************************/

  /*
   * constructor
   */
  private PositionParameter()
  {
    super("position");
  }

  /**
   * Sets this parameter's value.
   */
  boolean setValue(
    View view, 
    String qualifier, 
    int value)
  {
    // Positions start at 1; zero or negative values are rejected before any view is touched.
    if (value <= 0)
      return CommandHandler.invalidParameter(view, String.valueOf(value), 
        "set " + name());

    if (view != null)
    {
      Element elem = view.documentPosition().element();
      
      // With no current element the jump is skipped but the set still reports success.
      if (elem != null)
        view.documentPosition().jump(
          elem,
          value, 
          true, 
          false);
    }
    
    return true;
  }

  /**
   * Returns true if a query can be performed on this parameter.
   */
  boolean isQueryAvailable(
    View view, 
    LpexDocumentLocation location, 
    String qualifier)
  {
    // A query needs a location whose element exists in the document; the value returned is then
    // the location's position, or 0 with no location.
    return (view != null) && (location != null) &&
      (view.document().elementList().elementAt(location.element) != null);
  }
  
  /**
   * Returns this parameter's value.
   */
  int value(
    View view, 
    LpexDocumentLocation location, 
    String qualifier)
  {
    return (location != null) ? location.position : 0;
  }
}
