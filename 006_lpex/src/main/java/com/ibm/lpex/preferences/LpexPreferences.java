/*
 * Builds and at once shows the editor's preferences dialog on a SmartPreferences base, with
 * localized button labels and a single root node built from the given views.
 */
package com.ibm.lpex.preferences;

import com.ibm.ivb.jface.parts.SmartPreferences;
import com.ibm.lpex.core.LpexPreferencesConstants;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.awt.Component;

import javax.swing.JFrame;

public final class LpexPreferences extends SmartPreferences implements
      LpexPreferencesConstants
{
   /**
    * Construction itself sets the size to 600 by 400 and shows the dialog centered, so callers
    * make no separate show call.
    */
   public LpexPreferences(JFrame parent, LpexView[] views, boolean helpAvailable)
   {
      super(parent, LpexResources.message("preferences.title")); //$NON-NLS-1$

      okButton.setText(LpexResources.message("preferences.ok")); //$NON-NLS-1$
      cancelButton.setText(LpexResources.message("preferences.cancel")); //$NON-NLS-1$

      // When help is unavailable, the Help button is hidden rather than relabelled.
      if (helpAvailable)
         helpButton.setText(LpexResources.message("preferences.help")); //$NON-NLS-1$
      else
         helpButton.setVisible(false);

      ((SmartPreferences) this).addPreferenceNode(new LpexPreferenceNode(new RootPanel(views)));
      ((Component) this).setSize(600, 400);
      ((SmartPreferences) this).showCentered();
   }
}
