package com.ibm.lpex.editor;

import com.ibm.ivb.jface.Application;
import com.ibm.ivb.jface.HelpHandler;
import com.ibm.ivb.jface.parts.PreferenceNode;
import com.ibm.ivb.jface.util.Profile;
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
 * The FileOpenPreferences class is a specialization of the
 * PreferenceNode class for the Preferences window, specifically to edit
 * the sequence numbers and source encoding options used when opening files.
 *
 * @see PreferenceNode
 */
public class FileOpenPreferences extends PreferenceNode
implements EditorConstants, LpexConstants, LpexPreferencesConstants
{

   // list of supported Java encodings for source files (see code page listing)
   private static final String[] _sourceEncodings = {
      "Cp930",                                             // japanese
      "Cp939",
      "Cp933",                                             // korean
      "Cp935",
      "Cp937" };                                           // chinese

   private Application _application;
   private JScrollPane _panelScrollPane;

   private JTextField _numColumnTextField;
   private JTextField _numWidthTextField;
   private JTextField _textColumnTextField;
   private JTextField _textWidthTextField;

   // encodings
   private JList _sourceEncodingList;
   private JTextField _sourceEncodingTextField;
   private boolean _updatingTextField;
   private boolean _updatingList;

   /**
    * Creates a PreferenceNode to edit the view sequence numbers
    * and source encoding options.
    * <p>To display the settings in the preferences profiles call
    * buildClient, and displaySettings.
    *
    * @param application Reference to the application the FileOpenPreferences panel belongs to
    * @see Application
    * @see PreferenceNode
    */
   public FileOpenPreferences(Application application)
   {
      _application = application;
      setTitle(application.getString("StrFileOpenTitle"));

      setDescription(application.getString("StrFileOpenDescription"));
   }

   /**
    * Builds a Java Swing component to use as the client area.
    * <p>This method returns a Java Swing component that is used
    * as the client area in the Preferences page. The returned
    * client area is only built once.
    *
    * @see PreferenceNode
    * @see PreferenceNode#buildClient
    */
   public Component buildClient()
   {
      // Only build the client if necessary.
      if (_panelScrollPane == null)
      {
         // create the panel
         GridBagLayout layout = new GridBagLayout();
         JPanel panel = new JPanel(layout);

         // add the components to the panel using
         // grid bag constraints
         GridBagConstraints constraints = new GridBagConstraints();

         // add a label for sequence number fields
         JLabel label = new JLabel(_application.getString("StrSequenceNumbers"));

         // Section headings start in column 0 and span three columns; the labels and fields below
         // start in column 1, which indents them under their heading.
         constraints.gridx = 0;
         constraints.gridy = 0;
         constraints.gridwidth = 3;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         // Only the headings and encoding rows take horizontal weight, so extra width goes to them
         // and the short numeric fields keep their preferred size.
         constraints.weightx = 1.0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.NONE;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(label, constraints);
         panel.add(label);

         // add a text field for the sequence number column
         label = new JLabel(LpexResources.message("preferences.sequenceNumbersNumColumn"));

         constraints.gridx = 1;
         constraints.gridy = 1;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         constraints.weightx = 0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.NONE;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(label, constraints);
         panel.add(label);

         // The numeric fields are sized for five columns; nothing here restricts input to digits.
         _numColumnTextField = new JTextField(5);

         constraints.gridx = 2;
         constraints.gridy = 1;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         constraints.weightx = 0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.NONE;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(_numColumnTextField, constraints);
         panel.add(_numColumnTextField);

         // add a text field for the sequence number width
         label = new JLabel(LpexResources.message("preferences.sequenceNumbersNumWidth"));

         constraints.gridx = 1;
         constraints.gridy = 2;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         constraints.weightx = 0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.NONE;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(label, constraints);
         panel.add(label);

         _numWidthTextField = new JTextField(5);

         constraints.gridx = 2;
         constraints.gridy = 2;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         constraints.weightx = 0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.NONE;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(_numWidthTextField, constraints);
         panel.add(_numWidthTextField);

         // add a text field for the text column
         label =
            new JLabel(LpexResources.message("preferences.sequenceNumbersTextColumn"));

         constraints.gridx = 1;
         constraints.gridy = 3;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         constraints.weightx = 0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.NONE;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(label, constraints);
         panel.add(label);

         _textColumnTextField = new JTextField(5);

         constraints.gridx = 2;
         constraints.gridy = 3;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         constraints.weightx = 0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.NONE;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(_textColumnTextField, constraints);
         panel.add(_textColumnTextField);

         // add a text field for the text width
         label =
            new JLabel(LpexResources.message("preferences.sequenceNumbersTextWidth"));

         constraints.gridx = 1;
         constraints.gridy = 4;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         constraints.weightx = 0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.NONE;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(label, constraints);
         panel.add(label);

         _textWidthTextField = new JTextField(5);

         constraints.gridx = 2;
         constraints.gridy = 4;
         constraints.gridwidth = 1;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         constraints.weightx = 0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.NONE;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(_textWidthTextField, constraints);
         panel.add(_textWidthTextField);

         // add a label for source encoding
         label =
            new JLabel(
               LpexResources.message(
                  "preferences.viewSourceEncodingSourceEncoding"));

         constraints.gridx = 0;
         constraints.gridy = 5;
         constraints.gridwidth = 3;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         constraints.weightx = 1.0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.NONE;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(label, constraints);
         panel.add(label);

         // add a text field for the source encoding
         _sourceEncodingTextField = new JTextField();

         constraints.gridx = 1;
         constraints.gridy = 6;
         constraints.gridwidth = 2;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         constraints.weightx = 1.0;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.BOTH;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(_sourceEncodingTextField, constraints);
         panel.add(_sourceEncodingTextField);

         // add the source encodings list
         _sourceEncodingList = new JList(_sourceEncodings);
         _sourceEncodingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         // Every listed encoding is visible at once, so the scroll pane shows no vertical scroll
         // bar for this list.
         _sourceEncodingList.setVisibleRowCount(_sourceEncodings.length);
         JScrollPane sourceEncodingList = new JScrollPane(_sourceEncodingList);

         constraints.gridx = 1;
         constraints.gridy = 7;
         constraints.gridwidth = 2;
         constraints.gridheight = 1;
         constraints.weighty = 0;
         // The larger weight gives the list most of any spare width; HORIZONTAL fill stretches it
         // to match the text field above.
         constraints.weightx = 10.;
         constraints.anchor = GridBagConstraints.NORTHWEST;
         constraints.fill = GridBagConstraints.HORIZONTAL;

         constraints.insets = new Insets(2, 2, 2, 2);

         layout.setConstraints(sourceEncodingList, constraints);
         panel.add(sourceEncodingList);

         // add listener to list and text field
         _sourceEncodingList.addListSelectionListener(
            new ListSelectionListener()
            {
               public void valueChanged(ListSelectionEvent event)
               {
                  updateTextField();
               }
            });
         _sourceEncodingTextField.getDocument().addDocumentListener(
            new DocumentListener()
            {
               public void insertUpdate(DocumentEvent event)
               {
                  updateList();
               }
               public void removeUpdate(DocumentEvent event)
               {
                  updateList();
               }
               // Plain text documents do not fire attribute changes for typing, but all three
               // events resync the list so any change keeps it consistent.
               public void changedUpdate(DocumentEvent event)
               {
                  updateList();
               }
            });

         // The whole panel is wrapped in a scroll pane so it stays reachable when the preferences
         // window is smaller than the panel.
         _panelScrollPane = new JScrollPane(panel);
         _panelScrollPane.setBorder(new EtchedBorder());
      }

      return _panelScrollPane;
   }

   /**
    * Displays the specified profile's file open options in the panel.
    *
    * @param profile The Profile with the settings
    * @see PreferenceNode
    * @see Profile
    * @see PreferenceNode#buildClient
    * @see PreferenceNode#displaySettings
    * @see PreferenceNode#saveSettings
    * @see Profile#getString
    */
   public void displaySettings(Profile profile)
   {
      // check the sequence numbers
      String numbers = profile.getString("sequenceNumbers");
      // An absent or empty profile value falls back to the current global setting; if that is null
      // too, the sequence number fields are left untouched.
      if(numbers == null || numbers.length() == 0)
         numbers = LpexView.globalQuery("current.sequenceNumbers");
      if (numbers != null)
      {
         LpexStringTokenizer toks = new LpexStringTokenizer(numbers);

         // fall back to default settings if numbers are invalid
         if (toks.countTokens() < 4)
         {
            numbers = LpexView.globalQuery("current.sequenceNumbers");
            // The global value is tokenized without a count check, so if it also has fewer than
            // four tokens the remaining fields keep their earlier text.
            toks = new LpexStringTokenizer(numbers);
         }

         // Tokens fill the fields in order: number column, number width, text column, text width,
         // the same order saveSettings writes them.
         if (toks.hasMoreTokens())
            _numColumnTextField.setText(toks.nextToken());
         if (toks.hasMoreTokens())
            _numWidthTextField.setText(toks.nextToken());
         if (toks.hasMoreTokens())
            _textColumnTextField.setText(toks.nextToken());
         if (toks.hasMoreTokens())
            _textWidthTextField.setText(toks.nextToken());
      }

      // fill in the source encoding
      String encoding = profile.getString("sourceEncoding");
      // As with sequence numbers, an absent or empty profile value falls back to the current
      // global encoding, and a null result leaves the field unchanged.
      if(encoding == null || encoding.length() == 0)
         encoding = LpexView.globalQuery("current.sourceEncoding");

      if (encoding != null)
      {
         // Setting the text fires the document listener, which selects the matching list entry
         // when the encoding is one of the listed ones.
         _sourceEncodingTextField.setText(encoding);
      }
   }

   /**
    * Saves the current settings in the panel in the Java
    * Profile specified.
    *
    * @param profile The Profile to store the settings into
    * @see PreferenceNode
    * @see Profile
    * @see PreferenceNode#saveSettings
    * @see PreferenceNode#displaySettings
    * @see Profile#setValue
    */
   public void saveSettings(Profile profile)
   {
      // store the sequence numbers
      StringBuffer buffer = new StringBuffer();

      // The four values are joined with single spaces in the order displaySettings reads them
      // back; the text is stored unchecked, so empty fields give fewer tokens and trigger the
      // fallback on the next display.
      buffer.append(_numColumnTextField.getText());
      buffer.append(" ");
      buffer.append(_numWidthTextField.getText());
      buffer.append(" ");
      buffer.append(_textColumnTextField.getText());
      buffer.append(" ");
      buffer.append(_textWidthTextField.getText());

      profile.setValue("sequenceNumbers", buffer.toString());

      // store the source encoding
      profile.setValue("sourceEncoding", _sourceEncodingTextField.getText());
   }

   /**
    * Overrides the superclass method to show the help
    * for the file open panel.
    *
    * @see PreferenceNode
    * @see PreferenceNode#displayHelp
    * @see HelpHandler
    * @see Application#getHelpHandler
    */
   public void displayHelp()
   {
      HelpHandler helpHandler = _application.getHelpHandler();

      // The help handler may return a default name of this form when the panel key is not mapped;
      // it is passed on as null rather than as a file URL.
      String url = helpHandler.getURLName("fileopen.panel");
      // an unresolved default URL is passed on as null
      if (url != null && url.equals("file://fileopen.panel"))
         url = null;
      helpHandler.showURL(url);
   }

   // update list and text field with encoding
   private void updateSettings(String encoding)
   {
      // Null is shown as an empty field. updateList is called directly as well; if the document
      // listener already ran, it just redoes the same selection.
      _sourceEncodingTextField.setText(encoding != null ? encoding : "");
      updateList();
   }

   // source encoding
   private String sourceEncoding()
   {
      return _sourceEncodingTextField.getText();
   }

   // update text field from list
   private void updateTextField()
   {
      // The two flags guard the mutual updates: a list selection writes the text field, whose
      // document events would call updateList and reset the selection; skipping while the other
      // update runs breaks that loop.
      if (!_updatingList)
      {
         _updatingTextField = true;
         int index = _sourceEncodingList.getSelectedIndex();
         // A cleared selection reports -1, which empties the text field; the upper bound check
         // keeps the index inside the array the list was built from.
         if (index >= 0 && index < _sourceEncodings.length)
            _sourceEncodingTextField.setText(_sourceEncodings[index]);
         else
            _sourceEncodingTextField.setText("");
         _updatingTextField = false;
      }
   }

   // update list from text field
   private void updateList()
   {
      // While updateTextField is writing the field, the list already holds the selection that
      // caused it, so re-matching it here would be redundant and would re-enter the list listener.
      if (!_updatingTextField)
      {
         _updatingList = true;
         String encoding = _sourceEncodingTextField.getText();
         // Clearing first means text that matches no entry, including an empty field, leaves
         // nothing selected; the match is exact and case-sensitive, so "cp930" selects nothing.
         _sourceEncodingList.clearSelection();
         for (int i = 0; i < _sourceEncodings.length; i++)
         {
            if (_sourceEncodings[i].equals(encoding))
            {
               _sourceEncodingList.setSelectedIndex(i);
               // Entries are distinct, so the first match is the only one.
               break;
            }
         }
         _updatingList = false;
      }
   }

}
