/*
 * Shows and edits the print preferences: two check boxes for line numbers and tokenized output,
 * and top, bottom, left and right margin text fields. The panel is built lazily on the first
 * getPanel call. Building it records each preference's effective default as the initial value and
 * loads those values into the widgets. Apply and OK write back only the preferences whose widget
 * value differs from the effective default, each as a "set default.print.…" global command. Reset
 * reloads the recorded initial values into the widgets, and Default loads the install values;
 * neither stores anything.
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

public final class PrintPanel implements LpexPreferencePanel,
    LpexConstants, LpexPreferencesConstants, HelpConstants
{
    /**
     * Created once by buildPanel and null until then; getPanel uses that null to decide whether to
     * build.
     */
    private JScrollPane _panelScrollPane;

    /**
     * Effective defaults captured when the panel is built. Reset restores the widgets to these,
     * not to what was last applied.
     */
    private String _initialBottomMargin;
    private String _initialLeftMargin;
    private String _initialLineNumbers;
    private String _initialRightMargin;
    private String _initialTokenized;
    private String _initialTopMargin;

    /**
     * Created by buildPanel; read by applyAction through the value getters and written by
     * updateSettings.
     */
    private JTextField _bottomMarginTextField;
    private JTextField _leftMarginTextField;
    private JCheckBox _lineNumbersCheckBox;
    private JTextField _rightMarginTextField;
    private JCheckBox _tokenizedCheckBox;
    private JTextField _topMarginTextField;

    private JButton _applyButton;
    private JButton _resetButton;
    private JButton _defaultButton;

    public PrintPanel()
    {}

    // Methods implementing LpexPreferencePanel

    public String getTitle()
    {
        return LpexResources.message("preferences.printTitle");
    }

    public String getDescription()
    {
        return LpexResources.message("preferences.printDescription");
    }

    public Icon getIcon()
    {
        // No icon is supplied for this panel.
        return null;
    }

    /**
     * Built on the first request and then cached, so every call returns the same Vector holding
     * the one print-font child panel.
     */
    private Vector _children;
    public Vector getChildren()
    {
        if (_children == null)
        {
            _children = new Vector();
            _children.addElement(new PrintFontPanel());
        }
        return _children;
    }

    public Component getPanel()
    {
        if (_panelScrollPane == null)
        {
            buildPanel();
        }
        return _panelScrollPane;
    }

    /**
     * Commits the widget values exactly as the Apply button does.
     */
    public void ok()
    {
        applyAction();
    }

    public void help()
    {
        PanelHelp.displayHelp("print.panel");
    }

    // Methods implementing this panel

    private void buildPanel()
    {
        // One constraints object is reused for every component. Each block sets all of its fields
        // again, so no value carries over from the previous component, because setConstraints
        // takes a copy.
        GridBagLayout gridBag = new GridBagLayout();
        Container panel = new JPanel(gridBag);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // The two check boxes span both grid columns, in rows 0 and 1.
        _lineNumbersCheckBox = new JCheckBox(LpexResources.message("preferences.printLineNumbers"));
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(_lineNumbersCheckBox, gridBagConstraints);
        panel.add(_lineNumbersCheckBox);

        _tokenizedCheckBox = new JCheckBox(LpexResources.message("preferences.printTokenized"));
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(_tokenizedCheckBox, gridBagConstraints);
        panel.add(_tokenizedCheckBox);

        // Rows 2 to 5 each pair a label in column 0 with a five-column margin text field in column
        // 1.
        JLabel topMarginLabel = new JLabel(LpexResources.message("preferences.printTopMargin"));
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(topMarginLabel, gridBagConstraints);
        panel.add(topMarginLabel);

        _topMarginTextField = new JTextField(5);
        gridBagConstraints.gridx = 1; gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(_topMarginTextField, gridBagConstraints);
        panel.add(_topMarginTextField);

        JLabel bottomMarginLabel = new JLabel(LpexResources.message("preferences.printBottomMargin"));
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(bottomMarginLabel, gridBagConstraints);
        panel.add(bottomMarginLabel);

        _bottomMarginTextField = new JTextField(5);
        gridBagConstraints.gridx = 1; gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(_bottomMarginTextField, gridBagConstraints);
        panel.add(_bottomMarginTextField);

        JLabel leftMarginLabel = new JLabel(LpexResources.message("preferences.printLeftMargin"));
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(leftMarginLabel, gridBagConstraints);
        panel.add(leftMarginLabel);

        _leftMarginTextField = new JTextField(5);
        gridBagConstraints.gridx = 1; gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(_leftMarginTextField, gridBagConstraints);
        panel.add(_leftMarginTextField);

        JLabel rightMarginLabel = new JLabel(LpexResources.message("preferences.printRightMargin"));
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(rightMarginLabel, gridBagConstraints);
        panel.add(rightMarginLabel);

        _rightMarginTextField = new JTextField(5);
        gridBagConstraints.gridx = 1; gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(_rightMarginTextField, gridBagConstraints);
        panel.add(_rightMarginTextField);

        // Only the button row has nonzero weights, so it takes all spare space, and its SOUTH
        // anchor keeps the buttons at the bottom of the panel.
        Container buttonPanel = new JPanel();
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 1; gridBagConstraints.weightx = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(buttonPanel, gridBagConstraints);
        panel.add(buttonPanel);

        _applyButton= new JButton(LpexResources.message("preferences.apply"));
        buttonPanel.add(_applyButton);

        _resetButton= new JButton(LpexResources.message("preferences.reset"));
        buttonPanel.add(_resetButton);

        _defaultButton= new JButton(LpexResources.message("preferences.default"));
        buttonPanel.add(_defaultButton);

        // The whole grid sits in a bordered scroll pane, which is the component getPanel returns.
        _panelScrollPane = new JScrollPane(panel);
        _panelScrollPane.setBorder(new EtchedBorder());

        // action performed handlers

        _applyButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    applyAction();
                }
            } );

        _resetButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    resetAction();
                }
            } );

        _defaultButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    defaultAction();
                }
            } );

        // Runs after every widget exists, because updateSettings writes into them. Each value is
        // the stored default, resolved through its install value when the stored default is
        // "install".
        _initialBottomMargin = defaultValue("print.bottomMargin");
        _initialLeftMargin = defaultValue("print.leftMargin");
        _initialLineNumbers = defaultValue("print.lineNumbers");
        _initialRightMargin = defaultValue("print.rightMargin");
        _initialTokenized = defaultValue("print.tokenized");
        _initialTopMargin = defaultValue("print.topMargin");
        updateSettings(_initialBottomMargin, _initialLeftMargin, _initialLineNumbers, _initialRightMargin,
            _initialTokenized, _initialTopMargin);
    }

    /**
     * Each preference is compared and written on its own, so only the ones whose value changed
     * produce a command.
     */
    private void applyAction()
    {
        setDefaultValue("print.bottomMargin", bottomMargin());
        setDefaultValue("print.leftMargin", leftMargin());
        setDefaultValue("print.lineNumbers", lineNumbers());
        setDefaultValue("print.rightMargin", rightMargin());
        setDefaultValue("print.tokenized", tokenized());
        setDefaultValue("print.topMargin", topMargin());
    }

    private void resetAction()
    {
        updateSettings(_initialBottomMargin, _initialLeftMargin, _initialLineNumbers, _initialRightMargin,
            _initialTokenized, _initialTopMargin);
    }

    /**
     * Fills the widgets with the install values only; nothing is stored until Apply or OK.
     */
    private void defaultAction()
    {
        updateSettings(LpexView.globalQuery("install.print.bottomMargin"),
            LpexView.globalQuery("install.print.leftMargin"),
            LpexView.globalQuery("install.print.lineNumbers"),
            LpexView.globalQuery("install.print.rightMargin"),
            LpexView.globalQuery("install.print.tokenized"),
            LpexView.globalQuery("install.print.topMargin"));
    }

    /**
     * A null value becomes an empty field. A check box is selected only for the exact string "on",
     * so null, "off" or any other text leaves it cleared.
     */
    private void updateSettings(String bottomMargin, String leftMargin, String lineNumbers,
        String rightMargin, String tokenized, String topMargin)
    {
        _bottomMarginTextField.setText((bottomMargin != null) ? bottomMargin : "");
        _leftMarginTextField.setText((leftMargin != null) ? leftMargin : "");
        _lineNumbersCheckBox.setSelected("on".equals(lineNumbers));
        _rightMarginTextField.setText((rightMargin != null) ? rightMargin : "");
        _tokenizedCheckBox.setSelected("on".equals(tokenized));
        _topMarginTextField.setText((topMargin != null) ? topMargin : "");
    }

    /**
     * Example: if default.print.topMargin queries as "install", the result is the value of
     * install.print.topMargin. Any other result, null included, is returned unchanged.
     */
    private String defaultValue(String preference)
    {
        String value = LpexView.globalQuery("default." + preference);
        if ("install".equals(value))
        {
            value = LpexView.globalQuery("install." + preference);
        }
        return value;
    }

    /**
     * Returns an empty string in place of null, so setDefaultValue can call equals on the result.
     */
    private String bottomMargin()
    {
        String bottomMarginText = _bottomMarginTextField.getText();
        return (bottomMarginText != null) ? bottomMarginText : "";
    }

    private String leftMargin()
    {
        String leftMarginText = _leftMarginTextField.getText();
        return (leftMarginText != null) ? leftMarginText : "";
    }

    /**
     * Check box state maps to "on" or "off", which matches the "on" test in updateSettings.
     */
    private String lineNumbers()
    {
        return _lineNumbersCheckBox.isSelected() ? "on" : "off";
    }

    private String rightMargin()
    {
        String rightMarginText = _rightMarginTextField.getText();
        return (rightMarginText != null) ? rightMarginText : "";
    }

    private String tokenized()
    {
        return _tokenizedCheckBox.isSelected() ? "on" : "off";
    }

    private String topMargin()
    {
        String topMarginText = _topMarginTextField.getText();
        return (topMarginText != null) ? topMarginText : "";
    }

    /**
     * Example: with "1.5" in the top margin field and an effective default of "1.5", no command is
     * sent. With "2", the command "set default.print.topMargin 2" is issued. A null effective
     * default never equals the value, so in that case the command is always sent.
     */
    private void setDefaultValue(String preference, String value)
    {
        if (!value.equals(defaultValue(preference)))
        {
            // The value goes into the command text exactly as it was typed or as "on"/"off".
            LpexView.doGlobalCommand("set default." + preference + " " + value);
        }
    }
}
