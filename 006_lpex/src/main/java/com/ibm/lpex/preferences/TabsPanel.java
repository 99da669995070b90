/*
 * Edits the global default tab stops and the expand-tabs flag. The tabs setting is one string:
 * stop positions, optionally followed by the word every and an increment. updateSettings splits
 * that string at every into two fields, and tabs joins them again. The starting values come from
 * the default settings, with the literal install replaced by the install value, and are kept for
 * Reset. Apply and OK send a set default command for each setting that differs from its resolved
 * default, then redraw the screen once if either one changed.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Preferences page for tabs setup.
 */
final public class TabsPanel implements LpexPreferencePanel, LpexConstants, LpexPreferencesConstants, HelpConstants {

    private JScrollPane _panelScrollPane;

    /**
     * These are the resolved defaults when the page was built, not the current values. Reset
     * restores them.
     */
    private String _initialTabs;
    private String _initialExpandTabs;

    /**
     * The stops field holds the text before every, the increment field the text after it, and the
     * check box holds whether expand tabs is on.
     */
    private JTextField _tabStopsTextField;
    private JTextField _tabIncrementTextField;
    private JCheckBox _expandTabsCheckBox;

    private JButton _applyButton;
    private JButton _resetButton;
    private JButton _defaultButton;

    /**
     * Called by the framework to get the panel title.
     *
     * @@return String Return string
     */
    public String getTitle() {
	return LpexResources.message("preferences.tabsTitle");
    }

    /**
     * Called by the framework to get the panel description.
     *
     * @@return String Return string
     */
    public String getDescription() {
	return LpexResources.message("preferences.tabsDescription");
    }

    /**
     * Called by the framework to get the panel icon.
     *
     * @@return Icon Return icon
     */
    public Icon getIcon() {
	return null;
    }

    /**
     * Called by the framework to get the list of child panels.
     *
     * @@return Vector Return list
     */
    public Vector getChildren() {
	return null;
    }

    /**
     * Called by the framework to get the panel component.
     *
     * @@return Component Return component
     */
    public Component getPanel() {
	if (_panelScrollPane == null) buildPanel();
	return _panelScrollPane;
    }

    /**
     * Called by the framework when the user clicks the OK button.
     */
    public void ok() {
	applyAction();
    }

    /**
     * Called by the framework to display help for the panel.
     */
    public void help() {
	PanelHelp.displayHelp("tabs.panel");
    }

    //
    // Build the panel.
    //

    private void buildPanel() {
	GridBagLayout layout = new GridBagLayout();
	Container panel = new JPanel(layout);
	GridBagConstraints constraints = new GridBagConstraints();

	JLabel label = new JLabel(LpexResources.message("preferences.tabsTabStops"));
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(label,constraints);
	panel.add(label);

	// Both text fields have weightx 1.0 and fill BOTH, so they widen with the panel while the
	// labels keep their preferred size.
	_tabStopsTextField = new JTextField();
	constraints.gridx = 1;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 1.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(_tabStopsTextField,constraints);
	panel.add(_tabStopsTextField);

	label = new JLabel(LpexResources.message("preferences.tabsTabIncrement"));
	constraints.gridx = 0;
	constraints.gridy = 1;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(label,constraints);
	panel.add(label);

	_tabIncrementTextField = new JTextField();
	constraints.gridx = 1;
	constraints.gridy = 1;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 1.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.BOTH;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(_tabIncrementTextField,constraints);
	panel.add(_tabIncrementTextField);

	// The check box spans both columns on its own row.
	_expandTabsCheckBox = new JCheckBox(LpexResources.message("preferences.tabsExpandTabs"));
	constraints.gridx = 0;
	constraints.gridy = 2;
	constraints.gridwidth = 2;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 1.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(_expandTabsCheckBox,constraints);
	panel.add(_expandTabsCheckBox);

	JPanel buttonPanel = new JPanel();
	constraints.gridx = 0;
	constraints.gridy = 3;
	constraints.gridwidth = 2;
	constraints.gridheight = 1;
	// The button row takes all spare vertical space, and its SOUTH anchor keeps the buttons at the
	// bottom.
	constraints.weighty = 1.0;
	constraints.weightx = 1.0;
	constraints.anchor = GridBagConstraints.SOUTH;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(buttonPanel,constraints);
	panel.add(buttonPanel);

	_applyButton = new JButton(LpexResources.message("preferences.apply"));
	buttonPanel.add(_applyButton);
	_resetButton = new JButton(LpexResources.message("preferences.reset"));
	buttonPanel.add(_resetButton);
	_defaultButton = new JButton(LpexResources.message("preferences.default"));
	buttonPanel.add(_defaultButton);

	_panelScrollPane = new JScrollPane(panel);
	_panelScrollPane.setBorder(new EtchedBorder());

	_applyButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		applyAction();
	    }
	});
	_resetButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		resetAction();
	    }
	});
	_defaultButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent event) {
		defaultAction();
	    }
	});

	// The starting values come from the resolved defaults rather than the current settings, so the
	// page shows the defaults it will compare against.
	_initialTabs = defaultTabs();
	_initialExpandTabs = defaultExpandTabs();

	updateSettings(_initialTabs,_initialExpandTabs);
    }

    //
    // Apply settings.
    //

    private void applyAction() {
	// The flag gathers changes to both settings, so the screen is redrawn at most once.
	boolean screenShow = false;

	String value = tabs();
	// The comparison is against the resolved default. If the stored default is install and the
	// user keeps the install value, no command is sent.
	if (!value.equals(defaultTabs())) {
	    LpexView.doGlobalCommand("set default.tabs " + value);
	    screenShow = true;
	}

	value = expandTabs();
	if (!value.equals(defaultExpandTabs())) {
	    LpexView.doGlobalCommand("set default.expandTabs " + value);
	    screenShow = true;
	}

	if (screenShow) LpexView.doGlobalCommand("screenShow");
    }

    //
    // Reset the settings.
    //

    private void resetAction() {
	updateSettings(_initialTabs,_initialExpandTabs);
    }

    //
    // Default the settings.
    //

    private void defaultAction() {
	// Fills the fields from the install values only; nothing is applied until Apply or OK.
	updateSettings(LpexView.globalQuery("install.tabs"),LpexView.globalQuery("install.expandTabs"));
    }

    //
    // Update the settings on the panel.
    //

    private void updateSettings(String tabs, String expandTabs) {
	String tabStops = "";
	String tabIncrement = "";

	// Null tabs leaves both fields empty. The string is split at the first every. For example, "1
	// 5 every 4" gives stops "1 5" and increment "4". Without every, the whole trimmed string is
	// the stops and the increment is empty.
	if (tabs != null) {
	    int index = tabs.indexOf("every");
	    if (index != -1) {
		tabIncrement = tabs.substring(index + "every".length()).trim();
		tabStops = tabs.substring(0,index).trim();
	    }
	    else {
		tabStops = tabs.trim();
	    }
	}

	_tabStopsTextField.setText(tabStops);
	_tabIncrementTextField.setText(tabIncrement);
	// The box is checked only for exactly "on"; null or any other value clears it.
	_expandTabsCheckBox.setSelected("on".equals(expandTabs));
    }

    //
    // Get the default Tabs setting.
    //

    private String defaultTabs() {
	// A stored value of install means the default follows the install setting. It is replaced here
	// with a concrete value for display and comparison.
	String value = LpexView.globalQuery("default.tabs");
	if ("install".equals(value)) value = LpexView.globalQuery("install.tabs");
	return value;
    }

    //
    // Get the default Expand Tabs setting.
    //

    private String defaultExpandTabs() {
	String value = LpexView.globalQuery("default.expandTabs");
	if ("install".equals(value)) value = LpexView.globalQuery("install.expandTabs");
	return value;
    }

    //
    // Get the Tabs setting from the panel.
    //

    private String tabs() {
	String tabStops = _tabStopsTextField.getText().trim();
	String tabIncrement = _tabIncrementTextField.getText().trim();

	// The every clause is added only when an increment is present. Stops "1 5" with increment "4"
	// give "1 5 every 4". Empty stops with increment "4" give " every 4".
	return (tabIncrement.length() > 0) ? (tabStops + " every " + tabIncrement) : tabStops;
    }

    //
    // Get the Expand Tabs setting from the panel.
    //

    private String expandTabs() {
	// Always returns "on" or "off", the form that updateSettings and the comparison in applyAction
	// expect.
	return _expandTabsCheckBox.isSelected() ? "on" : "off";
    }

}
