/*
 * Shows the preferences page for the defaults of the findText command, with nine check boxes for
 * the on/off options and two text fields for the start and end columns. getPanel builds the page
 * on its first call, and buildPanel fills it from the "current" values and keeps those for Reset.
 * values returns all eleven settings in one array, options first and then columns, and
 * updateSettings and applyAction index it the same way. Apply and ok write only the settings that
 * differ from the current ones.
 */
package com.ibm.lpex.preferences;

import com.ibm.lpex.core.LpexPreferencesConstants;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Preferences page of the defaults of the findText command ("findText.*"): the on/off options
 * and the columns searched.
 */
final class FindTextPanel implements LpexPreferencePanel, LpexPreferencesConstants, HelpConstants
{
   // the on/off options, and the messages of their check boxes
   private static final String[] _options = {"asis", "wholeWord", "regularExpression", "wrap",
      "block", "columns", "emphasis", "mark", "incremental"};
   /**
    * Runs parallel to _options: entry i is the label of the check box for option i, so both arrays
    * must keep the same order and length.
    */
   private static final String[] _optionMessages = {MSG_FIND_TEXT_ASIS, MSG_FIND_TEXT_WHOLE_WORD,
      MSG_FIND_TEXT_REGULAR_EXPRESSION, MSG_FIND_TEXT_WRAP, MSG_FIND_TEXT_BLOCK, MSG_FIND_TEXT_COLUMNS,
      MSG_FIND_TEXT_EMPHASIS, MSG_FIND_TEXT_MARK, MSG_FIND_INCREMENTAL};
   private static final String[] _columns = {"startColumn", "endColumn"};

   private JScrollPane _panelScrollPane;
   private JCheckBox[] _optionCheckBoxes = new JCheckBox[_options.length];
   private JTextField[] _columnTextFields = new JTextField[_columns.length];
   /**
    * The "current" values read when the page was built; Reset returns to these, even after an
    * Apply has changed the current values.
    */
   private String[] _initialValues;

   public String getTitle()
   {
      return LpexResources.message(MSG_FIND_TEXT_TITLE);
   }

   public String getDescription()
   {
      return LpexResources.message(MSG_FIND_TEXT_DESCRIPTION);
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
      // Builds the page only once, so the controls and _initialValues exist from the first call
      // onward.
      if (_panelScrollPane == null)
         buildPanel();
      return _panelScrollPane;
   }

   public void ok()
   {
      // Before the page is built the check boxes are null, so a page that was never shown writes
      // nothing.
      if (_panelScrollPane != null)
         applyAction();
   }

   public void help()
   {
      PanelHelp.displayHelp(HELP_FINDTEXT_PANEL);
   }

   private void buildPanel()
   {
      // Uses one column with as many rows as there are options.
      JPanel settings = new JPanel(new GridLayout(0, 1, 2, 2));
      for (int i = 0; i < _options.length; i++)
      {
         _optionCheckBoxes[i] = new JCheckBox(LpexResources.message(_optionMessages[i]));
         settings.add(_optionCheckBoxes[i]);
      }
      JPanel columns = new JPanel(new FlowLayout(FlowLayout.LEFT));
      columns.add(new JLabel(LpexResources.message(MSG_FIND_TEXT_START_COLUMN)));
      columns.add(_columnTextFields[0] = new JTextField(5));
      columns.add(new JLabel(LpexResources.message(MSG_FIND_TEXT_END_COLUMN)));
      columns.add(_columnTextFields[1] = new JTextField(5));

      JPanel buttonPanel = new JPanel();
      JButton applyButton = new JButton(LpexResources.message("preferences.apply"));
      buttonPanel.add(applyButton);
      JButton resetButton = new JButton(LpexResources.message("preferences.reset"));
      buttonPanel.add(resetButton);
      JButton defaultButton = new JButton(LpexResources.message("preferences.default"));
      buttonPanel.add(defaultButton);

      JPanel panel = new JPanel(new BorderLayout());
      panel.add(settings, BorderLayout.NORTH);
      panel.add(columns, BorderLayout.CENTER);
      panel.add(buttonPanel, BorderLayout.SOUTH);
      _panelScrollPane = new JScrollPane(panel);
      _panelScrollPane.setBorder(new EtchedBorder());

      applyButton.addActionListener(e -> applyAction());
      resetButton.addActionListener(e -> updateSettings(_initialValues));
      // Default only loads the install values into the controls; nothing is set until Apply or OK.
      defaultButton.addActionListener(e -> updateSettings(values("install")));

      // The listeners above run only on clicks, and the page cannot be clicked until it is shown,
      // so reading the values here comes first in practice.
      _initialValues = values("current");
      updateSettings(_initialValues);
   }

   // the values of the options, then of the columns, at a level
   private static String[] values(String level)
   {
      // Holds 11 slots: index 0 to 8 for the options and 9 to 10 for the columns, e.g. i = 9
      // queries level + ".findText.startColumn".
      String[] values = new String[_options.length + _columns.length];
      for (int i = 0; i < values.length; i++)
      {
         values[i] = LpexView.globalQuery(level + ".findText." +
                                          (i < _options.length ? _options[i] : _columns[i - _options.length]));
      }
      return values;
   }

   private void updateSettings(String[] values)
   {
      for (int i = 0; i < _options.length; i++)
         _optionCheckBoxes[i].setSelected("on".equals(values[i]));
      for (int i = 0; i < _columns.length; i++)
         _columnTextFields[i].setText(values[_options.length + i] != null ? values[_options.length + i] : "");
   }

   // sets the default of each setting that changed
   private void applyAction()
   {
      String[] current = values("current");
      for (int i = 0; i < current.length; i++)
      {
         String value = i < _options.length ? (_optionCheckBoxes[i].isSelected() ? "on" : "off") :
                        _columnTextFields[i - _options.length].getText().trim();
         // Compares against values read fresh at Apply time, so only changed settings send a
         // command; e.g. ticking only wrap sends just "set default.findText.wrap on".
         if (!value.equals(current[i]))
            LpexView.doGlobalCommand("set default.findText." +
                                     (i < _options.length ? _options[i] : _columns[i - _options.length]) + " " + value);
      }
   }
}
