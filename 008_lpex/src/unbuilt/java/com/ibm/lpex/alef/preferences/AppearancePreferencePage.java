/*
 * Builds the LPEX appearance preference page, where the user picks a palette, a font and per-style
 * text attributes and sees each change at once in an embedded LpexView preview. createContents
 * lays out the controls, creates the preview and then calls initialize, which captures every
 * palette's attributes and applies the starting palette and font. Control events go through
 * attributesChanged, which records the new attribute string in _currentAttributes and the map and
 * sends it to the preview. paletteChanged and styleSelectionChanged push stored values back into
 * the preview and the controls. performOk writes the palette, font and attributes as default
 * preferences, and performDefaults and performReset restore the install values or the values from
 * when the page opened.
 */
package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.alef.Utilities;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexBaseAction;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexPaletteAttributes;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexUtilities;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.core.LpexWindow;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * The appearance preference page contains a preview of the LpexWindow with
 * some example text. The user can select a palette and a font, edit
 * the text attributes for the various styles and see the result in the
 * preview. See Preferences - Appearance
 */
public final class AppearancePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

  //------------------------------------------------------------------------
  // Controls and fields.
  //------------------------------------------------------------------------

  private Combo                _paletteCombo;

  /**
   * Shows the first entry of _selectedFontData as text, with a leading space; only fontChanged
   * updates it.
   */
  private Label                _fontNameLabel;
  private Label                _previewLabel;
  private Button               _changeFontButton;

  private List                 _stylesList;
  private Button               _fgCheckBox;
  /**
   * When false, enableFgSelectionChanged undoes any click on _fgCheckBox, which locks it;
   * setFgEditable sets it from the selected style.
   */
  private boolean              _fgCheckBoxEditable;

  /**
   * The effects editor holds the colour written as the seventh to ninth numbers of an attribute
   * string, after the foreground and background triples.
   */
  private ColorEditor          _fgColorEditor;
  private ColorEditor          _bgColorEditor;
  private ColorEditor          _efColorEditor;

  private Button               _underlineCheckBox;
  private Button               _squiggleCheckBox;
  private Button               _strikeoutCheckBox;
  private Button               _outlineCheckBox;
  private Button               _boldCheckBox;

  /**
   * Link to the parser styles page, created and wired in createContents.
   */
  private Link                 parseLink;

  /**
   * handleUpdateProfile returns at once while this is false, and only initialize sets it true,
   * after its palette loop. So the profile runs from createLpexPreview and from that loop skip the
   * sample styling and action definitions.
   */
  private boolean              _handleUpdateProfile;
  /**
   * Starts false, so any combo modify events from setItems in initialize are ignored;
   * selectPalette clears it around its own setText and then calls paletteChanged directly, so the
   * palette is applied once per call.
   */
  private boolean              _handlePaletteChanged;
  private LpexView             _lpexView;
  private LpexWindow           _lpexWindow;

  private Button               _resetButton;


  /**
   * Internal palette names, in the order given by current.updateProfile.palettes; the same index
   * selects the display name in _paletteNames and the first index of both attribute arrays.
   */
  private String[]             _palettes;
  private String[]             _paletteNames;
  /**
   * Palette that was current when the page opened; performReset selects it again.
   */
  private String               _initialPalette;

  /**
   * Default font data from when the page opened, with quotes removed; initialize and performReset
   * apply it to the preview.
   */
  private String               _initialFontDataString;
  private FontData[]           _selectedFontData;

  /**
   * Index of the last selected row of _stylesList, which equals the index into _styles because the
   * list is filled in _styles order. attributesChanged writes to this style.
   */
  private int                  _lastStyleIndex;
  /**
   * Static, so the message line toggle made through the popup action carries over to later
   * instances of the page while this class stays loaded.
   */
  private static boolean       _updateMessageLine;

  /**
   * Indexed [palette][style]; initialize fills it by querying the preview after loading each
   * palette, and performReset copies it back.
   */
  private String[][]           _initialAttributes;
  /**
   * Same shape; an entry stays null until attributesChanged, performDefaults or performReset sets
   * it, and performOk writes preferences only for non-null entries or for styles found in map.
   */
  private String[][]           _currentAttributes;
  /**
   * Latest attribute string from attributesChanged, keyed by style name alone, with no palette.
   * paletteChanged and performOk prefer it over _currentAttributes, and performDefaults and
   * performReset clear it.
   */
  Map<String, String> map = new HashMap<String, String>();
  
  /**
   * Created in initialize and registered on the theme preference node; dispose unregisters it.
   */
  protected IEclipsePreferences.IPreferenceChangeListener themeChangeListener = null;


  //------------------------------------------------------------------------
  // Constants.
  //------------------------------------------------------------------------

  private static final String  DARK_THEME_ECLIPSE_ID      = "org.eclipse.e4.ui.css.theme.e4_dark";
  
  /**
   * Preference key in the theme node whose value is compared with DARK_THEME_ECLIPSE_ID.
   */
  private static final String  THEME_ID                   = "themeid";
  /**
   * Fallback theme value used when no theme preference is stored; it never matches the dark theme
   * id, so the second palette is chosen.
   */
  private static final String  DEFAULT_THEME_ID           = "DEFAULT";
  private static final String  ECLIPSE_THEME_PLUGIN_ID    = "org.eclipse.e4.ui.css.swt.theme";
  
  /**
   * The order here sets the order of the styles list and the second index of both attribute
   * arrays. styleIndex falls back to index 0 for any name not in this table.
   */
  private static final StyleNode[]   _styles              = { new StyleNode("addedLines",    true,  true,  true,  true),
                                                        new StyleNode("background",    false, false, false, false),
                                                        new StyleNode("currentLine",   true,  true,  true,  true),
                                                        new StyleNode("cursor",        false, false, false, false),
                                                        new StyleNode("default",       true,  true,  true,  false),
                                                        new StyleNode("deletedLines",  true,  true,  true,  true),
                                                        new StyleNode("emphasis",      true,  false, false, false),
                                                        new StyleNode("expandHide",    false, false, false, true),
                                                        new StyleNode("formatLine",    false, true,  false, false),
                                                        new StyleNode("messageLine",   true,  true,  false, false),
                                                        new StyleNode("parserDefault", true,  true,  true,  false),
                                                        new StyleNode("parserMessage", true,  true,  true,  false),
                                                        new StyleNode("prefixArea",    true,  true,  true,  false),
                                                        new StyleNode("prefixText",    true,  true,  true,  false),
                                                        new StyleNode("selection",     true,  false, false, false),
                                                        new StyleNode("statusLine",    true,  true,  false, false),
                                                      };

  //------------------------------------------------------------------------
  // Overridden abstract methods of PreferencePage.
  //------------------------------------------------------------------------

  protected Control createContents(Composite ancestor) {
    //Add help
    Utilities.setHelp(ancestor, "appearance_page");
    
    // The page is a single column holding, in order: the parser link, the palette and font row,
    // the styles list with its attribute controls, the preview label and the preview. initialize
    // runs last because it fills controls created here and sends commands to the preview view.
    Composite parent = new Composite(ancestor, SWT.NONE);
    parent.setLayout(new GridLayout());
    
    //Add a link to the parser styles preference page
    parseLink = new Link(parent, SWT.NONE);
    parseLink.setText(LpexResources.message("preferences.appearance.parser"));
    // Opens the parser styles preference page in a separate dialog on this page's shell.
    parseLink.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        PreferencesUtil.createPreferenceDialogOn(parent.getShell(), "com.ibm.lpex.alef.preferences.ParserStylesPreferencePage", null, null);
      }
    });
    
    
    Label label;
    GridLayout layout;
    GridData gd;
    //------------------------------------------------------------------------
    // Composite 1 - Palette and font selection.
    //------------------------------------------------------------------------
    
    Composite topComposite = new Composite(parent, SWT.NONE);
    // Two columns: the palette column keeps its natural width on the left, and the font column
    // fills the rest of the row.
    layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginHeight = 0;
    layout.marginWidth  = 0;
    layout.horizontalSpacing = 8;
    topComposite.setLayout(layout);
    topComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
    // Composite 1-A - the palette combo
    Composite paletteComposite = new Composite(topComposite, SWT.NONE);
    layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth  = 0;
    paletteComposite.setLayout(layout);
    paletteComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
    
    label = new Label(paletteComposite, SWT.NONE);
    label.setText(LpexResources.message("preferences.appearance.palette"));
    // Read-only, so the combo text is always one of _paletteNames, which selectedPalette needs
    // because it finds the palette by exact text match.
    _paletteCombo = new Combo(paletteComposite, SWT.DROP_DOWN | SWT.BORDER | SWT.READ_ONLY);
    _paletteCombo.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent e) { paletteChanged(); }
    });
        
    // Composite 1-B - the font name and selection button
    Composite fontComposite = new Composite(topComposite, SWT.NONE);
    layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginHeight = 0;
    layout.marginWidth  = 0;
    fontComposite.setLayout(layout);
    fontComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    label = new Label(fontComposite, SWT.NONE);
    label.setText(LpexResources.message("preferences.fontTitle"));
    gd = new GridData();
    gd.horizontalSpan = 2;
    label.setLayoutData(gd);

    // Bordered label that fills its row, with the Change button beside it in the second column.
    _fontNameLabel = new Label(fontComposite, SWT.LEFT | SWT.BORDER);
    _fontNameLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    _changeFontButton = new Button(fontComposite, SWT.PUSH);
    _changeFontButton.setText(LpexResources.message("preferences.change"));
    _changeFontButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent event) {
        // The dialog starts from the current font list; open returns null on cancel, which leaves
        // the font unchanged. A chosen font goes only to the preview until performOk stores it.
        FontDialog fontDialog = new FontDialog(_changeFontButton.getShell());
        fontDialog.setFontList(_selectedFontData);
        if (fontDialog.open() != null) {
          fontChanged(fontDialog.getFontList());
        }
      }
    });
    
    //------------------------------------------------------------------------
    // Composite 2 - Styles selection and attributes.
    //------------------------------------------------------------------------

    // Composite 2 - label
    label = new Label(parent, SWT.NONE);
    label.setText(LpexResources.message("preferences.appearance.styles"));
    
    // Composite 2 - styles and attributes
    Composite editorComposite = new Composite(parent, SWT.NONE);
    layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginHeight = 0;
    layout.marginWidth  = 0;
    layout.horizontalSpacing = 8;
    editorComposite.setLayout(layout);
    editorComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    // Composite 2-A - the styles list
    _stylesList = new List(editorComposite, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
    gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.verticalAlignment = GridData.FILL;
    // Tall enough for eight rows; the rest can be reached by scrolling.
    gd.heightHint = _stylesList.getItemHeight() * 8;
    _stylesList.setLayoutData(gd);
    
    _stylesList.addSelectionListener(new SelectionAdapter() {
      // A user selection passes true so that a changed message line is redrawn at once.
      public void widgetSelected(SelectionEvent e) { styleSelectionChanged(true); }
    });

    
    // Composite 2-B - the attributes
    Composite stylesComposite = new Composite(editorComposite, SWT.NONE);
    layout = new GridLayout();
    layout.marginHeight = 0;
    layout.marginWidth  = 0;
    // Four columns: the foreground check box and editor, then the background label and editor. The
    // effects button spans three columns after its label, and each effect check box spans two, so
    // they sit two to a row.
    layout.numColumns = 4;
    stylesComposite.setLayout(layout);
    stylesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    // One listener for all three colour buttons and the effect check boxes; it passes the event so
    // attributesChanged can tell which widget fired.
    SelectionListener attributesListener = new SelectionListener() {
      public void widgetDefaultSelected(SelectionEvent e) { }
      public void widgetSelected(SelectionEvent e) { attributesChanged(e); }
    };
    
    _fgCheckBox = new Button(stylesComposite, SWT.CHECK);
    _fgCheckBox.setText(LpexResources.message("preferences.appearance.foreground"));
    // The foreground check box has its own handler, which turns a style into background-only or
    // undoes clicks on a locked box.
    _fgCheckBox.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) { enableFgSelectionChanged(); }
    });
    
    _fgColorEditor = new ColorEditor(stylesComposite);    
    Button fgColorButton = _fgColorEditor.getButton();    
    fgColorButton.addSelectionListener(attributesListener);
    // Screen readers get a name and help text for the colour button, since the button has no text
    // of its own.
    fgColorButton.getAccessible().addAccessibleListener(new AccessibleAdapter() {        
        public void getName(AccessibleEvent e) {
          e.result = LpexResources.message( "accessible.nameForeground" );  //$NON-NLS-1$
        }
        
        /**
         * Gets a description of the specified accessible
         * object.
         * 
         * @param e an event object containing all of the relevant
         * information.  If a value is provided for the 'result' field,
         * it will be returned as the description. 
         */
        public void getHelp(AccessibleEvent e) {
          e.result = LpexResources.message( "accessible.roleForeground" );  //$NON-NLS-1$
        }
      }
    );
    // Reports the colour as, for example, "R 255, G 0, B 0", or the valueNone message when the
    // style has no foreground colour.
    fgColorButton.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter() {
      public void getValue( AccessibleControlEvent e ) {
        RGB color = _fgColorEditor.getColorValue();

        if ( color != null ) {
          e.result = "R " + color.red + ", G " + color.green + ", B " + color.blue;  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
        } else {
          e.result = LpexResources.message( "accessible.valueNone" );  //$NON-NLS-1$
        }
      }
    });
    
    label = new Label(stylesComposite, SWT.LEFT);
    label.setText(LpexResources.message("preferences.appearance.background"));
    gd = new GridData();
    gd.horizontalIndent = 10;
    label.setLayoutData(gd);
    
    _bgColorEditor = new ColorEditor(stylesComposite);
    Button bgColorButton = _bgColorEditor.getButton();
    bgColorButton.addSelectionListener(attributesListener);
    bgColorButton.getAccessible().addAccessibleListener(new AccessibleAdapter() {        
        public void getName(AccessibleEvent e) {
          e.result = LpexResources.message( "accessible.nameBackground" );  //$NON-NLS-1$
        }
        
        /**
         * Gets a description of the specified accessible
         * object.
         * 
         * @param e an event object containing all of the relevant
         * information.  If a value is provided for the 'result' field,
         * it will be returned as the description. 
         */
        public void getHelp(AccessibleEvent e) {
          e.result = LpexResources.message( "accessible.roleBackground" );  //$NON-NLS-1$
        }
    });
    // Reports the background colour in the same "R n, G n, B n" form as the foreground.
    bgColorButton.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter() {
      public void getValue( AccessibleControlEvent e ) {
        RGB color = _bgColorEditor.getColorValue();
        e.result = "R " + color.red + ", G " + color.green + ", B " + color.blue;  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
      }
    });

    label = new Label(stylesComposite, SWT.LEFT);
    label.setText(LpexResources.message("pref.appearance.effects") + ' ');
    // Aligned right so the effects label sits next to its colour button.
    label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

    _efColorEditor = new ColorEditor(stylesComposite);
    Button efColorButton = _efColorEditor.getButton();
    gd = new GridData();
    // Spans the remaining three columns, so the effect check boxes start on a new row.
    gd.horizontalSpan = 3;
    efColorButton.setLayoutData(gd);
    efColorButton.addSelectionListener(attributesListener);
    efColorButton.getAccessible().addAccessibleListener(new AccessibleAdapter() {        
        public void getName(AccessibleEvent e) {
          e.result = LpexResources.message( "acc.nameEffects" );  //$NON-NLS-1$
        }

        /**
         * Gets a description of the specified accessible
         * object.
         * 
         * @param e an event object containing all of the relevant
         * information.  If a value is provided for the 'result' field,
         * it will be returned as the description. 
         */
        public void getHelp(AccessibleEvent e) {
          e.result = LpexResources.message( "acc.roleEffects" );  //$NON-NLS-1$
        }
      }
    );

    efColorButton.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter() {
      public void getValue( AccessibleControlEvent e ) {
        RGB color = _efColorEditor.getColorValue();
        e.result = "R " + color.red + ", G " + color.green + ", B " + color.blue;  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
      }
    });
    
    _underlineCheckBox = new Button(stylesComposite, SWT.CHECK);
    _underlineCheckBox.setText(LpexResources.message("preferences.appearance.underline"));
    gd = new GridData();
    gd.horizontalSpan = 2;
    // The vertical indent separates the first row of effect check boxes from the colour rows
    // above.
    gd.verticalIndent = 10;
    _underlineCheckBox.setLayoutData(gd);
    _underlineCheckBox.addSelectionListener(attributesListener);
    
    _squiggleCheckBox = new Button(stylesComposite, SWT.CHECK);
    _squiggleCheckBox.setText(LpexResources.message("preferences.appearance.squiggle"));
    gd = new GridData();
    gd.horizontalSpan = 2;
    gd.verticalIndent = 10;
    _squiggleCheckBox.setLayoutData(gd);
    _squiggleCheckBox.addSelectionListener(attributesListener);
    
    _strikeoutCheckBox = new Button(stylesComposite, SWT.CHECK);
    _strikeoutCheckBox.setText(LpexResources.message("preferences.appearance.strikeout"));
    gd = new GridData();
    gd.horizontalSpan = 2;
    _strikeoutCheckBox.setLayoutData(gd);
    _strikeoutCheckBox.addSelectionListener(attributesListener);
    
    _outlineCheckBox = new Button(stylesComposite, SWT.CHECK);
    _outlineCheckBox.setText(LpexResources.message("preferences.appearance.outline"));
    gd = new GridData();
    gd.horizontalSpan = 2;
    _outlineCheckBox.setLayoutData(gd);
    _outlineCheckBox.addSelectionListener(attributesListener);
    
    
    //------------------------------------------------------------------------
    // Composite 3 - The preview window.
    //------------------------------------------------------------------------
    
    // Composite 3 - preview label
    _previewLabel = new Label(parent, SWT.NONE);
    _previewLabel.setText(LpexResources.message("preferences.appearance.preview"));    
    _previewLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    // Composite 3 - the preview Lpex window
    Composite lpex = new Composite(parent, SWT.NONE);
    // The preview takes all the remaining space in both directions, and FillLayout makes the
    // LpexWindow fill it.
    lpex.setLayoutData(new GridData(GridData.FILL_BOTH));
    lpex.setLayout(new FillLayout());
    createLpexPreview(lpex);
    
    //------------------------------------------------------------------------
    // Init stuff
    //------------------------------------------------------------------------
    
    //setup the palettes combo and the styles list, read the preferences

    initialize();

    return parent;
  }

  /**
   Creates the preview LpexView with its own profile and
   displays sample text in it.
  */
  private void createLpexPreview(Composite parent) {
    // The preview has its own LpexView and window, so its profile and the commands sent to it
    // through cmd affect only this page.
    _lpexWindow = new LpexWindow(parent, SWT.BORDER);
    _lpexView = new LpexView(false);
    _lpexView.setWindow(_lpexWindow);

    // Builds a minimal profile: no base profile, user actions or user commands. Tab and shift-tab
    // go to nextTab and prevTab, and the listed mouse events go to popupAtMouse, selectTextArea
    // and selectExpandHide, which handleUpdateProfile defines.
    cmd("set updateProfile.baseProfile none");
    cmd("set updateProfile.userActions");
    cmd("set updateProfile.userCommands");
    cmd("set updateProfile.userKeyActions tab nextTab s-tab prevTab");
    cmd("set updateProfile.userMouseActions 3-pressed.1 popupAtMouse 1-pressed.1.t.p selectTextArea 1-pressed.1.e selectExpandHide 1-dragged.t.p selectTextArea dragged.t.p selectTextArea 1-dragged.e selectExpandHide dragged.e selectExpandHide");
    cmd("set updateProfile.userProfile");

    // Each profile update of the preview calls handleUpdateProfile, which applies the sample
    // styling and actions again.
    _lpexView.addLpexViewListener(new LpexViewAdapter() {
      @Override
      public void updateProfile(LpexView view) {
        handleUpdateProfile(view);
      }
    });
    
    // The view is tied to the window's life: it is disposed with the window, and the field is
    // nulled so setVisible stops sending commands.
    _lpexWindow.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        if (_lpexView != null) {
          _lpexView.dispose();
          _lpexView = null;
        }
      }
    });

    // The text area takes its accessible name and Alt shortcut from the preview label, with the
    // mnemonic marker removed.
    _lpexWindow.textWindow().getAccessible().addAccessibleListener(new AccessibleAdapter() {
      public void getName(AccessibleEvent e) {
        e.result = getLabelText(_previewLabel);
      }
      public void getKeyboardShortcut(AccessibleEvent e) {
        e.result = getLabelShortcut(_previewLabel);
      }
    });

    MouseAdapter mouseListener = new MouseAdapter() {
      public void mouseDown(MouseEvent e) { setStyleSelectionFromPreview(e); }
    };
    
    // The status, format and message lines are separate controls, so clicks on them are caught
    // here, where setStyleSelectionFromPreview maps them to their styles.
    _lpexWindow.statusLine().addMouseListener(mouseListener);
    _lpexWindow.formatLine().addMouseListener(mouseListener);
    _lpexWindow.messageLine().getChildren()[0].addMouseListener(mouseListener);

    cmd("set text Emphasis, current line, default text\n"+
        "** ERR001 Embedded parser message.\n"+
        "Selection Text in parser default style\n"+
        "Compare added line text\n"+
        "Compare deleted line text\n");
    _lpexView.jump(1, 1);
    cmd("set emphasisLength 8");
    cmd("set insertMode off");
    // This profile run reaches handleUpdateProfile while _handleUpdateProfile is still false, so
    // nothing is styled yet; styling begins with selectPalette in initialize.
    cmd("updateProfile");    
    cmd("screenShow view");
  }
  
  /**
   * Drops the first '&' unless it is the last character, so "&Preview" gives "Preview".
   */
  String getLabelText(Label label) {
    String text = label.getText();
    if (text != null) {
      int mnemonicIndex = text.indexOf('&');
      if (mnemonicIndex >= 0 && (mnemonicIndex + 1) < text.length()) {
        text = text.substring(0, mnemonicIndex) + text.substring(mnemonicIndex + 1);
      }
    }
    return text;
  }
  
  /**
   * For "&Preview" returns the key.alt message followed by "+p"; returns null when there is no '&'
   * or it ends the text.
   */
  String getLabelShortcut(Label label) {
    String text = label.getText();
    if (text != null) {
      int mnemonicIndex = text.indexOf('&');
      if (mnemonicIndex >= 0 && (mnemonicIndex + 1) < text.length()) {
        return LpexResources.message("key.alt") + '+' + Character.toLowerCase(text.charAt(mnemonicIndex + 1));
      }
    }
    return null;
  }
  
    /**
     * Runs after each profile update once initialize has finished. It applies again the read-only
     * state, the prefix area, the style strings, marks and hidden class of the sample lines, the
     * message text and the page's own actions.
     */
    private void handleUpdateProfile(LpexView lpexView) {
      if ( _handleUpdateProfile == false)
          return;

      // Read-only keeps the sample text fixed, and selectTextArea depends on its columns.
      cmd("set readonly on");
      
      // Prefix area on for the ISPF, SEU and XEDIT base profiles.
      
      cmd("set prefixProtect off");
      // The prefix area is forced on only when it is off and the default base profile is ispf, seu
      // or xedit.
      if (lpexView.queryOn("prefixArea") == false) {
          String baseName = LpexView.globalQuery("default.updateProfile.baseProfile");
          if ("ispf".equals(baseName) || "seu".equals(baseName) || "xedit".equals(baseName)) {
              cmd("set prefixArea on");
          }
      }
      
      setPopup();

      // set the prefix "cc" on line 1
      
      LpexDocumentLocation loc = new LpexDocumentLocation(1, 1);
      // Prefix text "cc" on element 1 is what makes a prefix click on that line select prefixText
      // in selectTextArea.
      cmd(loc, "set prefixText cc");
      
      // Runs before the style strings below, which use the single-letter styles it defines.
      updateEmulationStyles();

      // now the parser message style
      
      loc.element = 2;
      // One style character per text column; m covers the whole parser message line.
      cmd(loc, "set style mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
      
      // and the selection followed by the parser default style
      
      loc.element = 3;
      cmd(loc, "set style sssssssssppppppppppppppppppppppppppppp");
      
      // and the numbering style using 'addedLines'
      loc.element = 4;                                       
      // Over "Compare added line text": eight ! characters cover "Compare ", five g cover "added",
      // four r cover "line" and four b cover "text", with ! on the spaces between them.
      cmd(loc, "set style !!!!!!!!ggggg!rrrr!bbbb");         
      // The added mark on element 4 is shown with style a, which updateEmulationStyles copies from
      // addedLines.
      cmd(loc, "set mark.added element");                    
      cmd("set markStyle.added a");                          
      cmd("set markHighlight.added on");                     

      // and the numbering style using 'deletedLines'
      loc.element = 5;                                       
      cmd(loc, "set style !!!!!!!!ggggggg!rrrr!bbbb");       
      cmd(loc, "set mark.deleted element");                  
      cmd("set markStyle.deleted d");                        
      cmd("set markHighlight.deleted on");                   

      // and the hidden element class
      cmd("set class.exclude on");                           
      loc.element = 6;                                       
      cmd(loc, "set elementClasses exclude");                
      cmd("set excludedClasses exclude");                    
      
      // The message line shows the view's version until a style selection or edit replaces it,
      // when _updateMessageLine is on.
      cmd("set messageText " + lpexView.query("version"));
      
      
      //Tab out of the viewer
      lpexView.defineAction("nextTab", new LpexAction(){
        @Override
        public void doAction(LpexView view) {
          // Outside the command line, Tab moves focus to the Reset button, if contributeButtons
          // has created it.
          if (view.queryOn("current.commandLine")) {
            // default tab action
            view.doDefaultAction(69);
          }
          else if(_resetButton != null){
            _resetButton.setFocus();
          }
          
        }
        
        @Override
        public boolean available(LpexView view) {
          return true;
        }
      });
      
      //Shift-tab out of the viewer
      lpexView.defineAction("prevTab", new LpexAction(){
        @Override
        public void doAction(LpexView view) {
          // Shift-Tab goes to the first enabled control in this order: bold, outline, strikeout,
          // background colour; failing those, it goes to the styles list.
          if (_boldCheckBox != null && _boldCheckBox.isEnabled()){
            _boldCheckBox.setFocus();
          }
          else if (_outlineCheckBox != null && _outlineCheckBox.isEnabled()){
            _outlineCheckBox.setFocus();
          }
          else if (_strikeoutCheckBox != null && _strikeoutCheckBox.isEnabled()){
            _strikeoutCheckBox.setFocus();
          }
          else if (_bgColorEditor != null && _bgColorEditor.getButton().isEnabled()){
            _bgColorEditor.getButton().setFocus();
          }        
          else{
            _stylesList.setFocus();
          }
          
        }
        
        @Override
        public boolean available(LpexView view) {
          return true;
        }
      });
      
      //Popup action to toggle updating the message line text
      lpexView.defineAction("update", new LpexBaseAction(){
        
        @Override
        public void doAction(LpexView view) {
          // Flips the static toggle, and setPopup relabels the popup item so it offers the
          // opposite choice.
          _updateMessageLine = !_updateMessageLine;  

          setPopup();
        }
        
        @Override
        public String getHelpId(LpexView view) {
          return "com.ibm.lpex.appearance_updateMessage";
        }
        
        @Override
        public boolean available(LpexView view) {
          return true;
        }
      });
    
    
    // Click on an expander or hider icon to set the style "expandHide"
    lpexView.defineAction("selectExpandHide", new LpexAction(){
      @Override
      public void doAction(LpexView view) {
        // Clicks on an expand or hide icon select the expandHide style.
        setStyleSelection("expandHide", false);
      }
  
      @Override
      public boolean available(LpexView view) {
        return true;
      }
    });
    
    lpexView.defineAction("selectTextArea", new LpexAction(){
      @Override
      public void doAction(LpexView view) {
        // Click on an item in the text area - let the default action work out the document location it represents.
        view.doDefaultAction(84);
        
        // element and position are read after the default action has moved the cursor to the
        // click, so they describe the clicked spot.
        int element = view.queryInt("element");
        String styleName = null;
        if (view.queryOn("inPrefix")){
          // The prefix "cc" is only on element 1, so that line maps to prefixText and the other
          // lines to prefixArea; inPrefix is then turned off.
          styleName = element == 1 ? "prefixText" : "prefixArea";
          view.doDefaultCommand("set inPrefix off");
        }
        else if (view.queryInt("currentMousePoint.y") > view.queryInt("rowHeight") * 5){
          // Clicks lower than five row heights below the top, past the five sample lines, pick
          // background; for example, with a rowHeight of 16 any y above 80 does.
          styleName = "background";
        }
        else if (element == 1){
          int position = view.queryInt("position");
          // Column 1 picks cursor, 2 to 8 emphasis, 11 to 22 currentLine, and columns 9, 10 or
          // past 22 default.
          if (position <= 1)         styleName = "cursor";
          else if (position <= 8)    styleName = "emphasis";
          else if (position >= 11 && position <= 22) styleName = "currentLine";
          else                       styleName = "default";
        }
        else if (element == 2){
          styleName = "parserMessage";
        }
        else if (element == 3){
          int position = view.queryInt("position");
          // Columns 1 to 9 are the word "Selection"; later columns are the parser default text.
          if (position <= 9)         styleName = "selection";
          else                       styleName = "parserDefault";
        }
        else if (element == 4){
          styleName = "addedLines";
        }
        else if (element == 5){
          styleName = "deletedLines";
        }
        
        // A click on any other element leaves styleName null, and styleIndex then gives 0, which
        // selects addedLines.
        setStyleSelection(styleName, false);
        
        // camouflage the emphasis we just inserted
        view.jump(1, 1);
        view.doDefaultCommand("set emphasisLength 8");
        
      }

      @Override
      public boolean available(LpexView view) {
        return true;
      }});

    }
  
  /**
   * Copies five real styles into single-letter styles so the sample style strings follow them. r,
   * g and b use fixed foreground numbers over the palette background. Each change to those five
   * styles must call this again, or the sample lines keep the old colours.
   */
  private void updateEmulationStyles() {
    cmd("set styleAttributes.a " + _lpexView.query("styleAttributes.addedLines"));
    cmd("set styleAttributes.d " + _lpexView.query("styleAttributes.deletedLines"));
    cmd("set styleAttributes.m " + _lpexView.query("styleAttributes.parserMessage"));
    cmd("set styleAttributes.p " + _lpexView.query("styleAttributes.parserDefault"));
    cmd("set styleAttributes.s " + _lpexView.query("styleAttributes.selection"));

    String bg = LpexPaletteAttributes.background(_lpexView);
    cmd("set styleAttributes.r 128 0 0 " + bg);
    cmd("set styleAttributes.g 0 100 100 " + bg);
    cmd("set styleAttributes.b 0 0 0 " + bg);
  }
  
  
  private void setPopup() {
    // The popup item's label key names the action that would happen, and both labels run the
    // update action.
    cmd("set popup " + (_updateMessageLine ? "preferences.appearance.noUpdate" : "preferences.appearance.update") + " update");
  }

  public void init(IWorkbench workbench) {
    // nothing to do
  }

  /**
   * Adds one column to the button bar's grid so the extra Reset button fits; its width is at least
   * the standard dialog button width.
   */
  protected void contributeButtons(Composite buttonBar){
    ((GridLayout)buttonBar.getLayout()).numColumns++;

    _resetButton = new Button(buttonBar, SWT.PUSH);
    _resetButton.setFont(buttonBar.getFont());
    _resetButton.setText(LpexResources.message("preferences.reset"));
  
    GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    data.widthHint = Math.max(convertHorizontalDLUsToPixels(IDialogConstants.BUTTON_WIDTH), _resetButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
    _resetButton.setLayoutData(data);
  
    _resetButton.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        performReset();
      }
    });
  }
  
  //------------------------------------------------------------------------
  // Methods called in the various event handlers above.
  //------------------------------------------------------------------------
  
  // Reset to the install defaults
  protected void performDefaults() {
    // An install palette not in _palettes falls back to index 0 in selectPalette.
    String installPalette = LpexView.globalQuery("install.updateProfile.palette");
    int currentPaletteIndex = selectPalette(installPalette);

    for (int p = 0; p < _palettes.length; p++) {
      for (int i = 0; i < _styles.length; i++) {
        StyleNode style = _styles[i];
        String installAttributes = LpexView.globalQuery("install.updateProfile.paletteAttributes." + style.name + '.' + _palettes[p]);
        
        // Install values go into every palette's entry, not just the shown one, so performOk
        // compares them all and clears the stored defaults. Only the current palette is sent to
        // the preview.
        _currentAttributes[p][i] = installAttributes;
        if (p == currentPaletteIndex) {
          cmd("set styleAttributes." + style.name + ' ' + installAttributes);
        }
      }
    }
    
    // Refresh the single-letter sample styles and the attribute controls from the restored values.
    updateEmulationStyles();
    styleSelectionChanged(false);

    // set font too

    fontChanged(LpexUtilities.fontDataFromString(LpexStringTokenizer.removeQuotes(LpexView.globalQuery("install.font.fontData"))));
    // Cleared so that later palette switches and performOk do not apply edits made before the
    // restore.
    map.clear();
  }
  
  // Reset to the state on opening the dialog
  protected void performReset() {
    
    // Switching palette first applies the current edits; the loop below then overwrites them with
    // the values from when the page opened.
    int currentPaletteIndex = selectPalette(_initialPalette);
    
    for (int p = 0; p < _palettes.length; p++) {
      for (int i = 0; i < _styles.length; i++) {
        // Only entries already set are restored; untouched ones stay null, so performOk skips them
        // unless map holds their style.
        if (_currentAttributes[p][i] != null) {
          _currentAttributes[p][i] = _initialAttributes[p][i];
        }
        if (p == currentPaletteIndex) {
          cmd("set styleAttributes." + _styles[i].name + ' ' + _initialAttributes[p][i]);
        }
      }
    }
    
    updateEmulationStyles();    
    styleSelectionChanged(false);


    // set font too

    fontChanged(LpexUtilities.fontDataFromString(_initialFontDataString));
    map.clear();
    
  }

  
  public boolean performOk() {
    // Set the preferences    
    String newPalette = selectedPalette();
    String installPalette = LpexView.globalQuery("install.updateProfile.palette");
    // The palette is sent with no value when it matches the install palette, and with the palette
    // name otherwise.
    boolean save = !newPalette.equals(installPalette);
    cmd("set default.updateProfile.palette" + (save ? (' ' + newPalette) : ""));
    
    // Set the font only if it has changed
    
    String setting = StringConverter.asString(_selectedFontData[0]);    
    String defaultSetting = LpexStringTokenizer.removeQuotes(LpexView.globalQuery("default.font"));    
    String installSetting = LpexStringTokenizer.removeQuotes(LpexView.globalQuery("install.font"));
    if (installSetting.equals(setting))
      { if (!defaultSetting.equals("install")) cmd("set default.font"); }
    else if (defaultSetting.equals("install") || !defaultSetting.equals(setting))
      cmd("set default.font.fontData " + LpexStringTokenizer.addQuotes(LpexUtilities.fontDataToString(_selectedFontData)));

    
    // For each set entry: a value that differs from install is written; one equal to install is
    // replaced by the map entry for the style if there is one, or else cleared. A null entry is
    // written only from the map.
    for (int p = 0; p < _palettes.length; p++) {
      String palette = _palettes[p];
      for (int i = 0; i < _styles.length; i++) {
        StyleNode style = _styles[i];
        String attributes = _currentAttributes[p][i];
        if (attributes != null) {
          String installAttributes = _lpexView.query("install.updateProfile.paletteAttributes." + style.name + '.' + palette);
          save = !attributes.equals(installAttributes); 
          if (save) {
            cmd("set default.updateProfile.paletteAttributes." + style.name + '.' + palette + ' ' + attributes);
          } else {
            if (!(map.isEmpty()) && map.containsKey(style.name)) {
                // save the edited attributes
                cmd("set default.updateProfile.paletteAttributes." + style.name + '.' + palette + ' ' + map.get(style.name));
            } else {
                cmd("set default.updateProfile.paletteAttributes." + style.name + '.' + palette);
            }
          }
        } else {
            // attributes == null
            if (!(map.isEmpty()) && map.containsKey(style.name)) {
                // save the edited attributes
                cmd("set default.updateProfile.paletteAttributes." + style.name + '.' + palette + ' ' + map.get(style.name));
            }
        }
      }
    }
    
    // Refresh our Lpex profile
    LpexView.doGlobalCommand("updateProfile all");
    // The preceding global updateProfile applies the new defaults to every view, and screenShow
    // redraws them.
    LpexView.doGlobalCommand("screenShow");

    return true;
  }
  
  //------------------------------------------------------------------------
  // Private methods.
  //------------------------------------------------------------------------

  private void initialize() {

    // initialize the palette combo box
    
    _initialPalette = LpexView.globalQuery("current.updateProfile.palette");
    // Kept for performReset, without the surrounding quotes.
    _initialFontDataString = LpexStringTokenizer.removeQuotes(LpexView.globalQuery("default.font.fontData"));

    // The number of tokens sets the size of every palette array, one row per palette.
    LpexStringTokenizer paletteTokenizer = new LpexStringTokenizer(LpexView.globalQuery("current.updateProfile.palettes"));
    int paletteCount = paletteTokenizer.countTokens();
    _initialAttributes = new String[paletteCount][_styles.length];
    _currentAttributes = new String[paletteCount][_styles.length];
    _palettes          = new String[paletteCount];
    _paletteNames      = new String[paletteCount];

    // data from the combo box are the friendly names, the
    // data itself is the palette name. In our preferences code
    // we always use the palette name
    
    int i = 0;
    while (paletteTokenizer.hasMoreTokens()) {
      _palettes[i] = paletteTokenizer.nextToken();
      // The display name comes from a paletteName resource, falling back to the palette's own
      // name; the trailing space is part of the name that selectedPalette matches.
      _paletteNames[i] = LpexResources.message("paletteName." + _palettes[i]);
      if (_paletteNames[i] == null) {
        _paletteNames[i] = _palettes[i];
      }
      _paletteNames[i] += ' ';
      i++;
    }
    // Fires no palette change yet, because _handlePaletteChanged is still false.
    _paletteCombo.setItems(_paletteNames);

    // initialize the styles list
    
    for (int k = 0; k < _styles.length; k++) {
      // Rows are added in _styles order, so a list index is also a _styles index.
      _stylesList.add(_styles[k].name);
    }
    _stylesList.select(0);
        
    // set the attributes for the preview and update
    
    for (int p = 0; p < _palettes.length; p++) {
      // Loads each palette into the preview in turn to read its attributes for all styles. The
      // preview is left on the last palette until selectPalette runs below.
      cmd("set updateProfile.palette " + _palettes[p]);
      cmd("updateProfile");
      for (int k = 0; k < _styles.length; k++) {
        _initialAttributes[p][k] = _lpexView.query("styleAttributes." + _styles[k].name);
      }
    }
    _handleUpdateProfile = true;
    
    IEclipsePreferences theme_prefs = InstanceScope.INSTANCE.getNode(ECLIPSE_THEME_PLUGIN_ID);
    // The current workbench theme id, or DEFAULT when none is stored.
    String curTheme = theme_prefs.get(THEME_ID, DEFAULT_THEME_ID);

    String curSelectedPalette = LpexView.globalQuery("default.updateProfile.palette");
    String selectedPalette = null;


    // An explicit default palette is used if it is in the list; if not, selectedPalette stays null
    // and selectPalette falls back to index 0. With "install", the dark theme picks the first
    // palette and any other theme the second, which needs at least two palettes.
    if(!"install".equals(curSelectedPalette)){
      for(String p : _palettes){
        if(p.equals(curSelectedPalette)){
          selectedPalette = p;
          break;
        }
      }
    }
    else{
      if(curTheme.equals(DARK_THEME_ECLIPSE_ID))
        selectedPalette = _palettes[0];
      else
        selectedPalette = _palettes[1];
    }
    
    // The first palette change that runs: it sets the preview's palette, styles the sample through
    // the profile listener and loads the controls for the selected style.
    selectPalette(selectedPalette);
    fontChanged(LpexUtilities.fontDataFromString(_initialFontDataString));
    
    // Follows later theme switches with the same rule as above, for the combo only. If the default
    // palette is not in the list, the index stays -1, and Combo.select ignores that index.
    themeChangeListener = new IEclipsePreferences.IPreferenceChangeListener(){

      public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent changeEvent) {
        if(changeEvent.getKey().equals(THEME_ID)){
          String curSelectedPalette = LpexView.globalQuery("default.updateProfile.palette");
          int paletteInd = -1;
          
          
          if(!"install".equals(curSelectedPalette)){
            for (int i = 0; i < _palettes.length; i++){
              if(_palettes[i].equals(curSelectedPalette)){
                paletteInd = i;
                break;
              }
                
            }
          }
          else{
            paletteInd = DARK_THEME_ECLIPSE_ID.equals(changeEvent.getNewValue()) ? 0 : 1;
          }
         
          _paletteCombo.select(paletteInd);
        
        }
      }
    };
    
    addThemeChangeListener();
  }

  @Override
  public void setVisible(boolean visible) {
    super.setVisible(visible);

    // Redraws the preview whenever the page is shown again, as long as the view has not been
    // disposed.
    if (visible && _lpexView != null) {
      cmd("screenShow view");
    }
  }

  private String selectedPalette() {
    // Finds the internal name by matching the combo text against the display names, trailing space
    // included; returns "" when nothing matches.
    String paletteName = _paletteCombo.getText();
    for (int i = 0; i < _palettes.length; i++)
      if (_paletteNames[i].equals(paletteName))
        return _palettes[i];
    return "";
  }
  
  private int selectPalette(String palette) {
    // An unknown palette gives index 0, so the first palette is selected.
    int paletteIndex = paletteIndex(palette);

    _handlePaletteChanged = false;
    _paletteCombo.setText(_paletteNames[paletteIndex]);
    _handlePaletteChanged = true;
    paletteChanged();

    return paletteIndex;
  }
  
  /*
   * Get the index of the palette, or 0 if it is not found
   */
  private int paletteIndex(String palette) {
    for (int i = 0; i < _palettes.length; i++)
      if (_palettes[i].equals(palette)) return i;
    return 0;
  }

  private void paletteChanged() {
    // Ignored while selectPalette is setting the combo text, and before initialize's first
    // selectPalette call.
    if (!_handlePaletteChanged) return;
    
    String selectedPalette = selectedPalette();    
    // Loading the palette's profile resets every style to that palette; the loop then applies the
    // page's edits on top.
    cmd("set updateProfile.palette " + selectedPalette);
    cmd("updateProfile");            
    
    int p = paletteIndex(selectedPalette);
    for (int i = 0; i < _styles.length; i++) {
      
      String newAttributes = null;
      if (_currentAttributes[p][i] != null){
        newAttributes = _currentAttributes[p][i];
        // A map entry overrides the stored value for the style. For example, after underline was
        // added to default while on one palette, switching to another palette still shows default
        // with that map value.
        if (!(map.isEmpty()) && map.containsKey(_styles[i].name)) {
          // reset the custom edit from the map
          newAttributes = map.get(_styles[i].name);
        }
        cmd("set styleAttributes." + _styles[i].name + ' ' + newAttributes);
      }
      else if (!(map.isEmpty()) && map.containsKey(_styles[i].name)) {
        // apply the custom edit from the map
        newAttributes = map.get(_styles[i].name);
        cmd("set styleAttributes." + _styles[i].name + ' ' + newAttributes);
      }
      
    }
    updateEmulationStyles();
    cmd("screenShow view");
    
    // false: the screenShow just above has already drawn the preview.
    styleSelectionChanged(false);
  }
  
  private void fontChanged(FontData[] newFontData) {

    // Only the preview gets the font here; performOk compares it with the font preferences and
    // stores it.
    _selectedFontData = newFontData;
    _fontNameLabel.setText(' ' + StringConverter.asString(_selectedFontData[0]));
    cmd("set font.fontData " + LpexStringTokenizer.addQuotes(LpexUtilities.fontDataToString(_selectedFontData)));
    cmd("screenShow view");
  }
  
  private void styleSelectionChanged(boolean doScreenShow) {
    // -1 when no row is selected; the controls are then cleared and disabled below.
    int styleIndex = _stylesList.getSelectionIndex();
    
    String styleAttributes;
    
    if (styleIndex >= 0) {
      _lastStyleIndex = styleIndex;
      // The style name is read from the list row, which is the same as
      // _styles[_lastStyleIndex].name.
      styleAttributes = _lpexView.query("styleAttributes." + _stylesList.getItem(_lastStyleIndex));
      
      if (_updateMessageLine) {
        // With the toggle on, the message line shows the exact attribute string for the selected
        // style.
        cmd("set messageText styleAttributes." + _stylesList.getItem(_lastStyleIndex) + ' ' + styleAttributes);
        if (doScreenShow) cmd("screenShow view");
      }
    }
    
    else {
      styleAttributes = null;
    }

    if (styleAttributes != null) {
      // Attribute strings hold up to nine numbers (foreground, background and optional effects RGB
      // triples) followed by effect keywords.
      StringTokenizer tokenizer = new StringTokenizer(styleAttributes);
      String token = tokenizer.nextToken();
      
      int[] colors = new int[9];
      boolean effectsColorSpecified = false;
      boolean underline  = false;
      boolean squiggle   = false;
      boolean strikeout  = false;
      boolean outline    = false;
      boolean bold       = false;
      
      try {
        // Parses numbers until nine are read or a token is not a number. For "0 0 0 255 255 255
        // underline", parseInt fails on "underline", which stays in token for the keyword loop,
        // and effectsColorSpecified stays false.
        for (int i = 0; i < 9 && token != null; i++, token = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null) {
          colors[i] = Integer.parseInt(token);
          if (i > 5) {
            // Set only after a seventh number parses, so an effects colour counts as present only
            // when the string gives one.
            effectsColorSpecified = true;
          }
        }
      }
      
      catch (NumberFormatException e) { }
      
      while (token != null) {
        if (token.equals("underline")) { 
          underline = true;
        } else if (token.equals("squiggle")) {
          squiggle = true;
        } else if (token.equals("strikeout")) {
          strikeout = true;
        } else if (token.equals("bold")) {
          bold = true;
        } else if (token.equals("outline")) {
          outline = true;
        } 
        token = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
      }

      // A foreground red of -1 marks a background-only style, so the foreground editor is cleared.
      boolean bgOnly = (colors[0] == -1);

      _fgColorEditor.setColorValue(bgOnly ? null : new RGB(colors[0], colors[1], colors[2]));
      _bgColorEditor.setColorValue(new RGB(colors[3], colors[4], colors[5]));

      StyleNode lastStyle = _styles[_lastStyleIndex];
      // The effects colour is editable only for styles with line or outline effects, or for
      // formatLine. It is shown from the string if present; otherwise from the "!" style's
      // foreground for a background-only style, or from the foreground.
      if (lastStyle.usesExtraline || lastStyle.usesOutline || lastStyle.name.equals("formatLine")) {
        _efColorEditor.setEnabled(true);
        if (effectsColorSpecified) {
          _efColorEditor.setColorValue(new RGB(colors[6], colors[7], colors[8]));
        } else if (bgOnly) {
          _efColorEditor.setColorValue(getDefaultStyleFgRGB());
        } else {
          _efColorEditor.setColorValue(new RGB(colors[0], colors[1], colors[2]));
        }
      } else {
        _efColorEditor.setEnabled(false);
      }

      if (lastStyle.canBeBackgroundOnly) {
        // Styles that may be background-only let the user toggle the foreground box. All other
        // styles have it checked and locked.
        setFgEditable(!bgOnly, true);
      } else {
        setFgEditable(true, false);
      }
        
      // Underline, squiggle and strikeout follow the style's usesExtraline flag; when off they are
      // unchecked and disabled.
      if (lastStyle.usesExtraline) {
        _underlineCheckBox.setEnabled(true);
        _underlineCheckBox.setSelection(underline);
        _squiggleCheckBox.setEnabled(true);
        _squiggleCheckBox.setSelection(squiggle);
        _strikeoutCheckBox.setEnabled(true);
        _strikeoutCheckBox.setSelection(strikeout);
      } else {
        _underlineCheckBox.setSelection(false);
        _underlineCheckBox.setEnabled(false);
        _squiggleCheckBox.setSelection(false);
        _squiggleCheckBox.setEnabled(false);
        _strikeoutCheckBox.setSelection(false);
        _strikeoutCheckBox.setEnabled(false);
      }

      if (_boldCheckBox != null) {
        if (lastStyle.usesBold) {
          _boldCheckBox.setEnabled(true);
          _boldCheckBox.setSelection(bold);
        } else {
          _boldCheckBox.setSelection(false);
          _boldCheckBox.setEnabled(false);
        }
      }
      
      // The outline box follows usesOutline in the same way.
      if (lastStyle.usesOutline) {
        _outlineCheckBox.setEnabled(true);
        _outlineCheckBox.setSelection(outline);
      } else {
        _outlineCheckBox.setSelection(false);
        _outlineCheckBox.setEnabled(false);
      }
    }
    
    else {   // styleAttributes == null
      // No row selected: every attribute control is cleared and disabled.
      _fgColorEditor.setEnabled(false);
      _bgColorEditor.setEnabled(false);
      _efColorEditor.setEnabled(false);
      _underlineCheckBox.setSelection(false);
      _underlineCheckBox.setEnabled(false);
      _squiggleCheckBox.setSelection(false);
      _squiggleCheckBox.setEnabled(false);
      _strikeoutCheckBox.setSelection(false);
      _strikeoutCheckBox.setEnabled(false);
      _outlineCheckBox.setSelection(false);
      _outlineCheckBox.setEnabled(false);
      if (_boldCheckBox != null) {
        _boldCheckBox.setSelection(false);
        _boldCheckBox.setEnabled(false);
      }
    }
  }

  private RGB getDefaultStyleFgRGB() {
    String[] defaultStyle = _lpexView.query("styleAttributes.!").split(" ");
    return new RGB(Integer.parseInt(defaultStyle[0]), Integer.parseInt(defaultStyle[1]), Integer.parseInt(defaultStyle[2]));
  }
  
  private void setFgEditable(boolean selected, boolean editable) {
    // Changes the selection only when it differs from the current state.
    if (_fgCheckBox.getSelection() != selected) {
      _fgCheckBox.setSelection(selected);
    }
    _fgCheckBoxEditable = editable;    
  }
  
  private void enableFgSelectionChanged() {
    boolean selected = _fgCheckBox.getSelection();
    
    // A locked box is flipped back, which undoes the user's click.
    if (!_fgCheckBoxEditable) {
      _fgCheckBox.setSelection(!selected);
    }

    else if (!selected) {
      // Unchecking clears the foreground, so the style becomes background-only with -1 -1 -1.
      // Checking alone changes nothing until a colour is picked, and attributesChanged then checks
      // the box again.
      _fgColorEditor.setColorValue(null);
      attributesChanged();
    }
  }
  
  private void attributesChanged() {
    // A null event means no widget caused the change, so no special effects colour or check box
    // handling applies.
    attributesChanged(null);
  }

  
  private void attributesChanged(SelectionEvent event) {
    StyleNode style = _styles[_lastStyleIndex];
             
    // Construct an attribute string

    RGB f = _fgColorEditor.getColorValue();
    RGB b = _bgColorEditor.getColorValue();

    RGB e = null;

    // For effect-capable styles, a change to the foreground colour also copies it into the effects
    // colour, or uses the "!" style's foreground if the foreground was cleared. Any other change
    // keeps the effects editor's colour.
    if (style.usesExtraline || style.usesOutline || style.name.equals("formatLine")) {
      if (event != null && event.widget == _fgColorEditor.getButton()) {
        e = f;
        if (e == null) e = getDefaultStyleFgRGB();
        _efColorEditor.setColorValue(e);
      } else {
        e = _efColorEditor.getColorValue();
      }
    }

    boolean underline = _underlineCheckBox.getSelection();
    boolean squiggle  = _squiggleCheckBox.getSelection();
    boolean strikeout = _strikeoutCheckBox.getSelection();
    boolean outline   = _outlineCheckBox.getSelection();
    
    // Underline and squiggle exclude each other: the box just checked wins and the other is
    // unchecked.
    if (underline && event != null && event.widget == _underlineCheckBox) {
      squiggle  = false;
      _squiggleCheckBox.setSelection(false);
    } else if (squiggle && event != null && event.widget == _squiggleCheckBox) {
      underline = false;
      _underlineCheckBox.setSelection(false);
    }
    
    StringBuilder att = new StringBuilder(64);

    // Picking a foreground colour also checks the foreground box.
    if (f != null) {
      att.append(f.red).append(' ').append(f.green).append(' ').append(f.blue).append(' ');
      _fgCheckBox.setSelection(true);
    } else {
      att.append("-1 -1 -1 ");
    }

    att.append(b.red).append(' ').append(b.green).append(' ').append(b.blue);    
    
    // The effects triple is written only when it differs from the foreground and some effect uses
    // it, or the style is formatLine. For example, blue text on white with a red underline gives
    // "0 0 255 255 255 255 255 0 0 underline".
    if (e != null &&
        !e.equals(f) &&
        (underline || squiggle || strikeout || outline || style.name.equals("formatLine"))) {
      att.append(' ').append(e.red).append(' ').append(e.green).append(' ').append(e.blue); 
    }
      
    if (underline) { att.append(" underline"); }
    if (squiggle ) { att.append(" squiggle");  }
    if (strikeout) { att.append(" strikeout"); }
    if (outline  ) { att.append(" outline");   }
    if (_boldCheckBox != null && _boldCheckBox.getSelection()) { att.append(" bold");      }
      
    String newAttributes = att.toString();

    // Save the result and send to Lpex
      
    _currentAttributes[paletteIndex(selectedPalette())][_lastStyleIndex] = newAttributes;
    
    // The string is stored under the style name alone, so paletteChanged applies it to every
    // palette shown later.
    map.put(_styles[_lastStyleIndex].name, newAttributes); 
    
    String cmd = "styleAttributes." + style.name + ' ' + newAttributes;
    cmd("set " + cmd);
    if (_updateMessageLine) {
      cmd("set messageText " + cmd);
    }
    // Refreshes the single-letter copies, since the style just set may be one of the five they
    // follow.
    updateEmulationStyles();
    cmd("screenShow view");
  }
  
  private void setStyleSelectionFromPreview(MouseEvent e) {

    // Only button 1 clicks change the selected style.
    if (e.button != 1) return;
    
    String styleName = null;
    
    if (e.widget == _lpexWindow.statusLine()) {
       styleName = "statusLine";
    } else if (e.widget == _lpexWindow.formatLine()) {
       styleName = "formatLine";
    } else {
       // Only three controls have this listener, so any other widget is the message line's child.
       styleName = "messageLine";
    }
    
    setStyleSelection(styleName, false);    
  }

  private void setStyleSelection(String styleName, boolean doScreenShow) {
    
    // Names not in _styles select row 0.
    _stylesList.setSelection(styleIndex(styleName));
    _stylesList.showSelection();
    styleSelectionChanged(doScreenShow);
  }

  private int styleIndex(String styleName) {
    for (int i = 0; i < _styles.length; i++) {
      if (_styles[i].name.equals(styleName)) return i;
    }
    return 0;
  }

  private void cmd(String command) {
    // Every command goes to the preview view only; global preferences change through the default.*
    // settings and the global commands in performOk.
    _lpexView.doDefaultCommand(command);
  }

  private void cmd(LpexDocumentLocation loc, String command) {
    _lpexView.doDefaultCommand(loc, command);
  }

  private void addThemeChangeListener(){
    // The listener is added on the theme node from InstanceScope; removeThemeChangeListener
    // removes it from the same node.
    InstanceScope.INSTANCE.getNode(ECLIPSE_THEME_PLUGIN_ID).addPreferenceChangeListener(themeChangeListener);
  }
  
  public void removeThemeChangeListener(){
    InstanceScope.INSTANCE.getNode(ECLIPSE_THEME_PLUGIN_ID).removePreferenceChangeListener(themeChangeListener);
    themeChangeListener = null;
  }
  
  @Override
  public void dispose(){
    // removes the theme change listener before disposing the preference page
    removeThemeChangeListener();
    // The theme listener is removed first, so theme changes after disposal no longer update the
    // combo.
    super.dispose();
  }
  
}
