/*
 * Edits the editor's base profile and its no-parser setting, and acts as the parent of the other
 * preference panels. getChildren builds that tree once: one ViewRootPanel per supplied view, then
 * a fixed list of panels. The panel itself is built lazily. It records the current base profile
 * and no-parser values, shows the base profile in a single-selection list and no-parser in a check
 * box, and offers Apply, Reset and Default. Applying writes any value that differs from the
 * current one as a default. When anything changed, it then issues "updateProfile all" and
 * "screenShow".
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
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

public final class RootPanel implements LpexPreferencePanel,
    LpexConstants, LpexPreferencesConstants, HelpConstants
{
    /**
     * The array order fixes the list indexes; updateSettings and baseProfile translate between
     * names and the selected index through this array.
     */
    private static final String[] _baseProfiles = new String[]
    {
        "brief", "emacs", "epm", "ispf", "lpex", "seu", "vi", "xedit"
    };

    /**
     * May be null, in which case getChildren adds only the fixed panels.
     */
    private LpexView[] _lpexViews;
    private JScrollPane _panelScrollPane;

    /**
     * Current values captured when the panel is built; Reset restores the widgets to them.
     */
    private String _initialBaseProfile;
    private String _initialNoParser;

    private JList _baseProfileList;
    private JCheckBox _noParserCheckBox;

    private JButton _applyButton;
    private JButton _resetButton;
    private JButton _defaultButton;

    public RootPanel(LpexView[] lpexViews)
    {
        _lpexViews = lpexViews;
    }

    // Methods implementing LpexPreferencePanel

    public String getTitle()
    {
        return LpexResources.message("preferences.rootTitle");
    }

    public String getDescription()
    {
        return LpexResources.message("preferences.rootDescription");
    }

    public Icon getIcon()
    {
        return null;
    }

    private Vector _children;
    /**
     * Per-view panels come first in the order of the array, followed by seventeen fixed panels in
     * the order shown. The Vector is built once and cached.
     */
    public Vector getChildren()
    {
        if (_children == null)
        {
            _children = new Vector();
            if (_lpexViews != null)
            {
                for (int i = 0; i < _lpexViews.length; i++)
                {
                    _children.addElement(new ViewRootPanel(_lpexViews[i]));
                }
            }
            _children.addElement(new FontPanel());
            _children.addElement(new PalettePanel());
            _children.addElement(new ComparePanel());
            _children.addElement(new ControlsPanel());
            _children.addElement(new TabsPanel());
            _children.addElement(new BlockPanel());
            _children.addElement(new FindTextPanel());
            _children.addElement(new PrintPanel());
            _children.addElement(new SavePanel());
            _children.addElement(new ParsersPanel());
            _children.addElement(new ParserAssociationsPanel());
            _children.addElement(new PopupPanel());
            _children.addElement(new UserActionsPanel());
            _children.addElement(new UserCommandsPanel());
            _children.addElement(new UserKeyActionsPanel());
            _children.addElement(new UserMouseActionsPanel());
            _children.addElement(new UserProfilePanel());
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

    public void ok()
    {
        applyAction();
    }

    public void help()
    {
        PanelHelp.displayHelp("root.panel");
    }

    // Methods implementing this panel

    private void buildPanel()
    {
        GridBagLayout gridBag = new GridBagLayout();
        Container panel = new JPanel(gridBag);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        JLabel baseProfileLabel = new JLabel(LpexResources.message("preferences.rootEditorProfile"));
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(baseProfileLabel, gridBagConstraints);
        panel.add(baseProfileLabel);

        // Setting the visible row count to the array length shows all eight names without
        // scrolling. Single selection keeps baseProfile down to one name.
        _baseProfileList = new JList(_baseProfiles);
        _baseProfileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _baseProfileList.setVisibleRowCount(_baseProfiles.length);
        JScrollPane profileScrollPane = new JScrollPane(_baseProfileList);
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        // A weightx of 10 with horizontal fill lets the list take most of any added width.
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(profileScrollPane, gridBagConstraints);
        panel.add(profileScrollPane);

        _noParserCheckBox = new JCheckBox(LpexResources.message("preferences.rootNoParser"));
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 0; gridBagConstraints.weightx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(_noParserCheckBox, gridBagConstraints);
        panel.add(_noParserCheckBox);

        // The button row alone has weighty 1, so it absorbs extra height, and its SOUTH anchor
        // keeps the buttons at the bottom.
        Container buttonPanel = new JPanel();
        gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 1; gridBagConstraints.gridheight = 1;
        gridBagConstraints.weighty = 1; gridBagConstraints.weightx = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBag.setConstraints(buttonPanel, gridBagConstraints);
        panel.add(buttonPanel);

        _applyButton = new JButton(LpexResources.message("preferences.apply"));
        buttonPanel.add(_applyButton);

        _resetButton = new JButton(LpexResources.message("preferences.reset"));
        buttonPanel.add(_resetButton);

        _defaultButton = new JButton(LpexResources.message("preferences.default"));
        buttonPanel.add(_defaultButton);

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

        // Runs after the widgets exist. It reads the current values, not the stored defaults.
        _initialBaseProfile = LpexView.globalQuery("current.updateProfile.baseProfile");
        _initialNoParser = LpexView.globalQuery("current.updateProfile.noParser");
        updateSettings(_initialBaseProfile, _initialNoParser);
    }

    /**
     * Both setDefaultValue calls run before the test, so the || cannot skip the second write. The
     * profile update and redraw happen only when at least one of them sent a command.
     */
    private void applyAction()
    {
        boolean baseProfileChanged = setDefaultValue("updateProfile.baseProfile", baseProfile());
        boolean noParserChanged = setDefaultValue("updateProfile.noParser", noParser());
        if (baseProfileChanged || noParserChanged)
        {
            LpexView.doGlobalCommand("updateProfile all");
            LpexView.doGlobalCommand("screenShow");
        }
    }

    private void resetAction()
    {
        updateSettings(_initialBaseProfile, _initialNoParser);
    }

    /**
     * Fills the widgets with the install values only; nothing is stored until Apply or OK.
     */
    private void defaultAction()
    {
        updateSettings(LpexView.globalQuery("install.updateProfile.baseProfile"),
            LpexView.globalQuery("install.updateProfile.noParser"));
    }

    /**
     * Example: "xedit" selects index 7. A name that is not in the array, null included, leaves the
     * list selection as it was, which on the first build means nothing is selected.
     */
    private void updateSettings(String baseProfile, String noParser)
    {
        for (int i = 0; i < _baseProfiles.length; i++)
        {
            if (_baseProfiles[i].equals(baseProfile))
            {
               _baseProfileList.setSelectedIndex(i);
               break;
            }
        }
        _noParserCheckBox.setSelected("on".equals(noParser));
    }

    /**
     * With no selection the index is -1, so the result is an empty string.
     */
    private String baseProfile()
    {
        int selectedIndex = _baseProfileList.getSelectedIndex();
        return ((selectedIndex >= 0) && (selectedIndex < _baseProfiles.length))
            ? _baseProfiles[selectedIndex] : "";
    }

    private String noParser()
    {
        return _noParserCheckBox.isSelected() ? "on" : "off";
    }

    /**
     * Compares against the current value, not the stored default, and returns true only when a
     * command was sent. Example: if the current base profile is "lpex" and "vi" is selected, it
     * sends "set default.updateProfile.baseProfile vi" and returns true.
     */
    private boolean setDefaultValue(String update, String value)
    {
         if (!value.equals(LpexView.globalQuery("current." + update)))
        {
            LpexView.doGlobalCommand("set default." + update + " " + value);
            return true;
        }
        return false;
    }
}
