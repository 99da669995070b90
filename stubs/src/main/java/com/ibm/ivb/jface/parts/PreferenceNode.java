// Stand-in for the outside Swing framework com.ibm.ivb.jface, which no registry serves: a page of
// the preferences dialog, with its title, description and child pages. Written here from its
// callers, in plain Swing.
package com.ibm.ivb.jface.parts;

import com.ibm.ivb.jface.util.Profile;

import java.awt.Component;
import java.util.Vector;

/**
 * A page of a SmartPreferences dialog.  A page builds its client area when it
 * is first shown, shows its settings from the dialog's profile, and saves them
 * on OK.
 */
public class PreferenceNode
{
   private String _title;
   private String _description;
   private final Vector<PreferenceNode> _children = new Vector<PreferenceNode>();

   public void setTitle(String title)
   {
      _title = title;
   }

   public String getTitle()
   {
      return _title;
   }

   public void setDescription(String description)
   {
      _description = description;
   }

   public String getDescription()
   {
      return _description;
   }

   public void add(PreferenceNode child)
   {
      _children.addElement(child);
   }

   public Vector<PreferenceNode> getChildren()
   {
      return _children;
   }

   /** The client area of the page, built once; null for a page with none. */
   public Component buildClient()
   {
      return null;
   }

   public void displaySettings(Profile profile)
   {
   }

   public void saveSettings(Profile profile)
   {
   }

   public void displayHelp()
   {
   }

   public String toString()
   {
      return _title;
   }
}
