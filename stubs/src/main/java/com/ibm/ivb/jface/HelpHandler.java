// Stand-in for the outside Swing framework com.ibm.ivb.jface, which no registry serves: the help
// of an application. Written here from its callers.
package com.ibm.ivb.jface;

import java.awt.Desktop;
import java.net.URI;
import java.util.Properties;

/**
 * Finds the help page of a key in a help map, and shows a page in the
 * desktop's browser.
 */
public class HelpHandler
{
   private final Properties _helpMap;

   public HelpHandler(Properties helpMap)
   {
      _helpMap = helpMap;
   }

   /** The page of a key; "file://" and the key itself when the map has none. */
   public String getURLName(String key)
   {
      String url = _helpMap.getProperty(key);
      return url != null ? url : "file://" + key;
   }

   /** Shows a page; nothing happens for null, or where no browser can be started. */
   public void showURL(String url)
   {
      try
      {
         if (url != null && Desktop.isDesktopSupported())
            Desktop.getDesktop().browse(new URI(url));
      }
      catch (Exception e)
      {
      }
   }
}
