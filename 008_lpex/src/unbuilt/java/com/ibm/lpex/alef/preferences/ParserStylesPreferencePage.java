package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.alef.Utilities;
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

/**
 * The parser styles preferences page in the Alef Editor preferences.
 */

public final class ParserStylesPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
  
  private String _defaultParserName;
  
  private Combo _parserCombo;
  private List _stylesList;
  private Label _fgLabel;
  private ColorEditor _fgColorEditor;
  private Label _bgLabel;
  private ColorEditor _bgColorEditor;
  private Label _efLabel;
  private ColorEditor _efColorEditor;
  private Button _underlineCheckBox;
  private Button _squiggleCheckBox;
  private Button _strikeoutCheckBox;
  private Button _outlineCheckBox;
  private Label _previewLabel;
  private LpexView _lpexView;
  private Button _resetButton;
  
  private LpexCommonParser _parser;
  ArrayList<String> _initialStyleAttributes;
  ArrayList<String> _currentStyleAttributes;
  private String _parserStyles;
  private char _lastStyleCharacter;
  String _currentBackgroundColor;
  
  @Override
  protected Control createContents(Composite ancestor) {
    
    Utilities.setHelp(ancestor, "parserStyles_page");
    
    Composite parent = new Composite(ancestor, SWT.NONE);
    parent.setLayout(new GridLayout());
    
    Label l = new Label(parent, SWT.NONE);
    l.setText(LpexResources.message("preferences.parsers.parser"));
    _parserCombo = new Combo(parent, SWT.BORDER | SWT.DROP_DOWN);
    _parserCombo.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) {
        parserComboTextChanged();
      }
    });
    
    l = new Label(parent, SWT.NONE);
    l.setText(LpexResources.message("preferences.parsers.styles"));
    
    Composite editorComposite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.horizontalSpacing = 8;
    editorComposite.setLayout(layout);
    editorComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    _stylesList = new List(editorComposite, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.verticalAlignment = GridData.FILL;
    gd.heightHint = _stylesList.getItemHeight() * 8;
    _stylesList.setLayoutData(gd);
    _stylesList.addSelectionListener(new SelectionListener() {
      public void widgetDefaultSelected(SelectionEvent e) {
      }
      public void widgetSelected(SelectionEvent e) {
        styleSelectionChanged();
      }
    });
    
    Composite stylesComposite = new Composite(editorComposite, SWT.NULL);
    layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.horizontalSpacing = 10;
    layout.numColumns = 4;
    stylesComposite.setLayout(layout);
    stylesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    SelectionListener attributesListener = new SelectionListener() {
      public void widgetDefaultSelected(SelectionEvent e) {
      }
      public void widgetSelected(SelectionEvent e) {
        attributesChanged(e);
      }
    };
    _fgLabel = new Label(stylesComposite, SWT.LEFT);
    _fgLabel.setText(LpexResources.message("preferences.parsers.foreground"));
    _fgColorEditor = new ColorEditor(stylesComposite);
    Button fgColorButton = _fgColorEditor.getButton();
    fgColorButton.addSelectionListener(attributesListener);
    fgColorButton.getAccessible().addAccessibleListener(new AccessibleAdapter() {
      public void getName(AccessibleEvent e) {
        e.result = LpexResources.message("accessible.nameForeground");
      }
      public void getHelp(AccessibleEvent e) {
        e.result = LpexResources.message("accessible.roleForeground");
      }
    });
    fgColorButton.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter() {
      public void getValue(AccessibleControlEvent e) {
        if (!_fgColorEditor.getButton().getEnabled()) {
          e.result = LpexResources.message("accessible.valueNone");
        }
        else {
          RGB c = _fgColorEditor.getColorValue();
          e.result = new StringBuilder().append("R ").append(c.red).append(", G ").append(c.green)
            .append(", B ").append(c.blue).toString();
        }
      }
    });
    
    _bgLabel = new Label(stylesComposite, SWT.LEFT);
    _bgLabel.setText(LpexResources.message("preferences.parsers.background"));
    _bgColorEditor = new ColorEditor(stylesComposite);
    Button bgColorButton = _bgColorEditor.getButton();
    bgColorButton.addSelectionListener(attributesListener);
    bgColorButton.getAccessible().addAccessibleListener(new AccessibleAdapter() {
      public void getName(AccessibleEvent e) {
        e.result = LpexResources.message("accessible.nameBackground");
      }
      public void getHelp(AccessibleEvent e) {
        e.result = LpexResources.message("accessible.roleBackground");
      }
    });
    bgColorButton.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter() {
      public void getValue(AccessibleControlEvent e) {
        if (!_bgColorEditor.getButton().getEnabled()) {
          e.result = LpexResources.message("accessible.valueNone");
        }
        else {
          RGB c = _bgColorEditor.getColorValue();
          e.result = new StringBuilder().append("R ").append(c.red).append(", G ").append(c.green)
            .append(", B ").append(c.blue).toString();
        }
      }
    });
    
    _efLabel = new Label(stylesComposite, SWT.LEFT);
    _efLabel.setText(LpexResources.message("pref.parsers.effects"));
    _efColorEditor = new ColorEditor(stylesComposite);
    Button efColorButton = _efColorEditor.getButton();
    gd = new GridData();
    gd.horizontalSpan = 3;
    efColorButton.setLayoutData(gd);
    efColorButton.addSelectionListener(attributesListener);
    efColorButton.getAccessible().addAccessibleListener(new AccessibleAdapter() {
      public void getName(AccessibleEvent e) {
        e.result = LpexResources.message("acc.nameEffects");
      }
      public void getHelp(AccessibleEvent e) {
        e.result = LpexResources.message("acc.roleEffects");
      }
    });
    efColorButton.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter() {
      public void getValue(AccessibleControlEvent e) {
        if (!_efColorEditor.getButton().getEnabled()) {
          e.result = LpexResources.message("accessible.valueNone");
        }
        else {
          RGB c = _efColorEditor.getColorValue();
          e.result = new StringBuilder().append("R ").append(c.red).append(", G ").append(c.green)
            .append(", B ").append(c.blue).toString();
        }
      }
    });
    
    _underlineCheckBox = new Button(stylesComposite, SWT.CHECK);
    _underlineCheckBox.setText(LpexResources.message("preferences.parsers.underline"));
    gd = new GridData();
    gd.horizontalSpan = 2;
    gd.verticalIndent = 10;
    _underlineCheckBox.setLayoutData(gd);
    _underlineCheckBox.addSelectionListener(attributesListener);
    
    _squiggleCheckBox = new Button(stylesComposite, SWT.CHECK);
    _squiggleCheckBox.setText(LpexResources.message("preferences.parsers.squiggle"));
    gd = new GridData();
    gd.horizontalSpan = 2;
    gd.verticalIndent = 10;
    _squiggleCheckBox.setLayoutData(gd);
    _squiggleCheckBox.addSelectionListener(attributesListener);
    
    _strikeoutCheckBox = new Button(stylesComposite, SWT.CHECK);
    _strikeoutCheckBox.setText(LpexResources.message("preferences.parsers.strikeout"));
    gd = new GridData();
    gd.horizontalSpan = 2;
    _strikeoutCheckBox.setLayoutData(gd);
    _strikeoutCheckBox.addSelectionListener(attributesListener);
    
    _outlineCheckBox = new Button(stylesComposite, SWT.CHECK);
    _outlineCheckBox.setText(LpexResources.message("preferences.parsers.outline"));
    gd = new GridData();
    gd.horizontalSpan = 2;
    _outlineCheckBox.setLayoutData(gd);
    _outlineCheckBox.addSelectionListener(attributesListener);
    
    _previewLabel = new Label(parent, SWT.NONE);
    _previewLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    Composite lpex = new Composite(parent, SWT.NONE);
    gd = new GridData(GridData.FILL_BOTH);
    gd.widthHint = 50;
    lpex.setLayoutData(gd);
    lpex.setLayout(new FillLayout());
    createLpexPreview(lpex);
    
    initializeParsersList();
    
    return parent;
  }
  
  private void createLpexPreview(Composite parent) {
    
    // create the Lpex window (text view)
    LpexWindow lpexWindow = new LpexWindow(parent, SWT.BORDER);
    
    // create and display the Lpex view
    _lpexView = new LpexView(false);
    _lpexView.setWindow(lpexWindow);
    _lpexView.setBlockInstance(_lpexView); // use this as the block view
    _lpexView.addThemeChangeListener();
    _lpexView.addLpexViewListener(new LpexViewAdapter() {
      @Override
      public void showing(LpexView view) {
        // when the preview has focus, select the style at the cursor
        if (view.window().textWindow().isFocusControl())
          setStyleSelectionFromPreview(false);
      }
      @Override
      public void updateProfile(LpexView view) {
        handleUpdateProfile(view);
      }
    });
    lpexWindow.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        if (_lpexView != null) {
          _lpexView.dispose();
          _lpexView = null;
        }
      }
    });
    lpexWindow.textWindow().getAccessible().addAccessibleListener(new AccessibleAdapter() {
      public void getName(AccessibleEvent e) {
        e.result = getLabelText(_previewLabel);
      }
      public void getKeyboardShortcut(AccessibleEvent e) {
        e.result = getLabelShortcut(_previewLabel);
      }
    });
    
    // apply the profile to register macros, actions, etc.
    _lpexView.doDefaultCommand("set updateProfile.userActions");
    _lpexView.doDefaultCommand("set updateProfile.userCommands");
    _lpexView.doDefaultCommand("set updateProfile.userKeyActions");
    _lpexView.doDefaultCommand("set updateProfile.userMouseActions");
    _lpexView.doDefaultCommand("set updateProfile.userProfile");
    _lpexView.doDefaultCommand("updateProfile");
    
    // set various features off
    _lpexView.doDefaultCommand("set statusLine off");
    _lpexView.doDefaultCommand("set formatLine off");
    _lpexView.doDefaultCommand("set messageLine off");
    _lpexView.doDefaultCommand("set highlightCurrentLine off");
    
  }
  
  String getLabelText(Label label) {
    String text = label.getText();
    if (text != null) {
      int indexOfMnemonic = text.indexOf('&');
      if (indexOfMnemonic >= 0 && indexOfMnemonic + 1 < text.length())
       text = text.substring(0, indexOfMnemonic) + text.substring(indexOfMnemonic + 1);
    }
    return text;
  }
  
  String getLabelShortcut(Label label) {
    String text = label.getText();
    if (text != null) {
      int indexOfMnemonic = text.indexOf('&');
      if (indexOfMnemonic >= 0 && indexOfMnemonic + 1 < text.length())
       return LpexResources.message("key.alt") + '+' + Character.toLowerCase(text.charAt(indexOfMnemonic + 1)); 
    }
    return null;
  }
  
  private void handleUpdateProfile(LpexView lpexView) {
    
    // get the current parser
    _parser = null;
    LpexParser lpexParser = lpexView.parser();
    if (lpexParser instanceof LpexCommonParser)
      _parser = (LpexCommonParser) lpexParser;
    
    // remove the command line and prefix area
    lpexView.doDefaultCommand("set commandLine off");
    lpexView.doDefaultCommand("set prefixArea off");
    
    // turn off the popup window
    lpexView.doDefaultCommand("set popup");
    
    // define a no-op action for the command line
    lpexView.defineAction("commandLine", new LpexAction(){
      public boolean available(LpexView view) {
        return true;
      }
      public void doAction(LpexView view) {
      }
    });
    
    // define an action as a target for the TAB key (when an LPEX view)
    lpexView.defineAction("nextTab", new LpexAction() {
      public boolean available(LpexView view) {
        return true;
      }
      public void doAction(LpexView view) {
        // pass focus to the Reset button
        if (_resetButton != null)
          _resetButton.setFocus();
      }
    });
    
    // define an action as a target for the Shift-TAB key (when an LPEX view)
    lpexView.defineAction("prevTab", new LpexAction() {
      public boolean available(LpexView view) {
        return true;
      }
      public void doAction(LpexView view) {
        // pass focus to the Outline checkbox if enabled, otherwise to the styles list
        if (_outlineCheckBox != null && _outlineCheckBox.isEnabled())
          _outlineCheckBox.setFocus();
        else
          _stylesList.setFocus();
      }
    });
    
    // map the TAB key to the "nextTab" action
    lpexView.doCommand("set keyAction.tab nextTab");
    
    // map the Shift-TAB key to the "prevTab" action
    lpexView.doCommand("set keyAction.s-tab prevTab");
    
  }
  
  public void init(IWorkbench workbench) {
  }
  
  protected void contributeButtons(Composite buttonBar) {
    
    // increment number of columns
    ((GridLayout) buttonBar.getLayout()).numColumns++;
    
    // contribute Reset button
    _resetButton = new Button(buttonBar, SWT.PUSH);
    _resetButton.setFont(buttonBar.getFont());
    _resetButton.setText(LpexResources.message("preferences.reset"));
    GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    data.widthHint = Math.max(convertHorizontalDLUsToPixels(61),
      _resetButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
    _resetButton.setLayoutData(data);
    _resetButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        performReset();
      }
    });
    
  }
  
  protected void performDefaults() {
    
    ArrayList<String> installStyleAttributes = null;
    if (_parser != null && _parserStyles != null) {
      installStyleAttributes = _parser.getInstallStyleAttributes();
      if (installStyleAttributes != null) {
        for (int i = 0; i < _parserStyles.length(); i++) {
          char styleCharacter = _parserStyles.charAt(i);
          String installAttributes = installStyleAttributes.get(i);
          _lpexView.doDefaultCommand("set styleAttributes." + styleCharacter
            + (installAttributes != null ? (" " + installAttributes) : ""));
          _currentStyleAttributes.set(i, _lpexView.query("styleAttributes." + styleCharacter));
        }
      }
    }
    
    _lpexView.doDefaultCommand("screenShow view");
    styleSelectionChanged();
    
  }
  
  protected void performReset() {
    
    if (_parser != null && _parserStyles != null && _initialStyleAttributes != null) {
      for (int i = 0; i < _parserStyles.length(); i++) {
        char styleCharacter = _parserStyles.charAt(i);
        String initialAttributes = _initialStyleAttributes.get(i);
        _lpexView.doDefaultCommand("set styleAttributes." + styleCharacter
          + (initialAttributes != null ? (" " + initialAttributes) : ""));
        _currentStyleAttributes.set(i, _lpexView.query("styleAttributes." + styleCharacter));
      }
    }
    
    _lpexView.doDefaultCommand("screenShow view");
    styleSelectionChanged();
    
  }
  
  public boolean performOk() {
    
    ArrayList<String> installStyleAttributes = null;
    if (_parser != null && _parserStyles != null) {
      installStyleAttributes = _parser.getInstallStyleAttributes();
      boolean anySaved = false;
      if (installStyleAttributes != null) {
        for (int i = 0; i < _parserStyles.length(); i++) {
          char styleCharacter = _parserStyles.charAt(i);
          String currentAttributes = _currentStyleAttributes.get(i);
          String installAttributes = installStyleAttributes.get(i);
          boolean changed = !currentAttributes.equals(installAttributes);
          _parser.setProperty("style." + styleCharacter, changed ? currentAttributes : null);
          if (changed)
            anySaved = true;
        }
      }
      _parser.setProperty("styles.backgroundColor", anySaved ? _currentBackgroundColor : null);
    }
    
    LpexView.doGlobalCommand("updateProfile all");
    LpexView.doGlobalCommand("screenShow");
    return true;
    
  }
  
  private void initializeParsersList() {
    
    // get the parsers defined by the "updateProfile.parsers" property
    StringTokenizer st = new StringTokenizer(LpexView.globalQuery("current.updateProfile.parsers"));
    boolean first = true;
    while (st.hasMoreTokens()) {
      String name = st.nextToken();
      _parserCombo.add(name);
      if (first) { // get default to use below
        _defaultParserName = name;
        first = false;
      }
    }
    
    setParserSelection();
    
  }
  
  /**
   * Updates the initial visibility of the page and ensures that the preview
   * text view shows the styles attributes for the current style.
   *
   * @param  visible  <code>true</code> if the page should be visible
   *                  and <code>false</code> if invisible
   */
  public void setVisible(boolean visible) {
    
    super.setVisible(visible);
    if (visible) {
      // query the current style info
      if (!setParserSelection())
        styleSelectionChanged();
    }
    
  }
  
  public void dispose() {
    ParsersPreferencePage.setLastParserSelected(null);
  }
  
  private boolean setParserSelection() {
    
    String parserName = ParsersPreferencePage.getLastParserSelected();
    if (parserName == null)
      parserName = _defaultParserName;
    
    boolean parserChanged = !getParserComboText().equals(parserName);
    
    // select the parser in the parser list
    if (parserChanged)
      setParserName(parserName);
    
    return parserChanged;
    
  }
  
  private void parserComboTextChanged() {
    
    String newParserName = getParserComboText();
    if (newParserName.equals(_lpexView.query("parser")))
      return;
    
    // set the "last parser selected" information
    ParsersPreferencePage.setLastParserSelected(newParserName);
    
    // select the new parser (applies the changes to the parser profile)
    _lpexView.doDefaultCommand("set updateProfile.parser " + newParserName);
    
    // reset the preview text view text in order to get rid of the previous parser's styles
    _lpexView.setText("");
    
    // get the parser styles and populate the list
    _stylesList.removeAll();
    _parserStyles = null;
    _initialStyleAttributes = null;
    _currentStyleAttributes = null;
    
    if (_parser != null) {
      _parserStyles = _parser.getStyles();
      if (_parserStyles != null) {
        _initialStyleAttributes = new ArrayList<String>(_parserStyles.length());
        _currentStyleAttributes = new ArrayList<String>(_parserStyles.length());
        for (int i = 0; i < _parserStyles.length(); i++) {
          char styleCharacter = _parserStyles.charAt(i);
          String styleName = _parser.getStyleName(styleCharacter);
          _stylesList.add(styleName != null ? styleName : String.valueOf(styleCharacter));
          String styleAttributes = _lpexView.query("styleAttributes." + styleCharacter);
          _initialStyleAttributes.add(styleAttributes);
          _currentStyleAttributes.add(styleAttributes);
        }
        _currentBackgroundColor = LpexPaletteAttributes.background(_lpexView);
      }
    }
    
    // add the sample text if present
    String sample = null;
    if (_parser != null)
      sample = _parser.getProperty("sample");
    if (sample != null) {
      _previewLabel.setText(LpexResources.message("preferences.parsers.preview"));
      _lpexView.doDefaultCommand("set text " + sample);
    }
    else {
      _previewLabel.setText(LpexResources.message("preferences.parsers.noPreview"));
      // intialize the text area with some blank lines
      _lpexView.doDefaultCommand("set text \n\n\n\n\n\n\n\n\n");
    }
    
    // enable error messages
    _lpexView.doDefaultCommand("undo clear");
    _lpexView.doDefaultCommand("set parserProperty.view.errorMessages on");
    _lpexView.doDefaultCommand("set parserProperty.view.useErrorStyle on");
    
    // reparse in order to paint the text
    _lpexView.doDefaultCommand("parse");
    
    // scroll the text to the top
    _lpexView.jump(1, 1);
    
    _lastStyleCharacter = '\u0000';
    _lpexView.doDefaultCommand("screenShow view");
    
    // highlight the style at the current position in the preview text
    setStyleSelectionFromPreview(true);
    
  }
  
  private String getParserComboText() {
    return _parserCombo.getText();
  }
  
  private void setParserName(String parserName) {
    _parserCombo.setText(parserName != null ? parserName : "");
  }
  
  private void setStyleSelection(int index) {
    
    if (index >= 0) {
      _stylesList.setSelection(index);
      _stylesList.showSelection();
    }
    else
      _stylesList.deselectAll();
    
    styleSelectionChanged();
    
  }
  
  private int getStyleSelection() {
    
    return _stylesList.getSelectionIndex();
    
  }
  
  private void styleSelectionChanged() {
    
    int styleListIndex = getStyleSelection();
    if (styleListIndex >= 0 && _parserStyles != null) {
      _lastStyleCharacter = _parserStyles.charAt(styleListIndex);
      String styleAttributes = _lpexView.query("styleAttributes." + _lastStyleCharacter);
      if (styleAttributes != null) {
        
        // styles may contain only the text colors (no effects color)
        StringTokenizer st = new StringTokenizer(styleAttributes);
        String token = st.nextToken();
        int[]colors = new int[9];
        boolean effectsColorSpecified = false;
        boolean underline = false;
        boolean squiggle = false;
        boolean strikeout = false;
        boolean outline = false;
        
        try {
          int i = 0;
          while (i < 9 && token != null) {
            colors[i] = Integer.parseInt(token);
            if (i > 5)
              effectsColorSpecified = true;
            token = st.hasMoreTokens() ? st.nextToken() : null;
            i++;
          }
        }
        catch (NumberFormatException e) {
        }
        
        while (token != null) {
          if (token.equals("underline"))
            underline = true;
          else if (token.equals("squiggle"))
            squiggle = true;
          else if (token.equals("strikeout"))
            strikeout = true;
          else if (token.equals("outline"))
            outline = true;
          token = st.hasMoreTokens() ? st.nextToken() : null;
        }
        
        _fgColorEditor.setColorValue(new RGB(colors[0], colors[1], colors[2]));
        _bgColorEditor.setColorValue(new RGB(colors[3], colors[4], colors[5]));
        
        if (effectsColorSpecified)
          _efColorEditor.setColorValue(new RGB(colors[6], colors[7], colors[8]));
        else
          _efColorEditor.setColorValue(new RGB(colors[0], colors[1], colors[2]));
        
        _fgColorEditor.setEnabled(true);
        _fgLabel.setEnabled(true);
        _bgColorEditor.setEnabled(true);
        _bgLabel.setEnabled(true);
        _efColorEditor.setEnabled(true);
        _efLabel.setEnabled(true);
        _underlineCheckBox.setEnabled(true);
        _underlineCheckBox.setSelection(underline);
        _squiggleCheckBox.setEnabled(true);
        _squiggleCheckBox.setSelection(squiggle);
        _strikeoutCheckBox.setEnabled(true);
        _strikeoutCheckBox.setSelection(strikeout);
        _outlineCheckBox.setEnabled(true);
        _outlineCheckBox.setSelection(outline);
        return;
        
      }
    }
    
    _fgColorEditor.setEnabled(false);
    _fgLabel.setEnabled(false);
    _bgColorEditor.setEnabled(false);
    _bgLabel.setEnabled(false);
    _efColorEditor.setEnabled(false);
    _efLabel.setEnabled(false);
    _underlineCheckBox.setSelection(false);
    _underlineCheckBox.setEnabled(false);
    _squiggleCheckBox.setSelection(false);
    _squiggleCheckBox.setEnabled(false);
    _strikeoutCheckBox.setSelection(false);
    _strikeoutCheckBox.setEnabled(false);
    _outlineCheckBox.setSelection(false);
    _outlineCheckBox.setEnabled(false);
    
  }
  
  private void attributesChanged(SelectionEvent event) {
    
    RGB f = _fgColorEditor.getColorValue();
    RGB b = _bgColorEditor.getColorValue();
    RGB e;
    if (event.widget == _fgColorEditor.getButton()) {
      // a new text color also becomes the effects color
      e = f;
      _efColorEditor.setColorValue(e);
    }
    else
      e = _efColorEditor.getColorValue();
    
    boolean underline = _underlineCheckBox.getSelection();
    boolean squiggle = _squiggleCheckBox.getSelection();
    boolean strikeout = _strikeoutCheckBox.getSelection();
    boolean outline = _outlineCheckBox.getSelection();
    if (underline && event.widget == _underlineCheckBox) {
      // turn off any previous selection of squiggle
      squiggle = false;
      _squiggleCheckBox.setSelection(false);
    }
    else if (squiggle && event.widget == _squiggleCheckBox) {
      // turn off any previous selection of underline
      underline = false;
      _underlineCheckBox.setSelection(false);
    }
    
    StringBuilder att = new StringBuilder(64);
    att.append(f.red).append(' ').append(f.green).append(' ').append(f.blue).append(' ')
      .append(b.red).append(' ').append(b.green).append(' ').append(b.blue);
    
    if (!e.equals(f) && (underline || squiggle || strikeout || outline))
      att.append(' ').append(e.red).append(' ').append(e.green).append(' ').append(e.blue);
    
    if (underline)
      att.append(" underline");
    if (squiggle)
      att.append(" squiggle");
    if (strikeout)
      att.append(" strikeout");
    if (outline)
      att.append(" outline");
    
    String attributes = att.toString();
    _lpexView.doDefaultCommand("set styleAttributes." + _lastStyleCharacter + ' ' + attributes);
    _currentStyleAttributes.set(_parserStyles.indexOf(_lastStyleCharacter), attributes);
    
    _lpexView.doDefaultCommand("screenShow view");
    
  }
  
  /**
   * If the cursor position in the view has changed, and the position corresponds
   * to a style, select that style in the list.
   */
  private void setStyleSelectionFromPreview(boolean force) {
    
    char currentStyleCharacter = 0;
    int currentStyleIndex = -1;
    
    if (_parserStyles != null) {
      String elementStyle = _lpexView.elementStyle(_lpexView.currentElement());
      if (elementStyle != null) {
        int position = _lpexView.currentPosition();
        if (position > 0 && position <= elementStyle.length()) {
          currentStyleCharacter = elementStyle.charAt(position - 1);
          currentStyleIndex = _parserStyles.indexOf(currentStyleCharacter);
          if (currentStyleIndex < 0) // style is not in the styles property
            currentStyleCharacter = 0;
        }
      }
    }
    
    if (force || currentStyleCharacter != _lastStyleCharacter) {
      setStyleSelection(currentStyleIndex);
      _lastStyleCharacter = currentStyleCharacter;
    }
    
  }
  
}
