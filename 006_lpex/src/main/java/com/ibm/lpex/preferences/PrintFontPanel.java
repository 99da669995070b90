/*
 * Lets the user choose the default print font: either the word "screen", meaning the main screen
 * font is used, or a font family with bold, italic and size. Nothing is built until getPanel is
 * first called. buildPanel then loads the current print font into the controls through
 * updateSettings and only after that attaches the listeners. The controls feed fontString, which
 * builds a name-style-size string. That string drives the live sample and, once quoted by
 * printFont, is the value applyAction sends as a global command. Reset returns to the value
 * captured at build time, and Default loads the install value.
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
* Print Font General panel
*
*/
public final class PrintFontPanel
             implements LpexPreferencePanel, 
                        LpexConstants,
                        LpexPreferencesConstants,
                        HelpConstants
{
   /**
    * Stays null until getPanel first runs buildPanel, so it also records whether the controls
    * below exist yet.
    */
   private JScrollPane _panelScrollPane;
   
   /**
    * Print font setting read when the panel was built; Reset restores it, and it may be the word
    * "screen".
    */
   private String _initialPrintFont;
   /**
    * Family names from the local graphics environment. They are put back into the list whenever a
    * non-screen setting is shown, because screen mode replaces the list data with a single entry.
    */
   private String[] _fontList;
   private JCheckBox _screenCheckBox;
   private JList _nameList;
   private JCheckBox _boldCheckBox;
   private JCheckBox _italicCheckBox;
   private JTextField _sizeTextField;
   private JLabel _sample;
   private JButton _applyButton;
   private JButton _resetButton;
   private JButton _defaultButton;

   /**
    * Constructor
   */
   public PrintFontPanel() {}

   //
   // Title
   //
   public String getTitle()
   { 
      return LpexResources.message("preferences.printFontTitle"); 
   }

   //
   // Short description
   //
   public String getDescription()
   { 
      return LpexResources.message("preferences.printFontDescription"); 
   }

   //
   // Icon
   //
   public Icon getIcon()
   { 
      return null;
   }

   //
   // Panel children
   //
   public Vector getChildren()
   {
      return null;
   }

   //
   // Panel proper
   //
   public Component getPanel()
   {
      // ok() and the action helpers read the controls directly, so they depend on this build
      // having run first.
      if (_panelScrollPane == null) buildPanel();
      
      return _panelScrollPane;
   }

   //
   // OK button pressed
   //
   public void ok()
   {
      // OK stores the panel state in the same way as the Apply button.
      applyAction();
   }

   //
   // Help button pressed
   //
   public void help()
   {
      PanelHelp.displayHelp("printfont.panel");
   }

   /**
   * Build the panel components
   */
   private void buildPanel()
   {
      // Grid layout: row 0 holds the screen checkbox across three columns, and row 1 holds the
      // name, style and size labels in columns 0 to 2. The name list sits in column 0 across rows
      // 2 and 3, next to bold and italic in column 1 and the size field in column 2 row 2. Row 4
      // is the sample and row 5 the buttons. One constraints object is reused, so every field is
      // set again for each component.
      GridBagLayout layout = new GridBagLayout();
      Container panel = new JPanel(layout);
      GridBagConstraints constraints = new GridBagConstraints();
      
      _screenCheckBox = new JCheckBox(LpexResources.message("preferences.printFontScreen"));
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.gridwidth = 3;
      constraints.gridheight = 1;
      constraints.weighty = 0.0;
      constraints.weightx = 1.0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(2,2,2,2);
      layout.setConstraints(_screenCheckBox, constraints);
      panel.add(_screenCheckBox);
      
      JLabel nameLabel = new JLabel(LpexResources.message("preferences.fontName"));
      constraints.gridx = 0;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weighty = 0.0;
      constraints.weightx = 1.0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(2,2,2,2);
      layout.setConstraints(nameLabel, constraints);
      panel.add(nameLabel);

      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      _fontList = ge.getAvailableFontFamilyNames();
      
      _nameList = new JList();
      _nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // With fewer fonts than the list's default visible rows, the list is shortened to the font
      // count; an empty font array keeps the default height.
      if (_fontList.length > 0) 
      {
         if (_nameList.getVisibleRowCount() > _fontList.length)
         {
            _nameList.setVisibleRowCount(_fontList.length);
         }
      }
      JScrollPane scrollPane = new JScrollPane(_nameList);
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.gridx = 0;
      constraints.gridy = 2;
      constraints.gridwidth = 1;
      constraints.gridheight = 2;
      constraints.weighty = 0.0;
      constraints.weightx = 1.0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(2,2,2,2);
      layout.setConstraints(scrollPane, constraints);
      panel.add(scrollPane);
      
      JLabel styleLabel = new JLabel(LpexResources.message("preferences.fontStyle"));
      constraints.gridx = 1;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weighty = 0.0;
      constraints.weightx = 1.0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(2,2,2,2);
      layout.setConstraints(styleLabel, constraints);
      panel.add(styleLabel);
      
      _boldCheckBox = new JCheckBox(LpexResources.message("preferences.fontBold"));
      constraints.gridx = 1;
      constraints.gridy = 2;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weighty = 0.0;
      constraints.weightx = 1.0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(2,2,2,2);
      layout.setConstraints(_boldCheckBox, constraints);
      panel.add(_boldCheckBox);
      
      _italicCheckBox = new JCheckBox(LpexResources.message("preferences.fontItalic"));
      constraints.gridx = 1;
      constraints.gridy = 3;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weighty = 0.0;
      constraints.weightx = 1.0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(2,2,2,2);
      layout.setConstraints(_italicCheckBox, constraints);
      panel.add(_italicCheckBox);
         
      JLabel sizeLabel = new JLabel(LpexResources.message("preferences.fontSize"));
      constraints.gridx = 2;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weighty = 0.0;
      constraints.weightx = 1.0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(2,2,2,2);
      layout.setConstraints(sizeLabel, constraints);
      panel.add(sizeLabel);
      
      _sizeTextField = new JTextField(5);
      constraints.gridx = 2;
      constraints.gridy = 2;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weighty = 0.0;
      constraints.weightx = 1.0;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(2,2,2,2);
      layout.setConstraints(_sizeTextField, constraints);
      panel.add(_sizeTextField);

      _sample = new JLabel(LpexResources.message("preferences.fontSample"));
      _sample.setBorder(new EtchedBorder());
      constraints.gridx = 0;
      constraints.gridy = 4;
      constraints.gridwidth = 3;
      constraints.gridheight = 1;
      // Only this row and the button row have vertical weight, so extra height is split 10 to 1.
      // For example, 110 spare pixels give about 100 to the sample row and 10 to the buttons.
      constraints.weighty = 10.0;
      constraints.weightx = 1.0;
      constraints.anchor = GridBagConstraints.CENTER;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(2,2,2,2);
      layout.setConstraints(_sample, constraints);
      panel.add(_sample);      
      
      JPanel buttonPanel = new JPanel();
      constraints.gridx = 0;
      constraints.gridy = 5;
      constraints.gridwidth = 3;
      constraints.gridheight = 1;
      constraints.weighty = 1.0;
      constraints.weightx = 1.0;
      // SOUTH keeps the buttons at the bottom of their cell while the row absorbs its share of the
      // spare height.
      constraints.anchor = GridBagConstraints.SOUTH;
      constraints.fill = GridBagConstraints.NONE;
      constraints.insets = new Insets(2,2,2,2);
      layout.setConstraints(buttonPanel, constraints);
      panel.add(buttonPanel);
      
      _applyButton = new JButton(LpexResources.message("preferences.apply"));
      buttonPanel.add(_applyButton);
      _resetButton = new JButton(LpexResources.message("preferences.reset"));
      buttonPanel.add(_resetButton);
      _defaultButton = new JButton(LpexResources.message("preferences.default"));
      buttonPanel.add(_defaultButton);
      
      _panelScrollPane = new JScrollPane(panel);
      _panelScrollPane.setBorder(new EtchedBorder());
      
      // set up the defaults
      _initialPrintFont = defaultPrintFont();
      // The settings are loaded before any listener is attached, so these control updates trigger
      // nothing. The sample therefore has to be refreshed by hand on the next line.
      updateSettings(_initialPrintFont);
      updateSample();
            
      // add a listener to the screen checkbox
      _screenCheckBox.addItemListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent e)
         {
            // Checking the box shows the screen font with the style and size controls disabled.
            // Unchecking it loads the screen font's values as an editable starting point, not the
            // previously applied print font.
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
               updateSettings("screen");                
            }
            else
            {
               updateSettings(defaultScreenFont());
            }
         }
      });
      
      
      // add a listener to the name list
      _nameList.addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            updateSample();
         }
      });
      
      // add a listener to the bold and italic checkboxes
      ItemListener listener = new ItemListener()
      {
         public void itemStateChanged(ItemEvent e)
         {
            updateSample();
         }
      };
      _boldCheckBox.addItemListener(listener);
      _italicCheckBox.addItemListener(listener);
      
      // add a listener to the font size text field
      _sizeTextField.getDocument().addDocumentListener(new DocumentListener()
      {
         // Every edit refreshes the sample, including the setText done by updateSettings, so
         // loading a setting also updates the sample.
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
      
      // add a listener to the Apply button
      _applyButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event) 
         {
            applyAction();
         }
      });
      
      // add a listener to the Reset button
      _resetButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event) 
         {
            resetAction();
         }
      });
      
      // add a listener to the Default button
      _defaultButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event) 
         {
            defaultAction();
         }
      });
   }  
   
   /**
   * Apply button has been pressed, update the default print font preference 
   */
   private void applyAction()
   {
      String fontSpec = printFont();
      
      // The spec is compared with the stored value, with "install" already resolved, so an
      // unchanged font issues no command. When addQuotes yields null, printFont returns an empty
      // spec and that is what gets compared and sent.
      if (!fontSpec.equals(defaultPrintFont()))
      {
         LpexView.doGlobalCommand("set default.print.font " + fontSpec);
      }
   }
   
   /**
   * Reset button has been pressed, reset values from initial state 
   */
   private void resetAction()
   {
      updateSettings(_initialPrintFont);
   }
   
   /**
   * Default button has been pressed, reset values from installation default 
   */
   private void defaultAction()
   {
      // The install value may itself be the word "screen"; updateSettings handles that case.
      updateSettings(LpexView.globalQuery("install.print.font"));
   }
   
   /**
   * Update the panel settings based on the supplied value
   * 
   * @param fontSetting the font setting value
   */
   private void updateSettings(String fontSetting)
   {
      // A value of "screen" is shown as the screen font with the controls disabled. Any other
      // value is decoded as the font itself.
      boolean screen;
      String fontValue;
      
      // work out whether we have a font, or the screen setting
      if ("screen".equals(fontSetting))
      {
         screen = true;
         fontValue = defaultScreenFont();
      }
      else
      {
         screen = false;
         fontValue = fontSetting;
      }
      
      // update the screen checkbox, if necessary
      if (screen != _screenCheckBox.isSelected())
      {
         // Changing the checkbox fires its item listener, which calls updateSettings again. For
         // example, Reset with "screen" while the box is unchecked re-enters with "screen"; the
         // inner call finds the box already selected, so the recursion ends, and the outer call
         // then repeats the remaining updates.
         _screenCheckBox.setSelected(screen);
      }
      
      // update the remaining components
      if (!screen)
      {
         // Screen mode reduced the list to one entry, so the full family list is restored before a
         // font is selected in it.
         _nameList.setListData(_fontList);
      }
      _boldCheckBox.setEnabled(!screen);
      _italicCheckBox.setEnabled(!screen);
      _sizeTextField.setEnabled(!screen);
      
      // removeQuotes undoes the quoting that printFont adds. Font.decode reads forms such as
      // "Serif-bold-12" as family, style and size.
      Font font = Font.decode(LpexStringTokenizer.removeQuotes(fontValue));
      if (font != null)
      {
         if (screen)
         {
            // In screen mode the list holds only the screen font's name; it stays enabled, but
            // there is nothing else to pick.
            String[] list = {font.getName()};
            _nameList.setListData(list);
         }
         _nameList.setSelectedValue(font.getName(), true);
         _boldCheckBox.setSelected(font.isBold());
         _italicCheckBox.setSelected(font.isItalic());
         // setText fires the size field's document listener, which refreshes the sample.
         _sizeTextField.setText(String.valueOf(font.getSize()));
      }
      else
      {
         // When no font is decoded, the list is emptied, so fontString sees no selection and
         // returns null.
         _nameList.setListData(new Vector());
      }
   }
   
   /**
   * Work out the current default print font setting
   * 
   * @return the font setting
   */
   private String defaultPrintFont()
   {
      // The "install" indirection is resolved so callers always compare against, and display, an
      // actual setting.
      String defaultFont = LpexView.globalQuery("default.print.font");
      if ("install".equals(defaultFont))
      {
         defaultFont = LpexView.globalQuery("install.print.font");
      }
      return defaultFont;
   }
   
   /**
   * Work out the current default main screen font setting
   * 
   * @return the font setting
   */
   private String defaultScreenFont()
   {
      // Same resolution as defaultPrintFont, but for the main screen font keys.
      String defaultFont = LpexView.globalQuery("default.font");
      if ("install".equals(defaultFont))
      {
         defaultFont = LpexView.globalQuery("install.font");
      }
      return defaultFont;
   }
   
   /**
   * Work out the print font from the panel state
   * 
   * @return the font setting
   */
   private String printFont()
   {
      String spec;
      if (_screenCheckBox.isSelected())
      {
         spec = "screen";
      }
      else
      {
         // Quoting happens after the string is composed, which keeps the name's spaces together in
         // the "set" command; updateSettings strips the quotes again before decoding.
         spec = LpexStringTokenizer.addQuotes(fontString());
         if (spec == null)
         {
            spec = "";
         }
      }
      
      return spec;
   }
   
   /**
   * Work out the font string from the panel state
   * 
   * @return the font string
   */
   private String fontString()
   {
      // Null when nothing is selected; the method then returns null and updateSample leaves the
      // sample unchanged.
      String spec = (String) _nameList.getSelectedValue();
      
      if (spec != null) 
      {
         boolean bold = _boldCheckBox.isSelected();
         boolean italic = _italicCheckBox.isSelected();
         
         // Example: family "Serif" with bold and italic checked and size "12" produces
         // "Serif-bolditalic-12", the form Font.decode parses.
         if (bold && italic)
         {
            spec = spec + "-bolditalic";
         }
         else if (bold)
         {
            spec = spec + "-bold";
         }
         else if (italic)
         {
            spec = spec + "-italic";
         }
         
         try 
         {
            String size = _sizeTextField.getText();
            // only append the size if it is a valid number
            Integer.valueOf(size).intValue();
            spec = spec + "-" + size;
         }
         catch (NumberFormatException e)
         {
            // not a number, leave the size out
         }
      }
      
      return spec;
   }
   
   /**
   * Update the sample panel based on the panel state
   */
   private void updateSample()
   {
      // Reads the same control state as printFont, so the sample shows what Apply would store,
      // without the quotes.
      String spec = fontString();
      
      if (spec != null) 
      {
         _sample.setFont(Font.decode(spec));
         // The new font can change the label's preferred size, so the layout is recomputed.
         _sample.revalidate();
      }
   }
}
