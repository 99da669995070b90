/*
 * Shows the top preferences page for one view, titled with the view's "name" query and showing
 * that name as a label. Its only child page is a SequenceNumbersPanel for the same view. The page
 * has no settings, so ok does nothing.
 */
package com.ibm.lpex.preferences;

import com.ibm.lpex.core.LpexPreferencesConstants;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * Top preferences page of one view: the document it shows, and the pages of the view's own
 * settings below it.
 */
final class ViewRootPanel implements LpexPreferencePanel, LpexPreferencesConstants, HelpConstants
{
   private LpexView _lpexView;
   private JScrollPane _panelScrollPane;
   private Vector _children;

   ViewRootPanel(LpexView lpexView)
   {
      _lpexView = lpexView;
   }

   public String getTitle()
   {
      // Puts the view's name into the title message.
      return LpexResources.message("preferences.viewRootName", _lpexView.query("name"));
   }

   public String getDescription()
   {
      return LpexResources.message("preferences.viewRootDescription");
   }

   public Icon getIcon()
   {
      return null;
   }

   public Vector getChildren()
   {
      // Builds the child list once, so later calls return the same Vector and the same child
      // panel.
      if (_children == null)
      {
         _children = new Vector();
         _children.addElement(new SequenceNumbersPanel(_lpexView));
      }
      return _children;
   }

   public Component getPanel()
   {
      if (_panelScrollPane == null)
      {
         JPanel panel = new JPanel(new BorderLayout());
         // The name is read when the page is built, so a later change of name does not show here.
         panel.add(new JLabel(_lpexView.query("name")), BorderLayout.NORTH);
         _panelScrollPane = new JScrollPane(panel);
         _panelScrollPane.setBorder(new EtchedBorder());
      }
      return _panelScrollPane;
   }

   // the page has no settings of its own
   public void ok()
   {
   }

   public void help()
   {
      PanelHelp.displayHelp(HELP_VIEWROOT_PANEL);
   }
}
