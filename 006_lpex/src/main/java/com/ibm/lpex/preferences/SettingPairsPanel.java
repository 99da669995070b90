package com.ibm.lpex.preferences;

import com.ibm.lpex.core.LpexPreferencesConstants;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

/**
 * A preferences page of a setting that is a list of pairs, such as a name and
 * a class name: a table of the pairs, the fields of the selected one, Set and
 * Delete, and Apply, Reset and Default.  Each page's messages are those of its
 * message key stem, e.g. "preferences.userCommands": Title, Description, and
 * the two column words with and without "Table" before them.
 */
abstract class SettingPairsPanel implements LpexPreferencePanel, LpexPreferencesConstants
{
   private String _messages;
   private String _key;
   private String _value;
   private String _setting;
   private String _helpKey;

   private JScrollPane _panelScrollPane;
   private DefaultTableModel _tableModel;
   private JTable _table;
   private JTextField _keyTextField;
   private JTextField _valueTextField;
   private String _initialPairs;

   SettingPairsPanel(String messages, String key, String value, String setting, String helpKey)
   {
      _messages = messages;
      _key = key;
      _value = value;
      _setting = setting;
      _helpKey = helpKey;
   }

   public String getTitle()
   {
      return LpexResources.message(_messages + "Title");
   }

   public String getDescription()
   {
      return LpexResources.message(_messages + "Description");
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
      // A page that was never shown has nothing to apply.
      if (_panelScrollPane != null)
         apply(pairs());
   }

   public void help()
   {
      PanelHelp.displayHelp(_helpKey);
   }

   /**
    * The pairs of the setting at a level ("current" or "install"), as
    * "key value key value ..."; null for none.
    */
   String query(String level)
   {
      return LpexView.globalQuery(level + "." + _setting);
   }

   /**
    * Makes the pairs the setting's default, if they changed, and updates the profile of the views.
    */
   void apply(String pairs)
   {
      String current = query("current");
      // A null current value counts as empty, so an empty table over an unset setting sends
      // nothing.
      if (!pairs.equals(current != null ? current : ""))
      {
         // The whole list replaces the default; for example, rows (a, A) and (b, B) set "a A b B".
         LpexView.doGlobalCommand("set default." + _setting + " " + pairs);
         LpexView.doGlobalCommand("updateProfile all");
      }
   }

   private void buildPanel()
   {
      _tableModel = new DefaultTableModel(new Object[] {
         LpexResources.message(_messages + "Table" + _key),
         LpexResources.message(_messages + "Table" + _value) }, 0)
      {
         // Cells change only through the fields and Set, which refuse blanks that would split a
         // pair.
         public boolean isCellEditable(int row, int column)
         {
            return false;
         }
      };
      _table = new JTable(_tableModel);
      // One row at a time, since the fields hold a single pair.
      _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _table.setPreferredScrollableViewportSize(new Dimension(300, 120));
      _table.getSelectionModel().addListSelectionListener(e -> {
         int row = _table.getSelectedRow();
         // After a clear or a delete no row is selected, and the fields keep their text.
         if (row >= 0)
         {
            _keyTextField.setText((String)_tableModel.getValueAt(row, 0));
            _valueTextField.setText((String)_tableModel.getValueAt(row, 1));
         }
      });

      JPanel fields = new JPanel(new GridLayout(2, 2, 2, 2));
      fields.add(new JLabel(LpexResources.message(_messages + _key)));
      _keyTextField = new JTextField(20);
      fields.add(_keyTextField);
      fields.add(new JLabel(LpexResources.message(_messages + _value)));
      _valueTextField = new JTextField(20);
      fields.add(_valueTextField);

      JPanel buttonPanel = new JPanel();
      JButton setButton = new JButton(LpexResources.message("preferences.set"));
      buttonPanel.add(setButton);
      JButton deleteButton = new JButton(LpexResources.message("preferences.delete"));
      buttonPanel.add(deleteButton);
      JButton applyButton = new JButton(LpexResources.message("preferences.apply"));
      buttonPanel.add(applyButton);
      JButton resetButton = new JButton(LpexResources.message("preferences.reset"));
      buttonPanel.add(resetButton);
      JButton defaultButton = new JButton(LpexResources.message("preferences.default"));
      buttonPanel.add(defaultButton);

      JPanel south = new JPanel(new BorderLayout());
      south.add(fields, BorderLayout.NORTH);
      south.add(buttonPanel, BorderLayout.SOUTH);
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(new JScrollPane(_table), BorderLayout.CENTER);
      panel.add(south, BorderLayout.SOUTH);
      _panelScrollPane = new JScrollPane(panel);
      _panelScrollPane.setBorder(new EtchedBorder());

      setButton.addActionListener(e -> setAction());
      deleteButton.addActionListener(e -> deleteAction());
      applyButton.addActionListener(e -> apply(pairs()));
      resetButton.addActionListener(e -> updateSettings(_initialPairs));
      defaultButton.addActionListener(e -> updateSettings(query("install")));

      // The pairs at the time the page is built; Reset goes back to these.
      _initialPairs = query("current");
      updateSettings(_initialPairs);
   }

   // sets the pair of the fields: a key already in the table gets the new value; the setting is a
   // list of blank-separated words, so neither may hold a blank
   private void setAction()
   {
      String key = _keyTextField.getText().trim();
      String value = _valueTextField.getText().trim();
      // For example, the key "my cmd" makes three words and is refused; an empty key or value is
      // refused too.
      if (key.length() == 0 || value.length() == 0 || new StringTokenizer(key + " " + value).countTokens() > 2)
         return;
      // Keys stay unique in the table: a key already there gets its value replaced instead of a
      // second row.
      int row = row(key);
      if (row >= 0)
         _tableModel.setValueAt(value, row, 1);
      else
         _tableModel.addRow(new Object[] {key, value});
   }

   private void deleteAction()
   {
      // Deletes by the key field's text, not by the selection; a key not in the table changes
      // nothing.
      int row = row(_keyTextField.getText().trim());
      if (row >= 0)
         _tableModel.removeRow(row);
   }

   private int row(String key)
   {
      for (int row = 0; row < _tableModel.getRowCount(); row++)
      {
         if (key.equals(_tableModel.getValueAt(row, 0)))
            return row;
      }
      return -1;
   }

   private void updateSettings(String pairs)
   {
      // The table is emptied first, so Reset and Default replace the rows instead of adding to
      // them.
      _tableModel.setRowCount(0);
      LpexStringTokenizer st = new LpexStringTokenizer(pairs != null ? pairs : "");
      // Only whole pairs are read, so a last key without a value is dropped.
      while (st.countTokens() >= 2)
      {
         _tableModel.addRow(new Object[] {st.nextToken(), st.nextToken()});
      }
   }

   // the pairs of the table, "key value key value ..."
   private String pairs()
   {
      StringBuffer pairs = new StringBuffer();
      for (int row = 0; row < _tableModel.getRowCount(); row++)
      {
         // No blank before the first pair or after the last, so an empty table gives "", which
         // apply compares with an unset setting.
         if (row > 0)
            pairs.append(' ');
         pairs.append(_tableModel.getValueAt(row, 0)).append(' ').append(_tableModel.getValueAt(row, 1));
      }
      return pairs.toString();
   }
}
