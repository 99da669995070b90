/*
 * Provides the font preferences page: a lazily built Swing panel where the user picks a font
 * family, bold and italic styles and a point size, previews them on a sample label, and saves them
 * as the editor's global default font. The controls are combined into a Font.decode-style string
 * such as name-bold-12, and strings in that same format are parsed back to fill the controls.
 * Building the panel reads the current default font, or the install font when none is set, and
 * fills the controls from it. Only after that are listeners attached, so each later change
 * refreshes the sample. The Apply button and the dialog's ok() share one private action that
 * issues global editor commands.
 */
package com.ibm.lpex.preferences;

import com.ibm.lpex.core.LpexConstants;
import com.ibm.lpex.core.LpexPreferencesConstants;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * getIcon and getChildren both return null, so the page contributes only its title, description,
 * panel and the ok and help actions.
 */
public final class FontPanel implements LpexPreferencePanel, LpexConstants,
      LpexPreferencesConstants, HelpConstants
{
   /**
    * Outer scroll pane wrapping the whole page; it stays null until getPanel first builds it, so
    * it also serves as the built-once flag.
    */
   private JScrollPane  _panelScrollPane;
   /**
    * Font string read when the panel was built; Reset restores the controls to it, even after
    * Apply has changed the global setting.
    */
   private String       _initialFontString;
   private JList        _nameList;
   private JCheckBox    _boldCheckBox;
   private JCheckBox    _italicCheckBox;
   private JTextField   _sizeTextField;
   private JLabel       _sample;
   private JButton      _applyButton;
   private JButton      _resetButton;
   private JButton      _defaultButton;

   public String getTitle()
   {
      return LpexResources.message("preferences.fontTitle");
   }

   public String getDescription()
   {
      return LpexResources.message("preferences.fontDescription");
   }

   public Icon getIcon()
   {
      return null;
   }

   public Vector getChildren()
   {
      return null;
   }

   /**
    * Builds the components on the first call only; later calls return the same scroll pane, so
    * control state persists between visits to the page.
    */
   public Component getPanel()
   {
      if (_panelScrollPane == null)
         buildPanel();

      return _panelScrollPane;
   }

   /**
    * Saving from the dialog applies the current control values exactly as the Apply button does.
    */
   public void ok()
   {
      applyAction();
   }

   public void help()
   {
      PanelHelp.displayHelp(HELP_FONT_PANEL);
   }

   private void buildPanel()
   {
      GridBagLayout layout = new GridBagLayout();
      Container panel = new JPanel(layout);

      GridBagConstraints cons = new GridBagConstraints();

      JLabel nameLabel = new JLabel(LpexResources.message("preferences.fontName"));
      cons.gridx = 0;
      cons.gridy = 0;
      cons.gridwidth = 1;
      cons.gridheight = 1;
      cons.weighty = 0;
      cons.weightx = 1;
      cons.anchor = GridBagConstraints.WEST;
      cons.fill = GridBagConstraints.NONE;
      cons.insets = new Insets(2, 2, 2, 2);
      layout.setConstraints(nameLabel, cons);
      panel.add(nameLabel);

      // Fills the list with every font family the local graphics environment reports; the selected
      // family becomes the leading part of the font string.
      String[] names =
            GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
      _nameList = new JList<String>(names);
      _nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // use at most as much vertical space as we need to display the font names
      if (names.length > 0 && _nameList.getVisibleRowCount() > names.length)
         _nameList.setVisibleRowCount(names.length);

      // Column 0 spans rows 1 and 2, so the name list sits beside both style check boxes.
      JScrollPane nameScrollPane = new JScrollPane(_nameList);
      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.gridx = 0;
      cons.gridy = 1;
      cons.gridwidth = 1;
      cons.gridheight = 2;
      cons.weighty = 0;
      cons.weightx = 1;
      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.fill = GridBagConstraints.NONE;
      cons.insets = new Insets(2, 2, 2, 2);
      layout.setConstraints(nameScrollPane, cons);
      panel.add(nameScrollPane);

      JLabel styleLabel = new JLabel(LpexResources.message("preferences.fontStyle"));
      cons.gridx = 1;
      cons.gridy = 0;
      cons.gridwidth = 1;
      cons.gridheight = 1;
      cons.weighty = 0;
      cons.weightx = 1;
      cons.anchor = GridBagConstraints.WEST;
      cons.fill = GridBagConstraints.NONE;
      cons.insets = new Insets(2, 2, 2, 2);
      layout.setConstraints(styleLabel, cons);
      panel.add(styleLabel);

      _boldCheckBox = new JCheckBox(LpexResources.message("preferences.fontBold"));
      cons.gridx = 1;
      cons.gridy = 1;
      cons.gridwidth = 1;
      cons.gridheight = 1;
      cons.weighty = 0;
      cons.weightx = 1;
      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.fill = GridBagConstraints.NONE;
      cons.insets = new Insets(2, 2, 2, 2);
      layout.setConstraints(_boldCheckBox, cons);
      panel.add(_boldCheckBox);

      _italicCheckBox = new JCheckBox(LpexResources.message("preferences.fontItalic"));
      cons.gridx = 1;
      cons.gridy = 2;
      cons.gridwidth = 1;
      cons.gridheight = 1;
      cons.weighty = 0;
      cons.weightx = 1;
      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.fill = GridBagConstraints.NONE;
      cons.insets = new Insets(2, 2, 2, 2);
      layout.setConstraints(_italicCheckBox, cons);
      panel.add(_italicCheckBox);

      JLabel sizeLabel = new JLabel(LpexResources.message("preferences.fontSize"));
      cons.gridx = 2;
      cons.gridy = 0;
      cons.gridwidth = 1;
      cons.gridheight = 1;
      cons.weighty = 0;
      cons.weightx = 1;
      cons.anchor = GridBagConstraints.WEST;
      cons.fill = GridBagConstraints.NONE;
      cons.insets = new Insets(2, 2, 2, 2);
      layout.setConstraints(sizeLabel, cons);
      panel.add(sizeLabel);

      _sizeTextField = new JTextField(5);
      cons.gridx = 2;
      cons.gridy = 1;
      cons.gridwidth = 1;
      cons.gridheight = 1;
      cons.weighty = 0;
      cons.weightx = 1;
      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.fill = GridBagConstraints.NONE;
      cons.insets = new Insets(2, 2, 2, 2);
      layout.setConstraints(_sizeTextField, cons);
      panel.add(_sizeTextField);

      _sample = new JLabel(LpexResources.message("preferences.fontSample"));
      _sample.setBorder(new EtchedBorder());
      cons.gridx = 0;
      cons.gridy = 3;
      cons.gridwidth = 3;
      cons.gridheight = 1;
      // A vertical weight of 10, against 1 for the button row, gives the sample most of any extra
      // height while the buttons stay anchored at the bottom.
      cons.weighty = 10;
      cons.weightx = 1;
      cons.anchor = GridBagConstraints.CENTER;
      cons.fill = GridBagConstraints.NONE;
      cons.insets = new Insets(2, 2, 2, 2);
      layout.setConstraints(_sample, cons);
      panel.add(_sample);

      Container buttonPanel = new JPanel();
      cons.gridx = 0;
      cons.gridy = 4;
      cons.gridwidth = 3;
      cons.gridheight = 1;
      cons.weighty = 1;
      cons.weightx = 1;
      cons.anchor = GridBagConstraints.SOUTH;
      cons.fill = GridBagConstraints.NONE;
      cons.insets = new Insets(2, 2, 2, 2);
      layout.setConstraints(buttonPanel, cons);
      panel.add(buttonPanel);

      _applyButton = new JButton(LpexResources.message("preferences.apply"));
      buttonPanel.add(_applyButton);

      _resetButton = new JButton(LpexResources.message("preferences.reset"));
      buttonPanel.add(_resetButton);

      _defaultButton = new JButton(LpexResources.message("preferences.default"));
      buttonPanel.add(_defaultButton);

      _panelScrollPane = new JScrollPane(panel);
      _panelScrollPane.setBorder(new EtchedBorder());

      // The controls are filled before any listener is attached, so updateSettings triggers no
      // sample refreshes here; the explicit updateSample call then draws the sample once.
      _initialFontString = defaultSetting();
      updateSettings(_initialFontString);
      updateSample();

      _nameList.addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            updateSample();
         }
      });

      ItemListener l = new ItemListener()
      {
         public void itemStateChanged(ItemEvent e)
         {
            updateSample();
         }
      };
      _boldCheckBox.addItemListener(l);
      _italicCheckBox.addItemListener(l);
      // Any insert, removal or attribute change in the size text refreshes the sample, so the
      // preview follows each keystroke.
      _sizeTextField.getDocument().addDocumentListener(new DocumentListener()
      {
         public void insertUpdate(DocumentEvent e)
         {
            updateSample();
         }

         public void removeUpdate(DocumentEvent e)
         {
            updateSample();
         }

         public void changedUpdate(DocumentEvent e)
         {
            updateSample();
         }
      });

      _applyButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            applyAction();
         }
      });
      _resetButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            resetAction();
         }
      });
      _defaultButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            defaultAction();
         }
      });
   }

   /**
    * A default.font value of install means no user default is set, so the install font is returned
    * instead; quotes are stripped so the result can go straight to Font.decode.
    */
   private String defaultSetting()
   {
      String defaultFontString = LpexView.globalQuery("default.font"); //$NON-NLS-1$
      if (defaultFontString.equals("install")) //$NON-NLS-1$
         defaultFontString = LpexView.globalQuery("install.font"); //$NON-NLS-1$
      return LpexStringTokenizer.removeQuotes(defaultFontString);
   }

   /**
    * Install-time font string with its quotes removed; the Default button loads the controls from
    * it.
    */
   private String installSetting()
   {
      return LpexStringTokenizer.removeQuotes(LpexView.globalQuery("install.font")); //$NON-NLS-1$
   }

   /**
    * Does nothing while no font name is selected; revalidate lets the layout resize the label for
    * the new font.
    */
   private void updateSample()
   {
      String fontString = fontString();
      if (fontString != null)
      {
         _sample.setFont(Font.decode(fontString));
         _sample.revalidate();
      }
   }

   /**
    * Builds name[-style][-size]. For example, Serif with bold and italic checked and size 14 gives
    * Serif-bolditalic-14, while Serif with only italic checked and size text abc gives
    * Serif-italic, leaving the size to Font.decode's default. Returns null when no name is
    * selected.
    */
   private String fontString()
   {
      String fontString = (String)_nameList.getSelectedValue();
      if (fontString != null)
      {
         boolean bold = _boldCheckBox.isSelected();
         boolean italic = _italicCheckBox.isSelected();
         if (bold && italic)
            fontString = new StringBuffer().append(fontString).append("-bolditalic").toString(); //$NON-NLS-1$
         else if (bold)
            fontString = new StringBuffer().append(fontString).append("-bold").toString(); //$NON-NLS-1$
         else if (italic)
            fontString = new StringBuffer().append(fontString).append("-italic").toString(); //$NON-NLS-1$

         // append the size only if it is a valid number
         try
         {
            String size = _sizeTextField.getText();
            // The parsed value is discarded; parsing only decides whether the text is appended,
            // because a failure jumps past the append.
            Integer.valueOf(size).intValue();
            fontString = new StringBuffer().append(fontString).append("-").append(size).toString(); //$NON-NLS-1$
         }
         catch (NumberFormatException e)
         {
         }
      }
      return fontString;
   }

   /**
    * Compares the chosen string with the install and current default fonts and issues commands
    * only when the setting changes. Example: with install font Monospaced-12 and default install,
    * choosing Monospaced-12 does nothing, while choosing Serif-12 sets default.font to the quoted
    * Serif-12 and then runs screenShow. With no name selected, the empty string takes part in the
    * comparisons.
    */
   private void applyAction()
   {
      String fontString = fontString();
      if (fontString == null)
         fontString = ""; //$NON-NLS-1$

      String defaultFontString = LpexStringTokenizer.removeQuotes(LpexView.globalQuery("default.font")); //$NON-NLS-1$
      String installFontString = LpexStringTokenizer.removeQuotes(LpexView.globalQuery("install.font")); //$NON-NLS-1$
      if (installFontString.equals(fontString))
      {
         // selected font is the install font
         if (!defaultFontString.equals("install")) //$NON-NLS-1$
         {
            // reset default font
            LpexView.doGlobalCommand("set default.font"); //$NON-NLS-1$
            LpexView.doGlobalCommand("screenShow"); //$NON-NLS-1$
         }
      }
      else
      {
         // selected font is different from the install font
         if (defaultFontString.equals("install") || !defaultFontString.equals(fontString)) //$NON-NLS-1$
         {
            // The font string is wrapped by addQuotes, the counterpart of the removeQuotes applied
            // when the settings are read back.
            LpexView.doGlobalCommand(new StringBuffer().append("set default.font ").append(LpexStringTokenizer.addQuotes(fontString)).toString()); //$NON-NLS-1$
            LpexView.doGlobalCommand("screenShow"); //$NON-NLS-1$
         }
      }
   }

   /**
    * Restores the controls to the value captured when the panel was built; no command is issued
    * until Apply or ok runs.
    */
   private void resetAction()
   {
      updateSettings(_initialFontString);
   }

   /**
    * Loads the install font into the controls only; the global default changes only when Apply or
    * ok runs.
    */
   private void defaultAction()
   {
      updateSettings(installSetting());
   }

   /**
    * Parses the string with Font.decode and copies its name, bold and italic flags and point size
    * into the controls; selecting the name also scrolls the list to it. Each change fires the
    * listeners attached in buildPanel, so the sample follows.
    */
   private void updateSettings(String fontString)
   {
      Font font = Font.decode(fontString);
      if (font != null)
      {
         _nameList.setSelectedValue(font.getName(), true);
         _boldCheckBox.setSelected(font.isBold());
         _italicCheckBox.setSelected(font.isItalic());
         _sizeTextField.setText(String.valueOf(font.getSize()));
      }
   }
}
