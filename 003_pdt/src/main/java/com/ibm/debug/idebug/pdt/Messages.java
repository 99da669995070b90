package com.ibm.debug.idebug.pdt;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
  private static final String BUNDLE_NAME = "com.ibm.debug.idebug.pdt.messages"; //$NON-NLS-1$
  
  /**
   * Loaded once when the class initializes; if the bundle is missing, class initialization fails
   * rather than each lookup.
   */
  private static final ResourceBundle RESOURCE_BUNDLE= ResourceBundle.getBundle(BUNDLE_NAME);
  
  private Messages() { }
  
  /**
   * Returns the string with the given key in the resource bundle.
   * 
   * @param key The key to find the message for
   * @return The string with the given key in the resource bundle.
   *         If it does not exist, then the
   *         string returned will be "!key!", so will be very obvious.
   */
  public static String getString(String key)
  {
    try
    {
      return RESOURCE_BUNDLE.getString(key);
    }
    catch (MissingResourceException e)
    {
      // A missing key yields the key wrapped in exclamation marks, e.g. "PlatformAdvisor.1"
      // becomes "!PlatformAdvisor.1!", so callers never get null or an exception.
      return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
    }
  }
}
