/*
 * Lets the user pick the default block type from a four-row list and writes the choice back as a
 * global setting. The panel is built on the first getPanel call, which also records the effective
 * default at that moment so Reset can return to it. Default shows the install value, and only
 * Apply or ok sends a command. Block types move between list rows, queried values and commands as
 * indexes into one fixed array of internal names, with -1 meaning a value not found in it.
 */
package com.ibm.lpex.preferences;

import com.ibm.lpex.core.LpexConstants;
import com.ibm.lpex.core.LpexPreferencesConstants;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

/** BlockPanel defines a panel that is used to set the default block type
  * setting.
  */
final public class BlockPanel implements LpexPreferencePanel,
  LpexConstants, LpexPreferencesConstants, HelpConstants { 
  /**
   * Internal names in list order; a selected row's index picks the word sent in the set command,
   * so this order must match the order of the displayed names.
   */
  private static final String[] _blockTypes = { "character", "element",
    "rectangle", "stream" };
  /**
   * Static, so it is shared by every instance; each buildPanel refills it before the list is
   * created.
   */
  private static String[] _blockTypeNames;
  static {
    _blockTypeNames = new String[_blockTypes.length];
  }

  private JScrollPane _panelScrollPane;

  /**
   * Effective default as an index (or -1), read once when the panel is built; Reset returns the
   * list to this value even after Apply has changed the setting.
   */
  private int _initialBlockType;
  private JList _blockTypeList;

  private JButton _applyButton;
  private JButton _resetButton;
  private JButton _defaultButton;

  ///////////////////////////////////////////////////////////////////////////
  // LpexPreferencePanel interface implementation
  ///////////////////////////////////////////////////////////////////////////

  public String getTitle() {
    return(LpexResources.message("preferences.blockTitle"));
  }
  public String getDescription() {
    return(LpexResources.message("preferences.blockDescription"));
  }
  public Icon  getIcon() {
    return(null);
  }
  public Vector getChildren() {
    return(null);
  }
  public Component getPanel() {
    // Built only on the first request, so later calls return the same panel and keep its recorded
    // initial value.
    if (_panelScrollPane == null) buildPanel();
    return(_panelScrollPane);
  }
  public void ok() {
    applyAction();
  }
  public void help() {
    PanelHelp.displayHelp("block.panel");
  }

  ///////////////////////////////////////////////////////////////////////////
  // BlockPanel specific methods
  ///////////////////////////////////////////////////////////////////////////
  private void buildPanel() {
    // set up layout manager
    GridBagLayout gbag = new GridBagLayout();
    // use the gbag layout to construct the panel
    Container p = new JPanel(gbag);
    GridBagConstraints c = new GridBagConstraints();

    // add label
    JLabel label = new JLabel(LpexResources.message("preferences.blockDefaultType"));
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weighty = 0.0;
    c.weightx = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2, 2, 2, 2);
    gbag.setConstraints(label, c);
    p.add(label);

    // build data to display in List
    for (int i = 0; i < _blockTypeNames.length; i++) {
      // The key is built from the internal name, e.g. "blockType.rectangle" for index 2; if the
      // message is null the row shows the internal name instead.
      _blockTypeNames[i] = LpexResources.message("blockType." + _blockTypes[i]);
      if (_blockTypeNames[i] == null) _blockTypeNames[i] = _blockTypes[i];
    }

    // add list of block types
    _blockTypeList = new JList(_blockTypeNames);
    // allow single selection only
    _blockTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // get initial setting of default block type
    _initialBlockType = defaultBlockType();
    // show current setting in list
    updateSettings(_initialBlockType);

    // compute the appropriate preferred size for list
    _blockTypeList.setVisibleRowCount(_blockTypeNames.length);
    // create a JScrollPane with list of block types
    JScrollPane blockTypeScrollPane = new JScrollPane(_blockTypeList);
    // set list with all its options
    c.gridx = 0;
    // Row 1 holds the list, which stretches horizontally while the label above keeps its natural
    // size.
    c.gridy = 1;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weighty = 0.0;
    c.weightx = 10.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(2, 2, 2, 2);
    gbag.setConstraints(blockTypeScrollPane, c);
    p.add(blockTypeScrollPane);

    // add the buttons: Apply, Reset, Default
    Container buttonPanel = new JPanel();
    // add panel with buttons
    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.gridheight = 1;
    // Only this row has vertical weight, so it takes all extra height and the SOUTH anchor keeps
    // the buttons at the bottom.
    c.weighty = 1.0;
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.SOUTH;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2, 2, 2, 2);
    gbag.setConstraints(buttonPanel, c);
    p.add(buttonPanel);

    // add buttons
    _applyButton = new JButton(LpexResources.message("preferences.apply"));
    buttonPanel.add(_applyButton);
    _resetButton = new JButton(LpexResources.message("preferences.reset"));
    buttonPanel.add(_resetButton);
    _defaultButton = new JButton(LpexResources.message("preferences.default"));
    buttonPanel.add(_defaultButton);

    _panelScrollPane = new JScrollPane(p);
    _panelScrollPane.setBorder(new EtchedBorder());
    // add action listeners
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
  } // end of method buildPanel

  private void applyAction() {
    // Nothing is sent when no row is selected (-1) or the row equals the effective default, so
    // applying an unchanged panel issues no command; e.g. with the default at "install" and the
    // install value "stream", selecting row 3 does nothing, while row 0 sends "set
    // default.block.defaultType character".
    int blockIndex = _blockTypeList.getSelectedIndex();
    // apply changes if the setting has changed
    if (blockIndex != defaultBlockType() && blockIndex >= 0 &&
          blockIndex < _blockTypes.length) {
      String blockType = _blockTypes[blockIndex];
      LpexView.doGlobalCommand("set default.block.defaultType " + blockType);
    }
  }

  private void resetAction() {
    updateSettings(_initialBlockType);
  }

  private void defaultAction() {
    updateSettings(installBlockType());
  }

  void updateSettings(int blockTypeIndex) {
    // An index of -1, which comes from an unknown or missing setting, clears the selection rather
    // than being passed to setSelectedIndex.
    if (blockTypeIndex != -1)
      _blockTypeList.setSelectedIndex(blockTypeIndex);
    else
      _blockTypeList.clearSelection();
  }

  /**
   * A default of "install" means the install value applies, so that value is looked up before
   * mapping to an index.
   */
  private int defaultBlockType() {
    String blockType = LpexView.globalQuery("default.block.defaultType");
    if ("install".equals(blockType))
      blockType = LpexView.globalQuery("install.block.defaultType");
    return(blockTypeIndex(blockType));
  }

  private int installBlockType() {
    return(blockTypeIndex(LpexView.globalQuery("install.block.defaultType")));
  }

  /**
   * Exact, case-sensitive match; a null or unknown name gives -1.
   */
  private int blockTypeIndex(String blockType) {
    for (int i = 0; i < _blockTypes.length; i++)
      if (_blockTypes[i].equals(blockType)) return(i);
    return(-1);
  }

} // end of class BlockPanel
