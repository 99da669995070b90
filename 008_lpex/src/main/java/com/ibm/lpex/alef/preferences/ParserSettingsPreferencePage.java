/*
 * Builds a preference page where the user picks a registered parser, browses its styles, and edits
 * each style's foreground, background and underline in a live LPEX preview view. Changing the
 * combo text runs parserChanged. It points the preview at that parser and reads _parser, which the
 * view's updateProfile listener sets. It then fills the styles list and records each style's
 * attributes as an initial snapshot and a working copy. Edits are applied to the preview and to
 * the working copy. OK stores as parser properties only the styles that differ from the install
 * attributes. _parserStyles, _initialStyleAttributes and _currentStyleAttributes are parallel,
 * indexed by a style's position.
 */
package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.alef.LpexPlugin;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexWindow;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public final class ParserSettingsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
  /**
   * First name in the global parser list; setParserSelection uses it when the parsers page has no
   * last selection, and it stays null if no parsers are registered.
   */
  private String _defaultParserName;
  /**
   * Editable drop-down whose text is the current parser name; every modification, typed or set in
   * code, runs parserChanged.
   */
  private Combo _parserCombo;

  /**
   * Entries are added in the order of the characters in _parserStyles, so a list index is also an
   * index into that string.
   */
  private List _stylesList;

  /**
   * Shows the selected style's foreground; disabled when the selection has no attributes in the
   * profile.
   */
  ColorEditor _foregroundColorEditor;
  ColorEditor _backgroundColorEditor;

  private Button _underlineCheckBox;

  private Label _previewLabel;

  /**
   * Preview view; disposed and set to null when its window is disposed.
   */
  private LpexView _lpexView;
  private Button _resetButton;

  /**
   * Parser of the preview view when it is an LpexCommonParser, otherwise null; reassigned on every
   * profile update of the view.
   */
  private LpexCommonParser _parser;

  /**
   * Attributes queried when the parser was chosen, one entry per style character and possibly
   * null; performReset restores them and nothing else changes them.
   */
  ArrayList _initialStyleAttributes;
  /**
   * Working copy of each style's attributes, updated by edits, defaults and reset, and compared
   * with the install attributes in performOk.
   */
  ArrayList _currentStyleAttributes;
  /**
   * Style characters reported by the parser; null when there is no common parser or it reports no
   * styles.
   */
  private String _parserStyles;
  /**
   * Style currently shown in the controls and targeted by edits; 0 means none, and comparing
   * against it lets cursor moves in the preview change the list only when the style under the
   * cursor differs.
   */
  private char _lastStyleCharacter;

  /**
   * Palette background captured when the styles were enumerated; performOk stores it only if at
   * least one style differs from its install value.
   */
  String _currentBackgroundColor;

  /**
   *  Create the contents of this page.
   */
  protected Control createContents(final Composite parent)
  {
    final Composite composite = new Composite(parent, SWT.NONE);
    final GridLayout layout = new GridLayout();
    composite.setLayout(layout);

    // Label "Parser:"
    final Label parserLabel = new Label(composite, SWT.NONE);
    parserLabel.setText(LpexResources.message("preferences.parsers.parser"));
    // Combo box of parser names.
    _parserCombo = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN);
    // Because SWT also fires this listener on setText, setParserName in setParserSelection re-runs
    // parserChanged as well.
    _parserCombo.addModifyListener(new ModifyListener()
    {
      public void modifyText(final ModifyEvent e)
      {
        parserChanged();
      }
    });
    Utilities.setHelp(_parserCombo, "parserSettings_parser");

    // Label "Styles:"
    final Label stylesLabel = new Label(composite, SWT.NONE);
    stylesLabel.setText(LpexResources.message("preferences.parsers.styles"));
    // Composite for styles table, color editors, and check box.
    final Composite middleComposite = new Composite(composite, SWT.NONE);
    final GridLayout middleLayout = new GridLayout();
    middleLayout.numColumns = 2;
    middleLayout.marginHeight = 0;
    middleLayout.marginWidth = 0;
    middleLayout.horizontalSpacing = 8;
    middleComposite.setLayout(middleLayout);
    middleComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // List of styles.
    _stylesList = new List(middleComposite, SWT.BORDER | SWT.SINGLE
      | SWT.V_SCROLL);
    final GridData stylesListData = new GridData(GridData.FILL_HORIZONTAL);
    stylesListData.verticalAlignment = GridData.FILL;
    // Reserves height for eight list items.
    stylesListData.heightHint = _stylesList.getItemHeight() * 8;
    _stylesList.setLayoutData(stylesListData);
    _stylesList.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(final SelectionEvent e)
      {
        styleSelectionChanged();
      }

      public void widgetDefaultSelected(final SelectionEvent e)
      {
      }
    });
    Utilities.setHelp(_stylesList, "parserSettings_styles");

    // Composite for color editors and check box.
    final Composite colorsComposite = new Composite(middleComposite, SWT.NONE);
    final GridLayout colorsLayout = new GridLayout();
    colorsLayout.marginHeight = 0;
    colorsLayout.marginWidth = 0;
    colorsLayout.numColumns = 2;
    colorsComposite.setLayout(colorsLayout);
    colorsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    // Label "Foreground:"
    final Label foregroundLabel = new Label(colorsComposite, SWT.LEFT);
    foregroundLabel.setText(LpexResources.message("preferences.foreground"));
    // Color editor for foreground.
    _foregroundColorEditor = new ColorEditor(colorsComposite);
    final Button foregroundButton = _foregroundColorEditor.getButton();
    foregroundButton.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(final SelectionEvent e)
      {
        attributesSelectionChanged();
      }

      public void widgetDefaultSelected(final SelectionEvent e)
      {
      }
    });
    // Screen readers get a resource name for each color button, and a value that is either the
    // "none" message when disabled or an RGB text such as "R 255, G 0, B 0".
    foregroundButton.getAccessible().addAccessibleListener(new AccessibleAdapter()
    {
      public void getName(AccessibleEvent e)
      {
        e.result = LpexResources.message("accessible.nameForeground");
      }
    });
    foregroundButton.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter()
    {
      public void getValue(AccessibleControlEvent e)
      {
        if (!_foregroundColorEditor.getButton().getEnabled()) e.result = LpexResources.message("accessible.valueNone");
        else
        {
          final RGB rgb = _foregroundColorEditor.getColorValue();
          e.result = "R " + rgb.red + ", G " + rgb.green + ", B " + rgb.blue;
        }
      }
    });
    Utilities.setHelp(foregroundButton, "parserSettings_foreground");
    // Label "Background:"
    final Label backgroundLabel = new Label(colorsComposite, SWT.LEFT);
    backgroundLabel.setText(LpexResources.message("preferences.background"));
    // Color editor for background.
    _backgroundColorEditor = new ColorEditor(colorsComposite);
    final Button backgroundButton = _backgroundColorEditor.getButton();
    backgroundButton.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(final SelectionEvent e)
      {
        attributesSelectionChanged();
      }

      public void widgetDefaultSelected(final SelectionEvent e)
      {
      }
    });
    backgroundButton.getAccessible().addAccessibleListener(new AccessibleAdapter()
    {
      public void getName(AccessibleEvent e)
      {
        e.result = LpexResources.message("accessible.nameBackground");
      }
    });
    backgroundButton.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter()
    {
      public void getValue(AccessibleControlEvent e)
      {
        if (!_backgroundColorEditor.getButton().getEnabled()) e.result = LpexResources.message("accessible.valueNone");
        else
        {
          final RGB rgb = _backgroundColorEditor.getColorValue();
          e.result = "R " + rgb.red + ", G " + rgb.green + ", B " + rgb.blue;
        }
      }
    });
    Utilities.setHelp(backgroundButton, "parserSettings_background");
    // Check box "Underline"
    _underlineCheckBox = new Button(colorsComposite, SWT.CHECK);
    _underlineCheckBox.setText(LpexResources.message("preferences.underline"));
    final GridData underlineCheckBoxData = new GridData();
    // Spans both columns so the check box sits below the label and editor pairs.
    underlineCheckBoxData.horizontalSpan = 2;
    _underlineCheckBox.setLayoutData(underlineCheckBoxData);
    _underlineCheckBox.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(final SelectionEvent e)
      {
        attributesSelectionChanged();
      }

      public void widgetDefaultSelected(final SelectionEvent e)
      {
      }
    });
    Utilities.setHelp(_underlineCheckBox, "parserSettings_underline");

    // Label above preview panel
    (_previewLabel = new Label(composite, SWT.NONE)).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    // Preview
    final Composite previewComposite = new Composite(composite, SWT.NONE);
    previewComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    previewComposite.setLayout(new FillLayout());
    Utilities.setHelp(previewComposite, "parserSettings_preview");

    createLpexPreview(previewComposite);

    // Only fills the combo; no parser is selected until the page is shown in setVisible.
    initializeParsersList();

    return composite;
  }

  private void createLpexPreview(final Composite parent)
  {
    final LpexWindow window = new LpexWindow(parent, SWT.BORDER);
    _lpexView = new LpexView(false);
    _lpexView.setWindow(window);

    // The showing callback keeps the styles list in step with the cursor, and updateProfile
    // reapplies the preview's private settings after every profile update.
    _lpexView.addLpexViewListener(new LpexViewAdapter()
    {
      public void showing(final LpexView lpexView)
      {
        // Syncs only while the preview text has focus, passing false so the list changes only when
        // the style under the cursor differs from _lastStyleCharacter.
        if (lpexView.window().textWindow().isFocusControl()) setStyleSelectionFromPreview(false);
      }

      public void updateProfile(final LpexView lpexView)
      {
        handleUpdateProfile(lpexView);
      }
    });

    window.addDisposeListener(new DisposeListener()
    {
      public void widgetDisposed(final DisposeEvent e)
      {
        if (_lpexView != null)
        {
          _lpexView.dispose();
          _lpexView = null;
        }
      }
    });

    // Clear the user actions, commands, key actions, and mouse actions
    // for the preview view.
    _lpexView.doDefaultCommand("set updateProfile.userActions");
    _lpexView.doDefaultCommand("set updateProfile.userCommands");
    _lpexView.doDefaultCommand("set updateProfile.userKeyActions");
    _lpexView.doDefaultCommand("set updateProfile.userMouseActions");
    // Set up the profile with actions, commands, key actions, etc.
    _lpexView.doDefaultCommand("updateProfile");

    // Hides the status, format and message lines so the preview shows only text.
    _lpexView.doDefaultCommand("set statusLine off");
    _lpexView.doDefaultCommand("set formatLine off");
    _lpexView.doDefaultCommand("set messageLine off");
  }

  private void handleUpdateProfile(final LpexView lpexView)
  {
    // Cleared first so a parser that is not an LpexCommonParser leaves _parser null.
    _parser = null;
    final LpexParser parser = lpexView.parser();
    if (parser instanceof LpexCommonParser) _parser = (LpexCommonParser) parser;

    // redefine command line so that it does nothing
    lpexView.doDefaultCommand("set commandLine off");
    lpexView.doDefaultCommand("set prefixArea off");
    lpexView.doDefaultCommand("set popup");
    // The command line action is replaced by one that is always available and does nothing.
    lpexView.defineAction("commandLine", new LpexAction()
    {
      public void doAction(final LpexView lpexView)
      {
      }

      public boolean available(final LpexView lpexView)
      {
        return true;
      }
    });

    // Tab in the preview moves focus forward to the Reset button, once contributeButtons has
    // created it.
    lpexView.defineAction("nextTab", new LpexAction()
    {
      public boolean available(final LpexView lpexView)
      {
        return true;
      }

      public void doAction(final LpexView lpexView)
      {
        if (_resetButton != null) _resetButton.setFocus();
      }
    });

    // Shift+Tab moves focus back to the Underline check box when it is enabled, otherwise to the
    // styles list.
    lpexView.defineAction("prevTab", new LpexAction()
    {
      public boolean available(final LpexView lpexView)
      {
        return true;
      }

      public void doAction(final LpexView lpexView)
      {
        if ((_underlineCheckBox != null) && _underlineCheckBox.isEnabled()) _underlineCheckBox.setFocus();
        else
        _stylesList.setFocus();
      }
    });

    // Binds the two keys to the actions just defined.
    lpexView.doCommand("set keyAction.tab nextTab");
    lpexView.doCommand("set keyAction.s-tab prevTab");
  }

  /**
   * Nothing is taken from the workbench; all setup happens in createContents.
   */
  public void init(final IWorkbench workbench)
  {
  }

  protected void contributeButtons(final Composite parent)
  {
    ((GridLayout) parent.getLayout()).numColumns++;

    _resetButton = new Button(parent, SWT.PUSH);
    _resetButton.setFont(parent.getFont());
    _resetButton.setText(LpexPlugin.getResourceString("preferences.reset"));
    final GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    // Height is 14 dialog units; width is the larger of 61 dialog units and the width the button
    // text needs.
    gd.heightHint = convertVerticalDLUsToPixels(14);
    gd.widthHint = Math.max(convertHorizontalDLUsToPixels(61), _resetButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
    _resetButton.setLayoutData(gd);

    _resetButton.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(final SelectionEvent e)
      {
        performReset();
      }
    });
  }

  /**
   *  Sets the styles to the install defaults supplied by the parser, if any.
   */
  protected void performDefaults()
  {
    ArrayList installStyleAttributes = null;

    // Needs a common parser, its styles and install attributes; otherwise only the redisplay and
    // control refresh below happen.
    if ((_parser != null) && (_parserStyles != null) && ((installStyleAttributes = _parser.getInstallStyleAttributes()) != null))
    {
      for (int i = 0; i < _parserStyles.length(); i++)
      {
        final char styleCharacter = _parserStyles.charAt(i);
        // The install list is indexed in parallel with the style characters; a null entry issues
        // the set command with no value.
        final String installAttributes = (String) installStyleAttributes.get(i);

        // For a style 'k' with install value "0 0 255 255 255 255" this runs "set
        // styleAttributes.k 0 0 255 255 255 255"; with null it runs "set styleAttributes.k".
        _lpexView.doDefaultCommand("set styleAttributes." + styleCharacter + (installAttributes != null ? (' ' + installAttributes) : ""));
        // The working copy is refreshed from the view's query rather than from the string just
        // set.
        _currentStyleAttributes.set(i, _lpexView.query("styleAttributes." + styleCharacter));
      }
    }

    // Redraws the preview, then reloads the controls for the selected style.
    _lpexView.doDefaultCommand("screenShow");
    styleSelectionChanged();
  }

  protected void performReset()
  {
    // Restores the snapshot taken when the parser was chosen, not the install defaults; nothing is
    // stored until OK.
    if ((_parser != null) && (_parserStyles != null) && (_initialStyleAttributes != null))
    {
      for (int i = 0; i < _parserStyles.length(); i++)
      {
        final char styleCharacter = _parserStyles.charAt(i);
        final String initialAttributes = (String) _initialStyleAttributes.get(i);

        _lpexView.doDefaultCommand("set styleAttributes." + styleCharacter + (initialAttributes != null ? (' ' + initialAttributes) : ""));
        _currentStyleAttributes.set(i, _lpexView.query("styleAttributes." + styleCharacter));
      }
    }

    _lpexView.doDefaultCommand("screenShow");
    styleSelectionChanged();
  }

  public boolean performOk()
  {
    ArrayList installStyleAttributes = null;

    if ((_parser != null) && (_parserStyles != null))
    {
      // Becomes true if any style's attributes differ from its install value.
      boolean changed = false;
      if ((installStyleAttributes = _parser.getInstallStyleAttributes()) != null)
      {
        for (int i = 0; i < _parserStyles.length(); i++)
        {
          final char styleCharacter = _parserStyles.charAt(i);
          final String styleUserProfileAttributes = (String) _currentStyleAttributes.get(i);

          // The attributes in _currentStyleAttributes come from the view's query, which may return
          // null for a style that has no attributes in the profile.
          final boolean styleChanged = (styleUserProfileAttributes != null) && !styleUserProfileAttributes.equals(installStyleAttributes.get(i));

          // Unchanged styles get a null property, so only differences are stored; e.g. a current
          // "0 0 0 255 255 255" equal to its install value clears "style.k".
          _parser.setProperty("style." + styleCharacter, styleChanged ? styleUserProfileAttributes : null);

          if (styleChanged) changed = true;
        }
      }

      // The background is stored only alongside at least one changed style, and cleared otherwise.
      _parser.setProperty("styles.backgroundColor", changed ? _currentBackgroundColor : null);
    }

    // Every view is told to update its profile and redisplay, whether or not anything changed.
    LpexView.doGlobalCommand("updateProfile all");
    LpexView.doGlobalCommand("screenShow");

    return true;
  }

  /**
   *  Gets all the registered parsers, and fills the Parser combo box.
   */
  private void initializeParsersList()
  {
    boolean firstParser = true;

    // Parser names arrive space-separated; an empty result leaves the combo empty and the default
    // null.
    final StringTokenizer parsers = new StringTokenizer(LpexView.globalQuery("current.updateProfile.parsers"));
    while (parsers.hasMoreTokens())
    {
      final String parserName = parsers.nextToken();
      _parserCombo.add(parserName);
      if (firstParser)
      {
        _defaultParserName = parserName;
        firstParser = false;
      }
    }
  }

  public void setVisible(final boolean show)
  {
    super.setVisible(show);

    // If the selection did change, setting the combo text already ran parserChanged, which
    // refreshes the controls; otherwise they are refreshed here.
    if (show)
    {
      // Default the current active parser name to the last parser
      // selected in the parsers preference page.
      if (!setParserSelection()) styleSelectionChanged();
    }
  }

  public void dispose()
  {
    // Clears the last selection shared through ParsersPreferencePage.
    ParsersPreferencePage.setLastParserSelected(null);
  }

  /**
   *  Make the current parser selection to what the user selected in the list
   *  on the parsers preference page.
   */
  private boolean setParserSelection()
  {
    String parserName = ParsersPreferencePage.getLastParserSelected();
    if (parserName == null) parserName = _defaultParserName;

    // The combo text is never null, so a null parserName (no parsers) counts as a change and
    // setParserName writes an empty string.
    final boolean changed = !getParserName().equals(parserName);
    if (changed) setParserName(parserName);

    return changed;
  }

  private void parserChanged()
  {
    final String parserName = getParserName();
    // Shares this choice back through ParsersPreferencePage's static last selection.
    ParsersPreferencePage.setLastParserSelected(parserName);

    // set the preview view's parser
    _lpexView.doDefaultCommand("set updateProfile.parser " + parserName);
    // blank the view
    _lpexView.setText("");

    // enumerate the styles of the new parser
    _stylesList.removeAll();
    // Cleared first so a missing common parser, or one without styles, leaves all three null and
    // the style controls disabled.
    _parserStyles = null;
    _initialStyleAttributes = null;
    _currentStyleAttributes = null;

    if (_parser != null)
    {
      if ((_parserStyles = _parser.getStyles()) != null)
      {
        _initialStyleAttributes = new ArrayList(_parserStyles.length());
        _currentStyleAttributes = new ArrayList(_parserStyles.length());

        for (int i = 0; i < _parserStyles.length(); i++)
        {
          final char styleChar = _parserStyles.charAt(i);
          final String parserStyleName = _parser.getStyleName(styleChar);
          // Falls back to the style character itself when the parser gives no name.
          _stylesList.add(parserStyleName != null ? parserStyleName : String.valueOf(styleChar));

          // The same queried value seeds both lists; only the working copy changes afterwards.
          final String userProfileAttributes = _lpexView.query("styleAttributes." + styleChar);
          _initialStyleAttributes.add(userProfileAttributes);
          _currentStyleAttributes.add(userProfileAttributes);
        }

        _currentBackgroundColor = LpexPaletteAttributes.background(_lpexView);
      }
    }

    // Set sample text.
    String sampleText = null;
    if (_parser != null) sampleText = _parser.getProperty("sample");
    if (sampleText != null)
    {
      _previewLabel.setText(LpexResources.message("preferences.preview"));
      _lpexView.doDefaultCommand("set text " + sampleText);
    }
    else
    {
      _previewLabel.setText(LpexResources.message("preferences.noPreview"));
      // With no sample, a run of newlines fills the preview with empty lines.
      _lpexView.doDefaultCommand("set text \n\n\n\n\n\n\n\n\n");
    }

    // Parsing styles the text; the cursor goes to the start and _lastStyleCharacter is reset so
    // the forced call below selects the style under the first character.
    _lpexView.doDefaultCommand("parse");
    _lpexView.jump(1, 1);
    _lastStyleCharacter = 0;

    // Ensure the new styles are reflected in the view.
    _lpexView.doDefaultCommand("screenShow");
    setStyleSelectionFromPreview(true);
  }

  private String getParserName()
  {
    return _parserCombo.getText();
  }

  private void setParserName(final String parserName)
  {
    _parserCombo.setText((parserName != null) ? parserName : "");
  }

  private void setStyleSelection(int index)
  {
    // A negative index (cursor on no known style) clears the selection, and styleSelectionChanged
    // then disables the editors.
    if (index >= 0)
    {
      _stylesList.setSelection(index);
      _stylesList.showSelection();
    }
    else _stylesList.deselectAll();

    // update all controls which correspond to the selection
    styleSelectionChanged();
  }

  private int getStyleSelection()
  {
    return _stylesList.getSelectionIndex();
  }

  private void styleSelectionChanged()
  {
    final int style = getStyleSelection();
    if ((style >= 0) && (_parserStyles != null))
    {
      // Recording the character here makes later attribute edits apply to this style.
      _lastStyleCharacter = _parserStyles.charAt(style);

      final String userProfileAttributes = _lpexView.query("styleAttributes." + _lastStyleCharacter);
      if (userProfileAttributes != null)
      {
        boolean underline = false;
        boolean outline = false;

        // Slots stay 0 when a token is not a number.
        final int[] rgbColors = new int[] { 0, 0, 0, 0, 0, 0 };

        final StringTokenizer tokenizer = new StringTokenizer(userProfileAttributes);
        // For "255 0 0 255 255 255 underline" this gives foreground (255,0,0), background
        // (255,255,255) and underline on; a non-numeric token still consumes its slot.
        for (int i = 0; i < 6; i++) // first six attributes are RGB for foreground, then background.
        {
          try
          {
            rgbColors[i] = Integer.parseInt(tokenizer.nextToken());
          }
          catch (final NumberFormatException e)
          {
          }
        }

        while (tokenizer.hasMoreTokens())
        {
          final String nextToken = tokenizer.nextToken();
          if (nextToken.equals("underline")) underline = true;
          if (nextToken.equals("outline")) outline = true;
        }

        _foregroundColorEditor.setColorValue(new RGB(rgbColors[0], rgbColors[1], rgbColors[2]));
        _backgroundColorEditor.setColorValue(new RGB(rgbColors[3], rgbColors[4], rgbColors[5]));
        _foregroundColorEditor.setEnabled(true);
        _backgroundColorEditor.setEnabled(true);

        _underlineCheckBox.setEnabled(true);
        _underlineCheckBox.setSelection(underline);

        return;
      }
    }

    // Unable to find a style in the profile for the selection.
    _foregroundColorEditor.setEnabled(false);
    _backgroundColorEditor.setEnabled(false);
    _underlineCheckBox.setSelection(false);
    _underlineCheckBox.setEnabled(false);
  }

  private void attributesSelectionChanged()
  {
    final RGB foregroundRGB = _foregroundColorEditor.getColorValue();
    final RGB backgroundRGB = _backgroundColorEditor.getColorValue();

    // Builds the string in the order styleSelectionChanged parses it; foreground (0,0,255),
    // background (255,255,255) and underline give "0 0 255 255 255 255 underline".
    final StringBuffer nb = new StringBuffer(32);
    nb.append(foregroundRGB.red).append(' ').append(foregroundRGB.green).append(' ').append(foregroundRGB.blue).append(' ');
    nb.append(backgroundRGB.red).append(' ').append(backgroundRGB.green).append(' ').append(backgroundRGB.blue);
    if (_underlineCheckBox.getSelection()) nb.append(" underline");

    final String userProfileAttributes = nb.toString();

    // Apply the new settings.
    _lpexView.doDefaultCommand("set styleAttributes." + _lastStyleCharacter + ' ' + userProfileAttributes);
    // Record the new settings.
    _currentStyleAttributes.set(_parserStyles.indexOf(_lastStyleCharacter), userProfileAttributes);

    _lpexView.doDefaultCommand("screenShow");
  }

  private void setStyleSelectionFromPreview(final boolean forceSelectionChange)
  {
    char selectionStyleCharacter = 0;
    int previewSelectionIndex = -1;

    if (_parserStyles != null)
    {
      // elementStyle gives one style character per text character of the current element, and the
      // cursor position is 1-based; for styles "kkkccc" at position 4 the style is 'c'.
      final String characters = _lpexView.elementStyle(_lpexView.currentElement());
      if (characters != null)
      {
        final int position = _lpexView.currentPosition();
        // Position 0 or past the end of the style string leaves no style selected.
        if ((position > 0) && (position <= characters.length()))
        {
          selectionStyleCharacter = characters.charAt(position - 1);
          previewSelectionIndex = _parserStyles.indexOf(selectionStyleCharacter);
          // A style character that is not among the parser's styles counts as none.
          if (previewSelectionIndex < 0) selectionStyleCharacter = 0;
        }
      }
    }

    // Unless forced, moving within a run of the same style leaves the list selection alone.
    if (forceSelectionChange || (selectionStyleCharacter != _lastStyleCharacter))
    {
      setStyleSelection(previewSelectionIndex);
      _lastStyleCharacter = selectionStyleCharacter;
    }
  }
}
