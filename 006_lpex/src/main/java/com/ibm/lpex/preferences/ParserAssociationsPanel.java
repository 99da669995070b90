package com.ibm.lpex.preferences;

import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

import java.util.Hashtable;

/**
 * Preferences page of the parser associations: file name extensions and the names of the
 * parsers of their files ("updateProfile.parserAssociation.EXTENSION").
 */
final class ParserAssociationsPanel extends SettingPairsPanel implements HelpConstants
{
   ParserAssociationsPanel()
   {
      super("preferences.parserAssociations", "Extension", "Parser", "updateProfile.parserAssociation.",
            HELP_PARSERASSOCIATIONS_PANEL);
   }

   /**
    * Each extension is its own setting: one whose parser changed gets it as its default, and one
    * deleted gets an empty default, which associates no parser.
    */
   void apply(String pairs)
   {
      // Extensions that have a parser now, against those in the page's pairs.
      Hashtable current = table(query("current"));
      Hashtable table = table(pairs);
      boolean changed = false;
      // Deleted extensions come first, and each is set to an empty default.
      for (java.util.Enumeration e = current.keys(); e.hasMoreElements();)
      {
         String extension = (String)e.nextElement();
         if (!table.containsKey(extension))
         {
            LpexView.doGlobalCommand("set default.updateProfile.parserAssociation." + extension + " ");
            changed = true;
         }
      }
      for (java.util.Enumeration e = table.keys(); e.hasMoreElements();)
      {
         String extension = (String)e.nextElement();
         // current.get is null for a new extension, so a new extension is set too.
         if (!table.get(extension).equals(current.get(extension)))
         {
            LpexView.doGlobalCommand("set default.updateProfile.parserAssociation." + extension + " " +
                                     table.get(extension));
            changed = true;
         }
      }
      // Profiles are updated once, after all the set commands, and only if something changed.
      if (changed)
         LpexView.doGlobalCommand("updateProfile all");
   }

   private static Hashtable table(String pairs)
   {
      Hashtable table = new Hashtable();
      LpexStringTokenizer st = new LpexStringTokenizer(pairs != null ? pairs : "");
      // Only whole pairs are read, so a last extension without a parser is dropped; a repeated
      // extension keeps its last parser.
      while (st.countTokens() >= 2)
      {
         table.put(st.nextToken(), st.nextToken());
      }
      return table;
   }
}
