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
 * Preferences page for save defaults.
 */
final public class SavePanel implements LpexPreferencePanel, LpexConstants, LpexPreferencesConstants, HelpConstants {

    private JScrollPane _panelScrollPane;

    private String _initialTrim;
    private String _initialTextLimit;

    private JCheckBox _trimCheckBox;
    private JTextField _textLimitTextField;

    private JButton _applyButton;
    private JButton _resetButton;
    private JButton _defaultButton;

    /**
     * Called by the framework to get the panel title.
     *
     * @@return String Return string
     */
    public String getTitle() {
	return LpexResources.message("preferences.saveTitle");
    }

    /**
     * Called by the framework to get the panel description.
     *
     * @@return String Return string
     */
    public String getDescription() {
	return LpexResources.message("preferences.saveDescription");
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
	// The panel is built on first request and reused afterwards. The controls stay null until this
	// has run once, and applyAction() reads them.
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
	PanelHelp.displayHelp("save.panel");
    }

    //
    // Build the panel.
    //

    private void buildPanel() {
	GridBagLayout layout = new GridBagLayout();
	Container panel = new JPanel(layout);
	GridBagConstraints constraints = new GridBagConstraints();

	_trimCheckBox = new JCheckBox(LpexResources.message("preferences.saveTrim"));
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 2;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(_trimCheckBox,constraints);
	panel.add(_trimCheckBox);

	JLabel label = new JLabel(LpexResources.message("preferences.saveTextLimit"));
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

	_textLimitTextField = new JTextField(5);
	constraints.gridx = 1;
	constraints.gridy = 1;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(_textLimitTextField,constraints);
	panel.add(_textLimitTextField);

	JPanel buttonPanel = new JPanel();
	constraints.gridx = 0;
	constraints.gridy = 2;
	constraints.gridwidth = 2;
	constraints.gridheight = 1;
	// The button row takes all the spare space and anchors south, so the fields stay packed at the
	// top and the buttons sit at the bottom.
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

	// Captured once, when the panel is first built. Reset always returns to these values, even
	// after Apply has changed the defaults.
	_initialTrim = LpexView.globalQuery("current.save.trim");
	_initialTextLimit = LpexView.globalQuery("current.save.textLimit");

	updateSettings(_initialTrim,_initialTextLimit);
    }

    //
    // Apply the settings.
    //

    private void applyAction() {
	// Each setting is compared and written on its own, so changing only one sends a single
	// command.
	setDefaultValue("save.trim",trim());
	setDefaultValue("save.textLimit",textLimit());
    }

    //
    // Reset the settings.
    //

    private void resetAction() {
	updateSettings(_initialTrim,_initialTextLimit);
    }

    //
    // Default the settings.
    //

    private void defaultAction() {
	// Loads the install values into the controls only. Nothing is stored until Apply or OK.
	updateSettings(LpexView.globalQuery("install.save.trim"),
	    LpexView.globalQuery("install.save.textLimit"));
    }

    //
    // Update the settings on the panel.
    //

    private void updateSettings(String trim, String textLimit) {
	// Only the exact string "on" checks the box; null or any other value leaves it unchecked.
	_trimCheckBox.setSelected("on".equals(trim));
	// A null text limit shows as an empty field.
	_textLimitTextField.setText((textLimit != null) ? textLimit : "");
    }

    //
    // Get the trim setting from the panel.
    //

    private String trim() {
	return _trimCheckBox.isSelected() ? "on" : "off";
    }

    //
    // Get the text limit setting from the panel.
    //

    private String textLimit() {
	String textLimit = _textLimitTextField.getText();
	// An empty field gives "", so "set default.save.textLimit " is sent with no value if the
	// current limit is not already empty.
	return (textLimit != null) ? textLimit : "";
    }

    //
    // Set the default of a setting (if it has changed).
    //

    private void setDefaultValue(String setting, String value) {
	// Compares with the current value, not the stored default, so a setting already in effect
	// sends no command and an unchanged panel makes OK do nothing. The value must not be null;
	// trim() and textLimit() never return null.
	if (!value.equals(LpexView.globalQuery("current." + setting)))
	    LpexView.doGlobalCommand("set default." + setting + " " + value);
    }

}
