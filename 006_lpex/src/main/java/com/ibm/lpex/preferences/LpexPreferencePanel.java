package com.ibm.lpex.preferences;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Icon;

/**
 * A page of the editor's preferences dialog, as LpexPreferenceNode shows it.
 */
public interface LpexPreferencePanel
{
   String getTitle();

   String getDescription();

   /**
    * May be null; the pages shown here return null.
    */
   Icon getIcon();

   /**
    * The child pages; null for none.
    */
   Vector getChildren();

   /**
    * The page's component, built when it is first asked for.
    */
   Component getPanel();

   /**
    * Applies the page's settings; called when the dialog's OK button is pressed.
    */
   void ok();

   void help();
}
