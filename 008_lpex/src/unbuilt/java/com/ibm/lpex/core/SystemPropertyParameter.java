package com.ibm.lpex.core;

import java.util.Locale;

/**
 * Implements the 'systemProperty.' parameter.
 * This class is implemented as a singleton.
 */
final class SystemPropertyParameter extends Parameter
{
	private static SystemPropertyParameter _parameter = null;

  /**
   * Returns the instance of this class.
   */
  static SystemPropertyParameter getParameter()
  {
  	if (_parameter == null)
  	{
  		_parameter = new SystemPropertyParameter();
  	}

    return _parameter;
  }

  /**
   * Constructor.
   */
  private SystemPropertyParameter()
  {
    super("systemProperty.");
  }

  /**
   * Sets the parameter.
   *
   * @param view      a view
   * @param qualifier parameter name qualifier
   * @param parameter parameter value
   * @return true if the function completed, false otherwise
   */
  boolean set(View view, String qualifier, String parameter)
  {
    // An empty qualifier names no property, so the command is reported incomplete; an empty value
    // becomes null, which clears the property.
    if (qualifier.length() == 0)
      return CommandHandler.incomplete(view,
               "set " + name() + qualifier);
    else
      return setValue(view, qualifier,
               parameter.length() != 0? parameter : null);
  }

  /**
   * Sets the parameter value.
   *
   * @param view         view
   * @param propertyName property name
   * @param value        property new value
   * @return true if the function completed, false otherwise
   */
  boolean setValue(View view, String propertyName, String value)
  {
    // Quotes are stripped first so a quoted value such as one with spaces reaches the special
    // names and System.setProperty without them.
    if (LpexStringTokenizer.isValidQuotedString(value))
      value = LpexStringTokenizer.removeQuotes(value);

    if ("_locale".equalsIgnoreCase(propertyName))
      return setValueLocale(view, propertyName, value);

    if ("_memory".equalsIgnoreCase(propertyName))
    {
      // Only "_memory gc" is special; any other value for "_memory" falls through and is set as an
      // ordinary system property.
      if ("gc".equalsIgnoreCase(value))
      {
        System.gc();
        if (view != null) view.screen().setMessageText("gc: " + jvmMemory());
        return true;
      }
    }

    // look-and-feel setting applies only to platform 0
    if ("_laf".equalsIgnoreCase(propertyName) &&
        LpexUtilities.getPlatform() == 0)
      return setValueLookAndFeel(view, propertyName, value);

    try
    {
      // A null value removes the property rather than storing it; System.clearProperty and
      // setProperty throw NullPointerException on a null name and other exceptions on an empty or
      // disallowed one, handled below.
      if (value == null)
        System.clearProperty(propertyName);
      else
        System.setProperty(propertyName, value);

      return true;
    }
    catch (NullPointerException exc)
    {
      CommandHandler.noParameters(view,
        "set " + name(propertyName));
    }
    catch (Exception exc)
    {
      CommandHandler.invalidParameter(view, value,
        "set " + name(propertyName));
    }

    return false;
  }

  /**
   * Returns the value of a given parameter.
   *
   * @param view      a view
   * @param documentLocation an Object that gives the location in the document
   *  which applies to this query. The returned value may depend on this location.
   *  If null, or if it doesn't apply, the parameter applies at document scope.
   * @param qualifier parameter name qualifier
   * @return parameter value
   */
  String query(View view, LpexDocumentLocation documentLocation, String qualifier)
  {
    String value = null;

    try
    {
      value = System.getProperty(qualifier);
    }
    catch (Exception exc)
    {}

    // The pseudo-properties below are consulted only when no real system property of that name
    // exists, so setting a real "_locale" property would mask the default locale.
    if (value == null)
    {
      if (qualifier.equalsIgnoreCase("_locale"))
        value = java.util.Locale.getDefault().toString();
      else
        if (qualifier.equalsIgnoreCase("_bidi"))
          value = LpexNls.isBidi()? "true" : "false";
        else
          if (qualifier.startsWith("_env."))
            value = System.getenv(qualifier.substring("_env.".length()));
          else
            if (qualifier.equalsIgnoreCase("_laf"))
              value = LpexUtilities.getLookAndFeel();
            else
              if (qualifier.equalsIgnoreCase("_lafs"))
                value = LpexUtilities.getLookAndFeels();
              else
                if (qualifier.equalsIgnoreCase("_memory"))
                  value = jvmMemory();
    }

    return value;
  }

  /**
   * Sets the _locale value.
   */
  private boolean setValueLocale(View view, String propertyName, String value)
  {
    Locale locale = null;

    // Underscores become blanks so "en_US" tokenizes like "en US"; one to three tokens give
    // language, country and variant, and no tokens leaves locale null.
    if (value != null)
      value = value.replace('_', ' ');

    LpexStringTokenizer st = new LpexStringTokenizer(value);
    if (st.hasMoreTokens())
    {
      String language = st.nextToken();
      if (!st.hasMoreTokens())
        locale = new Locale(language);
      else
      {
        String country = st.nextToken();
        if (!st.hasMoreTokens())
          locale = new Locale(language, country);
        else
          locale = new Locale(language, country, st.nextToken());
      }
    }

    return LpexNls.setDefaultLocale(locale)? true :
             CommandHandler.invalidParameter(view, value,
             "set " + name(propertyName));
  }

  /**
   * Sets the _laf value.
   */
  private boolean setValueLookAndFeel(View view, String propertyName, String value)
  {
    if (value != null)
    {
      value = value.trim();
      // A blank name is passed on as null.
      if (value.length() == 0) value = null;
    }
    return (LpexUtilities.setLookAndFeel(value))? true :
             CommandHandler.invalidParameter(view, value,
             "set " + name(propertyName));
  }

  /**
   * Returns information on the JVM memory in use.
   */
  private String jvmMemory()
  {
  	Runtime rt = Runtime.getRuntime();
  	
  	long free = rt.freeMemory();
  	long total = rt.totalMemory();
  	// Used memory is in thousands of bytes, truncated: total 2,000,000 and free 500,000 give 1500.
  	int used = Long.valueOf((total - free)/1000L).intValue();
  	
  	return "total(" + total + ") - free(" + free + ") = " + used + " KB in use";
  }
}
