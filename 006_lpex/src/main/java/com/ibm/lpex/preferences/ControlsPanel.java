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

/** The Controls panel on the Preferences dialog. */
public final class ControlsPanel implements LpexPreferencePanel,
  LpexConstants, LpexPreferencesConstants, HelpConstants {

  // the component displayed for the panel
  private JScrollPane _panelScrollPane;

  // initial settings for checkboxes
  private boolean _initialStatusLine;
  private boolean _initialFormatLine;
  private boolean _initialMessageLine;
  private boolean _initialCommandLine;
  private boolean _initialPrefixArea;
  private boolean _initialHideSequenceNumbers;
  private boolean _initialExpandHide;

  // checkboxes
  private JCheckBox _statusLineCheckBox;
  private JCheckBox _formatLineCheckBox;
  private JCheckBox _messageLineCheckBox;
  private JCheckBox _commandLineCheckBox;
  private JCheckBox _prefixAreaCheckBox;
  private JCheckBox _hideSequenceNumbersCheckBox;
  private JCheckBox _expandHideCheckBox;

  // pushbuttons
  private JButton _applyButton;
  private JButton _resetButton;
  private JButton _defaultButton;

  /** Returns the title of this panel. */
  public String getTitle() {
    return LpexResources.message("preferences.controlsTitle");
  }

  /** Returns the description for this panel. */
  public String getDescription() {
    return LpexResources.message("preferences.controlsDescription");
  }

  /** Returns the icon for this panel; this panel has none. */
  public Icon getIcon() {
    return null;
  }

  /** Returns the child panels of this panel; this panel has none. */
  public Vector getChildren() {
    return null;
  }

  /** Returns the component displayed for this panel. */
  public Component getPanel() {
    // The panel is built lazily on the first request and reused afterwards, so the checkbox fields
    // stay null until then.
    if ( _panelScrollPane == null )
      buildPanel();

    return _panelScrollPane;
  }

  /** Called when the OK button is pressed. */
  public void ok() {
    // OK applies the current checkbox states, in the same way as the Apply button.
    applyAction();
  }

  /** Displays the help for this panel. */
  public void help() {
    PanelHelp.displayHelp("controls.panel");
  }

  /** Builds the panel. */
  private void buildPanel() {
    // build main area
    // layout for the main container
    GridBagLayout gridbag = new GridBagLayout();
    JPanel mainPanel = new JPanel(gridbag);

    // general constraints used for several components on the panel
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weighty = 0.0;
    // A weightx of 1.0 with NORTHWEST anchoring and no fill keeps each checkbox at its natural
    // size, aligned to the left edge.
    constraints.weightx = 1.0;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(2, 2, 2, 2);

    // checkbox for status line
    _statusLineCheckBox = new JCheckBox(
      LpexResources.message("preferences.controlsStatusLine"));

    constraints.gridy = 0;
    gridbag.setConstraints(_statusLineCheckBox, constraints);
    mainPanel.add(_statusLineCheckBox);

    // checkbox for format line
    _formatLineCheckBox = new JCheckBox(
      LpexResources.message("preferences.controlsFormatLine"));

    constraints.gridy = 1;
    gridbag.setConstraints(_formatLineCheckBox, constraints);
    mainPanel.add(_formatLineCheckBox);

    // checkbox for message line
    _messageLineCheckBox = new JCheckBox(
      LpexResources.message("preferences.controlsMessageLine"));

    constraints.gridy = 2;
    gridbag.setConstraints(_messageLineCheckBox, constraints);
    mainPanel.add(_messageLineCheckBox);

    // checkbox for command line
    _commandLineCheckBox = new JCheckBox(
      LpexResources.message("preferences.controlsCommandLine"));

    constraints.gridy = 3;
    gridbag.setConstraints(_commandLineCheckBox, constraints);
    mainPanel.add(_commandLineCheckBox);

    // checkbox for prefix area
    _prefixAreaCheckBox = new JCheckBox(
      LpexResources.message("preferences.controlsPrefixArea"));

    constraints.gridy = 4;
    gridbag.setConstraints(_prefixAreaCheckBox, constraints);
    mainPanel.add(_prefixAreaCheckBox);

    // checkbox for hide sequence numbers
    _hideSequenceNumbersCheckBox = new JCheckBox(
      LpexResources.message("preferences.controlsHideSequenceNumbers"));

    constraints.gridy = 5;
    gridbag.setConstraints(_hideSequenceNumbersCheckBox, constraints);
    mainPanel.add(_hideSequenceNumbersCheckBox);

    // checkbox for expand/hide
    _expandHideCheckBox = new JCheckBox(
      LpexResources.message("preferences.controlsExpandHide"));

    constraints.gridy = 6;
    gridbag.setConstraints(_expandHideCheckBox, constraints);
    mainPanel.add(_expandHideCheckBox);

    // panel for pushbuttons
    JPanel buttonPanel = new JPanel();

    constraints.gridx = 0;
    // This reuses row 6, the same row as the expand/hide checkbox; the weighty of 1.0 and the
    // SOUTH anchor take the spare vertical space so the buttons sit at the bottom.
    constraints.gridy = 6;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weighty = 1.0;
    constraints.weightx = 1.0;
    constraints.anchor = GridBagConstraints.SOUTH;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(2, 2, 2, 2);
    gridbag.setConstraints(buttonPanel, constraints);
    mainPanel.add(buttonPanel);

    // pushbuttons
    _applyButton = new JButton(LpexResources.message("preferences.apply"));
    buttonPanel.add(_applyButton);
    _resetButton = new JButton(LpexResources.message("preferences.reset"));
    buttonPanel.add(_resetButton);
    _defaultButton = new JButton(LpexResources.message("preferences.default"));
    buttonPanel.add(_defaultButton);

    _panelScrollPane = new JScrollPane(mainPanel);
    _panelScrollPane.setBorder(new EtchedBorder());

    // work out the initial fields to match the current global defaults
    _initialStatusLine = defaultSetting("statusLine");
    _initialFormatLine = defaultSetting("formatLine");
    _initialMessageLine = defaultSetting("messageLine");
    _initialCommandLine = defaultSetting("commandLine");
    _initialPrefixArea = defaultSetting("prefixArea");
    _initialHideSequenceNumbers = defaultSetting("hideSequenceNumbers");
    _initialExpandHide = defaultSetting("expandHide");
    // The checkboxes are set before the listeners are added, so these calls do not run any button
    // actions.
    resetAction();

    // now add action listeners to the Apply, Reset and Default buttons
    _applyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        applyAction();
      }
    } );

    _resetButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        resetAction();
      }
    } );

    _defaultButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        defaultAction();
      }
    } );
  }

  /** Returns the default or install setting for some control. */
  private boolean defaultSetting(String item) {
    String value = LpexView.globalQuery("default." + item);
    // A default of "install" means the control follows the install setting, so the effective value
    // is read from there; any value other than "on" counts as off.
    if ( value.equals("install") )
      value = LpexView.globalQuery("install." + item);

    return value.equals("on");
  }

  /** Returns the install setting for some control. */
  private boolean installSetting(String item) {
    String value = LpexView.globalQuery("install." + item);
    return value.equals("on");
  }

  /** Sets a global field based on a checkbox. Returns true if the
    * setting was updated.
    */
  private boolean updateLpex(JCheckBox checkBox, String item) {
    // A null checkbox means the panel was never built, as when OK is pressed before the panel is
    // shown; nothing is then changed and false is returned.
    if ( checkBox != null ) {
      // get the current global item status
      String currentSetting = LpexView.globalQuery("default." + item);
      boolean check = checkBox.isSelected();
      // If the checkbox matches the install value, the default is reset to follow install rather
      // than pinned to "on" or "off"; it is only rewritten when it is not already "install", so an
      // unchanged setting reports no update.
      if ( LpexView.globalQuery("install." + item).equals("on") == check ) {
        if ( ! currentSetting.equals("install") ) {
          LpexView.doGlobalCommand("set default." + item);
          return true;
        }
      } else {
        // The checkbox differs from the install value, so the default must be stored explicitly;
        // this is skipped when the stored value already equals the checkbox, for example default
        // "off" with the box cleared.
        if ( currentSetting.equals("install") ||
             (currentSetting.equals("on")? true : false) != check ) {
          LpexView.doGlobalCommand("set default." + item +
            (check? " on" : " off"));

          return true;
        }
      }
    }
    return false;
  }

  /** Action for the Apply button. */
  private void applyAction() {
    boolean refresh = false;

    // update global items
    if ( updateLpex(_statusLineCheckBox, "statusLine") )
      refresh = true;

    if ( updateLpex(_formatLineCheckBox, "formatLine") )
      refresh = true;

    if ( updateLpex(_messageLineCheckBox, "messageLine") )
      refresh = true;

    if ( updateLpex(_commandLineCheckBox, "commandLine") )
      refresh = true;

    if ( updateLpex(_prefixAreaCheckBox, "prefixArea") )
      refresh = true;

    if ( updateLpex(_hideSequenceNumbersCheckBox, "hideSequenceNumbers") )
      refresh = true;

    if ( updateLpex(_expandHideCheckBox, "expandHide") )
      refresh = true;

    // The screen is redrawn only once, and only if at least one setting changed, however many
    // checkboxes were applied.
    if ( refresh )
      LpexView.doGlobalCommand("screenShow");
  }

  /** Action for the Reset button. */
  private void resetAction() {
    _statusLineCheckBox.setSelected(_initialStatusLine);
    _formatLineCheckBox.setSelected(_initialFormatLine);
    _messageLineCheckBox.setSelected(_initialMessageLine);
    _commandLineCheckBox.setSelected(_initialCommandLine);
    _prefixAreaCheckBox.setSelected(_initialPrefixArea);
    _hideSequenceNumbersCheckBox.setSelected(_initialHideSequenceNumbers);
    _expandHideCheckBox.setSelected(_initialExpandHide);
  }

  /** Action for the Default button. */
  private void defaultAction() {
    // Default shows only the install values in the checkboxes; nothing changes until Apply or OK
    // calls updateLpex, which then stores each default as "install".
    _statusLineCheckBox.setSelected(installSetting("statusLine"));
    _formatLineCheckBox.setSelected(installSetting("formatLine"));
    _messageLineCheckBox.setSelected(installSetting("messageLine"));
    _commandLineCheckBox.setSelected(installSetting("commandLine"));
    _prefixAreaCheckBox.setSelected(installSetting("prefixArea"));
    _hideSequenceNumbersCheckBox.setSelected(installSetting("hideSequenceNumbers"));
    _expandHideCheckBox.setSelected(installSetting("expandHide"));
  }
}
