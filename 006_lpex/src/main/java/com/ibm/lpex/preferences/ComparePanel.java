/*
 * Shows five compare options as check boxes, writes each back as a global default, and refreshes
 * compare views when any of them changed. The panel is built on the first getPanel call, which
 * records each option's effective value at that moment for Reset. Default loads the install values
 * into the boxes, and only Apply or ok sends commands. Each option has a "default." and an
 * "install." setting, where a default of "install" defers to the install value. For each box,
 * updateLpex picks the command, if any, that makes the default match the box.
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
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/** ComparePanel defines a panel that is used to set compare view settings.
  */
final public class ComparePanel implements LpexPreferencePanel,
  LpexConstants, LpexPreferencesConstants, HelpConstants {
  private JScrollPane _panelScrollPane;

  /**
   * Effective values read once in buildPanel; Reset restores these, not whatever was last applied.
   */
  private boolean _initialIgnoreCase;
  private boolean _initialIgnoreLeadingBlanks;
  private boolean _initialIgnoreTrailingBlanks;
  private boolean _initialIgnoreAllBlanks;
  private boolean _initialIgnoreComments;
  private JCheckBox _ignoreCaseCheckBox;
  private JCheckBox _ignoreLeadingBlanksCheckBox;
  private JCheckBox _ignoreTrailingBlanksCheckBox;
  private JCheckBox _ignoreAllBlanksCheckBox;
  private JCheckBox _ignoreCommentsCheckBox;

  private JButton _applyButton;
  private JButton _resetButton;
  private JButton _defaultButton;

  ///////////////////////////////////////////////////////////////////////////
  // LpexPreferencePanel interface implementation
  ///////////////////////////////////////////////////////////////////////////

  public String getTitle() {
    return(LpexResources.message("preferences.compareTitle"));
  }
  public String getDescription() {
    return(LpexResources.message("preferences.compareDescription"));
  }
  public Icon  getIcon() {
    return(null);
  }
  public Vector getChildren() {
    return(null);
  }
  public Component getPanel() {
    if (_panelScrollPane == null) buildPanel();
    return(_panelScrollPane);
  }
  public void ok() {
    applyAction();
  }
  public void help() {
    PanelHelp.displayHelp("compare.panel");
  }

  ///////////////////////////////////////////////////////////////////////////
  // ComparePanel specific methods
  ///////////////////////////////////////////////////////////////////////////
  private void buildPanel() {
    // set up layout manager
    GridBagLayout gbag = new GridBagLayout();
    // use the gbag layout to construct the panel
    Container p = new JPanel(gbag);
    GridBagConstraints c = new GridBagConstraints();

    // add check boxes
    c.gridx = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weighty = 0.0;
    c.weightx = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.NONE;
    c.insets = new Insets(2, 2, 2, 2);

    // add Ignore Case? check box
    _ignoreCaseCheckBox = new JCheckBox(LpexResources.message(
      "preferences.compareIgnoreCase"));
    c.gridy = 0;
    gbag.setConstraints(_ignoreCaseCheckBox, c);
    p.add(_ignoreCaseCheckBox);

    // add Ignore Leading Blanks? check box
    _ignoreLeadingBlanksCheckBox = new JCheckBox(LpexResources.message(
      "preferences.compareIgnoreLeadingBlanks"));
    c.gridy = 1;
    gbag.setConstraints(_ignoreLeadingBlanksCheckBox, c);
    p.add(_ignoreLeadingBlanksCheckBox);

    // add Ignore Trailing Blanks? check box
    _ignoreTrailingBlanksCheckBox = new JCheckBox(LpexResources.message(
      "preferences.compareIgnoreTrailingBlanks"));
    c.gridy = 2;
    gbag.setConstraints(_ignoreTrailingBlanksCheckBox, c);
    p.add(_ignoreTrailingBlanksCheckBox);

    // add Ignore All Blanks? check box
    _ignoreAllBlanksCheckBox = new JCheckBox(LpexResources.message(
      "preferences.compareIgnoreAllBlanks"));
    c.gridy = 3;
    gbag.setConstraints(_ignoreAllBlanksCheckBox, c);
    p.add(_ignoreAllBlanksCheckBox);

    // add Ignore Comments? check box
    _ignoreCommentsCheckBox = new JCheckBox(LpexResources.message(
      "preferences.compareIgnoreComments"));
    c.gridy = 4;
    gbag.setConstraints(_ignoreCommentsCheckBox, c);
    p.add(_ignoreCommentsCheckBox);

    // add the buttons: Apply, Reset, Default
    Container buttonPanel = new JPanel();
    // add panel with buttons
    c.gridx = 0;
    c.gridy = 5;
    c.gridwidth = 1;
    c.gridheight = 1;
    // The button row is the only one with vertical weight, so it absorbs extra height and its
    // SOUTH anchor keeps the buttons at the bottom.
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
    // get initial values of compare settings
    _initialIgnoreCase = defaultSetting("compare.ignoreCase");
    _initialIgnoreLeadingBlanks = defaultSetting("compare.ignoreLeadingBlanks");
    _initialIgnoreTrailingBlanks = defaultSetting("compare.ignoreTrailingBlanks");
    _initialIgnoreAllBlanks = defaultSetting("compare.ignoreAllBlanks");
    _initialIgnoreComments = defaultSetting("compare.ignoreComments");
    // show current settings in check boxes
    resetAction();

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

  /**
   * A default of "install" is replaced by the install value, and only "on" counts as true, so
   * "off" or any other word gives false.
   */
  private boolean defaultSetting(String settingName) {
    String settingValue = LpexView.globalQuery("default." + settingName);
    if (settingValue.equals("install"))
      settingValue = LpexView.globalQuery("install." + settingName);
    return(settingValue.equals("on"));
  }

  /**
   * Reads the install value alone, ignoring the current default; the Default button uses it.
   */
  private boolean installSetting(String settingName) {
    return(LpexView.globalQuery("install." + settingName).equals("on"));
  }

  /**
   * Returns true only when a command was issued; a null box, as when ok runs before the panel is
   * built, changes nothing. Example with install value "off": a cleared box with default "on"
   * sends "set default.X" with no value; a checked box with default "install" sends "set default.X
   * on"; a checked box with default "on" sends nothing.
   */
  private boolean updateLpex(JCheckBox checkBox, String setting) {
    // if checkBox is null, don't interrogate it
    if (checkBox == null) return(false);

    // get the current default setting
    String initialState = LpexView.globalQuery("default." + setting);
    // the new state requested by the check box
    boolean newStateDigits = checkBox.isSelected();

    // is the checkbox the same as the install default?
    if ("on".equals(LpexView.globalQuery("install." + setting)) == newStateDigits) {
      // the default needs to be switched to 'install'
      if (!initialState.equals("install")) {
        LpexView.doGlobalCommand("set default." + setting);
        return(true);
      }
    } else {
      // if the default was 'install' or differs from the check box, set it
      // explicitly to the check box state
      if (initialState.equals("install") ||
          initialState.equals("on") != newStateDigits) {
        LpexView.doGlobalCommand("set default." + setting + " " +
          (newStateDigits ? "on" : "off"));
        return(true);
      }
    }
    return(false);
  }

  private void applyAction() {
    // The non-short-circuit | makes every updateLpex call run; with || the remaining options would
    // be skipped once one returned true.
    boolean changed =
      updateLpex(_ignoreCaseCheckBox, "compare.ignoreCase") |
      updateLpex(_ignoreLeadingBlanksCheckBox, "compare.ignoreLeadingBlanks") |
      updateLpex(_ignoreTrailingBlanksCheckBox, "compare.ignoreTrailingBlanks") |
      updateLpex(_ignoreAllBlanksCheckBox, "compare.ignoreAllBlanks") |
      updateLpex(_ignoreCommentsCheckBox, "compare.ignoreComments");

    // Refresh and redraw happen only when at least one default was actually changed.
    if (changed) {
      LpexView.doGlobalCommand("compare refresh");
      LpexView.doGlobalCommand("screenShow");
    }
  }

  /**
   * Shows the values captured when the panel was built, without sending any command.
   */
  private void resetAction() {
    _ignoreCaseCheckBox.setSelected(_initialIgnoreCase);
    _ignoreLeadingBlanksCheckBox.setSelected(_initialIgnoreLeadingBlanks);
    _ignoreTrailingBlanksCheckBox.setSelected(_initialIgnoreTrailingBlanks);
    _ignoreAllBlanksCheckBox.setSelected(_initialIgnoreAllBlanks);
    _ignoreCommentsCheckBox.setSelected(_initialIgnoreComments);
  }

  /**
   * Loads install values into the boxes only; the defaults change when Apply or ok runs.
   */
  private void defaultAction() {
    _ignoreCaseCheckBox.setSelected(installSetting("compare.ignoreCase"));
    _ignoreLeadingBlanksCheckBox.setSelected(
      installSetting("compare.ignoreLeadingBlanks"));
    _ignoreTrailingBlanksCheckBox.setSelected(
      installSetting("compare.ignoreTrailingBlanks"));
    _ignoreAllBlanksCheckBox.setSelected(installSetting("compare.ignoreAllBlanks"));
    _ignoreCommentsCheckBox.setSelected(installSetting("compare.ignoreComments"));
  }
} // end of class ComparePanel
