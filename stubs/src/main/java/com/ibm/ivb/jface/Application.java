// Stand-in for the outside Swing framework com.ibm.ivb.jface, which no registry serves: an
// application's strings and help. Written here from its callers.
package com.ibm.ivb.jface;

import java.util.ResourceBundle;

/**
 * An application: its strings, from a resource bundle, and its help.
 */
public class Application
{
   private final ResourceBundle _strings;
   private final HelpHandler _helpHandler;

   public Application(ResourceBundle strings, HelpHandler helpHandler)
   {
      _strings = strings;
      _helpHandler = helpHandler;
   }

   public String getString(String key)
   {
      return _strings.getString(key);
   }

   public HelpHandler getHelpHandler()
   {
      return _helpHandler;
   }
}
