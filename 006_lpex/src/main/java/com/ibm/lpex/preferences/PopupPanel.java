package com.ibm.lpex.preferences;

import com.ibm.lpex.core.LpexConstants;
import com.ibm.lpex.core.LpexPreferencesConstants;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A preferences panel to edit the popup menu setting.
 */
public final class PopupPanel implements LpexPreferencePanel, LpexConstants,
    LpexPreferencesConstants, HelpConstants
{
    private JScrollPane       _panelScrollPane;
    private String            _initialPopup;

    private PopupTreeModel    _popupTreeModel;
    private JTree             _popupTree;
    private JTextField        _textTextField;
    private JTextField        _actionTextField;
    private JRadioButton      _menuItemRadioButton;
    private JRadioButton      _submenuRadioButton;
    private JRadioButton      _separatorRadioButton;
    private JButton           _setButton;
    private JButton           _deleteButton;
    private JButton           _addAfterButton;
    private JButton           _addAsChildButton;
    private JButton           _applyButton;
    private JButton           _resetButton;
    private JButton           _defaultButton;

    private boolean           _updatingRadioButtons;

    boolean                   _updatingTextFields;

    /**
     * Construct an LpexPreferencesPanel to edit the popup menu setting.
     */
    public PopupPanel()
    {
    }

    /**
     * Return the title for this LpexPreferencesPanel.
     */
    public String getTitle()
    {
        return LpexResources.message("preferences.popupTitle");
    }

    /**
     * Return a brief description of this LpexPreferencesPanel.
     */
    public String getDescription()
    {
        return LpexResources.message("preferences.popupDescription");
    }

    /**
     * Return the icon for this LpexPreferencesPanel.
     */
    public Icon getIcon()
    {
        return null;
    }

    /**
     * Return a vector of the child LpexPreferencesPanels of this
     * LpexPreferencesPanel. A null vector signifies no children.
     */
    public Vector getChildren()
    {
        return null;
    }

    /**
     * Return the component providing the content of this preferences panel.
     */
    public Component getPanel()
    {
        // Built on the first request. Later calls return the same component, which keeps any edits
        // not yet applied.
        if (_panelScrollPane == null)
        {
            buildPanel();
        }
        return _panelScrollPane;
    }

    /**
     * Apply the current popup setting.
     */
    public void ok()
    {
        // Same as Apply, so nothing is written if the popup is unchanged.
        applyAction();
    }

    /**
     * Display help for this panel.
     */
    public void help()
    {
        PanelHelp.displayHelp("popup.panel");
    }

    /**
     * Build the preferences panel.
     */
    private void buildPanel()
    {
        GridBagLayout gridBagLayout = new GridBagLayout();
        Container panel = new JPanel(gridBagLayout);
        GridBagConstraints c = new GridBagConstraints();

        // create a mutable tree containing the popup contents
        _popupTreeModel = new PopupTreeModel();

        // and use it to create a tree
        _popupTree = new JTree(_popupTreeModel);
        _popupTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);

        JComponent scrollPane = new JScrollPane(_popupTree);
        // Halving the preferred height keeps the tree from making the whole panel tall; the tree
        // still grows with the panel through its weighty.
        Dimension d = scrollPane.getPreferredSize();
        d.height = d.height / 2; // half the preferred height
        scrollPane.setPreferredSize(d);

        // (0,0) span 5 rows, and allow vertical grow
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 5;
        // A weight of 2 against the control row's 1 gives the tree most of the extra height.
        c.weighty = 2.0;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2, 2, 2, 2);
        gridBagLayout.setConstraints(scrollPane, c);
        panel.add(scrollPane);

        // (1,0)
        JLabel textLabel = new JLabel(LpexResources.message("preferences.popupText"));
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 2, 2, 2);
        gridBagLayout.setConstraints(textLabel, c);
        panel.add(textLabel);

        // (2,0) text field, which grows horizontally
        _textTextField = new JTextField();
        c.gridx = 2;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2, 2, 2, 2);
        gridBagLayout.setConstraints(_textTextField, c);
        panel.add(_textTextField);

        // (1,1)
        JLabel actionLabel = new JLabel(LpexResources.message("preferences.popupAction"));
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 2, 2, 2);
        gridBagLayout.setConstraints(actionLabel, c);
        panel.add(actionLabel);

        // (2,1)
        _actionTextField = new JTextField();
        c.gridx = 2;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weighty = 0.0;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2, 2, 2, 2);
        gridBagLayout.setConstraints(_actionTextField, c);
        panel.add(_actionTextField);

        // (1,3) span 2 columns
        Container radioPanel = new JPanel(new GridLayout(3, 1));
        c.gridx = 1;
        c.gridy = 3;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 2, 2, 2);
        gridBagLayout.setConstraints(radioPanel, c);
        panel.add(radioPanel);

        ButtonGroup buttonGroup = new ButtonGroup();

        _menuItemRadioButton = new JRadioButton(LpexResources.message("preferences.popupMenuItem"));
        radioPanel.add(_menuItemRadioButton);
        buttonGroup.add(_menuItemRadioButton);

        _submenuRadioButton = new JRadioButton(LpexResources.message("preferences.popupSubmenu"));
        radioPanel.add(_submenuRadioButton);
        buttonGroup.add(_submenuRadioButton);

        _separatorRadioButton = new JRadioButton(LpexResources.message("preferences.popupSeparator"));
        radioPanel.add(_separatorRadioButton);
        buttonGroup.add(_separatorRadioButton);

        GridLayout gridLayout = new GridLayout(4, 1);
        gridLayout.setVgap(2);
        Container editPanel = new JPanel(gridLayout);
        c.gridx = 1;
        c.gridy = 4;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.weighty = 0.0;
        c.weightx = 0.0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 2, 2, 2);
        gridBagLayout.setConstraints(editPanel, c);
        panel.add(editPanel);

        _setButton = new JButton(LpexResources.message("preferences.set"));
        editPanel.add(_setButton);

        _deleteButton = new JButton(LpexResources.message("preferences.delete"));
        editPanel.add(_deleteButton);

        _addAfterButton = new JButton(LpexResources.message("preferences.popupAddAfter"));
        editPanel.add(_addAfterButton);

        _addAsChildButton = new JButton(LpexResources.message("preferences.popupAddAsChild"));
        editPanel.add(_addAsChildButton);

        Container controlPanel = new JPanel(); // flow layout
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 3;
        c.gridheight = 1;
        // This row takes the rest of the vertical weight, and SOUTH keeps the buttons at the
        // bottom.
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(2, 2, 2, 2);
        gridBagLayout.setConstraints(controlPanel, c);
        panel.add(controlPanel);

        _applyButton = new JButton(LpexResources.message("preferences.apply"));
        controlPanel.add(_applyButton);

        _resetButton = new JButton(LpexResources.message("preferences.reset"));
        controlPanel.add(_resetButton);

        _defaultButton = new JButton(LpexResources.message("preferences.default"));
        controlPanel.add(_defaultButton);

        // create a scroll pane to hold the contents of the panel
        _panelScrollPane = new JScrollPane(panel);
        _panelScrollPane.setBorder(new EtchedBorder());

        // add panel listeners
        _popupTree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent tse)
            {
                // Order matters: the fields read the radio state, and the buttons read both the
                // radio state and the field contents.
                updateRadioButtons();
                updateTextFields(true);
                updateButtons();
            }
        });

        DocumentListener textFieldListener = new DocumentListener()
        {
            public void insertUpdate(DocumentEvent de)
            {
                updateButtons();
            }

            public void removeUpdate(DocumentEvent de)
            {
                updateButtons();
            }

            public void changedUpdate(DocumentEvent de)
            {
                updateButtons();
            }
        };
        _textTextField.getDocument().addDocumentListener(textFieldListener);
        _actionTextField.getDocument().addDocumentListener(textFieldListener);

        ItemListener radioButtonListener = new ItemListener()
        {
            public void itemStateChanged(ItemEvent ie)
            {
                // False keeps the typed text when only the node type is switched.
                updateTextFields(false);
                updateButtons();
            }
        };
        _menuItemRadioButton.addItemListener(radioButtonListener);
        _submenuRadioButton.addItemListener(radioButtonListener);
        _separatorRadioButton.addItemListener(radioButtonListener);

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

        _addAfterButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                addAfterAction();
            }
        });

        _addAsChildButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                addAsChildAction();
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

        // initialize the contents of the panel
        _initialPopup = LpexView.globalQuery("current.popup");
        // The setting is read only once, when the panel is first built, so Reset returns to this
        // value even after Apply.
        _popupTreeModel.updateSettings(_initialPopup);
        _popupTree.setSelectionPath(_popupTreeModel.getPathToRoot());
        updateRadioButtons();
        updateTextFields(true);
        updateButtons();
    }

    /**
     * Process the user replacing the currently selected node.
     */
    private void setAction()
    {
        // Replacing is done as add-after followed by removal of the old node, so the new node
        // takes the old one's position. The root is excluded because remove() on the root empties
        // the whole menu. A replaced submenu loses its children, since the new node is built
        // without any.
        Node selectedNode = (Node) _popupTree.getLastSelectedPathComponent();
        if (selectedNode != null && !(selectedNode instanceof PopupTreeModel))
        {
            Node newNode = addAfterAction();
            // A null result means the fields were rejected or no type was chosen; the old node is
            // then kept.
            if (newNode != null)
            {
                _popupTreeModel.remove(selectedNode);
                _popupTree.setSelectionPath(newNode.getPathToRoot());
            }
        }
    }

    /**
     * Process the user deleting the currently selected node.
     */
    private void deleteAction()
    {
        // The node to select next is found before removal, while the removed node still has an
        // index. It is the next sibling, or failing that, the next sibling of the nearest ancestor
        // that has one. getChild returns null past the end of a list, which moves the search up
        // one level. Deleting the root finds nothing and empties the menu.
        Node selectedNode = (Node) _popupTree.getLastSelectedPathComponent();
        Node nextNode = null;
        if (selectedNode != null)
        {
            Node previousNode = selectedNode;
            ParentNode parentNode = previousNode.getParent();
            while (parentNode != null && nextNode == null)
            {
                // try to find a next node
                nextNode = parentNode.getChild(parentNode.getIndexOfChild(previousNode) + 1);
                previousNode = parentNode;
                parentNode = previousNode.getParent();
            }
        }
        // remove() ignores null, so nothing happens when no node is selected.
        _popupTreeModel.remove(selectedNode);
        if (nextNode != null)
        {
            _popupTree.setSelectionPath(nextNode.getPathToRoot());
        }
    }

    /**
     * Process add after a node.
     */
    private Node addAfterAction()
    {
        Node selectedNode = (Node) _popupTree.getLastSelectedPathComponent();
        Node newNode = null;
        // With no radio button selected, nothing is added and null is returned.
        if (_menuItemRadioButton.isSelected())
        {
            newNode = _popupTreeModel.addMenuItemAfter(selectedNode, _textTextField.getText(),
                _actionTextField.getText());
        }
        else if (_submenuRadioButton.isSelected())
        {
            newNode = _popupTreeModel.addSubmenuAfter(selectedNode, _textTextField.getText());
        }
        else if (_separatorRadioButton.isSelected())
        {
            newNode = _popupTreeModel.addSeparatorAfter(selectedNode);
        }
        if (newNode != null)
        {
            _popupTree.setSelectionPath(newNode.getPathToRoot());
        }
        return newNode;
    }

    /**
     * Process add as a child.
     */
    private Node addAsChildAction()
    {
        Node selectedNode = (Node) _popupTree.getLastSelectedPathComponent();
        Node newNode = null;
        // Only the root or a submenu can take children, and the new node goes in as the first
        // child.
        if (selectedNode instanceof ParentNode)
        {
            ParentNode selectedParentNode = (ParentNode) selectedNode;
            if (_menuItemRadioButton.isSelected())
            {
                newNode = _popupTreeModel.addMenuItemAsChild(selectedParentNode,
                    _textTextField.getText(), _actionTextField.getText());
            }
            else if (_submenuRadioButton.isSelected())
            {
                newNode = _popupTreeModel.addSubmenuAsChild(selectedParentNode, _textTextField
                    .getText());
            }
            else if (_separatorRadioButton.isSelected())
            {
                newNode = _popupTreeModel.addSeparatorAsChild(selectedParentNode);
            }
        }
        if (newNode != null)
        {
            _popupTree.setSelectionPath(newNode.getPathToRoot());
        }
        return newNode;
    }

    /**
     * Process the user applying the current popup setting.
     */
    private void applyAction()
    {
        // update profile if popup has changed
        if (setDefaultValue("popup", _popupTreeModel.popup()))
        {
            // Runs only when the default was actually changed.
            LpexView.doGlobalCommand("updateProfile all");
        }
    }

    /**
     * Process the user resetting the current popup.
     */
    private void resetAction()
    {
        // Only the tree is changed; nothing is saved until Apply or OK.
        _popupTreeModel.updateSettings(_initialPopup);
        _popupTree.setSelectionPath(_popupTreeModel.getPathToRoot());
    }

    /**
     * Process the user resetting the current popup to its install values.
     */
    private void defaultAction()
    {
        // Only the tree is changed; nothing is saved until Apply or OK.
        String defaultPopup = LpexView.globalQuery("install.popup");
        _popupTreeModel.updateSettings(defaultPopup);
        _popupTree.setSelectionPath(_popupTreeModel.getPathToRoot());
    }

    /**
     * Set the default value of the named setting, but only if its current
     * value differs from the value specified.
     * <p>
     * Returns true if the default value was set.
     */
    private boolean setDefaultValue(String setting, String value)
    {
        // The comparison is against the current value, not the default one, and a null current
        // value counts as different. value must not be null.
        String currentSetting = LpexView.globalQuery("current." + setting);
        if (!value.equals(currentSetting))
        {
            LpexView.doGlobalCommand("set default." + setting + " " + value);
            return true;
        }
        return false;
    }

    /**
     * Update the menu item radio buttons to match the currently selected popup
     * menu node.
     */
    private void updateRadioButtons()
    {
        // While this flag is set, the item events raised by setSelected skip updateTextFields and
        // updateButtons. The tree listener runs both right after this method, once the radio state
        // is final.
        _updatingRadioButtons = true;
        Object selectedNode = _popupTree.getLastSelectedPathComponent();
        if (selectedNode == null)
        {
            _menuItemRadioButton.setSelected(false);
            _submenuRadioButton.setSelected(false);
            _separatorRadioButton.setSelected(false);
            _menuItemRadioButton.setEnabled(false);
            _submenuRadioButton.setEnabled(false);
            _separatorRadioButton.setEnabled(false);
        }
        else
        {
            _menuItemRadioButton.setEnabled(true);
            _submenuRadioButton.setEnabled(true);
            _separatorRadioButton.setEnabled(true);
            if (selectedNode instanceof PopupTreeModel)
            {
                // The root can only take children, and a menu item is the default new entry.
                _menuItemRadioButton.setSelected(true);
            }
            else if (selectedNode instanceof MenuItemNode)
            {
                _menuItemRadioButton.setSelected(true);
            }
            else if (selectedNode instanceof SubmenuNode)
            {
                _submenuRadioButton.setSelected(true);
            }
            else if (selectedNode instanceof SeparatorNode)
            {
                _separatorRadioButton.setSelected(true);
            }
        }
        _updatingRadioButtons = false;
    }

    /**
     * Update the text field to match the currently selected popup menu node.
     * This depends on whether the selected node is a menu item node, submenu
     * node, separator or other.
     */
    private void updateTextFields(boolean changeTextFieldsContents)
    {
        // Skipped during a radio update; the field state is set by the explicit call that follows
        // it.
        if (!_updatingRadioButtons)
        {
            // setText below raises document events, and this flag keeps updateButtons from running
            // on half-set fields.
            _updatingTextFields = true;
            Object selectedNode = _popupTree.getLastSelectedPathComponent();
            // A separator has no text or action, so both fields are cleared and disabled.
            if (selectedNode == null || _separatorRadioButton.isSelected())
            {
                _textTextField.setText("");
                _textTextField.setEnabled(false);
                _actionTextField.setText("");
                _actionTextField.setEnabled(false);
            }
            else
            {
                if (_menuItemRadioButton.isSelected())
                {
                    _textTextField.setEnabled(true);
                    _actionTextField.setEnabled(true);
                    // Contents are copied only on a selection change, and only when the node type
                    // matches the chosen radio, so switching the radio keeps what the user typed.
                    if (changeTextFieldsContents && (selectedNode instanceof MenuItemNode))
                    {
                        // need to set both text fields as we are treating a menu item
                        MenuItemNode node = (MenuItemNode) selectedNode;
                        _textTextField.setText(node.toString());
                        _actionTextField.setText(node.action());
                    }
                }
                else if (_submenuRadioButton.isSelected())
                {
                    _textTextField.setEnabled(true);
                    _actionTextField.setText("");
                    _actionTextField.setEnabled(false);
                    if (changeTextFieldsContents && (selectedNode instanceof SubmenuNode))
                    {
                        // only need to set the text field as we are treating a submenu
                        SubmenuNode node = (SubmenuNode) selectedNode;
                        _textTextField.setText(node.toString());
                    }
                }
            } // end else
            _updatingTextFields = false;
        }
    }

    /**
     * Update the menu buttons to match the currently selected popup menu node.
     */
    private void updateButtons()
    {
        // Skipped while either update is in progress; the callers run it again afterwards.
        if (!_updatingRadioButtons && !_updatingTextFields)
        {
            Object selectedNode = _popupTree.getLastSelectedPathComponent();
            boolean validTextFields = validTextFields();
            if (selectedNode == null)
            {
                _setButton.setEnabled(false);
                _deleteButton.setEnabled(false);
                _addAfterButton.setEnabled(false);
                _addAsChildButton.setEnabled(false);
            }
            else if (selectedNode instanceof PopupTreeModel)
            {
                // The root has no parent, so it cannot be replaced or given a sibling. Delete on
                // the root empties the whole menu.
                _setButton.setEnabled(false);
                _deleteButton.setEnabled(true);
                _addAfterButton.setEnabled(false);
                _addAsChildButton.setEnabled(validTextFields);
            }
            else if (selectedNode instanceof SubmenuNode)
            {
                _setButton.setEnabled(validTextFields);
                _deleteButton.setEnabled(true);
                _addAfterButton.setEnabled(validTextFields);
                _addAsChildButton.setEnabled(validTextFields);
            }
            else if (selectedNode instanceof MenuItemNode)
            {
                // A menu item is a leaf, so nothing can be added as its child.
                _setButton.setEnabled(validTextFields);
                _deleteButton.setEnabled(true);
                _addAfterButton.setEnabled(validTextFields);
                _addAsChildButton.setEnabled(false);
            }
            else if (selectedNode instanceof SeparatorNode)
            {
                _setButton.setEnabled(validTextFields);
                _deleteButton.setEnabled(true);
                _addAfterButton.setEnabled(validTextFields);
                _addAsChildButton.setEnabled(false);
            }
        } // end if
    }

    /**
     * Return true if the text fields are appropriately filled to allow add
     * actions to be performed.
     */
    private boolean validTextFields()
    {
        // Mirrors the checks in constructMenuItemNode and constructSubmenuNode, which return null
        // for empty text or action. A separator needs no text.
        if (_menuItemRadioButton.isSelected())
        {
            return _textTextField.getText().length() > 0 && _actionTextField.getText().length() > 0;
        }
        else if (_submenuRadioButton.isSelected())
        {
            return _textTextField.getText().length() > 0;
        }
        else
        // separatorRadioButton selected, or none
        {
            return true;
        }
    }

    /**
     * Base class for nodes in the popup tree.
     */
    private abstract class Node
    {
        /**
         * Nodes are handed to the tree directly rather than wrapped, and each one knows its parent
         * so that it can build its own path.
         */
        ParentNode _parentNode;
        protected int _depth;
        // the places (MARK- words, as MARK-Compare) that stand before this node in the setting
        String _marks = "";

        Node(ParentNode parentNode)
        {
            _parentNode = parentNode;
            // The root has depth 0, and each level down adds one.
            _depth = (parentNode != null) ? parentNode._depth + 1 : 0;
        }

        ParentNode getParent()
        {
            return _parentNode;
        }

        TreePath getPathToRoot()
        {
            Node currentNode = this;
            // The array is filled from the leaf end back to the root, one slot per level. For an
            // item inside a submenu of the root, _depth is 2 and the path is root, submenu, item.
            // _depth is fixed at construction, so a node must stay under the parent it was built
            // with.
            Node[] nodes = new Node[_depth + 1];
            for (int i = _depth; i >= 0; i--)
            {
                nodes[i] = currentNode;
                currentNode = currentNode.getParent();
            }
            return new TreePath(nodes);
        }

        /**
         * Return the popup setting that corresponds to this node and its
         * children.
         */
        abstract String popup();
    }

    /**
     * Abstract superclass for all parent nodes (popup and submenu nodes.)
     */
    private abstract class ParentNode extends Node
    {
        private Vector _children;
        // the places that stand after the last child
        String _endMarks = "";

        ParentNode(ParentNode parentNode)
        {
            super(parentNode);
        }

        Node getChild(int i)
        {
            // Out-of-range indexes, including -1, return null; deleteAction relies on this to
            // detect the end of a sibling list.
            return (_children != null && i < _children.size() && i >= 0) ? (Node) _children
                .elementAt(i) : null;
        }

        int getChildCount()
        {
            return (_children != null) ? _children.size() : 0;
        }

        int getIndexOfChild(Object child)
        {
            return (_children != null) ? _children.indexOf(child) : -1;
        }

        void insertChildAt(Object newChild, int index)
        {
            // The vector is created on the first insertion. removeChildren sets it back to null,
            // and the getters treat null as no children.
            if (_children == null)
            {
                _children = new Vector();
            }
            _children.insertElementAt(newChild, index);
        }

        void addChild(Object newChild)
        {
            if (_children == null)
            {
                _children = new Vector();
            }
            _children.addElement(newChild);
        }

        void removeChild(Object removedChild)
        {
            if (_children != null)
            {
                _children.removeElement(removedChild);
            }
        }

        void removeChildren()
        {
            _children = null;
        }

    }

    /**
     * Represents and holds information about a submenu in the popup tree.
     */
    private final class SubmenuNode extends ParentNode
    {
        private String _text;

        SubmenuNode(ParentNode parent, String text)
        {
            super(parent);
            _text = text;
        }

        public String toString()
        {
            return _text;
        }

        String text()
        {
            return _text;
        }

        /**
         * Return the popup setting for the submenu.
         */
        String popup()
        {
            // Produces beginSubmenu, the quoted text, each child's section separated by single
            // spaces, then endSubmenu. This is the form populateParent reads back.
            StringBuffer sb = new StringBuffer(64);
            sb.append("beginSubmenu ");
            sb.append(LpexStringTokenizer.addQuotes(_text));
            int count = getChildCount();
            for (int i = 0; i < count; i++)
            {
                Node child = getChild(i);
                sb.append(' ');
                sb.append(child._marks);
                sb.append(child.popup());
            }
            sb.append(' ');
            sb.append(_endMarks);
            sb.append("endSubmenu");
            return sb.toString();
        }
    }

    /**
     * Represents and holds information about a menu item in the popup tree.
     */
    private final class MenuItemNode extends Node
    {
        private String _text;
        private String _action;

        // parent will be a popup or submenu node
        MenuItemNode(ParentNode parent, String text, String action)
        {
            super(parent);
            _text = text;
            _action = action;
        }

        public String toString()
        {
            return _text;
        }

        String text()
        {
            return _text;
        }

        String action()
        {
            return _action;
        }

        /**
         * Return the section of a popup setting corresponding to this menu
         * item.
         */
        String popup()
        {
            // The text is quoted and the action follows as the next token, matching how
            // populateParent reads a menu item.
            return LpexStringTokenizer.addQuotes(_text) + " " + _action;
        }
    }

    /**
     * Represents a popup tree separator.
     */
    private final class SeparatorNode extends Node
    {
        private String _string;

        // parent will be a popup or submenu node
        SeparatorNode(ParentNode parent)
        {
            super(parent);
        }

        public String toString()
        {
            // The label is looked up once and cached. The tree displays each node through
            // toString.
            if (_string == null)
            {
                _string = LpexResources.message("preferences.popupSeparator");
            }
            return _string;
        }

        /**
         * Return the section of a popup setting corresponding to this
         * separator.
         */
        String popup()
        {
            return "separator";
        }
    }

    /**
     * Implements the data model for the popup menu tree.
     */
    private final class PopupTreeModel extends ParentNode implements TreeModel
    {
        /**
         * The model is itself the root node, so getRoot returns this and a selected root is
         * recognized with instanceof PopupTreeModel.
         */
        private EventListenerList _listenerList = new EventListenerList();

        private String _string;

        PopupTreeModel()
        {
            super(null);
        }

        public String toString()
        {
            if (_string == null)
            {
                _string = LpexResources.message("preferences.popupTitle");
            }
            return _string;
        }

        /**
         * The root never has a parent; remove() and deleteAction rely on null here to treat it
         * specially.
         */
        ParentNode getParent()
        {
            return null;
        }

        // implement TreeModel
        public Object getRoot()
        {
            return this;
        }

        // implement TreeModel
        public Object getChild(Object parent, int index)
        {
            return (parent instanceof ParentNode) ? ((ParentNode) parent).getChild(index) : null;
        }

        // implement TreeModel
        public int getChildCount(Object parent)
        {
            return (parent instanceof ParentNode) ? ((ParentNode) parent).getChildCount() : 0;
        }

        // implement TreeModel
        public boolean isLeaf(Object node)
        {
            // Any parent node counts as a branch even with no children, so an empty submenu still
            // shows as one.
            return !(node instanceof ParentNode);
        }

        // implement TreeModel
        public void valueForPathChanged(TreePath path, Object newValue)
        {
            // not used in this TreeModel
        }

        // implement TreeModel
        public int getIndexOfChild(Object parent, Object child)
        {
            return (parent instanceof ParentNode) ? ((ParentNode) parent).getIndexOfChild(child)
                : -1;
        }

        // implement TreeModel
        public void addTreeModelListener(TreeModelListener listener)
        {
            _listenerList.add(TreeModelListener.class, listener);
        }

        // implement TreeModel
        public void removeTreeModelListener(TreeModelListener listener)
        {
            _listenerList.remove(TreeModelListener.class, listener);
        }

        /**
         * Notify the listeners that the new node was inserted.
         */
        public void fireTreeNodesInserted(Node newNode, int index)
        {
            Object[] listeners = _listenerList.getListenerList();
            TreeModelEvent e = null;
            int[] childIndices = new int[1];
            childIndices[0] = index;

            Object[] children = new Object[1];
            children[0] = newNode;
            // listeners are stored as (class, listener) pairs
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                // The pairs are walked from last to first, following the usual EventListenerList
                // pattern. The event is built only once a listener of this type is found, and it
                // is shared by all listeners.
                if (listeners[i] == TreeModelListener.class)
                {
                    if (e == null)
                    {
                        // getParent is not null here, because inserted nodes are always built with
                        // a parent.
                        e = new TreeModelEvent(this, newNode.getParent().getPathToRoot(),
                            childIndices, children);
                    }
                    ((TreeModelListener) listeners[i + 1]).treeNodesInserted(e);
                }
            }
        }

        /**
         * Notify the listeners that the node was removed.
         */
        public void fireTreeNodesRemoved(Node node, int index)
        {
            Object[] listeners = _listenerList.getListenerList();
            TreeModelEvent e = null;
            int[] childIndices = new int[1];
            childIndices[0] = index;

            Object[] children = new Object[1];
            children[0] = node;
            // listeners are stored as (class, listener) pairs
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (listeners[i] == TreeModelListener.class)
                {
                    if (e == null)
                    {
                        e = new TreeModelEvent(this, node.getParent().getPathToRoot(),
                            childIndices, children);
                    }
                    ((TreeModelListener) listeners[i + 1]).treeNodesRemoved(e);
                }
            }
        }

        /**
         * Notify the listeners of a global structural change to the popup menu
         * list.
         */
        public void fireTreeStructureChanged()
        {
            Object[] listeners = _listenerList.getListenerList();
            TreeModelEvent e = null;
            // listeners are stored as (class, listener) pairs
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (listeners[i] == TreeModelListener.class)
                {
                    if (e == null)
                    {
                        // Only the root path is given, so the tree reloads everything below it.
                        e = new TreeModelEvent(this, getPathToRoot(), null, null);
                    }
                    ((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
                }
            }
        }

        /**
         * Set the current popup menu setting for this model, and notify the
         * listeners about the change to structure of the model.
         */
        void updateSettings(String settings)
        {
            // The old children are discarded, not reused, so any selection path the tree holds now
            // points at dead nodes; every caller reselects the root afterwards. A null setting
            // leaves an empty menu.
            removeChildren();
            if (settings != null)
            {
                populateParent(this, new LpexStringTokenizer(settings));
            }
            fireTreeStructureChanged();
        }

        /**
         * Populate the given parent using the information from the string
         * tokenizer.
         */
        private void populateParent(ParentNode parentNode, LpexStringTokenizer tokenizer)
        {
            // Reads the flat token form written by popup(): a menu item is a text token followed
            // by one action token, separator stands alone, and beginSubmenu takes a text token and
            // then nests until the matching endSubmenu. For example, the tokens A a separator
            // beginSubmenu B C c endSubmenu give the root three children: item A, a separator, and
            // submenu B holding item C. The keyword tests come first, so an unquoted item text
            // equal to a keyword is read as that keyword. An endSubmenu at the top level ends
            // parsing and drops the remaining tokens. A missing endSubmenu puts everything after
            // it into the submenu. A trailing beginSubmenu or item text with no following token is
            // dropped. A MARK- word is a place where the editor puts a submenu of its own (as
            // MARK-Compare): it is no node, and is kept with the node after it to be written back.
            String marks = "";
            while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                int count = parentNode.getChildCount();
                if (token.startsWith("MARK-"))
                {
                    marks += token + " ";
                }
                else if (token.equals("endSubmenu"))
                {
                    break;
                }
                else if (token.equals("beginSubmenu"))
                {
                    if (tokenizer.hasMoreTokens())
                    {
                        String text = tokenizer.nextToken();
                        SubmenuNode submenuNode = new SubmenuNode(parentNode,
                            getMenuItemText(text));
                        parentNode.addChild(submenuNode);
                        populateParent(submenuNode, tokenizer); // recursive call
                    }
                }
                else if (token.equals("separator"))
                {
                    parentNode.addChild(new SeparatorNode(parentNode));
                }
                else
                // menu item
                {
                    if (tokenizer.hasMoreTokens())
                    {
                        String action = tokenizer.nextToken();
                        parentNode
                            .addChild(new MenuItemNode(parentNode, getMenuItemText(token), action));
                    }
                }
                if (parentNode.getChildCount() > count)
                {
                    parentNode.getChild(count)._marks = marks;
                    marks = "";
                }
            }
            parentNode._endMarks = marks;
        }

        /**
         * Return the menu item text corresponding to the given string. If the
         * string corresponds to a key in the LpexResources bundle, return the
         * value corresponding to that key, otherwise return the string.
         */
        private String getMenuItemText(String string)
        {
            // A resolved resource key is not kept: the node stores the message text, and popup()
            // writes that text back quoted, so after Apply the setting holds the literal text
            // rather than the key.
            String text;
            if (LpexStringTokenizer.isValidQuotedString(string))
            {
                // strip quotes from text
                text = LpexStringTokenizer.removeQuotes(string);
            }
            else
            {
                // see if string is a key in LpexResources
                text = LpexResources.message(string);
                if (text == null)
                {
                    text = string;
                }
            }
            return text;
        }

        /**
         * Return the popup setting for the whole popup menu.
         */
        String popup()
        {
            StringBuffer sb = new StringBuffer(512);
            int count = getChildCount();
            for (int i = 0; i < count; i++)
            {
                if (i != 0)
                {
                    sb.append(' ');
                }
                Node child = getChild(i);
                sb.append(child._marks);
                sb.append(child.popup());
            }
            sb.append(' ');
            sb.append(_endMarks);
            return sb.toString().trim();
        }

        /**
         * Add a menu item node after the given node, and return the new node.
         */
        Node addMenuItemAfter(Node node, String text, String action)
        {
            if (node != null)
            {
                MenuItemNode newNode = constructMenuItemNode(node.getParent(), text, action);
                addAfter(node, newNode);
                return newNode;
            }
            else
            {
                return null;
            }
        }

        /**
         * Add a menu item node as the first child of the given node, and return
         * the new node.
         */
        Node addMenuItemAsChild(ParentNode parent, String text, String action)
        {
            MenuItemNode newNode = constructMenuItemNode(parent, text, action);
            addAsChild(parent, newNode);
            return newNode;
        }

        /**
         * Construct a menu item node from the parent, text and action string
         * provided, and return it.
         */
        private MenuItemNode constructMenuItemNode(ParentNode parent, String text, String action)
        {
            // Empty or null text or action is rejected. The add methods then return null, and
            // setAction keeps the old node.
            if (parent != null && text != null && action != null && text.length() > 0
                && action.length() > 0)
            {
                MenuItemNode newNode = new MenuItemNode(parent, text, action);
                return newNode;
            }
            return null;
        }

        /**
         * Add a submenu node after the given node, and return the new node.
         */
        Node addSubmenuAfter(Node node, String text)
        {
            if (node != null)
            {
                SubmenuNode newNode = constructSubmenuNode(node.getParent(), text);
                addAfter(node, newNode);
                return newNode;
            }
            else
            {
                return null;
            }
        }

        /**
         * Add a submenu node as a first child of the given node, and return the
         * new node.
         */
        Node addSubmenuAsChild(ParentNode parent, String text)
        {
            SubmenuNode newNode = constructSubmenuNode(parent, text);
            addAsChild(parent, newNode);
            return newNode;
        }

        /**
         * Construct a submenu node from the parent and text provided, and
         * return it.
         */
        private SubmenuNode constructSubmenuNode(ParentNode parent, String text)
        {
            if (parent != null && text != null && text.length() > 0)
            {
                SubmenuNode newNode = new SubmenuNode(parent, text);
                return newNode;
            }
            return null;
        }

        /**
         * Add a separator node after the given node, and return the new node.
         */
        Node addSeparatorAfter(Node node)
        {
            if (node != null)
            {
                SeparatorNode newNode = constructSeparatorNode(node.getParent());
                addAfter(node, newNode);
                return newNode;
            }
            else
            {
                return null;
            }
        }

        /**
         * Add a separator node as a first child of the given node, and return
         * the new node.
         */
        Node addSeparatorAsChild(ParentNode parent)
        {
            SeparatorNode newNode = constructSeparatorNode(parent);
            addAsChild(parent, newNode);
            return newNode;
        }

        /**
         * Construct a separator node from the parent provided, and return it.
         */
        private SeparatorNode constructSeparatorNode(ParentNode parent)
        {
            return (parent != null) ? new SeparatorNode(parent) : null;
        }

        /**
         * Add the new node after the given node.
         */
        private void addAfter(Node node, Node newNode)
        {
            if (node != null && newNode != null)
            {
                ParentNode parent = node.getParent();
                if (parent != null)
                {
                    int index = parent.getIndexOfChild(node) + 1;
                    parent.insertChildAt(newNode, index);
                    fireTreeNodesInserted(newNode, index);
                }
            }
        }

        /**
         * Add the new node as a first child of the given node.
         */
        private void addAsChild(ParentNode parent, Node newNode)
        {
            if (parent != null && newNode != null)
            {
                parent.insertChildAt(newNode, 0);
                fireTreeNodesInserted(newNode, 0);
            }
        }

        /**
         * Remove the given node from the popup menu list.
         */
        void remove(Node node)
        {
            if (node != null)
            {
                ParentNode parent = node.getParent();
                if (parent != null)
                {
                    // The index must be taken before removal, because indexOf returns -1 once the
                    // child is gone. The removed node keeps its _parentNode, which
                    // fireTreeNodesRemoved uses to build the parent path.
                    int index = parent.getIndexOfChild(node);
                    // its places stay where they stood, before the next node
                    Node nextNode = parent.getChild(index + 1);
                    if (nextNode != null)
                    {
                        nextNode._marks = node._marks + nextNode._marks;
                    }
                    else
                    {
                        parent._endMarks = node._marks + parent._endMarks;
                    }
                    parent.removeChild(node);
                    fireTreeNodesRemoved(node, index);
                }
                else if (node == this)
                // node is root
                {
                    // The root has no parent, so it is emptied in place instead of being detached,
                    // and the tree is told to reload everything.
                    removeChildren();
                    fireTreeStructureChanged();
                }
            }
        }
    }
}
