// Stand-in for the outside Swing framework com.ibm.ivb.jface, which no registry serves: an
// application's settings. Written here from its callers.
package com.ibm.ivb.jface.util;

import java.util.Properties;

/**
 * The settings of an application, by key.
 */
public class Profile
{
   private final Properties _settings = new Properties();

   /** The value of a key; null when it has none. */
   public String getString(String key)
   {
      return _settings.getProperty(key);
   }

   public void setValue(String key, String value)
   {
      _settings.setProperty(key, value);
   }
}
