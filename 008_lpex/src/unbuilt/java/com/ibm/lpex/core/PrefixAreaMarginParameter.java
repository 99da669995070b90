package com.ibm.lpex.core;

/**
 * Parameter for setting or querying the distance of a menu symbol from the left 
 * "hot spot" of the view's prefix area. 
 */
final class PrefixAreaMarginParameter extends ParameterIntegerDefault
{
  /*
   * Singleton parameter which sets or queries the distance of a menu symbol from 
   * the left "hot spot" of the view's prefix area. 
   */
  private static PrefixAreaMarginParameter _parameter;
   
  /*
   * The maximum margin value, inclusive.
   */
  private static final int MAX_MARGIN = 50;
    
  /*
   * Returns the singleton parameter which sets or queries the distance of a 
   * menu symbol from the left "hot spot" of the view's prefix area. 
   */
  static PrefixAreaMarginParameter getParameter()
  {
    if (_parameter == null)
      _parameter = new PrefixAreaMarginParameter();

    return _parameter;
  }
  
  /********************************* METHODS **********************************/

  /*
   * constructor
   */
  private PrefixAreaMarginParameter()
  {
    // The default margin is 3, within the accepted range of 0 to MAX_MARGIN.
    super("prefixAreaMargin", 3);
  }
  
  /*
   * Sets this parameter's value.
   */
  boolean setValue(
    View view,
    int value,
    boolean setToDefault)
  {
    // Out-of-range values, 0 to 50 inclusive allowed, are rejected and leave the view's margin and
    // default flag unchanged.
    if ((value < 0) || (value > MAX_MARGIN))
      return CommandHandler.invalidParameter(view, String.valueOf(value), 
        "set " + name());

    if (view != null)
    {
      view._prefixAreaMargin = value;
      // Recording whether the default was used lets later queries tell a default margin from an
      // explicitly set one.
      view._useDefaultPrefixAreaMargin = setToDefault;
    }
    
    return true;
  }
   
  /*
   * Returns true if the default value is used.
   */
  boolean useDefaultValue(View view)
  {
    // With no view the default is reported as in use, and the value as 0.
    boolean useDefault = true;
      
    if (view != null)
      useDefault = view._useDefaultPrefixAreaMargin;

    return useDefault;
  }

  /*
   * Returns this parameter's value.
   */                              
  int value(View view)
  {
    int value = 0;
    
    if (view != null)
      value = view._prefixAreaMargin;

    return value;
  }
  
}
