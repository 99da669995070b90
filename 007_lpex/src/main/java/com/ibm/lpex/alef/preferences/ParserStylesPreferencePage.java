/*
 * Provides a workbench preference page for editing how each style of a parser is displayed:
 * foreground, background and effects colors plus underline, squiggle, strikeout and outline.
 * Choosing a parser in the combo loads it into an embedded LpexView preview, fills the styles list
 * from the parser's style characters and records each style's attribute string twice, as initial
 * and current values. Selecting a style parses its attribute string into the controls, and editing
 * a control rebuilds the string and applies it to the preview. Reset restores the initial values,
 * Defaults the install values, and OK stores changed styles as parser properties, then refreshes
 * every view.
 */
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
 * Keeps a parallel-index invariant: character i of _parserStyles, item i of the styles list and
 * entry i of both attribute lists all describe the same style.
 */
public final class ParserStylesPreferencePage 

	extends PreferencePage

	implements IWorkbenchPreferencePage {
		
	/**
	 * First name in the global updateProfile.parsers list; used when ParsersPreferencePage has no
	 * last selected parser.
	 */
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
		
	/**
	 * Stays null when the preview's parser is not an LpexCommonParser; then no styles are loaded
	 * and Defaults, Reset and OK skip the per-style work.
	 */
	private LpexCommonParser _parser;
	
	/**
	 * Attribute strings queried from the preview when the parser was loaded, one per style
	 * character in _parserStyles order; performReset restores them.
	 */
	ArrayList<String> _initialStyleAttributes;
	/**
	 * Edited attribute strings, kept in step with the preview by attributesChanged,
	 * performDefaults and performReset; performOk compares them with the install values.
	 */
	ArrayList<String> _currentStyleAttributes;
	
	/**
	 * One character per parser style; null when no parser or no styles are loaded.
	 */
	private String _parserStyles;
	/**
	 * Style character whose attributes the controls are editing; 0 means none, and
	 * attributesChanged writes into this style.
	 */
	private char _lastStyleCharacter;

	// background color is obtained from lpexView
	String _currentBackgroundColor;


	/**
	 * Builds the parser combo, the styles list, a four-column grid of attribute controls and the
	 * preview; the parsers list is filled last because setting the combo text triggers
	 * parserComboTextChanged, which uses the preview view.
	 */
	protected Control createContents(Composite ancestor) {

		Utilities.setHelp(ancestor, "parserStyles_page");
		
		Composite parent = new Composite(ancestor, SWT.NONE);
		parent.setLayout(new GridLayout());
		
		Label l = new Label(parent, SWT.NONE);
		l.setText(LpexResources.message("preferences.parsers.parser"));
		
		// Editable drop-down, so every text modification, typed characters included, fires
		// parserComboTextChanged.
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
		
		_stylesList = new List(editorComposite, SWT.BORDER | 
			SWT.SINGLE | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalAlignment = GridData.FILL;
		// Sizes the list to show about eight styles.
		gd.heightHint = _stylesList.getItemHeight() * 8;
		_stylesList.setLayoutData(gd);
		_stylesList.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				;
			}
			public void widgetSelected(SelectionEvent e) {
				styleSelectionChanged();
			}
		});

		Composite stylesComposite = new Composite(editorComposite, SWT.NONE);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 10;
		layout.numColumns = 4;
		stylesComposite.setLayout(layout);
		stylesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Shared by all three color buttons and all four check boxes; attributesChanged rebuilds
		// the whole attribute string from every control, whichever one fired.
		SelectionListener attributesListener = new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				;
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
		// Screen readers get the color as, for example, "R 255, G 0, B 0", or the none message
		// when the button is disabled because no style is selected.
		fgColorButton.getAccessible().addAccessibleControlListener(new AccessibleControlAdapter() {
			public void getValue(AccessibleControlEvent e) {
				if (!_fgColorEditor.getButton().getEnabled())
					e.result = LpexResources.message("accessible.valueNone");
				else {
					RGB c = _fgColorEditor.getColorValue();
					e.result = "R " + c.red + ", G " + c.green + ", B " + c.blue;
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
				if (!_bgColorEditor.getButton().getEnabled())
					e.result = LpexResources.message("accessible.valueNone");
				else {
					RGB c = _bgColorEditor.getColorValue();
					e.result = "R " + c.red + ", G " + c.green + ", B " + c.blue;
				}
			}		 
		}); 

		_efLabel = new Label(stylesComposite, SWT.LEFT);
		_efLabel.setText(LpexResources.message("pref.parsers.effects"));
	
		_efColorEditor = new ColorEditor(stylesComposite);
		Button efColorButton = _efColorEditor.getButton();
		// Spanning three columns fills the second row of the four-column grid (label plus button),
		// so the check boxes start on the next row, two per row.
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
				if (!_efColorEditor.getButton().getEnabled())
					e.result = LpexResources.message("accessible.valueNone");
				else {
					RGB c = _efColorEditor.getColorValue();
					e.result = "R " + c.red + ", G " + c.green + ", B " + c.blue;
				}
			}		 
		}); 

		_underlineCheckBox = new Button(stylesComposite, SWT.CHECK);
		_underlineCheckBox.setText(LpexResources.message("preferences.parsers.underline"));
		gd = new GridData();
		gd.horizontalSpan = 2;
		// The vertical indent separates the first check-box row from the color rows.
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

		// FillLayout lets the LpexWindow take the whole container; the small width hint keeps the
		// preview from widening the page.
		Composite lpex = new Composite(parent, SWT.NONE);
		gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 50;
		lpex.setLayoutData(gd);
		lpex.setLayout(new FillLayout());
				
		// Must come before initializeParsersList, since loading a parser queries and commands
		// _lpexView.
		createLpexPreview(lpex);

		// initialize list of parsers
							
		initializeParsersList();
		
		return parent;
	}


	/**
	 * Creates the preview view and window, keeps the styles list following the cursor through the
	 * showing notification, reapplies preview settings on each profile update, and disposes the
	 * view with its window.
	 */
	private void createLpexPreview(Composite parent) {

		LpexWindow lpexWindow = new LpexWindow(parent, SWT.BORDER);
		
		_lpexView = new LpexView(false);
		_lpexView.setWindow(lpexWindow);
		_lpexView.setBlockInstance(_lpexView);
		_lpexView.addThemeChangeListener();
		_lpexView.addLpexViewListener(new LpexViewAdapter() {
			@Override
			public void showing(LpexView view) {
				// Only when the text window has focus, so screen refreshes caused by editing the
				// attribute controls do not move the list selection away from the style being
				// edited; the unforced call changes selection only when the style under the cursor
				// changes.
				if (view.window().textWindow().isFocusControl())
					setStyleSelectionFromPreview(false);			
			}
			@Override
			public void updateProfile(LpexView view) {
				handleUpdateProfile(view);
			}
		});

		lpexWindow.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				// The null check and reset keep the view from being disposed twice.
				if (_lpexView != null) {
					_lpexView.dispose();
					_lpexView = null;
				}
			}
		});
		
		// Screen readers name the preview after its label, with the mnemonic marker removed.
		lpexWindow.textWindow().getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = getLabelText(_previewLabel);
			}			
			public void getKeyboardShortcut(AccessibleEvent e) {
				e.result = getLabelShortcut(_previewLabel);
			}			 
		}); 
						
		// don't use the user's actions, commands, key actions, mouse actions and profile
		_lpexView.doDefaultCommand("set updateProfile.userActions");
		_lpexView.doDefaultCommand("set updateProfile.userCommands");
		_lpexView.doDefaultCommand("set updateProfile.userKeyActions");
		_lpexView.doDefaultCommand("set updateProfile.userMouseActions");
		_lpexView.doDefaultCommand("set updateProfile.userProfile");

		// Applies the settings just made, before the status, format and message lines are turned
		// off.
		_lpexView.doDefaultCommand("updateProfile");
		_lpexView.doDefaultCommand("set statusLine off");
		_lpexView.doDefaultCommand("set formatLine off");
		_lpexView.doDefaultCommand("set messageLine off");
		_lpexView.doDefaultCommand("set highlightCurrentLine off");
	}


	/**
	 * Removes the first mnemonic marker, e.g. "&Preview:" becomes "Preview:"; a trailing '&' with
	 * nothing after it is kept, and null text returns null.
	 */
	String getLabelText(Label label) {
		String text = label.getText();
		if (text != null) {
			int indexOfMnemonic = text.indexOf('&');
			if (indexOfMnemonic >= 0 && indexOfMnemonic + 1 < text.length()) {
				text = text.substring(0, indexOfMnemonic) + text.substring(indexOfMnemonic + 1);
			}
		}
		return text;
	}


	/**
	 * For "&Preview:" returns the key.alt message, "+" and "p"; returns null when the text has no
	 * mnemonic character.
	 */
	String getLabelShortcut(Label label) {
		String text = label.getText();
		if (text != null) {
			int indexOfMnemonic = text.indexOf('&');
			if (indexOfMnemonic >= 0 && indexOfMnemonic + 1 < text.length()) {
				return LpexResources.message("key.alt")+"+"+Character.toLowerCase(text.charAt(indexOfMnemonic + 1));
			}
		}
		return null;
	}
														
												
	/**
	 * Runs on each profile update of the preview, so it records the parser the update installed
	 * and redefines the preview's settings, actions and tab keys every time.
	 */
	private void handleUpdateProfile(LpexView lpexView) {

		_parser = null;
		LpexParser lpexParser = lpexView.parser();
		if (lpexParser instanceof LpexCommonParser) {
			_parser = (LpexCommonParser) lpexParser;
		}

		// keep the preview view simple

		lpexView.doDefaultCommand("set commandLine off");
		lpexView.doDefaultCommand("set prefixArea off");
		lpexView.doDefaultCommand("set popup");

		// With the command line turned off, the commandLine action
		// should have no effect.

		lpexView.defineAction("commandLine", new LpexAction() {
			@Override
			public void doAction(LpexView view) {
				;
			}
			@Override
			public boolean available(LpexView view) {
				return true;
			}
		});
		
		// add tab and shift-tab processing which allows
		// us to tab between the lpex editor and the controls
		// of the preference page

		lpexView.defineAction("nextTab", new LpexAction() {
			@Override
			public void doAction(LpexView view) {
				if (_resetButton != null) {
					_resetButton.setFocus();
				}
			}
			@Override
			public boolean available(LpexView view) {
				return true;
			}
		});
			
		lpexView.defineAction("prevTab", new LpexAction() {
			@Override
			public void doAction(LpexView view) {
				// The outline check box is disabled when no style is selected, so Shift+Tab then
				// goes to the styles list.
				if (_outlineCheckBox != null && _outlineCheckBox.isEnabled()) {
					_outlineCheckBox.setFocus();
				}
				else {
					_stylesList.setFocus();
				}
			}
			@Override
			public boolean available(LpexView view) {
				return true;
			}
		});
			
		lpexView.doCommand("set keyAction.tab nextTab"); 
		lpexView.doCommand("set keyAction.s-tab prevTab");
	}


	public void init(IWorkbench workbench) {
		;
	}
	
	
	/**
	 * Adds a Reset button to the page's button bar; the column count is raised by one to make
	 * room, and the width is at least 61 dialog units or the text's preferred width.
	 */
	protected void contributeButtons(Composite buttonBar) {
		// Increment the number of columns in the button bar
		((GridLayout) buttonBar.getLayout()).numColumns++;

		_resetButton = new Button(buttonBar, SWT.PUSH);
		_resetButton.setFont(buttonBar.getFont());
		_resetButton.setText(LpexResources.message("preferences.reset"));
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		data.widthHint = Math.max(convertHorizontalDLUsToPixels(61), _resetButton.computeSize(SWT.DEFAULT,
				SWT.DEFAULT, true).x);
		_resetButton.setLayoutData(data);

		_resetButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				performReset();
			}
		});
	}

	
	/**
	 * Applies each style's install attributes to the preview; a null install value sends the set
	 * command with no value. Assumes the install list has one entry per style character in the
	 * same order.
	 */
	protected void performDefaults() {
		
		// restore all styles of this parser to their install values
		
		ArrayList<String> installStyleAttributes = null;

		if (_parser != null && _parserStyles != null) {
			installStyleAttributes = _parser.getInstallStyleAttributes();
			if (installStyleAttributes != null) {
				for (int i = 0; i < _parserStyles.length(); i++) {
					char styleCharacter = _parserStyles.charAt(i);
					String installAttributes = installStyleAttributes.get(i);
					_lpexView.doDefaultCommand("set styleAttributes." + styleCharacter + 
						(installAttributes != null ? " " + installAttributes : ""));
					// Stores what the view reports after the set, rather than the string sent.
					_currentStyleAttributes.set(i, _lpexView.query("styleAttributes." + styleCharacter));
				}
			}
		}	
		// Redraws the preview, then styleSelectionChanged reloads the controls for the selected
		// style.
		_lpexView.doDefaultCommand("screenShow view");
		
		// set current styles fields from installed styles
		
		styleSelectionChanged();
	}


	/**
	 * Same as performDefaults but restores the attribute strings captured when the parser was
	 * loaded, undoing all edits made since.
	 */
	protected void performReset() {
		
		// reset all styles of this parser to their initial values
		
		if (_parser != null && _parserStyles != null && _initialStyleAttributes != null) {
			for (int i = 0; i < _parserStyles.length(); i++) {
				char styleCharacter = _parserStyles.charAt(i);
				String initialAttributes = _initialStyleAttributes.get(i);
				_lpexView.doDefaultCommand("set styleAttributes." + styleCharacter + 
					(initialAttributes != null ? " " + initialAttributes : ""));
				_currentStyleAttributes.set(i, _lpexView.query("styleAttributes." + styleCharacter));
			}
		}
		_lpexView.doDefaultCommand("screenShow view");
	
		// set current styles fields from initial styles
		
		styleSelectionChanged();
	}

		
	/**
	 * Saves a style.X property only for styles whose current string differs from its install value
	 * and null for the rest; e.g. with styles "ck" where only 'c' was edited, style.c gets its new
	 * string, style.k gets null, and the background color is also saved. Always returns true.
	 */
	public boolean performOk() {
		
		// set the styles in the profile
	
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
					_parser.setProperty("style."+styleCharacter, changed ? currentAttributes : null);
					if (changed) {
						anySaved = true;
					}
				}
			}
						
			// save the background color only if any of the styles were changed

			_parser.setProperty("styles.backgroundColor", anySaved ? _currentBackgroundColor : null);
		
		}
		
		// update all views so the new styles take effect

		LpexView.doGlobalCommand("updateProfile all");	
		// After the global profile update, redraws every view so the new styles appear.
		LpexView.doGlobalCommand("screenShow");
		
		return true;
	}

	
	/**
	 * Fills the combo from the space-separated global parser list, the first name becoming the
	 * default, then selects a parser, which loads it through the combo's modify listener.
	 */
	private void initializeParsersList() {

		StringTokenizer st = new StringTokenizer(LpexView.globalQuery("current.updateProfile.parsers"));
		boolean first = true;
		while (st.hasMoreTokens()) {
			String name = st.nextToken();
			_parserCombo.add(name);
			if (first) {
				_defaultParserName = name;
				first = false;
			}
		}
		setParserSelection();		
	}


	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// When the combo already shows the right parser no reload happens, so the controls are
			// refreshed from the preview's current attributes instead.
			if (!setParserSelection()) {
				styleSelectionChanged();				
			}
		}
	}
	
	
	/**
	 * Clears the selection shared with ParsersPreferencePage.
	 */
	@Override
	public void dispose() {
		// forget the parser when disposed so next visit shows default parser
		ParsersPreferencePage.setLastParserSelected(null);		
	}

	
	/**
	 * Uses the parser last selected on ParsersPreferencePage, or the default; returns true only
	 * when the combo text had to change, in which case the modify listener reloads the parser.
	 */
	private boolean setParserSelection() {
		String parserName = ParsersPreferencePage.getLastParserSelected();
		if (parserName == null) {
			parserName = _defaultParserName;
		}
		boolean parserChanged = !getParserComboText().equals(parserName);
		if (parserChanged) {
			setParserName(parserName);
		}
		return parserChanged;
	}
		
	
	/**
	 * Loads the parser named in the combo into the preview, rebuilds the styles list and attribute
	 * lists, shows the sample text and selects the style under the cursor.
	 */
	private void parserComboTextChanged() {
		
		String newParserName = getParserComboText();
		// Nothing is reloaded when the preview already uses this parser, which also keeps a
		// repeated modify event from discarding edits.
		if (newParserName.equals(_lpexView.query("parser"))) {
			return;
		}

		// update display of the new parser

		ParsersPreferencePage.setLastParserSelected(newParserName);
		// The name is shared with ParsersPreferencePage so both pages show the same parser.
		_lpexView.doDefaultCommand("set updateProfile.parser "+newParserName);				
		_lpexView.setText("");
		_stylesList.removeAll();

		_parserStyles = null;
		_initialStyleAttributes = null;
		_currentStyleAttributes = null;
		
		// _parser holds whatever the preview's last profile update recorded; if it is not an
		// LpexCommonParser, the list stays empty and the attribute lists stay null.
		if (_parser != null ) {
			_parserStyles = _parser.getStyles();
			if (_parserStyles != null) {
				_initialStyleAttributes = new ArrayList<String>(_parserStyles.length());
				_currentStyleAttributes = new ArrayList<String>(_parserStyles.length());

				for (int i = 0; i < _parserStyles.length(); i++) {
					char styleCharacter = _parserStyles.charAt(i);
					String styleName = _parser.getStyleName(styleCharacter);
					// A style without a name is listed by its character.
					_stylesList.add(styleName != null ? styleName : (String.valueOf(styleCharacter)));
					String styleAttributes = _lpexView.query("styleAttributes." + styleCharacter);
					_initialStyleAttributes.add(styleAttributes);
					_currentStyleAttributes.add(styleAttributes);
				}
				// Recorded alongside the styles because performOk saves it whenever any style was
				// changed.
				_currentBackgroundColor = LpexPaletteAttributes.background(_lpexView);
			}				
		}
		
		// set the preview to the sample text or install an empty text
		
		String sample = null;
		if (_parser != null) {
			sample = _parser.getProperty("sample");
		}
		if (sample != null) {
			_previewLabel.setText(LpexResources.message("preferences.parsers.preview")); 
			_lpexView.doDefaultCommand("set text "+sample);
		}
		else {
			_previewLabel.setText(LpexResources.message("preferences.parsers.noPreview"));
			// Without a sample, blank lines give the preview some height.
			_lpexView.doDefaultCommand("set text \n\n\n\n\n\n\n\n\n");
		}
		// Clears undo history so the user cannot undo back past the loaded text.
		_lpexView.doDefaultCommand("undo clear");
																
		// Turns error messages and the error style on so those styles show up in the preview.
		_lpexView.doDefaultCommand("set parserProperty.view.errorMessages on");
		_lpexView.doDefaultCommand("set parserProperty.view.useErrorStyle on");
		_lpexView.doDefaultCommand("parse");	
		_lpexView.jump(1, 1);
		// Zeroing the last style and forcing the sync makes the selection follow the cursor even
		// if the new parser uses the same character.
		_lastStyleCharacter = 0;
		_lpexView.doDefaultCommand("screenShow view");
		
		// set current style from preview
				
		setStyleSelectionFromPreview(true);
	}
		
	
	private String getParserComboText() {
		return _parserCombo.getText();
	}


	private void setParserName(String parserName) {
		_parserCombo.setText(parserName != null ? parserName : ""); //$NON-NLS-1$
	}

	
	/**
	 * A negative index clears the selection, which makes styleSelectionChanged disable the
	 * controls.
	 */
	private void setStyleSelection(int index) {
		if (index >= 0) {
			_stylesList.setSelection(index);
			_stylesList.showSelection();
		}
		else {
			_stylesList.deselectAll();
		}
		styleSelectionChanged();
	}
	
		
	private int getStyleSelection() {
		return _stylesList.getSelectionIndex();
	}


	/**
	 * Reads the selected style's attribute string: up to nine integers (foreground, background,
	 * optional effects RGB) then keywords. For "0 0 255 255 255 255 underline", six numbers are
	 * read, parseInt fails on "underline" and leaves it as the current token, so the keyword loop
	 * sets underline, and the effects color falls back to the foreground (0,0,255).
	 */
	private void styleSelectionChanged() {
		
		int styleListIndex = getStyleSelection();
		if (styleListIndex >= 0 && _parserStyles != null) {
			_lastStyleCharacter = _parserStyles.charAt(styleListIndex);
			String styleAttributes = _lpexView.query("styleAttributes." + _lastStyleCharacter);
			if (styleAttributes != null) {
				StringTokenizer st = new StringTokenizer(styleAttributes);
				String token = st.nextToken();
				int[] colors = new int[9];	// at most 3 rgb colors						
				boolean effectsColorSpecified = false;
				boolean underline = false;
				boolean squiggle = false;
				boolean strikeout = false;
				boolean outline = false;
				try {
					int i = 0;
					while (i < 9 && token != null) {
						colors[i] = Integer.parseInt(token);
						// Index six or more means a seventh number was read, so an effects color
						// is present.
						if (i > 5)
							effectsColorSpecified = true;
						token = st.hasMoreTokens() ? st.nextToken() : null;
						i++;
					}
				}
				catch (NumberFormatException e) {
					;
				}
				// Unrecognized keywords are skipped.
				while (token != null) {
					if (token.equals("underline")) {
						underline = true;
					}
					else if (token.equals("squiggle")) {
						squiggle = true;
					}
					else if (token.equals("strikeout")) {
						strikeout = true;
					}
					else if (token.equals("outline")) {
						outline = true;
					}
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

		// disable all displays
			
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

	
	/**
	 * Writes the controls back as an attribute string in the format styleSelectionChanged reads.
	 * Changing the foreground also moves the effects color to it. E.g. black on white with a red
	 * effects color and underline gives "0 0 0 255 255 255 255 0 0 underline".
	 */
	private void attributesChanged(SelectionEvent event) {
	
		RGB f = _fgColorEditor.getColorValue();
		RGB b = _bgColorEditor.getColorValue();
		RGB e;
		if (event.widget == _fgColorEditor.getButton()) {		
			e = f;
			_efColorEditor.setColorValue(e);
		}
		else {
			e = _efColorEditor.getColorValue();
		}
		
		boolean underline = _underlineCheckBox.getSelection();
		boolean squiggle = _squiggleCheckBox.getSelection();
		boolean strikeout = _strikeoutCheckBox.getSelection();
		boolean outline = _outlineCheckBox.getSelection();
		// Underline and squiggle exclude each other: the one just checked clears the other.
		if (underline && event.widget == _underlineCheckBox) {
			squiggle = false;
			_squiggleCheckBox.setSelection(false);
		}
		else if (squiggle && event.widget == _squiggleCheckBox) {
			underline = false;
			_underlineCheckBox.setSelection(false);
		}
				
		StringBuilder att = new StringBuilder(64);
		att.append(f.red).append(' ').append(f.green).append(' ').append(f.blue).append(' ').
		 append(b.red).append(' ').append(b.green).append(' ').append(b.blue);
		// The effects color is written only when it differs from the foreground and at least one
		// effect is on; otherwise the effects follow the foreground.
		if (!e.equals(f) && (underline || squiggle || strikeout || outline)) {
			att.append(' ').
			 append(e.red).append(' ').append(e.green).append(' ').append(e.blue);
		}				
		if (underline) att.append(" underline");
		if (squiggle) att.append(" squiggle");				
		if (strikeout) att.append(" strikeout");
		if (outline) att.append(" outline");				
		String attributes = att.toString();
		
		_lpexView.doDefaultCommand("set styleAttributes." + _lastStyleCharacter + " " + attributes);
		// Relies on _lastStyleCharacter being one of the parser's styles, set by
		// styleSelectionChanged when the style was selected.
		_currentStyleAttributes.set(_parserStyles.indexOf(_lastStyleCharacter), attributes);		
		_lpexView.doDefaultCommand("screenShow view");
	}


	/**
	 * Selects the style under the cursor: the current element's style string is indexed by
	 * position - 1, as positions start at 1. With style string "kkcc", position 3 and styles "ck",
	 * the character is 'c' and index 0. A character that is not a parser style gives 0 and index
	 * -1, clearing the selection; unless forced, nothing changes when the character is the same as
	 * before.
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
					if (currentStyleIndex < 0) {
						currentStyleCharacter = 0;
					}					
				}
			}
		}
		if (force || currentStyleCharacter != _lastStyleCharacter) {
			setStyleSelection(currentStyleIndex);
			_lastStyleCharacter = currentStyleCharacter;
		}
	}
}
