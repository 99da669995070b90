/*
 * Edits the table that maps parser names to parser class names in the editor's update profile.
 * ParsersTableModel loads the pairs from the current profile into a working copy shown in a
 * two-column table. Set, Delete, Reset and Default change only that copy; Apply or ok writes the
 * differences back through global commands and reruns the profile update. The widgets are built on
 * the first getPanel call. Selecting a row fills the text fields and typing a name selects the
 * matching row, while two flags stop these listeners from triggering each other.
 */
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

public final class ParsersPanel implements LpexPreferencePanel, LpexConstants, LpexPreferencesConstants, HelpConstants {

    /**
     * Stays null until buildPanel runs, so it also records whether the model and widgets exist; ok
     * and the button actions rely on them having been created by an earlier getPanel call.
     */
    private JScrollPane _panelScrollPane;
    private ParsersTableModel _parsersTableModel;
    private JTable _parsersTable;
    private JTextField _nameTextField;
    private JTextField _classNameTextField;
    private JButton _setButton;
    private JButton _deleteButton;
    private JButton _applyButton;
    private JButton _resetButton;
    private JButton _defaultButton;


    public String getTitle() {
        return LpexResources.message("preferences.parsersTitle");
    }

    public String getDescription() {
        return LpexResources.message("preferences.parsersDescription");
    }

    public Icon getIcon() {
        return null;
    }

    public Vector getChildren() {
        return null;
    }

    /**
     * Builds the widgets once, then returns the same scroll pane on every later call.
     */
    public Component getPanel() {
        if (_panelScrollPane == null)
            buildPanel();

        return _panelScrollPane;
    }

    /**
     * Commits the working copy exactly as the Apply button does.
     */
    public void ok() {
        applyAction();
    }

    public void help() {
        PanelHelp.displayHelp("parsers.panel");
    }


    private void buildPanel() {
        GridBagLayout gbl = new GridBagLayout();
        Container pn = new JPanel(gbl);
        GridBagConstraints gbc = new GridBagConstraints();

        _parsersTableModel = new ParsersTableModel(this);
        _parsersTable = new JTable(_parsersTableModel);
        _parsersTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Dimension parsersTableDim = _parsersTable.getPreferredSize();
        // Keeps the table's preferred width but limits its visible height to ten rows; the
        // enclosing scroll pane shows any further rows.
        parsersTableDim.height = _parsersTable.getRowHeight() * 10;
        _parsersTable.setPreferredScrollableViewportSize(parsersTableDim);
        JScrollPane parsersScrollPane = new JScrollPane(_parsersTable);

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        // The table row takes no extra vertical space; the row of standard buttons has weighty 1
        // and absorbs it.
        gbc.weighty = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbl.setConstraints(parsersScrollPane, gbc);
        pn.add(parsersScrollPane);

        JLabel nameLabel = new JLabel(LpexResources.message("preferences.parsersName"));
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
        pn.add(nameLabel);

        _nameTextField = new JTextField();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weighty = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbl.setConstraints(_nameTextField, gbc);
        pn.add(_nameTextField);

        JLabel classNameLabel = new JLabel(LpexResources.message("preferences.parsersClassName"));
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
        pn.add(classNameLabel);

        _classNameTextField = new JTextField();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weighty = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbl.setConstraints(_classNameTextField, gbc);
        pn.add(_classNameTextField);

        Container buttonsPn = new JPanel();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weighty = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbl.setConstraints(buttonsPn, gbc);
        pn.add(buttonsPn);

        _setButton = new JButton(LpexResources.message("preferences.set"));
        buttonsPn.add(_setButton);
        _deleteButton = new JButton(LpexResources.message("preferences.delete"));
        // Starts disabled because no row is selected yet; updateTextFields enables it only while a
        // valid row is selected.
        _deleteButton.setEnabled(false);
        buttonsPn.add(_deleteButton);

        Container stdPn = new JPanel();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        // As the only row with vertical weight, this row receives all spare height, and the SOUTH
        // anchor keeps Apply, Reset and Default at the bottom of the panel.
        gbc.weighty = 1;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbl.setConstraints(stdPn, gbc);
        pn.add(stdPn);

        _applyButton = new JButton(LpexResources.message("preferences.apply"));
        stdPn.add(_applyButton);
        _resetButton = new JButton(LpexResources.message("preferences.reset"));
        stdPn.add(_resetButton);
        _defaultButton = new JButton(LpexResources.message("preferences.default"));
        stdPn.add(_defaultButton);

        _panelScrollPane = new JScrollPane(pn);
        _panelScrollPane.setBorder(new EtchedBorder());

        _parsersTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateTextFields();
            }
        });

        // Fires on every change to the name field, including the setText calls made by
        // updateTextFields and the reset and default actions; the _updatingTextFields flag makes
        // those calls harmless.
        _nameTextField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateTableSelection();
            }

            public void removeUpdate(DocumentEvent e) {
                updateTableSelection();
            }

            public void changedUpdate(DocumentEvent e) {
                updateTableSelection();
            }
        });

        _setButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setAction();
            }
        });

        _deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteAction();
            }
        });

        _applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyAction();
            }
        });

        _resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetAction();
            }
        });

        _defaultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                defaultAction();
            }
        });
    }


    /**
     * True while updateTextFields writes into the text fields. updateTableSelection then ignores
     * the document events caused by those writes, so the selection is not recomputed from
     * half-updated text.
     */
    private boolean _updatingTextFields = false;

    private void updateTextFields() {
        _updatingTextFields = true;
        // With single selection, the minimum index is the selected row, or -1 when nothing is
        // selected.
        int minSelectionIndex = _parsersTable.getSelectionModel().getMinSelectionIndex();

        if (minSelectionIndex >= 0 && minSelectionIndex < _parsersTableModel.getRowCount()) {
            // If the selection change came from typing in the name field, that field is left as it
            // is. Otherwise the document would be changed while it is still notifying its
            // listeners, and the user's exact text, for example surrounding spaces, would be
            // replaced.
            if (!_updatingTableSelection) {
                String name = _parsersTableModel.getNameAt(minSelectionIndex);
                if (name != null)
                    _nameTextField.setText(name);
            }

            String className = _parsersTableModel.getClassNameAt(minSelectionIndex);
            // When the selection is cleared, the class name field keeps its text, so a typed class
            // name survives while the name is still being edited.
            if (className != null)
                _classNameTextField.setText(className);

            _deleteButton.setEnabled(true);
        }
        else
            _deleteButton.setEnabled(false);

        _updatingTextFields = false;
    }

    private boolean _updatingTableSelection = false;

    /**
     * Selects the row whose name equals the trimmed text in the name field. For example, typing "
     * java " selects the "java" row if there is one, and a name with no match clears the
     * selection.
     */
    private void updateTableSelection() {
        if (!_updatingTextFields) {
            _updatingTableSelection = true;
            String text = _nameTextField.getText();
            int index = _parsersTableModel.indexOf(text);

            // The selection changes only when it would actually differ, so no redundant selection
            // events reach updateTextFields.
            if (index != _parsersTable.getSelectionModel().getMinSelectionIndex()) {
                if (index == -1)
                    _parsersTable.getSelectionModel().clearSelection();
                else
                    _parsersTable.getSelectionModel().setSelectionInterval(index, index);
            }
            _updatingTableSelection = false;
        }
    }

    /**
     * Adds, updates or removes a row through setParser, using the two fields as they are; nothing
     * is written to the profile until apply.
     */
    private void setAction() {
        String name = _nameTextField.getText();
        String className = _classNameTextField.getText();
        if (name != null)
            _parsersTableModel.setParser(name, className);
    }

    private void deleteAction() {
        int minSelectionIndex = _parsersTable.getSelectionModel().getMinSelectionIndex();
        // The range check also covers -1, the value when no row is selected.
        if (minSelectionIndex >= 0 && minSelectionIndex < _parsersTableModel.getRowCount())
            _parsersTableModel.removeParserAt(minSelectionIndex);
    }

    private void applyAction() {
        _parsersTableModel.apply();
    }

    /**
     * Clearing the name field fires its document listener, which clears the table selection before
     * the model swaps in the load-time rows.
     */
    private void resetAction() {
        _nameTextField.setText("");
        _classNameTextField.setText("");
        _parsersTableModel.reset();
    }

    /**
     * Replaces the working rows with the installation defaults; like every other edit, this takes
     * effect only after apply.
     */
    private void defaultAction() {
        _nameTextField.setText("");
        _classNameTextField.setText("");
        _parsersTableModel.defaults();
    }


    static class ParsersTableModel extends AbstractTableModel {

        /**
         * _names and _classNames are parallel lists, so index i pairs a name with its class name,
         * and every change keeps both lists the same length. The _initial lists hold the pairs
         * read at construction and are what reset restores.
         */
        private Vector _initialNames;
        private Vector _names;

        private Vector _initialClassNames;
        private Vector _classNames;
        static Class stringClass;

        private final ParsersPanel parsersPanel;


        ParsersTableModel(ParsersPanel parsersPanel) {
            this.parsersPanel = parsersPanel;
            _initialNames = new Vector();
            _names = new Vector();

            _initialClassNames = new Vector();
            _classNames = new Vector();

            // The parser list is a whitespace-separated string of names. A name whose class query
            // returns null or an empty string is skipped, so every row starts with a non-empty
            // class name.
            StringTokenizer st = new StringTokenizer(
                    LpexView.globalQuery("current.updateProfile.parsers"));
            while (st.hasMoreTokens()) {
                String name = st.nextToken();
                String className = LpexView.globalQuery("current.updateProfile.parserClass." + name);
                if (className != null && className.length() > 0) {
                    _initialNames.addElement(name);
                    _names.addElement(name);

                    _initialClassNames.addElement(className);
                    _classNames.addElement(className);
                }
            }
        }


        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            return _names.size();
        }

        /**
         * A row or column outside the table yields null instead of throwing.
         */
        public Object getValueAt(int row, int col) {
            if (row >= 0 && row < _names.size()) {
                if (col == 0)
                    return _names.elementAt(row);
                else if (col == 1)
                    return _classNames.elementAt(row);
            }

            return null;
        }

        public String getColumnName(int col) {
            if (col == 0)
                return LpexResources.message("preferences.parsersTableName");
            else if (col == 1)
                return LpexResources.message("preferences.parsersTableClassName");
            else
                return null;
        }

        public Class getColumnClass(int col) {
            // Every column holds text, so each column reports String; the Class object is looked
            // up once and cached in the static field.
            return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
        }


        /**
         * Unlike getValueAt, these accessors do not check the row, so callers must pass an index
         * below getRowCount.
         */
        String getNameAt(int row) {
            return (String) _names.elementAt(row);
        }

        String getClassNameAt(int row) {
            return (String) _classNames.elementAt(row);
        }

        /**
         * Matching is exact and case-sensitive on the trimmed text and returns the first hit, or
         * -1 when there is none.
         */
        int indexOf(String text) {
            text = text.trim();
            int index = -1;
            for (int i = 0; i < _names.size(); i++) {
                if (((String) _names.elementAt(i)).equals(text)) {
                    index = i;
                    break;
                }
            }

            return index;
        }

        void removeParserAt(int index) {
            _names.removeElementAt(index);
            _classNames.removeElementAt(index);
            // Callers pass a valid index; the event lets the table drop the row and adjust its
            // selection.
            fireTableRowsDeleted(index, index);
        }

        /**
         * Rules, with the trimmed name: an empty name does nothing. An existing name with a blank
         * class name deletes its row, and with a non-blank one updates column 1. A new name is
         * appended only when its class name is non-blank. The class name is stored untrimmed, but
         * blankness is tested on the trimmed value.
         */
        void setParser(String name, String className) {
            name = name.trim();
            if (name.length() > 0) {
                int index = indexOf(name);
                if (index >= 0 && index < _names.size()) {
                    if (className == null || className.trim().length() == 0)
                        removeParserAt(index);
                    else {
                        _classNames.setElementAt(className, index);
                        fireTableCellUpdated(index, 1);
                    }
                }
                else {
                    if (className != null && className.trim().length() > 0) {
                        _names.addElement(name);
                        _classNames.addElement(className);
                        fireTableRowsInserted(_names.size() - 1, _names.size() - 1);
                    }
                }
            }
        }


        /**
         * Reconciles the profile with the working copy in two passes. First, each name in the
         * current parser list that is no longer in the table gets a set command with no value.
         * Then each table row whose class name differs from the default value gets a set command
         * with its class name. Only if at least one command was issued does it rerun updateProfile
         * for all views and redraw the screen.
         */
        void apply() {
            boolean changed = false;

            Vector currentParserNames = new Vector();
            StringTokenizer st = new StringTokenizer(
                    LpexView.globalQuery("current.updateProfile.parsers"));
            while (st.hasMoreTokens())
                currentParserNames.addElement(st.nextToken());

            // remove the parsers that are going
            for (int i = 0; i < currentParserNames.size(); i++) {
                String name = (String) currentParserNames.elementAt(i);
                boolean found = false;
                for (int j = 0; j < _names.size(); j++) {
                    if (name.equals((String) _names.elementAt(j))) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    LpexView.doGlobalCommand("set default.updateProfile.parserClass." + name);
                    changed = true;
                }
            }

            // set all parsers that exist
            for (int i = 0; i < _names.size(); i++) {
                String name = (String) _names.elementAt(i);
                String className = (String) _classNames.elementAt(i);
                // className cannot be null here, because both construction and setParser store
                // only non-empty class names.
                if (!className.equals(LpexView.globalQuery("default.updateProfile.parserClass." + name))) {
                    LpexView.doGlobalCommand("set default.updateProfile.parserClass." + name + " " + className);
                    changed = true;
                }
            }

            if (changed) {
                LpexView.doGlobalCommand("updateProfile all");
                LpexView.doGlobalCommand("screenShow");
            }
        }

        /**
         * Clones the load-time lists so later edits leave the snapshot unchanged. The snapshot is
         * never refreshed after apply, so Reset always returns to the values read when the model
         * was built.
         */
        void reset() {
            _names = (Vector) _initialNames.clone();
            _classNames = (Vector) _initialClassNames.clone();
            fireTableDataChanged();
        }

        /**
         * Reads the same kinds of settings as the constructor, but with the install prefix instead
         * of current, and it does not touch the load-time snapshot.
         */
        void defaults() {
            _names = new Vector();
            _classNames = new Vector();

            StringTokenizer st = new StringTokenizer(
                    LpexView.globalQuery("install.updateProfile.parsers"));
            while (st.hasMoreTokens()) {
                String name = st.nextToken();
                String className = LpexView.globalQuery("install.updateProfile.parserClass." + name);
                if (className != null && className.length() > 0) {
                    _names.addElement(name);
                    _classNames.addElement(className);
                }
            }
            fireTableDataChanged();
        }

        /**
         * Turns the checked lookup failure into an Error, so getColumnClass need not declare an
         * exception.
         */
        static Class classForName(String className) {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    }
}
