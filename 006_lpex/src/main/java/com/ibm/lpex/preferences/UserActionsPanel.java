package com.ibm.lpex.preferences;

import com.ibm.lpex.core.LpexConstants;
import com.ibm.lpex.core.LpexPreferencesConstants;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * There is one of these objects in the preferences tool for each panel.
 */
public final class UserActionsPanel 
  implements LpexPreferencePanel, LpexConstants,
             LpexPreferencesConstants, HelpConstants {
  // scroll pane for this panel
  private JScrollPane _panelScrollPane;
  // user actions table model
  private UserActionsTableModel _userActionsTableModel;
  // user actions table
  private JTable _userActionsTable;
  // name text field
  private JTextField _nameTextField;
  // class name text field
  private JTextField _classNameTextField;
  // set button
  private JButton _setButton;
  // delete button
  private JButton _deleteButton;
  // apply button
  private JButton _applyButton;
  // reset button
  private JButton _resetButton;
  // default button
  private JButton _defaultButton;

  public String getTitle() {
    return LpexResources.message("preferences.userActionsTitle");
  }

  public String getDescription() {
    return LpexResources.message("preferences.userActionsDescription");
  }

  public Icon getIcon() {
    return null;
  }
  
  public Vector getChildren() {
    return null;
  }

  public Component getPanel() {
    // The panel is built lazily on first request and reused afterwards.
    if (_panelScrollPane == null)
      buildPanel();
    return _panelScrollPane;
  }

  public void ok() {
    // OK saves the same way as Apply, so table edits are saved without pressing Apply.
    applyAction();
  }
  
  public void help() {
    PanelHelp.displayHelp("useractions.panel");
  }

  private void buildPanel() {
    // create main panel to hold everything
    Container contentPanel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    contentPanel.setLayout(gbl);
    // layout constraints
    GridBagConstraints gbc = new GridBagConstraints();
    
    // content for the main panel:
    
    // create the table model and table
    _userActionsTableModel = new UserActionsTableModel();
    _userActionsTable = new JTable(_userActionsTableModel);
    _userActionsTable.getSelectionModel().setSelectionMode(
      ListSelectionModel.SINGLE_SELECTION);
    // set number of visible rows
    Dimension d = _userActionsTable.getPreferredSize();
    // Sizes the viewport to about 10 rows, e.g. 16-pixel rows give a 160-pixel height, whatever
    // the number of actions.
    d.height = _userActionsTable.getRowHeight() * 10;
    _userActionsTable.setPreferredScrollableViewportSize(d);
    // scroll pane for the table
    JScrollPane scrollPane = new JScrollPane(_userActionsTable);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weighty = 0;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbl.setConstraints(scrollPane, gbc);
    contentPanel.add(scrollPane);
    
    // name label
    JLabel nameLabel = new JLabel(
      LpexResources.message("preferences.userActionsName"));
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weighty = 0;
    gbc.weightx = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbl.setConstraints(nameLabel, gbc);
    contentPanel.add(nameLabel);
    // name text field
    _nameTextField = new JTextField();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weighty = 0;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbl.setConstraints(_nameTextField, gbc);
    contentPanel.add(_nameTextField);
    
    // class name label
    JLabel classNameLabel = new JLabel(
      LpexResources.message("preferences.userActionsClassName"));
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weighty = 0;
    gbc.weightx = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbl.setConstraints(classNameLabel, gbc);
    contentPanel.add(classNameLabel);
    // class name text field
    _classNameTextField = new JTextField();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weighty = 0;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbl.setConstraints(_classNameTextField, gbc);
    contentPanel.add(_classNameTextField);
    
    // panel for the set and delete buttons
    Container buttonsPanel1 = new JPanel();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    gbc.weighty = 0;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbl.setConstraints(buttonsPanel1, gbc);
    contentPanel.add(buttonsPanel1);
    // set button for the panel
    _setButton = new JButton(LpexResources.message("preferences.set"));
    buttonsPanel1.add(_setButton);
    // delete button for the panel
    _deleteButton = new JButton(LpexResources.message("preferences.delete"));
    // Disabled until a row is selected; updateTextFields() keeps it in step with the selection.
    _deleteButton.setEnabled(false);
    buttonsPanel1.add(_deleteButton);
    
    // panel for the apply, reset and default buttons
    Container buttonsPanel2 = new JPanel();
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.gridwidth = 2;
    gbc.gridheight = 1;
    // The only vertical weight in the grid, so extra height goes to this row and the buttons sit
    // at the bottom.
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.SOUTH;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbl.setConstraints(buttonsPanel2, gbc);
    contentPanel.add(buttonsPanel2);
    // apply button for the panel
    _applyButton = new JButton(LpexResources.message("preferences.apply"));
    buttonsPanel2.add(_applyButton);
    // reset button for the panel
    _resetButton = new JButton(LpexResources.message("preferences.reset"));
    buttonsPanel2.add(_resetButton);
    // default button for the panel
    _defaultButton = new JButton(LpexResources.message("preferences.default"));
    buttonsPanel2.add(_defaultButton);
    
    // create the scroll pane
    _panelScrollPane = new JScrollPane(contentPanel);
    _panelScrollPane.setBorder(new EtchedBorder());
    
    // add the listeners
    _userActionsTable.getSelectionModel().addListSelectionListener(
      new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          updateTextFields();
        }
      }
    );
    _nameTextField.getDocument().addDocumentListener(
      new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
          updateTableSelection();
        }
        public void removeUpdate(DocumentEvent e) {
          updateTableSelection();
        }
        public void changedUpdate(DocumentEvent e) {
          updateTableSelection();
        }
      }
    );
    _setButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          setAction();
        }
      }
    );
    _deleteButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          deleteAction();
        }
      }
    );
    _applyButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          applyAction();
        }
      }
    );
    _resetButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          resetAction();
        }
      }
    );
    _defaultButton.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          defaultAction();
        }
      }
    );

  }
  
  /**
   * Set only while updateTextFields() runs, so that text changes it makes do not feed back into
   * updateTableSelection().
   */
  private boolean _updatingTextFields = false;  
  
  // update the text fields if the table selection has changed
  private void updateTextFields() {
    _updatingTextFields = true;  
    // get the selected row
    int row = _userActionsTable.getSelectionModel().getMinSelectionIndex();
    // update the name and class name fields
    if (row < 0 || row >= _userActionsTableModel.getRowCount())
      // no line selected
      _deleteButton.setEnabled(false);
    else {
      // a line is selected
      if (!_updatingTableSelection) {
        String name = _userActionsTableModel.getNameAt(row);
        if (name != null)
          _nameTextField.setText(name);
      }
      // The class name field still follows the selection, so typing an existing name shows that
      // action's class.
      String className = _userActionsTableModel.getClassNameAt(row);
      if (className != null)
        _classNameTextField.setText(className);
      // enable the delete pushbutton
      _deleteButton.setEnabled(true);
    }
    _updatingTextFields = false;
  }
  
  /**
   * Set only while updateTableSelection() runs, so that updateTextFields() does not overwrite the
   * name the user is typing with the row's name.
   */
  private boolean _updatingTableSelection = false;
  
  // update the table selection if the name has changed
  private void updateTableSelection() {
    // update the table selection if we are not doing it the other way
    if (!_updatingTextFields) {
      _updatingTableSelection = true;
      // get the name from the text field
      String name = _nameTextField.getText();
      // get index of row from the table
      int index = _userActionsTableModel.indexOf(name);
      // if row has changed, then update
      if (index != _userActionsTable.getSelectionModel().
          getMinSelectionIndex()) {
        if (index == -1)
          // user action is not in the list
          _userActionsTable.getSelectionModel().clearSelection();
        else
          // user action is in the list
          _userActionsTable.getSelectionModel().setSelectionInterval(index, index);
      }
      _updatingTableSelection = false;
    }
  }
  
  // set or delete action for the pushbutton
  private void setAction() {
    String name = _nameTextField.getText();
    String className = _classNameTextField.getText();
    // getText() on a JTextField returns a non-null string, so this check does not filter anything
    // in practice; empty names are rejected in setUserAction().
    if (name != null)
      _userActionsTableModel.setUserAction(name, className);
  }
  
  // delete action for the pushbutton
  private void deleteAction() {
    // get the selected row
    int row = _userActionsTable.getSelectionModel().getMinSelectionIndex();
    // delete the row from the table model
    if (row >= 0 && row < _userActionsTableModel.getRowCount())
      _userActionsTableModel.removeUserActionAt(row);
  }
  
  // apply action for the panel
  private void applyAction() {
    _userActionsTableModel.apply();
  }
  
  // reset action for the panel
  private void resetAction() {
    // The text fields are cleared before the table is reloaded. That clears the selection through
    // the name listener, so no stale row is shown.
    _nameTextField.setText("");
    _classNameTextField.setText("");
    _userActionsTableModel.reset();
  }
  
  // default action for the panel
  private void defaultAction() {
    _nameTextField.setText("");
    _classNameTextField.setText("");
    _userActionsTableModel.defaults();
  }
  
  // inner class for the table model
  private static final class UserActionsTableModel extends AbstractTableModel {
    // user actions when the panel was built
    private String _initialUserActions;
    // names of the user actions
    private Vector _names;
    // class names for the user actions
    private Vector _classNames;
    
    // constructor
    UserActionsTableModel() {
      // get the user actions
      _initialUserActions =
        LpexView.globalQuery("current.updateProfile.userActions");
      // update the content of the table
      updateSettings(_initialUserActions);
    }

    // return the column count    
    public int getColumnCount() {
      return 2;
    }

    // return the row count        
    public int getRowCount() {
      return _names.size();
    }

    // return the value of a particular cell in the table
    public Object getValueAt(int row, int col) {
      // Out-of-range rows or columns return null rather than throwing.
      if (row >= 0 && row < _names.size()) {
        if (col == 0)
          return _names.elementAt(row);
        else if (col == 1)
          return _classNames.elementAt(row);
      }
      return null;
    }

    // return the name of a specific column in the table    
    public String getColumnName(int column) {
      if (column == 0)
        return LpexResources.message("preferences.userActionsTableName");
      else if (column == 1)
        return LpexResources.message("preferences.userActionsTableClassName");
      return null;
    }

    // return the class of the specified column
    // this is used by JTable to determine the editor for the cell
    public Class getColumnClass(int column) {
      return String.class;
    }
  
    // get name at specified row
    String getNameAt(int row) {
      // Unlike getValueAt(), there is no range check; callers must pass a valid row.
      return (String)_names.elementAt(row);
    }
  
    // get class name at specified row
    String getClassNameAt(int row) {
      return (String)_classNames.elementAt(row);
    }
    
    // get row index of user action, returns -1 if user action not found
    int indexOf(String name) {
      // Names are compared after trimming, so " a " finds row "a"; matching is exact and
      // case-sensitive. The argument must not be null.
      name = name.trim();
      int index = -1;
      for (int i = 0; i < _names.size(); i++) {
        String n = (String)_names.elementAt(i);
        if (n.equals(name)) {
          index = i;
          break;
        }
      }
      return index;
    }
    
    // remove user action at given row
    void removeUserActionAt(int row) {
      // Both vectors are removed at the same index to keep names and class names paired by row.
      _names.removeElementAt(row);
      _classNames.removeElementAt(row);
      // tell the table
      fireTableRowsDeleted(row, row);
    }
    
    // set user action
    void setUserAction(String name, String className) {
      // check the name
      name = name.trim();
      if (name.length() <= 0 || new StringTokenizer(name).countTokens() > 1)
        return;
      // the setting is a space-separated list of pairs, so neither part may contain blanks
      if (className != null && new StringTokenizer(className).countTokens() > 1)
        return;
      // get row index of this user action
      int row = indexOf(name);
      // set the user action
      if (row >= 0 && row < _names.size()) {
        // update existing row or delete it
        if (className == null || className.trim().length() == 0)
          removeUserActionAt(row);
        else {
          _classNames.setElementAt(className, row);
          fireTableCellUpdated(row, 1);
        }
      }
      else {
        // add new user action if class name is non-blank
        if (className != null && className.trim().length() > 0) {
          _names.addElement(name);
          _classNames.addElement(className);
          // tell the table
          fireTableRowsInserted(_names.size() - 1, _names.size() - 1);
        }
      }
    }
    
    // apply new user actions
    void apply() {
      // get user actions string from table
      String userActions = "";
      // Builds the same space-separated pair format that updateSettings() parses, e.g. rows (a, X)
      // and (b, Y) give "a X b Y", so applying and re-reading round-trips.
      boolean first = true;
      for (int i = 0; i < _names.size(); i++) {
        if (!first)
          userActions += " ";
        first = false;
        userActions += (String)_names.elementAt(i) + " " +
                       (String)_classNames.elementAt(i);
      }
      // if it's different from the current setting, then apply the change
      if (!userActions.equals(
           LpexView.globalQuery("current.updateProfile.userActions"))) {
        // apply the change for the default profile
        LpexView.doGlobalCommand(
          "set default.updateProfile.userActions " + userActions);
        // apply the change for the current profile
        LpexView.doGlobalCommand("updateProfile all");
      }
    }
    
    // reset current user actions
    void reset() {
      updateSettings(_initialUserActions);
      // update the table
      fireTableDataChanged();
    }
    
    // apply the default user actions
    void defaults() {
      // The "install" value supplies the defaults; the table changes only, and nothing is saved
      // until apply.
      updateSettings(LpexView.globalQuery("install.updateProfile.userActions"));
      // update the table
      fireTableDataChanged();
    }
    
    // update vectors with new settings
    private void updateSettings(String userActions) {
      // Fresh vectors are created instead of clearing the old ones; callers must fire a table
      // change event afterwards so the JTable rereads every row.
      _names = new Vector();
      _classNames = new Vector();
      if (userActions != null) {
        StringTokenizer st = new StringTokenizer(userActions);
        while (st.hasMoreTokens()) {
          String name = st.nextToken();
          if (st.hasMoreTokens()) {
            _names.addElement(name);
            _classNames.addElement(st.nextToken());
          }
        }
      }
    }
  }
}
