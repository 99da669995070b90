/*
 * Looks up a preference panel's help page in a properties map loaded once on first use, and passes
 * the URL string found, or null when none is found, to HelpCommand.displayURL.
 */
package com.ibm.lpex.preferences;

import com.ibm.lpex.core.HelpCommand;

import java.util.Properties;

public class PanelHelp implements HelpConstants
{
   private static boolean    properties_loaded;
   private static Properties helpPages;

   /**
    * Display help for the selected panel
    */
   public static boolean displayHelp(String panelKey)
   {
      String urlString = null;
      loadProperties();
      if (helpPages != null)
         urlString = helpPages.getProperty(panelKey);

      return HelpCommand.displayURL(urlString, null);
   }

   private static void loadProperties()
   {
      if (properties_loaded)
         return;

      // The flag is set even when loadHelpMap returns null, so a failed load is not retried and
      // later lookups pass null.
      helpPages = HelpCommand.loadHelpMap(HELP_PREFERENCE_PANELS);

      properties_loaded = true;
   }
}
