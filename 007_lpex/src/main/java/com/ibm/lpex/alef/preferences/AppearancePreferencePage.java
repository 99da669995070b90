/*
 * Builds the editor appearance preference page: a palette choice, a font, and per-style colors and
 * text effects, all shown live in an embedded LPEX preview view. Each edit is sent to that preview
 * view as a set command and recorded per palette in _currentAttributes and in map. Nothing becomes
 * an editor default until performOk writes it and refreshes every view with a global
 * updateProfile. initialize must run after the controls and the preview exist: it snapshots each
 * palette by switching the preview through all of them, and only then turns on the preview setup
 * in handleUpdateProfile. A "Use Theme" option ties the palette to the Eclipse theme through a
 * preference listener that dispose removes.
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.PreferencesUtil;

public final class AppearancePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

   // Controls

   private Button      _useThemeButton;
   /**
    * Opens the workbench Views preferences page, which is separate from the "Use Theme" checkbox
    * below it.
    */
   private Link         _themeLink;
   

   /**
    * Read-only combo holding the display names from _paletteNames; its ModifyListener calls
    * paletteChanged, which is muted by _handlePaletteChanged while selectPalette sets the text.
    */
   private Combo       _paletteCombo;
   /**
    * Shows the first FontData of _selectedFontData, prefixed with a space, as fontChanged sets it.
    */
   private Label        _fontNameLabel;
   /**
    * Also serves as the accessible name and keyboard shortcut of the preview text window, through
    * getLabelText and getLabelShortcut.
    */
   private Label        _previewLabel;
   private Button      _changeFontButton;
   /**
    * Items are added in the order of _styles, so a list index is also an index into _styles and
    * into the second dimension of the attribute tables.
    */
   private List        _stylesList;
   /**
    * Checked when the selected style has a foreground color; for styles that cannot be
    * background-only it stays checked and locked.
    */
   private Button      _fgCheckBox;
   /**
    * When false, enableFgSelectionChanged undoes any click on _fgCheckBox; setFgEditable sets it
    * on each style selection.
    */
   private boolean     _fgCheckBoxEditable;
   private ColorEditor _fgColorEditor;
   private ColorEditor _bgColorEditor;
   /**
    * Color of the line effects (underline, squiggle, strikeout, outline) and of the format line;
    * enabled only for styles that use those effects or for formatLine.
    */
   private ColorEditor _efColorEditor;
   private Button      _underlineCheckBox;
   private Button      _squiggleCheckBox;
   private Button      _strikeoutCheckBox;
   private Button      _outlineCheckBox;
   
   /**
    * Guarded by a null check at every use, so the style code works whether or not this checkbox
    * exists.
    */
   private Button      _boldCheckBox;
   private Link        parseLink;


   // Lpex widget

   private boolean _handleUpdateProfile;
   /**
    * Starts false, so setting the combo items in initialize does not call paletteChanged;
    * selectPalette clears it around its own setText and then calls paletteChanged once itself.
    */
   private boolean _handlePaletteChanged;
   
   
   /**
    * Preview view that receives every cmd call; set to null when its window is disposed, and
    * setVisible checks for that.
    */
   private LpexView       _lpexView;
   private LpexWindow     _lpexWindow;

   /**
    * Created in contributeButtons; the preview's nextTab action moves focus here when the cursor
    * is not on the command line.
    */
   private Button      _resetButton;

   // Preferences

   private String[]     _palettes;
   /**
    * Each name has a trailing space appended in initialize, and selectedPalette matches the combo
    * text against these exact strings.
    */
   private String[]     _paletteNames; // the displayed palette names
   /**
    * Palette active when the page opened; performReset returns to it.
    */
   private String       _initialPalette;
   private String       _initialFontDataString;
   private FontData[]   _selectedFontData;
   /**
    * Index of the style last shown in the editors; attributesChanged writes the new attribute
    * string for this style.
    */
   private int          _lastStyleIndex;
   /**
    * Static, so the message-line echo chosen through the preview's "update" popup action carries
    * over to later instances of this page.
    */
   private static boolean      _updateMessageLine;
   /**
    * Attributes of every style in every palette as the preview reported them when the page opened,
    * captured by initialize.
    */
   private String[][]   _initialAttributes;
   /**
    * Edited or default-filled attributes per palette and style; null means untouched, and
    * performOk only handles null entries that have a value in map.
    */
   private String[][]   _currentAttributes;

   
 //Maintaining map of Style attributes to update corresponding styles in settings file.
   Map<String, String> map = new HashMap<String,String>();
   /**
    * Created in initialize and registered on the theme plugin's instance preferences; follows
    * theme changes only while "Use Theme" is checked.
    */
   protected IEclipsePreferences.IPreferenceChangeListener themeChangeListener = null;

   
   private static final String DARK_THEME_ECLIPSE_ID="org.eclipse.e4.ui.css.theme.e4_dark";
   private static final String DEFAULT_THEME_ECLIPSE_ID="org.eclipse.e4.ui.css.theme.e4_default";
   private static final String THEME_ID = "themeid";
   private static final String DEFAULT_THEME_ID = "DEFAULT";
   private static final String ECLIPSE_THEME_PLUGIN_ID = "org.eclipse.e4.ui.css.swt.theme";
   private static final String WORKBENCH_RENDERERS_PLUGIN_ID = "org.eclipse.e4.ui.workbench.renderers.swt";
   private static final String ENABLE_THEME_ID = "themeEnabled";
   /**
    * Values of the useTheme setting as read from current.useTheme and install.useTheme and as
    * written by performOk.
    */
   private static final String ON="on";
   private static final String OFF="off";   
   /**
    * Palette used when the Eclipse theme is the dark theme; any other theme maps to
    * ECLIPSE_PALETTE in getPaletteForTheme.
    */
   private static final String DARK_PALETTE="dark";
   private static final String ECLIPSE_PALETTE="eclipse";

   // The editable styles, in the order shown in the styles list.
   private static final StyleNode[] _styles = {
     new StyleNode("addedLines", true, true, true, true),
     new StyleNode("background", false, false, false, false),
     new StyleNode("currentLine", true, true, true, true),
     new StyleNode("cursor", false, false, false, false),
     new StyleNode("default", true, true, true, false),
     new StyleNode("deletedLines", true, true, true, true),
     new StyleNode("emphasis", true, false, false, false),
     new StyleNode("expandHide", false, false, false, true),
     new StyleNode("formatLine", false, true, false, false),
     new StyleNode("messageLine", true, true, false, false),
     new StyleNode("parserDefault", true, true, true, false),
     new StyleNode("parserMessage", true, true, true, false),
     new StyleNode("prefixArea", true, true, true, false),
     new StyleNode("prefixText", true, true, true, false),
     new StyleNode("selection", true, false, false, false),
     new StyleNode("statusLine", true, true, false, false)};

   /**
    * Lays out, from top to bottom, the two links, the theme checkbox, the palette and font row,
    * the styles list with its attribute editors, and the preview, then calls initialize, which
    * needs all of these controls to exist.
    */
   protected Control createContents(Composite ancestor) {

     Utilities.setHelp(ancestor, "appearance_page"); //$NON-NLS-1$

     // Standard layout.

     Composite parent = new Composite(ancestor, SWT.NONE);
     parent.setLayout(new GridLayout());

     //Link to Alef parser preferences page.
     parseLink = new Link(parent,SWT.NONE);
     // Opens the parser styles preference page in a dialog on this page's shell.
     parseLink.setText(LpexResources.message("preferences.appearance.parser"));
     parseLink.addSelectionListener(new SelectionAdapter() {
   public void widgetSelected(SelectionEvent e) {
         PreferencesUtil.createPreferenceDialogOn(parent.getShell(),
           "com.ibm.lpex.alef.preferences.ParserStylesPreferencePage", null, null); }});

     _themeLink = new Link(parent,SWT.NONE);
     _themeLink.setText(LpexResources.message("preferences.appearance.themelink"));
     _themeLink.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
            PreferencesUtil.createPreferenceDialogOn(parent.getShell(), "org.eclipse.ui.preferencePages.Views",
              null, null); }});

     
     
   _useThemeButton = new Button(parent, SWT.CHECK);
     _useThemeButton.setText(LpexResources.message("preferences.appearance.theme"));
     _useThemeButton.addSelectionListener(new SelectionAdapter() {
        // Switching "Use Theme" moves the palette to the one matching the current theme and
        // enables or disables the combo.
        public void widgetSelected(SelectionEvent event) {useThemeChanged();}    } );

     //Top part of the page, the composite with the palette on the left and the font part on the right
     
     Composite topComposite = new Composite(parent, SWT.NULL);
     final GridLayout topLayout = new GridLayout();
     topLayout.numColumns = 2;
     topLayout.marginHeight = 0;
     topLayout.marginWidth = 0;
     topLayout.horizontalSpacing = 8;
     topComposite.setLayout(topLayout);
     final GridData topGridData = new GridData(GridData.FILL_HORIZONTAL);
     topComposite.setLayoutData(topGridData);

     // Left half: palette.

     final Composite paletteComposite = new Composite(topComposite, SWT.NONE);
     final GridLayout paletteLayout = new GridLayout();
     paletteLayout.marginHeight = 0;
     paletteLayout.marginWidth = 0;
     paletteComposite.setLayout(paletteLayout);
     paletteComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

     Label label = new Label(paletteComposite, SWT.NONE);
     label.setText(LpexResources.message("preferences.appearance.palette"));

     // Read-only, so the text can only be one of the palette display names, which selectedPalette
     // relies on.
     _paletteCombo = new Combo(paletteComposite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
     _paletteCombo.addModifyListener(new ModifyListener() {
       public void modifyText(ModifyEvent e) {paletteChanged();}} );

     // Right half: label, label / button.

     final Composite fontComposite = new Composite(topComposite, SWT.NULL);
     final GridLayout fontLayout = new GridLayout();
     fontLayout.numColumns = 2;
     fontLayout.marginHeight = 0;
     fontLayout.marginWidth = 0;
     fontComposite.setLayout(fontLayout);
     fontComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

     label = new Label(fontComposite, SWT.NONE);
     label.setText(LpexResources.message("preferences.fontTitle"));
     GridData gd;
     gd = new GridData();
     gd.horizontalSpan = 2;
     label.setLayoutData(gd);

     _fontNameLabel = new Label(fontComposite, SWT.LEFT | SWT.BORDER);
     final GridData fontNameLabelGridData = new GridData(GridData.FILL_HORIZONTAL);
     _fontNameLabel.setLayoutData(fontNameLabelGridData);

     _changeFontButton = new Button(fontComposite, SWT.PUSH);
     _changeFontButton.setText(LpexResources.message("preferences.change"));
     _changeFontButton.addSelectionListener(new SelectionAdapter() {
       public void widgetSelected(SelectionEvent event) {
         FontDialog fontDialog = new FontDialog(_changeFontButton.getShell());
         fontDialog.setFontList(_selectedFontData);
         // A null result from open means the dialog was cancelled, and the font stays as it is.
         if (fontDialog.open() != null) {fontChanged(fontDialog.getFontList());}}} );

     // Styles.

     label = new Label(parent, SWT.NONE);
     label.setText(LpexResources.message("preferences.appearance.styles"));

     //Compose list of styles and style attribute controls
     final Composite editorComposite = new Composite(parent, SWT.NONE);
     final GridLayout editorLayout = new GridLayout();
     editorLayout.numColumns = 2;
     editorLayout.marginHeight = 0;
     editorLayout.marginWidth = 0;
     editorLayout.horizontalSpacing = 8;
     editorComposite.setLayout(editorLayout);
     editorComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

     // Left half: list.

     _stylesList = new List(editorComposite, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
     gd = new GridData(GridData.FILL_HORIZONTAL);
     gd.verticalAlignment = SWT.FILL;
     // Sizes the list to show about eight styles before it scrolls.
     gd.heightHint = _stylesList.getItemHeight() * 8;
     _stylesList.setLayoutData(gd);
     _stylesList.addSelectionListener(new SelectionAdapter() {
       public void widgetSelected(SelectionEvent e) {styleSelectionChanged(true);}} );

     // Right half: style editor.

     final Composite stylesComposite = new Composite(editorComposite, SWT.NONE);
     final GridLayout stylesLayout = new GridLayout();
     stylesLayout.marginHeight = 0;
     stylesLayout.marginWidth = 0;
     // Four columns: the foreground checkbox and its color button, then the background label and
     // its color button; the effects row and the checkboxes below span these columns.
     stylesLayout.numColumns = 4;
     stylesComposite.setLayout(stylesLayout);
     stylesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

     SelectionListener attributesListener = new SelectionListener() {
       public void widgetDefaultSelected(SelectionEvent e) {}
       // One listener for the three color buttons and four effect checkboxes; attributesChanged
       // uses the event's widget to tell which control changed.
       public void widgetSelected(SelectionEvent e) {attributesChanged(e);}} ;

     _fgCheckBox = new Button(stylesComposite, SWT.CHECK);
     _fgCheckBox.setText(LpexResources.message("preferences.appearance.foreground"));
     _fgCheckBox.addSelectionListener(new SelectionAdapter() {
       // Handled on its own because unchecking foreground must clear the color, and a locked
       // checkbox must be reverted.
       public void widgetSelected(SelectionEvent e) {enableFgSelectionChanged();}});

     _fgColorEditor = new ColorEditor(stylesComposite);
     Button fgColorButton = _fgColorEditor.getButton();
     fgColorButton.addSelectionListener(attributesListener);
     fgColorButton.getAccessible().addAccessibleListener(
       new AccessibleAdapter() {
         public void getName(AccessibleEvent e) {e.result = LpexResources.message("accessible.nameForeground");}
         public void getHelp(AccessibleEvent e) {e.result = LpexResources.message("accessible.roleForeground");}});
     fgColorButton.getAccessible().addAccessibleControlListener(
       new AccessibleControlAdapter() {
         public void getValue(AccessibleControlEvent e) {
           RGB c = _fgColorEditor.getColorValue();
           if (c != null) {
             // Reports the color as its three components, for example "R 255, G 0, B 0", or a
             // localized "none" when the foreground is off.
             e.result = "R " + c.red + ", G " + c.green + ", B " + c.blue;
           } else {
             e.result = LpexResources.message("accessible.valueNone");
           }
         }} );

     //Second part of style attributes: background color.
     label = new Label(stylesComposite, SWT.LEFT);
     label.setText(LpexResources.message("preferences.appearance.background"));
     gd = new GridData();
     gd.horizontalIndent = 10;
     label.setLayoutData(gd);

     _bgColorEditor = new ColorEditor(stylesComposite);
     Button bgColorButton = _bgColorEditor.getButton();
     bgColorButton.addSelectionListener(attributesListener);
     bgColorButton.getAccessible().addAccessibleListener(
       new AccessibleAdapter() {
         public void getName(AccessibleEvent e) {e.result = LpexResources.message("accessible.nameBackground");}
         public void getHelp(AccessibleEvent e) {e.result = LpexResources.message("accessible.roleBackground");}});
     bgColorButton.getAccessible().addAccessibleControlListener(
       new AccessibleControlAdapter() {
         public void getValue(AccessibleControlEvent e) {
           RGB c = _bgColorEditor.getColorValue();
           e.result = "R " + c.red + ", G " + c.green + ", B " + c.blue;}});

     //Next line of style attributes: color for effects (underline, squiggle, strikeout and outline).
     label = new Label(stylesComposite, SWT.LEFT);
     // Followed by a space, and right-aligned so it sits next to the effects color button.
     label.setText(LpexResources.message("pref.appearance.effects") + " ");
     label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

     _efColorEditor = new ColorEditor(stylesComposite);
     Button efColorButton = _efColorEditor.getButton();
     gd = new GridData();
     gd.horizontalSpan = 3;
     // Spans the remaining three columns so the underline and squiggle checkboxes start on a new
     // row.
     efColorButton.setLayoutData(gd);
     efColorButton.addSelectionListener(attributesListener);
     efColorButton.getAccessible().addAccessibleListener(
       new AccessibleAdapter() {
         public void getName(AccessibleEvent e) {e.result = LpexResources.message("acc.nameEffects");}
         public void getHelp(AccessibleEvent e) {e.result = LpexResources.message("acc.roleEffects");}});
     efColorButton.getAccessible().addAccessibleControlListener(
       new AccessibleControlAdapter() {
         public void getValue(AccessibleControlEvent e) {
           RGB c = _efColorEditor.getColorValue();
           e.result = "R " + c.red + ", G " + c.green + ", B " + c.blue;}});

     // Checkboxes for underline, squiggle, strikeout and outline.

     _underlineCheckBox = new Button(stylesComposite, SWT.CHECK);
     _underlineCheckBox.setText(LpexResources.message("preferences.appearance.underline"));
     gd = new GridData();
     gd.horizontalSpan = 2;
     // A vertical indent separates the effect checkboxes from the color rows above; only the first
     // row of checkboxes needs it.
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

     // Preview.

     _previewLabel = new Label(parent, SWT.NONE);
     _previewLabel.setText(LpexResources.message("preferences.appearance.preview"));
     _previewLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

     Composite lpex = new Composite(parent, SWT.NONE);
     lpex.setLayoutData(new GridData(GridData.FILL_BOTH));
     lpex.setLayout(new FillLayout());

     // The preview must exist before initialize, which queries it for each palette's attributes.
     createLpexPreview(lpex);

     // Initialize.

     initialize();

     return parent;}

   /**
    * Creates the preview view, gives it a fixed update profile so user customizations cannot
    * change how it behaves, and binds tab keys and mouse clicks to actions that
    * handleUpdateProfile defines. Clicks in the text, status line, format line or message line
    * select the matching style in the list.
    */
   private void createLpexPreview(Composite parent) {

     // Lpex window.

     _lpexWindow = new LpexWindow(parent, SWT.BORDER);

     // Lpex view.

     _lpexView = new LpexView(false);
     _lpexView.setWindow(_lpexWindow);

     // Lpex setup.

	      // Set const update profile.
     cmd("set updateProfile.baseProfile none");
     cmd("set updateProfile.userActions");
     cmd("set updateProfile.userCommands");
     // Tab and Shift+Tab run nextTab and prevTab, which handleUpdateProfile defines to move focus
     // out of the preview to the page controls.
     cmd("set updateProfile.userKeyActions tab nextTab s-tab prevTab");
     // Maps mouse events to opening the popup, to selectTextArea for the text and prefix areas,
     // and to selectExpandHide for the expand/hide area; both actions are defined in
     // handleUpdateProfile.
     cmd("set updateProfile.userMouseActions 3-pressed.1 popupAtMouse 1-pressed.1.t.p selectTextArea " +
         "1-pressed.1.e selectExpandHide 1-dragged.t.p selectTextArea dragged.t.p selectTextArea " +
         "1-dragged.e selectExpandHide dragged.e selectExpandHide");
     cmd("set updateProfile.userProfile");

     // Set listener for the update profile.
     
     _lpexView.addLpexViewListener(new LpexViewAdapter() {
       // Each updateProfile on the preview drops its own definitions, so the preview setup is
       // redone in handleUpdateProfile every time.
       public void updateProfile(LpexView view) {handleUpdateProfile(view);}});

     // Dispose Lpex view.

     _lpexWindow.addDisposeListener(new DisposeListener() {
       public void widgetDisposed(DisposeEvent e) {
         // Disposes the view only once and clears the field, so setVisible skips redrawing a view
         // that no longer exists.
         if (_lpexView != null) {
           _lpexView.dispose();
           _lpexView = null;}}} );

     // Define accessible Information for window.
     _lpexWindow.textWindow().getAccessible().addAccessibleListener(
     new AccessibleAdapter() {
        @Override
        public void getName(AccessibleEvent e) {
           e.result=getLabelText(_previewLabel);
        }
        @Override
        public void getKeyboardShortcut(AccessibleEvent e) {
           e.result=getLabelShortcut(_previewLabel);
           
        }
     });
     // Handle mouse selection.

     MouseAdapter mouseListener = new MouseAdapter() {
       public void mouseDown(MouseEvent e) {setStyleSelectionFromPreview(e);}} ;

     _lpexWindow.statusLine().addMouseListener(mouseListener);
     _lpexWindow.formatLine().addMouseListener(mouseListener);
     // Listens on the first child of the message line; setStyleSelectionFromPreview maps any
     // widget other than the status and format lines to messageLine.
     _lpexWindow.messageLine().getChildren()[0].addMouseListener(mouseListener);
          

     // Set text.
     cmd("set text Emphasis, current line, default text\n" +
         "** ERR001 Embedded parser message.\n" +
         "Selection Text in parser default style\n" +
         "Compare added line text\n" +
         "Compare deleted line text\n");
     _lpexView.jump(1, 1);
     // Highlights the first eight characters from the cursor at (1,1), the word "Emphasis".
     cmd("set emphasisLength 8");
     cmd("set insertMode off");

     // Update Lpex view.

     cmd("updateProfile");
     cmd("screenShow view");}

   /**
    * Removes the first mnemonic ampersand, so "&Preview:" becomes "Preview:"; an ampersand that is
    * the last character stays.
    */
   String getLabelText(Label label) {
      String text = label.getText();
      if (text != null) {

        int indexOfMnemonic = text.indexOf('&');
        if (indexOfMnemonic >= 0 && indexOfMnemonic + 1 < text.length()) {
          text = text.substring(0, indexOfMnemonic) + text.substring(indexOfMnemonic + 1);}}
     return text;
       }
   
   /**
    * Builds the accessible shortcut from the character after the first ampersand, so "&Preview:"
    * gives the localized Alt name plus "+p"; returns null if there is no such character.
    */
   String getLabelShortcut(final Label label) {
       String text = label.getText();
       if (text != null) {

         int indexOfMnemonic =text.indexOf('&');
         if (indexOfMnemonic >= 0 && indexOfMnemonic + 1 < text.length()) {
              return LpexResources.message("key.alt")+"+" +
              Character.toLowerCase(text.charAt(indexOfMnemonic + 1));
         }
         }
       return null;
          }

   // Set up the preview after each updateProfile.

   private void handleUpdateProfile(LpexView lpexView) {

     // Skipped while initialize captures palette attributes, so the preview setup does not run
     // once per palette.
     if(!_handleUpdateProfile) return;

     // Set up.

     cmd("set readonly on");

     cmd("set prefixProtect off");
     // Turns the prefix area on when the default base profile is ispf, seu or xedit, so the
     // prefixArea and prefixText styles can be seen and clicked.
     if (!lpexView.queryOn("prefixArea")) {
       String defaultBaseProfile = LpexView.globalQuery("default.updateProfile.baseProfile");

       if ("ispf".equals(defaultBaseProfile) ||
           "seu".equals(defaultBaseProfile) ||
           "xedit".equals(defaultBaseProfile)) {
             cmd("set prefixArea on");}}
     setPopup();

     LpexDocumentLocation loc = new LpexDocumentLocation(1, 1);
     // set prefix text for line 1:
     cmd(loc,"set prefixText cc");

     // set style for line 2:
     updateEmulationStyles();
     loc.element = 2;
     cmd(loc,"set style mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");

     // set style for line 3:
     loc.element = 3;
     // Nine s columns cover "Selection" in the selection style, and the rest uses p, the parser
     // default style, as selectTextArea expects for positions over 9.
     cmd(loc,"set style sssssssssppppppppppppppppppppppppppppp");

     // compare added line:
     loc.element = 4;
     // Columns marked ! take the style that getDefaultStyleFgRGB reads as styleAttributes.!, and
     // r, g and b color single words; the added mark then paints the line with style a.
     cmd(loc,"set style !!!!!!!!ggggg!rrrr!bbbb");
     cmd(loc,"set mark.added element");
     cmd("set markStyle.added a");
     cmd("set markHighlight.added on");

     // compare deleted line:
     loc.element = 5;
     cmd(loc,"set style !!!!!!!!ggggggg!rrrr!bbbb");
     cmd(loc,"set mark.deleted element");
     cmd("set markStyle.deleted d");
     cmd("set markHighlight.deleted on");

     // exclude parser message line:
     cmd("set class.exclude on");
     loc.element = 6;
     cmd(loc,"set elementClasses exclude");
     cmd("set excludedClasses exclude");

     // set the message line text to the version:
     cmd("set messageText " + lpexView.query("version"));

     // set the next & previous tab actions
     lpexView.defineAction("nextTab",new LpexAction() {
      public void doAction(LpexView view) {
        if (view.queryOn("current.commandLine")) view.doDefaultAction(69);
     // if not on the command line, go to the reset button
        else {
           if (_resetButton!=null ) 
              _resetButton.setFocus();
           }      
        }
      public boolean available(LpexView view) {return true;}});
     
     // prevTab focuses the last enabled attribute control in the order bold, outline, strikeout,
     // background color, and falls back to the styles list.
     lpexView.defineAction("prevTab",new LpexAction() {
      public void doAction(LpexView view) {
      if (_boldCheckBox!=null && _boldCheckBox.isEnabled()) { 
         _boldCheckBox.setFocus();}
      else { 
         if (_outlineCheckBox!=null && _outlineCheckBox.isEnabled()) { 
            _outlineCheckBox.setFocus();}
         else{
            if (_strikeoutCheckBox!=null && _strikeoutCheckBox.isEnabled()) { 
               _strikeoutCheckBox.setFocus();}
            else {
               if (_bgColorEditor!=null && _bgColorEditor.getButton().isEnabled()) { 
                  _bgColorEditor.getButton().setFocus();}
               else { _stylesList.setFocus(); }
               }
            }
         }
         }
      public boolean available(LpexView view) {return true;}});
      
      // Set the update action
      
      lpexView.defineAction("update",new LpexBaseAction() {
         public void doAction(LpexView view) {
         // Toggles the static message-line echo; setPopup then swaps the popup label between the
         // update and no-update texts.
         _updateMessageLine =(_updateMessageLine) ? false : true;
         setPopup();
         }
      
      public String getHelpId(LpexView view) {return "com.ibm.lpex.appearance_updateMessage";}
      public boolean available(LpexView view) {return true;}
      });
      
     // select expand hide action.
      
     lpexView.defineAction("selectExpandHide",new LpexAction() {
       // Any click in the expand/hide area selects that style without redrawing the preview.
       public void doAction(LpexView view) {setStyleSelection("expandHide", false);}
       public boolean available(LpexView view) {return true;}});

     // Select text area action.

     lpexView.defineAction("selectTextArea",new LpexAction() {
       public void doAction(LpexView view) {

         // Use default action.

         view.doDefaultAction(84);

         // Select style.

         int element = view.queryInt("element");
         String styleName = null;

         if (view.queryOn("inPrefix")) {
           styleName = element == 1 ? "prefixText" : "prefixArea";
           view.doDefaultCommand("set inPrefix off");} // turn off inPrefix to ensure no style editing
         else
           if (view.queryInt("currentMousePoint.y") > view.queryInt("rowHeight") * 5) styleName = "background";
           else {
             if (element == 1) {
               int position = view.queryInt("position");
               if (position <= 1) styleName = "cursor";
               else if (position <= 8) styleName = "emphasis";
               else if (position >= 11 && position <= 22) styleName = "currentLine";
               else styleName = "default";}
             else if (element == 2) styleName = "parserMessage";
             else if (element == 3) {
               int position = view.queryInt("position");
               if (position <= 9) styleName = "selection";
               else styleName = "parserDefault";}
             else if (element == 4) styleName = "addedLines";
             else if (element == 5) styleName = "deletedLines";}
         // A null name, for a click on any line past 5, matches no style, so styleIndex selects
         // the first style.
         setStyleSelection(styleName, false);

         // Reset selection.

         view.jump(1, 1);
         view.doDefaultCommand("set emphasisLength 8");}

       public boolean available(LpexView view) {return true;}});}

   /**
    * Updates the styles used by the sample lines of the preview.
    */
   private void updateEmulationStyles() {

     //	Added lines
     cmd("set styleAttributes.a " + _lpexView.query("styleAttributes.addedLines"));

     //	Deleted lines
     cmd("set styleAttributes.d " + _lpexView.query("styleAttributes.deletedLines"));

     // Parser messages
     cmd("set styleAttributes.m " + _lpexView.query("styleAttributes.parserMessage"));

     // Parser default
     cmd("set styleAttributes.p " + _lpexView.query("styleAttributes.parserDefault"));

     // Selection.
     cmd("set styleAttributes.s " + _lpexView.query("styleAttributes.selection"));

     // Colored text on the default background
     String defaultBackground = LpexPaletteAttributes.background(_lpexView);
     cmd("set styleAttributes.r 128 0 0 "    + defaultBackground);
     cmd("set styleAttributes.g 0 100 100 " + defaultBackground);
     cmd("set styleAttributes.b 0 0 0 "     + defaultBackground);}

   // Set the preview's popup menu.

   private void setPopup() {
    // The menu item text is a resource key that toggles with _updateMessageLine, and selecting it
    // runs the "update" action.
    cmd("set popup " + ((_updateMessageLine)?  
    "preferences.appearance.noUpdate" : 
    "preferences.appearance.update" ) +" update");
     }

     

   // IWorkbenchPreferencePage interface.

   public void init(IWorkbench workbench) {}

   // IPreferences interface.
   @Override
   protected void contributeButtons(Composite buttonBar) {
     ((GridLayout) buttonBar.getLayout()).numColumns++;
     _resetButton = new Button(buttonBar, SWT.PUSH);
     _resetButton.setFont(buttonBar.getFont());
     _resetButton.setText(LpexResources.message("preferences.reset"));
     GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
     data.widthHint = Math.max(
     convertHorizontalDLUsToPixels(61),
     _resetButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
     _resetButton.setLayoutData(data);
     _resetButton.addSelectionListener(new SelectionAdapter() {
       // Reset returns to the values the page opened with, unlike Restore Defaults, which uses the
       // install values.
       public void widgetSelected(SelectionEvent e) {performReset();}});}
   @Override
   protected void performDefaults() {
      
      _useThemeButton.setSelection(ON.equals(
              LpexView.globalQuery("install.useTheme")));
      String installPalette =
                LpexView.globalQuery("install.updateProfile.palette");
      // If useTheme is set, use the palette matching the current theme.
      if (_useThemeButton.getSelection())
      {
         // With "Use Theme" set, the theme decides the palette, for example the dark theme gives
         // "dark" whatever the install palette is.
         installPalette =getPaletteForTheme(getCurrentTheme());
      }
     
     // Palette.
      int currentPaletteIndex =selectPalette(installPalette);

     // Styles.
      for (int p = 0; p < _palettes.length; p++) {
         for (int i = 0; i < _styles.length; i++) {
            StyleNode style = _styles[i];

            // Value.

            String installAttributes =
                LpexView.globalQuery("install.updateProfile.paletteAttributes." +
                style.name +
                "." +
                _palettes[p]);

            _currentAttributes[p][i] = installAttributes;
            if (p == currentPaletteIndex) cmd("set styleAttributes." + style.name + " " + installAttributes);}}
      updateEmulationStyles();

     styleSelectionChanged(false);

     // Font.

     fontChanged(LpexUtilities.fontDataFromString(
     LpexStringTokenizer.removeQuotes(LpexView.globalQuery("install.font.fontData"))));
     // The combo is locked while the theme chooses the palette.
     _paletteCombo.setEnabled(!_useThemeButton.getSelection());
     map.clear();
     }

     // Perform reset.

     protected void performReset() {

     _useThemeButton.setSelection(
                ON.equals(LpexView.globalQuery("current.useTheme")));
     // Palette.

     int currentPaletteIndex = selectPalette(_initialPalette);

     // Styles.

     for (int p = 0; p < _palettes.length; p++) {
       for (int i = 0; i < _styles.length; i++) {
         if (_currentAttributes[p][i] != null) _currentAttributes[p][i] = _initialAttributes[p][i];
         if (p == currentPaletteIndex) {
           // Applies initial values for every style of the shown palette, including untouched
           // ones, since the preview may show edits made since the page opened.
           cmd("set styleAttributes." + _styles[i].name + " " + _initialAttributes[p][i]);}}}
     updateEmulationStyles();
     styleSelectionChanged(false);

     // Font.

     fontChanged(LpexUtilities.fontDataFromString(_initialFontDataString));
     _paletteCombo.setEnabled(!_useThemeButton.getSelection());
    // setting map to new list.
     map.clear();
     }

     // Perform OK.

   public boolean performOk() {
     // Theme

     LpexFieldEditorPreferencePage.updateDefaultValue("useTheme",
       (_useThemeButton.getSelection()) ? ON : OFF);

     // Palette.

     String newPalette = selectedPalette();
     String installPalette = LpexView.globalQuery("install.updateProfile.palette");
     // The palette default is set only when it differs from the install palette; otherwise the
     // valueless command clears it.
     boolean save = !newPalette.equals(installPalette);
     cmd("set default.updateProfile.palette" + (save ? " " + newPalette : ""));

     // Font.

     String setting = StringConverter.asString(_selectedFontData[0]);
     String defaultSetting = LpexStringTokenizer.removeQuotes(LpexView.globalQuery("default.font.fontData"));
     String installSetting = LpexStringTokenizer.removeQuotes(LpexView.globalQuery("install.font.fontData"));

     // Compares the first font in the form shown in the font label. If it matches the install
     // font, the default font is cleared unless it is already "install"; otherwise it is written
     // when the current default is "install" or different.
     if (installSetting.equals(setting)) {
         if (!defaultSetting.equals("install")) cmd("set default.font");}
     else if (defaultSetting.equals("install") || !defaultSetting.equals(setting)) cmd("set default.font.fontData " +
       LpexStringTokenizer.addQuotes(LpexUtilities.fontDataToString(_selectedFontData)));

     // Styles.

     for (int p = 0; p < _palettes.length; p++) {
       String palette = _palettes[p];
       for (int i = 0; i < _styles.length; i++) {
         StyleNode style = _styles[i];
         // Null entries were not edited or default-filled on this page, so they are only written
         // if map holds a value for the style in this palette.
         String attributes = _currentAttributes[p][i];
         // Styles whose entry is null were never edited and have nothing to save, except when the
         // style map holds a value for this palette.
         if (attributes != null) {
           String installAttributes = _lpexView.query("install.updateProfile.paletteAttributes." +
             style.name + "." + palette);
           // Attributes equal to the install value are not stored as defaults, unless the
           // style map holds a value for that style in this palette.
           save = !attributes.equals(installAttributes);
           // Only differences from the install value are stored; for example, a selection style
           // set back to its install value clears its default for this palette.
           if(save)
              cmd("set default.updateProfile.paletteAttributes." + style.name + "." + palette + " " + attributes);
            else if(!map.isEmpty()&& map.containsKey(style.name + "." + palette)){
                  cmd("set default.updateProfile.paletteAttributes." + style.name + "."+ palette + " " +
                   map.get(style.name + "." + palette));
                  }
            else cmd("set default.updateProfile.paletteAttributes." + style.name + "."+ palette);
           }
         else if(!map.isEmpty()&& map.containsKey(style.name + "." + palette)){
         cmd("set default.updateProfile.paletteAttributes." + style.name + "."+ palette + " " +
              map.get(style.name + "." + palette));
         }
         }}

     // Applies the new defaults to every open view and redraws them.
     LpexView.doGlobalCommand("updateProfile all");
     LpexView.doGlobalCommand("screenShow");
     
     return true;}

     // Initialize.

     private void initialize() {
        
         _useThemeButton.setSelection(ON.equals(
                 LpexView.globalQuery("current.useTheme")));
         _initialPalette = LpexView.globalQuery("current.updateProfile.palette");
         // Reused by performReset, so reset returns to this exact font string.
         _initialFontDataString = LpexStringTokenizer.removeQuotes(LpexView.globalQuery("default.font.fontData"));

         LpexStringTokenizer st = new LpexStringTokenizer(LpexView.globalQuery("current.updateProfile.palettes"));
         int paletteCount = st.countTokens();
         _initialAttributes = new String[paletteCount][_styles.length];
         _currentAttributes = new String[paletteCount][_styles.length];
         _palettes = new String[paletteCount];
         _paletteNames = new String[paletteCount]; // displayed
         for (int i = 0; st.hasMoreTokens(); i++) {
           _palettes[i] = st.nextToken();
           _paletteNames[i] = LpexResources.message("paletteName." + _palettes[i]);
           // Falls back to the palette identifier when there is no translated name.
           if (_paletteNames[i] == null) _paletteNames[i] = _palettes[i];
           _paletteNames[i] += " ";}
         _paletteCombo.setItems(_paletteNames); 
         _paletteCombo.setEnabled(!_useThemeButton.getSelection());

         for (int s = 0; s < _styles.length; s++) {
          _stylesList.add(_styles[s].name);
         }
         _stylesList.select(0);

         // Switches the preview through every palette in turn and records what each style resolves
         // to, giving a full [palette][style] snapshot.
         for (int p = 0; p < _palettes.length; p++) {
           cmd("set updateProfile.palette " + _palettes[p]);
           cmd("updateProfile");
           for (int s = 0; s < _styles.length; s++) _initialAttributes[p][s] = _lpexView.query("styleAttributes." + _styles[s].name);}

         _handleUpdateProfile = true;
         // A value of "install" means no default was chosen, and the install palette is used.
         String curSelectedPalette = LpexView.globalQuery("default.updateProfile.palette");
         //Selecting default palette for the first time 
         String selectedPalette = null;
         
         //If Use Theme is set to on then select the palette matching with the current theme
         if(_useThemeButton.getSelection())
         {
            selectedPalette = getPaletteForTheme(getCurrentTheme());
         }
         else if(!"install".equals(curSelectedPalette))
         {
            // If the default palette is no longer listed, selectedPalette stays null and
            // selectPalette shows the first palette.
            for (String p: _palettes) if ( p.equals(curSelectedPalette) ) {
               selectedPalette = p;
               break;
               }
         }
         else
         {
            selectedPalette = LpexView.globalQuery("install.updateProfile.palette");
         }
         selectPalette(selectedPalette);  
         fontChanged(LpexUtilities.fontDataFromString(_initialFontDataString));
         themeChangeListener = new IEclipsePreferences.IPreferenceChangeListener()  {
            public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
               // Reacts only to changes of the theme id and only while "Use Theme" is checked; a
               // palette chosen as a default is kept, and only "install" follows the new theme.
               if(event.getKey().equals(THEME_ID)&&_useThemeButton.getSelection())
               {
                  String curSelectedPalette = LpexView.globalQuery("default.updateProfile.palette");
                  int p = -1;
                  if("install".equals(curSelectedPalette)){
                     //If EclipseTheme is changed then select corresponding Alef Palette in combobox
                     curSelectedPalette=getPaletteForTheme(event.getNewValue().toString());  
                  }
                  for(int i=0; i<_palettes.length; i++) 
                  { 
                     if ( _palettes[i].equals(curSelectedPalette) )
                     {
                        p=i;
                        break;
                     }
                  } 
                  // Selects the matching entry; p stays -1 when the palette is not in the list.
                  _paletteCombo.select(p);
               }
            }
            
         };
         addThemeChangeListener();
     }
     @Override
     public void setVisible(boolean visible) {
         super.setVisible(visible);
         if (visible) if (_lpexView != null) cmd("screenShow view");
     }


     // Selected palette.

     private String selectedPalette() {
      // The combo text includes the trailing space added in initialize, so it is compared with the
      // display names, not the identifiers; returns an empty string when nothing matches.
      String paletteName = _paletteCombo.getText();
      for (int i = 0; i < _palettes.length; i++)
        if (_paletteNames[i].equals(paletteName)) return _palettes[i];
      return ""; // should never occur
     }

     // Palette index.

     private int selectPalette(String palette) {

      // Unknown or null palettes give index 0, so the first palette is shown.
      int paletteIndex = paletteIndex(palette);
      _handlePaletteChanged = false;    
      // With the flag down, the combo's modify event returns early, and paletteChanged runs
      // exactly once below.
      _paletteCombo.setText(_paletteNames[paletteIndex]);
      _handlePaletteChanged = true;

      paletteChanged();
      return paletteIndex;}

     /**
      * Linear search of _palettes that returns 0 for a palette not in the list, the same fallback
      * selectPalette uses.
      */
     private int paletteIndex(String palette) {

      for (int i = 0; i < _palettes.length; i++)
        if (_palettes[i].equals(palette)) return i;
      return 0;    // should never occur
     }

   // Palette changed.

     private void paletteChanged() {

      if(!_handlePaletteChanged) return;
      String selectedPalette = selectedPalette();
      cmd("set updateProfile.palette " + selectedPalette);
      // Must run before the loop so the palette's own values are in place before edits are applied
      // over them.
      cmd("updateProfile");
      int p = paletteIndex(selectedPalette);

      // Update styles.
      
      for (int i = 0; i < _styles.length; i++) {
        
         String newAttributes = null;
         String key = _styles[i].name + "." + selectedPalette;
         //Display previously edited values.
         if (_currentAttributes[p][i] != null) {
            newAttributes = _currentAttributes[p][i];
            //return the current saved values for palette(from map) if available.
            if(!map.isEmpty()&& map.containsKey(key)){
               newAttributes = map.get(key);}
            cmd("set styleAttributes." + _styles[i].name + " " + newAttributes);
            }
         else   if(!map.isEmpty()&& map.containsKey(key)){
            newAttributes = map.get(key);
            //return the current saved values for palette(from map) if available.
            cmd("set styleAttributes." + _styles[i].name + " " + newAttributes);
            }
         
      }
      updateEmulationStyles();
      cmd("screenShow view");
      styleSelectionChanged(false);}

   // Font changed.

     private void fontChanged(FontData[] newFontData) {

      _selectedFontData = newFontData;
                
      _fontNameLabel.setText(" " + StringConverter.asString(_selectedFontData[0]));  // font name
      cmd("set font.fontData " + LpexStringTokenizer.addQuotes(LpexUtilities.fontDataToString(_selectedFontData)));
      cmd("screenShow view");}

     // Style selection changed.

     private void styleSelectionChanged(boolean doScreenShow) {

      int _styleIndex = _stylesList.getSelectionIndex();
      if (_styleIndex < 0) {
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
          _boldCheckBox.setEnabled(false);}}
      else {
        _lastStyleIndex = _styleIndex;
        
        // Get style attributes.

        String styleAttributes = _lpexView.query("styleAttributes." + _stylesList.getItem(_lastStyleIndex));
        // When the message-line echo is on, shows the raw attribute string, and redraws only if
        // the caller asks.
        if(_updateMessageLine){
            cmd("set messageText " + "styleAttributes." + _stylesList.getItem(_lastStyleIndex) +
            " " + styleAttributes);
            if(doScreenShow)cmd("screenShow view");}
        
        if (styleAttributes == null) {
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
             _boldCheckBox.setEnabled(false);}}
        else {

          // Get style attribute values.

          StringTokenizer st = new StringTokenizer(styleAttributes);
          String token = st.nextToken();
          int[] colors = new int[9]; // fg, bg, effect
          boolean effectsColorSpecified = false;
          boolean underline = false;
          boolean squiggle = false;
          boolean strikeout = false;
          boolean outline = false;

          boolean bold = false;

          try {
            int i = 0;
            // The first non-numeric token ends the colors through the caught
            // NumberFormatException, and it stays in token so the keyword loop below reads it.
            while (i < 9 && token != null) {
              colors[i] = Integer.parseInt(token);
              // True once a seventh number is read, meaning the string carries its own effect
              // color.
              if (i > 5) effectsColorSpecified = true;
              token = st.hasMoreTokens() ? st.nextToken() : null;
              i++;}}
          catch (NumberFormatException e) {
          }
          while(token  != null) {
             if (token.equals("underline")) underline = true;
             else if (token.equals("squiggle")) squiggle = true;
             else if (token.equals("strikeout")) strikeout = true;

             else if (token.equals("bold")) bold = true;
             else if (token.equals("outline")) outline = true;
             token = st.hasMoreTokens() ? st.nextToken() : null;
             }

          // Convert values to RGB.

          boolean bgOnly = colors[0] == -1;
          _fgColorEditor.setEnabled(true);
          _fgColorEditor.setColorValue(bgOnly ? null : new RGB(colors[0], colors[1], colors[2]));
          _bgColorEditor.setEnabled(true);
          _bgColorEditor.setColorValue(new RGB(colors[3], colors[4], colors[5]));
          StyleNode lastStyle = _styles[_lastStyleIndex];
          if (lastStyle.usesExtraline || lastStyle.usesOutline || lastStyle.name.equals("formatLine") ) {

          _efColorEditor.setEnabled(true);
          // Effect color falls back to the default style's foreground when the style has no
          // foreground, and otherwise to the style's own foreground.
          if (effectsColorSpecified) _efColorEditor.setColorValue(new RGB(colors[6], colors[7], colors[8]));
          else if (bgOnly) _efColorEditor.setColorValue(getDefaultStyleFgRGB());
          else _efColorEditor.setColorValue(new RGB(colors[0], colors[1], colors[2]));}
          else {

          _efColorEditor.setEnabled(false);}
          // Background-only styles let the user toggle the foreground checkbox; others show it
          // checked and locked.
          if (lastStyle.canBeBackgroundOnly) setFgEditable(!bgOnly, true);
          else setFgEditable(true, false);

          // Enable "extraline" checkboxes.

          if (lastStyle.usesExtraline) {
          
            _underlineCheckBox.setEnabled(true);
            _underlineCheckBox.setSelection(underline);
            _squiggleCheckBox.setEnabled(true);
            _squiggleCheckBox.setSelection(squiggle);
            _strikeoutCheckBox.setEnabled(true);
            _strikeoutCheckBox.setSelection(strikeout);}
          else {
            _underlineCheckBox.setSelection(false);
            _underlineCheckBox.setEnabled(false);
            _squiggleCheckBox.setSelection(false);
            _squiggleCheckBox.setEnabled(false);
            _strikeoutCheckBox.setSelection(false);
            _strikeoutCheckBox.setEnabled(false);}

          // Enable "bold" checkbox (if it exists).

          if (_boldCheckBox != null) {          
          
            if (lastStyle.usesBold) {
              _boldCheckBox.setEnabled(true);
              _boldCheckBox.setSelection(bold);}
            else {
              _boldCheckBox.setSelection(false);
              _boldCheckBox.setEnabled(false);}}

          // Enable "outline" checkbox.

          if (lastStyle.usesOutline) {
          
            _outlineCheckBox.setEnabled(true);
            _outlineCheckBox.setSelection(outline);}
          else {
            _outlineCheckBox.setSelection(false);
            _outlineCheckBox.setEnabled(false);}}}}

     // Foreground color of the default style.

     private RGB getDefaultStyleFgRGB() {
      // Reads the style named "!" and takes its first three numbers as the RGB foreground.
      String[] defaultStyle = _lpexView.query("styleAttributes.!").split(" ");
      return new RGB(Integer.parseInt(defaultStyle[0]), Integer.parseInt(defaultStyle[1]), Integer.parseInt(defaultStyle[2]));}

     // Change editing state of foreground.

     private void setFgEditable(boolean selected, boolean editable) {
        if(_fgCheckBox.getSelection()!=selected)
            _fgCheckBox.setSelection(selected);
        _fgCheckBoxEditable=editable;}
     // Foreground checkbox selection changed.
     private void enableFgSelectionChanged()
     {
        boolean selected = _fgCheckBox.getSelection();
        // A locked checkbox is set back at once, so a click has no effect.
        if (!_fgCheckBoxEditable) _fgCheckBox.setSelection(!selected);
        // If the checkbox is editable, and is deselected, the color should be set as null.
        else if (!selected) {
              // Clearing the color makes attributesChanged write "-1 -1 -1" as the foreground;
              // checking the box again does nothing until a color is picked.
              _fgColorEditor.setColorValue(null);
              attributesChanged();}
     }
     // Foreground, background or style changed.
     private void attributesChanged() {attributesChanged(null);}

     /**
      * Rebuilds the selected style's attribute string from the editors and applies it in the
      * preview, in _currentAttributes and in map. For example, red on white with a blue underline
      * gives "255 0 0 255 255 255 0 0 255 underline", and no foreground gives "-1 -1 -1 255 255
      * 255". The effect color is written only when it differs from the foreground and an effect is
      * on or the style is formatLine.
      */
     private void attributesChanged(SelectionEvent event) {

      StyleNode style = _styles[_lastStyleIndex];

      RGB f = _fgColorEditor.getColorValue();
      RGB b = _bgColorEditor.getColorValue();
      RGB e = null;
      // Set effect color to be equal with foreground (but not null) value at the moment when foreground color widget
      // is changed
      if (style.usesExtraline || style.usesOutline || style.name.equals("formatLine") ) {

      // A new foreground color resets the effect color to match it, or to the default style's
      // foreground when the foreground was cleared.
      if (event != null && (event.widget == _fgColorEditor.getButton())) {
          e = f;
          if (e == null) e = getDefaultStyleFgRGB();
          _efColorEditor.setColorValue(e);}
      else {

      e = _efColorEditor.getColorValue();}}
      // Underline and squiggle are mutually exclusive.
      boolean underline = _underlineCheckBox.getSelection();
      boolean squiggle = _squiggleCheckBox.getSelection();
      boolean strikeout = _strikeoutCheckBox.getSelection();
      boolean outline = _outlineCheckBox.getSelection();
      // The checkbox just clicked wins, so checking underline clears squiggle and checking
      // squiggle clears underline.
      if (underline && (event != null && event.widget == _underlineCheckBox )) {
       squiggle = false;
       _squiggleCheckBox.setSelection(false);
       }
      else if (squiggle && (event != null && event.widget == _squiggleCheckBox )) {
       underline = false;
       _underlineCheckBox.setSelection(false);
       }
      // Construct attributes string.

      StringBuilder att = new StringBuilder(64);
      if (f != null) {
        att.append(f.red).append(' ').append(f.green).append(' ').append(f.blue).append(' ');
        // Having a foreground color means the foreground is on, so its checkbox is checked.
        _fgCheckBox.setSelection(true);}                      // fg
      else att.append("-1 -1 -1 ");                          // fg off
      att.append(b.red).append(' ').append(b.green).append(' ').append(b.blue);   // bg
      if (e != null && !e.equals(f) && (underline || squiggle || strikeout || outline || style.name.equals("formatLine"))) //Appear e only if used
      att.append(' ').append(e.red).append(' ').append(e.green).append(' ').append(e.blue);
      if (underline) att.append(" underline");               // extra line below

      if (squiggle) att.append(" squiggle");                 // extra line below

      if (strikeout) att.append(" strikeout");               // extra line in middle

      if (outline) att.append(" outline");                   // outline text


      if (_boldCheckBox != null && _boldCheckBox.getSelection()) {

        att.append(" bold");}                                // bold
      String newAttributes = att.toString();
      // Stored under the palette currently in the combo, so switching palettes later brings back
      // this edit.
      _currentAttributes[paletteIndex(selectedPalette())][_lastStyleIndex] = newAttributes;
      //Saving new values of attributes in a map of Styles and corresponding attributes
      //for Alef Plugin Settings file
      map.put(_styles[_lastStyleIndex].name + "." + selectedPalette(), newAttributes);

      // Update and redisplay.

      String cmd = "styleAttributes." + style.name + " " + newAttributes;
      cmd("set " + cmd);
      // With the echo on, the message line shows the command just applied.
      if(_updateMessageLine)cmd("set messageText " + cmd);

      updateEmulationStyles();
      cmd("screenShow view");}

     // Set style selection from click on status, message or format line.

     private void setStyleSelectionFromPreview(MouseEvent e) {

      // Only left clicks select a style; other buttons keep their own behavior, such as the popup.
      if (e.button != 1) return;
      String styleName = null;
      if (e.widget == _lpexWindow.statusLine()) styleName = "statusLine";
      else if (e.widget == _lpexWindow.formatLine()) styleName = "formatLine";
      else styleName = "messageLine";
      setStyleSelection(styleName, false);}

     // Set style selection.

     private void setStyleSelection(String styleName, boolean doScreenShow) {

       // Unknown names select the first style through styleIndex, and styleSelectionChanged then
       // reloads the editors.
       _stylesList.setSelection(styleIndex(styleName));
       _stylesList.showSelection();
       styleSelectionChanged(doScreenShow);}

     // Style index.

     private int styleIndex(String styleName) {

      // Returns 0, the first style, for any name not in _styles, null included.
      for (int i = 0; i < _styles.length; i++)
        if (_styles[i].name.equals(styleName)) return i;
      return 0;
         }

     // Command processing.

     private void cmd(String command) {_lpexView.doDefaultCommand(command);}

     /**
      * Runs the command at the given element, as the per-line style and mark commands in
      * handleUpdateProfile need.
      */
     private void cmd(LpexDocumentLocation loc, String command) {_lpexView.doDefaultCommand(loc, command);}

     /**
      * Adds ThemeChangeListener. To switch palette on theme change;
      */
     private void addThemeChangeListener() {
        // outside the Eclipse platform there are no theme preferences to listen to
        if (!org.eclipse.core.runtime.Platform.isRunning()) return;
        // Registered on the instance preferences of the theme plugin, where the theme id is
        // stored.
        InstanceScope.INSTANCE.getNode(ECLIPSE_THEME_PLUGIN_ID).addPreferenceChangeListener(themeChangeListener)   ;
        
     }
     /**
      * Remove ThemeChangeListener from the node.
      * Called on dispose of the preference page.
      */
     public void removeThemeChangeListener() {
        // Does nothing outside the running platform, where no listener was added.
        if (!org.eclipse.core.runtime.Platform.isRunning()) return;
        InstanceScope.INSTANCE.getNode(ECLIPSE_THEME_PLUGIN_ID).removePreferenceChangeListener(themeChangeListener);
        // The field is cleared after removal.
        themeChangeListener =null;
     }
     /**
      * Handles the 'Use Theme' button event. Enables or disables the palette Combo selection
      */
     private void useThemeChanged()
     {
        String selectedPalette=null;
        // Unchecking leaves the palette as it is and only enables the combo again.
        if(_useThemeButton.getSelection())
        {
           selectedPalette=getPaletteForTheme(getCurrentTheme());
           //If current theme is set then select palette according to current theme
           selectPalette(selectedPalette);
        }
            
        
         _paletteCombo.setEnabled(!_useThemeButton.getSelection());
     }
     /**
      * Get the Palette from the theme
      * @param theme The theme for which the alef palette is retrieved
      * @return String The palette for the theme
      */
     private String getPaletteForTheme(String theme)
     {
        // Only the exact dark theme id gives the dark palette; every other theme, including
        // DEFAULT, gives the eclipse palette.
        return theme.equals(DARK_THEME_ECLIPSE_ID) ? DARK_PALETTE : ECLIPSE_PALETTE;
     }
     /*
     Returns current eclipse theme
     */
     private String getCurrentTheme()
     {
        // outside the Eclipse platform, the theme follows the dark mode of the system
        if (!org.eclipse.core.runtime.Platform.isRunning())
           return Display.isSystemDarkTheme() ? DARK_THEME_ECLIPSE_ID : DEFAULT_THEME_ID;
        // themeEnabled is DEFAULT when unset; then the system dark mode decides, "false" means no
        // theming, and any other value means the theme id stored by the theme plugin is used.
        IEclipsePreferences theme_prefs = InstanceScope.INSTANCE
              .getNode(WORKBENCH_RENDERERS_PLUGIN_ID);
        String curTheme = theme_prefs.get(ENABLE_THEME_ID, DEFAULT_THEME_ID);
        if(curTheme.equals(DEFAULT_THEME_ID))
        {
           //check the preference system theme
           if(Display.isSystemDarkTheme())
           {
              curTheme = DARK_THEME_ECLIPSE_ID;
           }
           else{
              curTheme = DEFAULT_THEME_ID;
           }
        }
        else if(curTheme.equals("false")){
           //selecting none theme, 
           curTheme = DEFAULT_THEME_ID;
        }
        else {
           //change between dark and default theme
           theme_prefs = InstanceScope.INSTANCE
                    .getNode(ECLIPSE_THEME_PLUGIN_ID);
           curTheme = theme_prefs.get(THEME_ID, DEFAULT_THEME_ID);
        }
        return curTheme;
     }

       @Override
       public void dispose() {
           // Removes the theme listener before the page's controls go away, so later theme changes
           // cannot reach disposed widgets.
           removeThemeChangeListener();
         super.dispose();}
      
}
