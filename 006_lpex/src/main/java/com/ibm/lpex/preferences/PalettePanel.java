/*
 * Provides the palette preferences page: a lazily built list of the palettes the editor reports,
 * shown by localized name, from which one is chosen and saved as the default update-profile
 * palette. Palette identifiers and their display names are kept in parallel arrays, so a list
 * index maps back to an identifier. Apply and ok() set the default only when it differs from the
 * current value, then issue updateProfile all and screenShow. Reset and Default only move the list
 * selection.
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
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

public final class PalettePanel implements LpexPreferencePanel, LpexConstants,
      LpexPreferencesConstants, HelpConstants
{
   /**
    * Palette identifiers from the current profile; index i matches index i of _paletteNames and of
    * the list rows.
    */
   private String[]    _palettes;
   /**
    * Display names for the list; a palette with no paletteName. message falls back to its
    * identifier.
    */
   private String[]    _paletteNames;

   private JScrollPane _panelScrollPane;
   /**
    * Palette in effect when the panel was built; Reset restores the selection to it.
    */
   private String      _initialPalette;
   private JList       _paletteList;
   private JButton     _applyButton;
   private JButton     _resetButton;
   private JButton     _defaultButton;

   public String getTitle()
   {
      return LpexResources.message("preferences.paletteTitle"); //$NON-NLS-1$
   }

   public String getDescription()
   {
      return LpexResources.message("preferences.paletteDescription"); //$NON-NLS-1$
   }

   public Icon getIcon()
   {
      return null;
   }

   public Vector getChildren()
   {
      return null;
   }

   public Component getPanel()
   {
      if (_panelScrollPane == null)
         buildPanel();

      return _panelScrollPane;
   }

   public void ok()
   {
      applyAction();
   }

   public void help()
   {
      PanelHelp.displayHelp(HELP_PALETTE_PANEL);
   }

   private void buildPanel()
   {
      GridBagLayout layout = new GridBagLayout();
      Container panel = new JPanel(layout);
      GridBagConstraints cons = new GridBagConstraints();

      JLabel label = new JLabel(LpexResources.message("preferences.palettePalette"));
      cons.gridx = 0;
      cons.gridy = 0;
      cons.gridwidth = 1;
      cons.gridheight = 1;
      cons.weighty = 0;
      cons.weightx = 1;
      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.fill = GridBagConstraints.NONE;
      cons.insets = new Insets(2, 2, 2, 2);
      layout.setConstraints(label, cons);
      panel.add(label);

      LpexStringTokenizer lst =
            new LpexStringTokenizer(LpexView.globalQuery("current.updateProfile.palettes")); //$NON-NLS-1$
      // The arrays are sized from countTokens before reading, so the loop fills exactly n entries.
      int n = lst.countTokens();
      _palettes = new String[n];
      _paletteNames = new String[n];
      int i = 0;
      while (lst.hasMoreTokens())
      {
         _palettes[i] = lst.nextToken();
         _paletteNames[i] = LpexResources.message(new StringBuffer().append("paletteName.").append(_palettes[i]).toString());
         if (_paletteNames[i] == null)
            _paletteNames[i] = _palettes[i];
         i++;
      }

      _paletteList = new JList<String>(_paletteNames);
      _paletteList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The visible row count equals the palette count, so every palette shows without scrolling.
      _paletteList.setVisibleRowCount(n);

      JScrollPane scrollPane = new JScrollPane(_paletteList);
      cons.gridx = 0;
      cons.gridy = 1;
      cons.gridwidth = 1;
      cons.gridheight = 1;
      cons.weighty = 0;
      cons.weightx = 10;
      cons.anchor = GridBagConstraints.NORTHWEST;
      cons.fill = GridBagConstraints.HORIZONTAL;
      cons.insets = new Insets(2, 2, 2, 2);
      layout.setConstraints(scrollPane, cons);
      panel.add(scrollPane);

      Container buttonPanel = new JPanel();
      cons.gridx = 0;
      cons.gridy = 2;
      cons.gridwidth = 1;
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

      // Read after the list exists so that updateSettings can select it.
      _initialPalette = LpexView.globalQuery("current.updateProfile.palette"); //$NON-NLS-1$
      updateSettings(_initialPalette);
   }

   private void applyAction()
   {
      if (setDefaultValue("updateProfile.palette", palette())) //$NON-NLS-1$
      {
         LpexView.doGlobalCommand("updateProfile all"); //$NON-NLS-1$
         LpexView.doGlobalCommand("screenShow"); //$NON-NLS-1$
      }
   }

   private void resetAction()
   {
      updateSettings(_initialPalette);
   }

   private void defaultAction()
   {
      updateSettings(LpexView.globalQuery("install.updateProfile.palette")); //$NON-NLS-1$
   }

   /**
    * Selects the first identifier equal to palette; if none matches, the current selection is left
    * unchanged.
    */
   private void updateSettings(String palette)
   {
      for (int i = 0; i < _palettes.length; i++)
         if (_palettes[i].equals(palette))
         {
            _paletteList.setSelectedIndex(i);
            break;
         }
   }

   /**
    * Maps the selected row back through _palettes; with nothing selected the index is -1 and the
    * empty string is returned.
    */
   private String palette()
   {
      int index = _paletteList.getSelectedIndex();
      if (index >= 0 && index < _palettes.length)
         return _palettes[index];
      else
         return ""; //$NON-NLS-1$
   }

   /**
    * Returns false and does nothing when value equals current.<token>; otherwise it sets
    * default.<token> and returns true. Example: token updateProfile.palette with value x builds
    * the command set default.updateProfile.palette x.
    */
   private boolean setDefaultValue(String token, String value)
   {
      if (value.equals(LpexView.globalQuery(new StringBuffer().append("current.").append(token).toString()))) //$NON-NLS-1$
         return false;

      LpexView.doGlobalCommand(new StringBuffer().append("set default.").append(token).append(" ").append(value).toString()); //$NON-NLS-1$ //$NON-NLS-2$
      return true;
   }
}
