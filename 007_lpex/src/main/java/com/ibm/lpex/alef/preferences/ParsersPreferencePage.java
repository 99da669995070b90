package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The parsers of the editor: their names ("updateProfile.parsers") and classes
 * ("updateProfile.parserClass.NAME"), set as defaults.  The parser chosen last is
 * the one the parser pages start on.
 */
public class ParsersPreferencePage extends PreferencePage {

	private static String _lastParserSelected;

	private final Map<String, String> _parsers = new LinkedHashMap<>();
	private Table _table;
	private Text _nameField;
	private Text _classField;

	public ParsersPreferencePage() {
		setDescription(LpexResources.message("preferences.parsersDescription"));
	}

	public static void setLastParserSelected(String parser) {
		_lastParserSelected = parser;
	}

	public static String getLastParserSelected() {
		return _lastParserSelected;
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		_table = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		_table.setHeaderVisible(true);
		_table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		for (String key : new String[] {"preferences.parsersTableName", "preferences.parsersTableClassName"})
			new TableColumn(_table, SWT.NONE).setText(LpexResources.message(key));
		_table.addListener(SWT.Selection, event -> {
			TableItem[] selection = _table.getSelection();
			if (selection.length > 0) {
				_nameField.setText(selection[0].getText(0));
				_classField.setText(selection[0].getText(1));
				setLastParserSelected(selection[0].getText(0));
			}
		});
		new Label(composite, SWT.NONE).setText(LpexResources.message("preferences.parsersName"));
		_nameField = new Text(composite, SWT.BORDER);
		_nameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(composite, SWT.NONE).setText(LpexResources.message("preferences.parsersClassName"));
		_classField = new Text(composite, SWT.BORDER);
		_classField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		Button set = new Button(buttons, SWT.PUSH);
		set.setText(LpexResources.message("preferences.set"));
		set.addListener(SWT.Selection, event -> {
			if (_nameField.getText().trim().length() > 0 && _classField.getText().trim().length() > 0)
				_parsers.put(_nameField.getText().trim(), _classField.getText().trim());
			fillTable();
		});
		Button delete = new Button(buttons, SWT.PUSH);
		delete.setText(LpexResources.message("preferences.delete"));
		delete.addListener(SWT.Selection, event -> {
			_parsers.remove(_nameField.getText().trim());
			fillTable();
		});
		readParsers("current");
		return composite;
	}

	// the parsers and their classes at a level of the profile
	private void readParsers(String level) {
		_parsers.clear();
		String names = LpexView.globalQuery(level + ".updateProfile.parsers");
		for (String name : names != null ? names.trim().split("\\s+") : new String[0])
			if (name.length() > 0)
				_parsers.put(name, String.valueOf(LpexView.globalQuery(level + ".updateProfile.parserClass." + name)));
		fillTable();
	}

	private void fillTable() {
		_table.removeAll();
		for (Map.Entry<String, String> parser : _parsers.entrySet()) {
			TableItem item = new TableItem(_table, SWT.NONE);
			item.setText(new String[] {parser.getKey(), parser.getValue()});
			if (parser.getKey().equals(_lastParserSelected))
				_table.setSelection(item);
		}
		for (TableColumn column : _table.getColumns())
			column.pack();
	}

	protected void performDefaults() {
		readParsers("install");
		super.performDefaults();
	}

	/** The parsers become the defaults, and every view's profile is updated. */
	public boolean performOk() {
		if (_table == null)
			return true;
		String names = String.join(" ", _parsers.keySet());
		if (!names.equals(LpexView.globalQuery("current.updateProfile.parsers")))
			LpexView.doGlobalCommand("set default.updateProfile.parsers " + names);
		for (Map.Entry<String, String> parser : _parsers.entrySet())
			if (!parser.getValue().equals(LpexView.globalQuery("current.updateProfile.parserClass." + parser.getKey())))
				LpexView.doGlobalCommand("set default.updateProfile.parserClass." + parser.getKey() + " " + parser.getValue());
		LpexView.doGlobalCommand("updateProfile all");
		return true;
	}
}
