/*
 * Edits the sequence numbers setting as four space-separated values: number column, number width,
 * text column and text width. With a view it edits that view's own setting, and without one it
 * edits the global default. getPanel builds the page on its first call. buildPanel reads the
 * current value, keeps it for Reset and splits it across four text fields. Apply and OK join the
 * fields back into one string, send a set command only if it differs from the current value, and
 * then redraw the screen.
 */
package com.ibm.lpex.preferences;

import com.ibm.lpex.core.LpexConstants;
import com.ibm.lpex.core.LpexPreferencesConstants;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexStringTokenizer;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Preferences page for sequence numbers setup.
 */
final public class SequenceNumbersPanel implements LpexPreferencePanel, LpexConstants, LpexPreferencesConstants, HelpConstants {

    /**
     * Null when the no-argument constructor was used. This field alone decides whether queries,
     * commands, the help topic and the Default source target this one view or the global defaults.
     */
    private LpexView _lpexView;
    private JScrollPane _panelScrollPane;

    /**
     * Holds the value read when the page was built. Reset always returns to it, even after Apply
     * has changed the setting.
     */
    private String _initialSequenceNumbers;

    /**
     * The four fields hold the setting's tokens in order; updateSettings fills them and
     * sequenceNumbers joins them again.
     */
    private JTextField _numColumnTextField;
    private JTextField _numWidthTextField;
    private JTextField _textColumnTextField;
    private JTextField _textWidthTextField;

    private JButton _applyButton;
    private JButton _resetButton;
    private JButton _defaultButton;

    /**
     * Constructor for the Sequence Numbers Panel.
     */
    public SequenceNumbersPanel() {
    }

    /**
     * Constructor for the Sequence Numbers Panel.
     *
     * @@param lpexView Target view
     */
    public SequenceNumbersPanel(LpexView lpexView) {
	_lpexView = lpexView;
    }

    /**
     * Called by the framework to get the panel title.
     *
     * @@return String Return string
     */
    public String getTitle() {
	return LpexResources.message("preferences.sequenceNumbersTitle");
    }

    /**
     * Called by the framework to get the panel description.
     *
     * @@return String Return string
     */
    public String getDescription() {
	return LpexResources.message("preferences.sequenceNumbersDescription");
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
	// The page is built only once and then reused. applyAction reads the text fields, so getPanel
	// must run before ok.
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
	// Uses the per-view help topic when a view is set, and the general topic otherwise.
	PanelHelp.displayHelp((_lpexView != null) ? "viewsequencenumbers.panel" : "sequencenumbers.panel");
    }

    //
    // Build the panel.
    //

    private void buildPanel() {
	GridBagLayout layout = new GridBagLayout();
	Container panel = new JPanel(layout);
	GridBagConstraints constraints = new GridBagConstraints();

	// Each row puts a label in column 0 and a five-column text field in column 1; rows 0 to 3 are
	// the four values, in token order.
	JLabel label = new JLabel(LpexResources.message("preferences.sequenceNumbersNumColumn"));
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

	_numColumnTextField = new JTextField(5);
	constraints.gridx = 1;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(_numColumnTextField,constraints);
	panel.add(_numColumnTextField);

	label = new JLabel(LpexResources.message("preferences.sequenceNumbersNumWidth"));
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

	_numWidthTextField = new JTextField(5);
	constraints.gridx = 1;
	constraints.gridy = 1;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(_numWidthTextField,constraints);
	panel.add(_numWidthTextField);

	label = new JLabel(LpexResources.message("preferences.sequenceNumbersTextColumn"));
	constraints.gridx = 0;
	constraints.gridy = 2;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(label,constraints);
	panel.add(label);

	_textColumnTextField = new JTextField(5);
	constraints.gridx = 1;
	constraints.gridy = 2;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(_textColumnTextField,constraints);
	panel.add(_textColumnTextField);

	label = new JLabel(LpexResources.message("preferences.sequenceNumbersTextWidth"));
	constraints.gridx = 0;
	constraints.gridy = 3;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(label,constraints);
	panel.add(label);

	_textWidthTextField = new JTextField(5);
	constraints.gridx = 1;
	constraints.gridy = 3;
	constraints.gridwidth = 1;
	constraints.gridheight = 1;
	constraints.weighty = 0.0;
	constraints.weightx = 0.0;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.fill = GridBagConstraints.NONE;
	constraints.insets = new Insets(2, 2, 2, 2);
	layout.setConstraints(_textWidthTextField,constraints);
	panel.add(_textWidthTextField);

	// This is the only cell with weight 1.0, so the button row takes all spare space and its SOUTH
	// anchor keeps it at the bottom. The fields stay packed at the top left.
	JPanel buttonPanel = new JPanel();
	constraints.gridx = 0;
	constraints.gridy = 4;
	constraints.gridwidth = 2;
	constraints.gridheight = 1;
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

	// In view mode the starting value is that view's current setting; otherwise it is the global
	// current value.
	if (_lpexView != null)
	    _initialSequenceNumbers = _lpexView.query("current.sequenceNumbers");
	else
	    _initialSequenceNumbers = LpexView.globalQuery("current.sequenceNumbers");

	updateSettings(_initialSequenceNumbers);
    }

    //
    // Apply the settings.
    //

    private void applyAction() {
	// setValue and setDefaultValue return true only when they actually sent a set command. This
	// skips the redraw when nothing changed.
	boolean screenShow;
	if (_lpexView != null)
	    screenShow = setValue(sequenceNumbers());
	else
	    screenShow = setDefaultValue(sequenceNumbers());

	// The redraw goes through a global command, so it runs in both view and global mode.
	if (screenShow) LpexView.doGlobalCommand("screenShow");
    }

    //
    // Reset the settings.
    //

    private void resetAction() {
	updateSettings(_initialSequenceNumbers);
    }

    //
    // Default the settings.
    //

    private void defaultAction() {
	// In view mode, Default fills the fields from the global current value; in global mode, from
	// the install value. In both cases it only changes the fields, and nothing is applied until
	// Apply or OK.
	if (_lpexView != null)
	    updateSettings(LpexView.globalQuery("current.sequenceNumbers"));
	else
	    updateSettings(LpexView.globalQuery("install.sequenceNumbers"));
    }

    //
    // Update the settings on the panel.
    //

    private void updateSettings(String sequenceNumbers) {
	// Tokens fill the fields in order. Missing tokens leave the later fields empty, and tokens
	// after the fourth are ignored. For example, "1 6" gives 1 and 6 in the first two fields and
	// blanks in the last two.
	LpexStringTokenizer st = new LpexStringTokenizer(sequenceNumbers);
	_numColumnTextField.setText(st.hasMoreTokens() ? st.nextToken() : "");
	_numWidthTextField.setText(st.hasMoreTokens() ? st.nextToken() : "");
	_textColumnTextField.setText(st.hasMoreTokens() ? st.nextToken() : "");
	_textWidthTextField.setText(st.hasMoreTokens() ? st.nextToken() : "");
    }

    //
    // Get the sequence numbers setting from the panel.
    //

    private String sequenceNumbers() {
	// Each field is trimmed, then the four are joined with single spaces. For example, 7, 6, 73
	// and 80 give "7 6 73 80". An empty field still adds its separator, so only the first two
	// filled gives "7 6  ".
	return _numColumnTextField.getText().trim() + " " +
	    _numWidthTextField.getText().trim() + " " +
	    _textColumnTextField.getText().trim() + " " +
	    _textWidthTextField.getText().trim();
    }

    //
    // Set the value of the setting (if it has changed).
    //

    private boolean setValue(String value) {
	// The whole string is compared with the view's current value. Any textual difference,
	// including spacing, counts as a change and sends the command.
	if (!value.equals(_lpexView.query("current.sequenceNumbers"))) {
	    _lpexView.doCommand("set sequenceNumbers " + value);
	    return true;
	}
	return false;
    }

    //
    // Set the default of the setting (if it has changed).
    //

    private boolean setDefaultValue(String value) {
	// The comparison uses the global current value, but the command sets the default. Both are
	// read through LpexView's static global methods.
	if (!value.equals(LpexView.globalQuery("current.sequenceNumbers"))) {
	    LpexView.doGlobalCommand("set default.sequenceNumbers " + value);
	    return true;
	}
	return false;
    }

}
