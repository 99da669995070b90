package com.ibm.lpex.preferences;

import com.ibm.ivb.jface.parts.PreferenceNode;
import com.ibm.ivb.jface.util.Profile;

import java.awt.Component;
import java.util.Vector;

/**
 * The node of the preferences dialog that shows an LpexPreferencePanel, with
 * the nodes of its child panels.
 */
final class LpexPreferenceNode extends PreferenceNode
{
   private LpexPreferencePanel _panel;

   LpexPreferenceNode(LpexPreferencePanel panel)
   {
      _panel = panel;
      setTitle(panel.getTitle());
      setDescription(panel.getDescription());
      Vector children = panel.getChildren();
      if (children != null)
      {
         for (int i = 0; i < children.size(); i++)
         {
            // Each element of getChildren must be an LpexPreferencePanel; its own children become
            // nodes in turn.
            add(new LpexPreferenceNode((LpexPreferencePanel)children.elementAt(i)));
         }
      }
   }

   public Component buildClient()
   {
      // The panel builds its component on the first call and returns the same one after that.
      return _panel.getPanel();
   }

   // the panel applies its settings to the editor, not to the dialog's profile
   public void saveSettings(Profile profile)
   {
      _panel.ok();
   }

   public void displayHelp()
   {
      _panel.help();
   }
}
