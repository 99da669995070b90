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
 * Preference page for editing the user key actions of the update profile. Entries are edited
 * locally in the table model and only reach the editor when applied.
 */
public final class UserKeyActionsPanel implements LpexPreferencePanel, LpexConstants,
      LpexPreferencesConstants, HelpConstants 
{
   //===============================================================
   //attributes
   //===============================================================
   //scroll panel containing the panel, returned by getPanel()
   private JScrollPane _panelScrollPane;
   
   //key action table and model
   private UserKeyActionsTableModel _userKeyActionsTableModel;
   private JTable _userKeyActionsTable;
   
   //key and action text fields
   private JTextField _keyTextField;
   private JTextField _actionTextField;
   
   //push buttons
   private JButton _setButton;
   private JButton _deleteButton;
   private JButton _applyButton;
   private JButton _resetButton;
   private JButton _defaultButton;
   
   //===============================================================
   //LpexPreferencePanel interface implementation
   //=============================================================== 
   
   /**
    *  Return the title of this panel
    *  @return the title of this panel
    */
   public String getTitle()
   {
      return LpexResources.message("preferences.userKeyActionsTitle");
   }
   
   /**
    *  Return the description of this panel
    *  @return the description of this panel
    */
   public String getDescription()
   {
      return LpexResources.message("preferences.userKeyActionsDescription");
   }
   
   /**
    *  Return the icon of this panel
    *  @return the icon of this panel
    */
   public Icon getIcon()
   {
      return null;
   }
   
   /**
    *  Return a vector of children panels or null if no children
    *  (i.e. if this panel is a leaf panel)
    *  @return the children panels
    */
   public Vector getChildren()
   {
      return null;
   }
   
   /**
    *  Return the user panel for this preference panel
    *  @return the user panel
    */
   public Component getPanel()
   {
      // The panel and its table model are built once, on first request. Later calls return the
      // same scroll pane.
      if (_panelScrollPane == null) 
         //build internal panels
         buildPanel();
      return _panelScrollPane;
   }
   
   /**
    *  Notification that the user clicked the ok button
    */
   public void ok()
   {
      //apply user profile and key actions
      applyAction();
   }
   
   /**
    *  Notification that the user clicked the help button
    */
   public void help()
   {
      PanelHelp.displayHelp("userkeyactions.panel");
   }
   
   //===============================================================
   //internal methods: panel building & action methods
   //===============================================================
   
   /**
    *  Create and add the internal panel(s)
    */
   private void buildPanel()
   {
      //user panel definition
      GridBagLayout panelGridBagLayout = new GridBagLayout(); 
      JPanel userPanel = new JPanel(panelGridBagLayout);
      GridBagConstraints panelGridBagConstraints = new GridBagConstraints();
      
      //table model and axctual table
      _userKeyActionsTableModel = new UserKeyActionsTableModel(this);
      _userKeyActionsTable = new JTable(_userKeyActionsTableModel);
      // Single selection lets the delete button and the text fields work from the minimum
      // selection index alone.
      _userKeyActionsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      Dimension keyActionTablePrefSize = _userKeyActionsTable.getPreferredSize();
      //  set the default size of the table to about 10 rows
      keyActionTablePrefSize.height = 10 * _userKeyActionsTable.getRowHeight();
      // The preferred viewport height is ten row heights; for example, with 16-pixel rows it is
      // 160 pixels.
      _userKeyActionsTable.setPreferredScrollableViewportSize(keyActionTablePrefSize);
      JScrollPane userKeyActionsTableScrollPane = new JScrollPane(_userKeyActionsTable);
      
      //  constrain the table to the first row of the panel, spanning both columns
      panelGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      panelGridBagConstraints.gridx = 0;
      panelGridBagConstraints.gridy = 0;
      panelGridBagConstraints.gridwidth = 2;
      panelGridBagConstraints.gridheight = 1;
      // The table row gets no extra vertical space. Only the bottom button row has weighty 1.0, so
      // any slack goes there.
      panelGridBagConstraints.weighty = 0.0;
      panelGridBagConstraints.weightx = 1.0;
      panelGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      panelGridBagConstraints.fill = GridBagConstraints.BOTH;
      panelGridBagConstraints.insets = new Insets(2, 2, 2, 2);
      panelGridBagLayout.setConstraints(userKeyActionsTableScrollPane, 
                                        panelGridBagConstraints);      
      userPanel.add(userKeyActionsTableScrollPane);
      
      //key text field label
      JLabel keyLabel = new JLabel(LpexResources.message("preferences.userKeyActionsKey"));
      //  constrain right on the next row, in the label column
      panelGridBagConstraints.gridx = 0;
      panelGridBagConstraints.gridy = 1;
      panelGridBagConstraints.gridwidth = 1;
      panelGridBagConstraints.gridheight = 1;
      panelGridBagConstraints.weighty = 0.0;
      panelGridBagConstraints.weightx = 0.0;
      panelGridBagConstraints.anchor = GridBagConstraints.WEST;
      panelGridBagConstraints.fill = GridBagConstraints.NONE;
      panelGridBagConstraints.insets = new Insets(2, 2, 2, 2);
      panelGridBagLayout.setConstraints(keyLabel, 
                                        panelGridBagConstraints);
      userPanel.add(keyLabel);
      
      //key text field
      _keyTextField = new JTextField();
      //  constrain right on the next row, in the text field column
      panelGridBagConstraints.gridx = 1;
      panelGridBagConstraints.gridy = 1;
      panelGridBagConstraints.gridwidth = 1;
      panelGridBagConstraints.gridheight = 1;
      panelGridBagConstraints.weighty = 0.0;
      panelGridBagConstraints.weightx = 1.0;
      panelGridBagConstraints.anchor = GridBagConstraints.WEST;
      panelGridBagConstraints.fill = GridBagConstraints.BOTH;
      panelGridBagConstraints.insets = new Insets(2, 2, 2, 2);
      panelGridBagLayout.setConstraints(_keyTextField, 
                                        panelGridBagConstraints);
      userPanel.add(_keyTextField);
   
      //action text field label
      JLabel actionLabel = new JLabel(LpexResources.message("preferences.userKeyActionsAction"));
      //  constrain right on the next row, in the label column
      panelGridBagConstraints.gridx = 0;
      panelGridBagConstraints.gridy = 2;
      panelGridBagConstraints.gridwidth = 1;
      panelGridBagConstraints.gridheight = 1;
      panelGridBagConstraints.weighty = 0.0;
      panelGridBagConstraints.weightx = 0.0;
      panelGridBagConstraints.anchor = GridBagConstraints.WEST;
      panelGridBagConstraints.fill = GridBagConstraints.NONE;
      panelGridBagConstraints.insets = new Insets(2, 2, 2, 2);
      panelGridBagLayout.setConstraints(actionLabel, 
                                        panelGridBagConstraints);
      userPanel.add(actionLabel);
      
      //action text field
      _actionTextField = new JTextField();
      //  constrain right on the next row, in the text field column
      panelGridBagConstraints.gridx = 1;
      panelGridBagConstraints.gridy = 2;
      panelGridBagConstraints.gridwidth = 1;
      panelGridBagConstraints.gridheight = 1;
      panelGridBagConstraints.weighty = 0.0;
      panelGridBagConstraints.weightx = 1.0;
      panelGridBagConstraints.anchor = GridBagConstraints.WEST;
      panelGridBagConstraints.fill = GridBagConstraints.BOTH;
      panelGridBagConstraints.insets = new Insets(2, 2, 2, 2);
      panelGridBagLayout.setConstraints(_actionTextField, 
                                        panelGridBagConstraints);
      userPanel.add(_actionTextField);
      
      //set and delete buttons container
      JPanel setDeletePanel = new JPanel();
      //  set this panel on the next row, spanning both columns
      panelGridBagConstraints.gridx = 0;
      panelGridBagConstraints.gridy = 3;
      panelGridBagConstraints.gridwidth = 2;
      panelGridBagConstraints.gridheight = 1;
      panelGridBagConstraints.weighty = 0.0;
      panelGridBagConstraints.weightx = 1.0;
      panelGridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
      panelGridBagConstraints.fill = GridBagConstraints.NONE;
      panelGridBagConstraints.insets = new Insets(2, 2, 2, 2);
      panelGridBagLayout.setConstraints(setDeletePanel, 
                                        panelGridBagConstraints);
      userPanel.add(setDeletePanel);
      
      //  set button
      _setButton = new JButton(LpexResources.message("preferences.set"));
      setDeletePanel.add(_setButton);
      //  delete button
      _deleteButton = new JButton(LpexResources.message("preferences.delete"));
      // Disabled until a valid row is selected; updateTextFields() keeps it in step with the
      // selection after that.
      _deleteButton.setEnabled(false);
      setDeletePanel.add(_deleteButton);
      
      //apply,reset,default buttons container
      JPanel applyResetPanel = new JPanel();
      //  set this panel on the last row, spanning both columns
      panelGridBagConstraints.gridx = 0;
      panelGridBagConstraints.gridy = 4;
      panelGridBagConstraints.gridwidth = 2;
      panelGridBagConstraints.gridheight = 1;
      // As the only row with vertical weight, this row takes all the extra height. The SOUTH
      // anchor keeps the buttons at the bottom of the panel.
      panelGridBagConstraints.weighty = 1.0;
      panelGridBagConstraints.weightx = 1.0;
      panelGridBagConstraints.anchor = GridBagConstraints.SOUTH;
      panelGridBagConstraints.fill = GridBagConstraints.NONE;
      panelGridBagConstraints.insets = new Insets(2, 2, 2, 2);
      panelGridBagLayout.setConstraints(applyResetPanel, 
                                        panelGridBagConstraints);
      userPanel.add(applyResetPanel);

      //  apply button
      _applyButton = new JButton(LpexResources.message("preferences.apply"));
      applyResetPanel.add(_applyButton);
      //  reset button
      _resetButton = new JButton(LpexResources.message("preferences.reset"));
      applyResetPanel.add(_resetButton);
      //  default button
      _defaultButton = new JButton(LpexResources.message("preferences.default"));
      applyResetPanel.add(_defaultButton);
      
      //panel, with scroll pane
      _panelScrollPane = new JScrollPane(userPanel);
      _panelScrollPane.setBorder(new EtchedBorder());
      
      //add listeners:
      //  on table selection
      _userKeyActionsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent lse)
         {
            // Any selection change, including one caused by typing in the key field, refreshes the
            // text fields.
            updateTextFields();
         }
      });
      
      //  on key text field modification (on which the table selection needs to be synched)
      _keyTextField.getDocument().addDocumentListener(new DocumentListener()
      {
         public void insertUpdate(DocumentEvent de)
         {
            // Every insert or remove in the key field looks the key up again. An exact match
            // selects its row; no match clears the selection.
            updateTableSelection();
         }
         
         public void removeUpdate(DocumentEvent de)
         {
            updateTableSelection();
         }
         
         public void changedUpdate(DocumentEvent de)
         {
            updateTableSelection();
         }
      });
      
      //  on button push
      _setButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            setAction();
         }
      });
      
      _deleteButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            deleteAction();
         }
      });
      
      _applyButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            applyAction();
         }
      });
      
      _resetButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            resetAction();
         }
      });
      
      _defaultButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            defaultAction();
         }
      });
      
   }
   
   /*
    * Set to true when the text fields are updated
    * based on the table selection
    */
   private boolean _updatingTextFields = false;
   
   /**
    * updateTextFields - called on table selection,
    *                          to update the text fields based on the
    *                          table selection
    */
   private void updateTextFields()
   {
      //lock the update
      _updatingTextFields = true;
      //update the text fields based on the table selection
      int selectedRow = _userKeyActionsTable.getSelectionModel().getMinSelectionIndex();
   
      // The index is -1 when nothing is selected, and the range check also covers a selection left
      // beyond a shrunken table.
      if( selectedRow >= 0 && selectedRow < _userKeyActionsTableModel.getRowCount() )
      {
         //set the key text field, if needed
         if( !_updatingTableSelection )
         {
            // The key field is not rewritten when this selection change comes from typing in it.
            // Swing does not allow a document to be changed while its listeners are being
            // notified.
            String newKey = _userKeyActionsTableModel.getKeyAt( selectedRow );
            if( newKey != null )
               _keyTextField.setText( newKey );
         }
         //set the action text field, if needed
         String newAction = _userKeyActionsTableModel.getActionAt( selectedRow );
         // The action field is always refreshed, so typing a known key shows its current action.
         if( newAction != null )
            _actionTextField.setText( newAction );
         
         //enable the delete button
         _deleteButton.setEnabled( true );
      }
      else //disable the delete button
         _deleteButton.setEnabled( false );
   
      //release the lock on the text fields update
      _updatingTextFields = false;
   }
   
   /*
    * Set to true when the table selection and text field are synchronized
    */
   private boolean _updatingTableSelection = false;
   
   /**
    * updateTableSelection - called by the key text field when its content
    *                            is changed, to update the table selection
    *                            based on the key text field
    */
   private void updateTableSelection()
   {
      //check if flag set to prevent self-calling
      if( _updatingTextFields )
         return;
      //lock the update to prevent recursive calling
      _updatingTableSelection = true;
   
      //parse the new text
      String newKey = _keyTextField.getText();
   
      //look for the matching table entry
      int newRow = _userKeyActionsTableModel.indexOf( newKey );
      // Selecting only when the row differs avoids firing redundant selection events back into
      // updateTextFields().
      int oldRow = _userKeyActionsTable.getSelectionModel().getMinSelectionIndex();
   
      //select the newRow, only if it is different than the current selection
      if( newRow != oldRow )
      {
         // Clearing the selection also disables the delete button through the selection listener.
         if( newRow == -1 )
            _userKeyActionsTable.getSelectionModel().clearSelection();
         else
            _userKeyActionsTable.getSelectionModel().setSelectionInterval( newRow, newRow );
      }
   
      //release the lock on the check for update
      _updatingTableSelection = false;
   }
   
   /**
    *  called on set button push
    */
   private void setAction()
   {
      //get the key and action text field values
      String key = _keyTextField.getText();
      // The key is trimmed and checked for emptiness by the model; the action is passed as typed.
      String action = _actionTextField.getText();
   
      //set the given key action, if the key is not null
      if( key != null )
         _userKeyActionsTableModel.setUserKeyAction( key, action );
   }
   
   /**
    *  called on delete button push
    */
   private void deleteAction()
   {
      //get the selected table row
      int selectedRow = _userKeyActionsTable.getSelectionModel().getMinSelectionIndex();
      //remove the table entry at that index
      if( selectedRow >= 0 && selectedRow < _userKeyActionsTableModel.getRowCount() )
         _userKeyActionsTableModel.removeUserActionAt( selectedRow );
   }
   
   /**
    *  called on apply button push
    */
   private void applyAction()
   {
      _userKeyActionsTableModel.apply();
   }
   
   /**
    *  called on reset button push
    */
   private void resetAction()
   {
      //reset the text fields values
      _keyTextField.setText( "" );
      // Clearing the key field first drops the table selection through the document listener,
      // before the model is reloaded.
      _actionTextField.setText( "" );
   
      // This restores the snapshot taken when the model was built, not the last applied state.
      _userKeyActionsTableModel.reset();
   }
   
   /**
    *  called on default button push
    */
   private void defaultAction()
   {
      //reset the text fields values
      _keyTextField.setText( "" );
      _actionTextField.setText( "" );
   
      _userKeyActionsTableModel.defaults();
   }
   
   //===============================================================
   // UserKeyActionsTable model
   //===============================================================
   
   private final static class UserKeyActionsTableModel extends AbstractTableModel
   {
      //===============================================================
      //attributes
      //===============================================================
      //initial key actions value
      private String _initialUserKeyActions;
      //current keys and actions
      private Vector _keys;
      /**
       * _keys and _actions are parallel. Index i of each forms one pair, and every change must
       * keep the two the same length.
       */
      private Vector _actions;
   
      //===============================================================
      //constructor
      //===============================================================
   
      /**
       * Load the current user key actions into the model
       */
      UserKeyActionsTableModel(UserKeyActionsPanel panel)
      {
         //get a local copy of the key actions
         _initialUserKeyActions = LpexView.globalQuery( "current.updateProfile.userKeyActions" );

         // The string queried here is kept so that reset() can return to the values present when
         // the page was built.
         updateSettings( _initialUserKeyActions );      
      }
      
      //===============================================================
      //TableModel interface implementation
      //===============================================================
      /**
       * getColumnCount - the UserKeyActionTableModel has 2 columns:
       *                      Key and Action
       */
      public int getColumnCount()
      {
         return 2;
      }
   
      /**
       * getRowCount - return the number of row in this UserKeyActionTableModel
       */
      public int getRowCount()
      {
         // Row count comes from _keys alone and relies on _actions having the same size.
         return _keys.size();
      }
   
      /**
       * getValueAt - return the value at the coordinates specified by row and col
       *                  Column 0 correspond to the key value for the required row,
       *                  column 1 is the respective action
       */
      public Object getValueAt(int row, int col)
      {
         // Out-of-range rows or columns other than 0 and 1 yield null instead of an exception.
         if( row >= 0 && row < _keys.size() )
         {
            if( col == 0 )
               return _keys.elementAt( row );
            if( col == 1 )
               return _actions.elementAt( row );
         }
         return null;
      }
   
      /**
       * getColumnName - return "Key" or "Action"
       *                     depending on the value of col
       */
      public String getColumnName(int col)
      {
         if( col == 0 )
            return LpexResources.message("preferences.userKeyActionsTableKey");
         if( col == 1 )
            return LpexResources.message("preferences.userKeyActionsTableAction") ;
         return null;
      }
   
      /**
       * getColumnClass -  return the class of the column value:
       *                       String in this case
       */
      public Class getColumnClass(int col)
      {
         // The String class is loaded once and cached in a static field shared by all models.
         return ( stringClass == null ) ? 
             //if stringClass not associated yet, associate it
             stringClass = classForName( "java.lang.String")
           //else just return the stringClass to which it has been already associated
           : stringClass;
      }
   
      //===============================================================
      //public methods to maintain the table state
      //===============================================================
   
      /**
       * getKeyAt - return the key value in the (row)th entry in this KeyActionTableModel
       *
       */
      String getKeyAt(int row)
      {
         // There is no range check, and Vector.elementAt throws for a bad row. Callers check the
         // row first.
         return (String) _keys.elementAt( row );
      }
   
      /**
       * getActionAt - return the action value in the (row)th entry in this KeyActionTableModel
       */
      String getActionAt(int row)
      {
         return (String) _actions.elementAt( row );
      }
   
      /**
       * indexOf - return the entry (row) in which key is located, -1 if key is not
       *                 in the key table
       */
      int indexOf(String key)
      {
         // Only surrounding blanks are ignored. The comparison is exact and case-sensitive, and
         // the first matching row wins.
         String keyTrimmed = key.trim();
         int index = -1;
         for( int i = 0; i < _keys.size(); i++ )
         {
            if( ((String) _keys.elementAt( i)).equals( keyTrimmed) )
            {
               index = i;
               break;
            }
         }
         return index;
      }
   
      /**
       * removeUserActionAt - remove the entry at (row)th position
       */
      void removeUserActionAt(int row)
      {
         _keys.removeElementAt( row );
         _actions.removeElementAt( row );
         // Listeners are notified after both vectors have shrunk, so the table never sees a
         // half-removed row.
         fireTableRowsDeleted( row, row );
      }
   
      /**
       * setUserKeyAction - add the entry (key,action)
       *                        if all ready there, set it with the parameter action value
       */
      void setUserKeyAction(String key, String action)
      {
         String keyTrimmed = key.trim();
         // the setting is a blank-separated list of pairs, so neither part may contain blanks
         if( new StringTokenizer( keyTrimmed ).countTokens() > 1 || ( action != null && new StringTokenizer( action ).countTokens() > 1 ) )
            return;
      
         //set only if the key is not empty
         if( keyTrimmed.length() > 0 )
         {
            int index = indexOf( keyTrimmed );
         
            //set or add?
            //  set, only if an existing entry is found
            if( index >= 0 && index < _keys.size() )
            {
               // Setting an existing key to an empty or blank action deletes the entry.
               if( ( action == null) || (action.trim().length() == 0) )
                  removeUserActionAt( index );
               else
               {
                  _actions.setElementAt( action, index );
                  fireTableCellUpdated( index, 1 );
               }
            }
            //  else, add a new entry, only if the action is not empty
            else 
            {
               // A new key with an empty action is ignored, so no entry ever has an empty action.
               if( (action != null) && (action.trim().length() > 0) )
               {
                  _keys.addElement( keyTrimmed );
                  _actions.addElement( action );
                  // New entries are always appended, so the inserted row is the last index.
                  fireTableRowsInserted( _keys.size() - 1, _keys.size() - 1 );
               }
            }
         }
      }
   
      /**
       * apply - write out the keys and actions through a global command
       */
      void apply()
      {
         // Pairs are joined with single spaces. For example, keys [a, b] with actions [x, y] give
         // "a x b y", and an empty table gives "".
         String newUserKeyActions = "";
         boolean first = true;
         for( int i = 0; i < _keys.size(); i++ )
         {
            if( !first )
               newUserKeyActions += " ";
            first = false;
            newUserKeyActions += ( (String) _keys.elementAt( i ) ) 
                               + " " + ( (String) _actions.elementAt( i ) );
         }
      
         //if it is different from the current current update profile user key actions,
         //write it out
         if( !newUserKeyActions.equals( LpexView.globalQuery( "current.updateProfile.userKeyActions" ) ) )
         {
            // The default profile value is set first, and then every view is updated to use it.
            // Nothing runs when the string equals the current value.
            LpexView.doGlobalCommand( "set default.updateProfile.userKeyActions " + newUserKeyActions );
            LpexView.doGlobalCommand( "updateProfile all" );     
         }
      }
   
      /**
       * reset - reload the current keys and actions
       */
      void reset()
      {
         // After an apply, reset still returns to the values read when the page was built.
         updateSettings( _initialUserKeyActions );
         fireTableDataChanged();
      }
   
      /**
       * default - load the default key actions
       */
      void defaults()
      {
         // Loads the installation defaults. They are written out only when apply() runs.
         updateSettings( LpexView.globalQuery( "install.updateProfile.userKeyActions" ) );
         fireTableDataChanged();
      }
   
      //===============================================================
      //parsing utilities methods
      //===============================================================
      /**
       * loads a new update profile string and parses it
       * @param value the update profile string
       */
      private void updateSettings(String value)
      {
         //allocate/reset the tables
         _keys = new Vector();
         _actions = new Vector();
      
         //parse key/action pairs
         if( value != null )
         {
            // Tokens are split on whitespace. Each key is followed by its action, so neither may
            // contain blanks to survive this parse.
            StringTokenizer st = new StringTokenizer( value );
            String firstToken;
            while( st.hasMoreTokens() )
            {
               firstToken = st.nextToken();
               // A trailing key with no action is dropped. For example, "k1 a1 k2" yields the
               // single pair (k1, a1).
               if( st.hasMoreTokens() )
               {
                  //get the key and the action
                  _keys.addElement( firstToken );
                  _actions.addElement( st.nextToken() );
               }
               else
                  //nothing to do, if no second token
                  break;
            }
         }
      }
   
      //===============================================================
      //static utilities
      //===============================================================
      //special allocation method for the cached Class stringClass
   
      /*
       * String class, loaded on first use
       */
      static Class stringClass = null;
   
      /**
       * load the requested class
       */
      static Class classForName(String classString)
      {
         // A missing class is reported as an Error, so callers need not handle a checked
         // exception.
         try { return Class.forName( classString); }
         catch( ClassNotFoundException cnfe )
         { throw new NoClassDefFoundError( cnfe.getMessage() ); }
      }
   }

}
