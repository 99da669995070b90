/*
 * Shows the preferences page for the user profile class name, with one text field and Apply, Reset
 * and Default buttons. getPanel builds the page on its first call and reads the current class
 * name, which Reset later restores. Default loads the install value into the field. Apply and ok
 * set the default only when the trimmed field differs from the current value, and then update the
 * profile of all views.
 */
package com.ibm.lpex.preferences;

import com.ibm.lpex.core.LpexPreferencesConstants;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Preferences page of the user profile: the class that the updateProfile command runs on each
 * view ("updateProfile.userProfile").
 */
final class UserProfilePanel implements LpexPreferencePanel, LpexPreferencesConstants, HelpConstants
{
   private JScrollPane _panelScrollPane;
   private JTextField _classNameTextField;
   /**
    * The class name read when the page was built; Reset always returns the field to this value.
    */
   private String _initialClassName;

   public String getTitle()
   {
      return LpexResources.message("preferences.userProfileTitle");
   }

   public String getDescription()
   {
      return LpexResources.message("preferences.userProfileDescription");
   }

   public Icon getIcon()
   {
      return null;
   }

   public Vector getChildren()
   {
      return null;
   }

   public Component getPanel()
   {
      if (_panelScrollPane == null)
         buildPanel();
      return _panelScrollPane;
   }

   public void ok()
   {
      // Before the page is built the text field is null, so a page that was never shown changes
      // nothing.
      if (_panelScrollPane != null)
         applyAction();
   }

   public void help()
   {
      PanelHelp.displayHelp(HELP_USERPROFILE_PANEL);
   }

   private void buildPanel()
   {
      JPanel field = new JPanel();
      field.add(new JLabel(LpexResources.message("preferences.userProfileClassName")));
      _classNameTextField = new JTextField(30);
      field.add(_classNameTextField);

      JPanel buttonPanel = new JPanel();
      JButton applyButton = new JButton(LpexResources.message("preferences.apply"));
      buttonPanel.add(applyButton);
      JButton resetButton = new JButton(LpexResources.message("preferences.reset"));
      buttonPanel.add(resetButton);
      JButton defaultButton = new JButton(LpexResources.message("preferences.default"));
      buttonPanel.add(defaultButton);

      JPanel panel = new JPanel(new BorderLayout());
      panel.add(field, BorderLayout.NORTH);
      panel.add(buttonPanel, BorderLayout.SOUTH);
      _panelScrollPane = new JScrollPane(panel);
      _panelScrollPane.setBorder(new EtchedBorder());

      applyButton.addActionListener(e -> applyAction());
      resetButton.addActionListener(e -> updateSettings(_initialClassName));
      // Only fills the field with the install value; the default is set on Apply or OK.
      defaultButton.addActionListener(e ->
         updateSettings(LpexView.globalQuery("install.updateProfile.userProfile")));

      _initialClassName = LpexView.globalQuery("current.updateProfile.userProfile");
      updateSettings(_initialClassName);
   }

   private void updateSettings(String className)
   {
      // A null setting shows as an empty field.
      _classNameTextField.setText(className != null ? className : "");
   }

   // sets the default class, if it changed, and updates the profile of the views
   private void applyAction()
   {
      String className = _classNameTextField.getText().trim();
      String current = LpexView.globalQuery("current.updateProfile.userProfile");
      // A null current value counts as empty, so an empty field with no current value sends no
      // command; " MyProfile " trimmed and equal to the current "MyProfile" also sends none.
      if (!className.equals(current != null ? current : ""))
      {
         LpexView.doGlobalCommand("set default.updateProfile.userProfile " + className);
         // Runs only after the default changes, so the views pick up the new class.
         LpexView.doGlobalCommand("updateProfile all");
      }
   }
}
