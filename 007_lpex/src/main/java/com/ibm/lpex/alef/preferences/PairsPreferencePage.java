package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

import java.util.StringTokenizer;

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
 * A preference page of a setting that is a list of pairs, such as a name and a
 * class name ("key value key value ..."): a table of them, the fields of the one
 * chosen, Set and Delete.  Its messages are those of a message key stem, e.g.
 * "preferences.userCommands": Title, Description, and the two column words with
 * and without "Table" before them.
 */
abstract class PairsPreferencePage extends LpexFieldEditorPreferencePage {

	/**
	 * _key and _value are words appended to the message stem, not texts; _setting is the setting
	 * name without its level.
	 */
	private final String _messages, _key, _value, _setting;
	private Table _table;
	private Text _keyField, _valueField;

	PairsPreferencePage(String messages, String key, String value, String setting) {
		super(LpexResources.message(messages + "Title"), GRID);
		setDescription(LpexResources.message(messages + "Description"));
		_messages = messages;
		_key = key;
		_value = value;
		_setting = setting;
	}

	protected void createFieldEditors() {
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		_table = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		_table.setHeaderVisible(true);
		// The table spans both grid columns, above the label and field rows.
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		tableData.heightHint = 150;
		_table.setLayoutData(tableData);
		// Headers come from stem + "Table" + word, e.g. stem "preferences.userCommands" and word
		// "Key" give "preferences.userCommandsTableKey".
		for (String word : new String[] {_key, _value})
			new TableColumn(_table, SWT.NONE).setText(LpexResources.message(_messages + "Table" + word));
		_table.addListener(SWT.Selection, event -> {
			TableItem[] selection = _table.getSelection();
			if (selection.length > 0) {
				_keyField.setText(selection[0].getText(0));
				_valueField.setText(selection[0].getText(1));
				// selected() runs after the fields show the pair, so a subclass finds them filled.
				selected(selection[0].getText(0));
			}
		});
		new Label(composite, SWT.NONE).setText(LpexResources.message(_messages + _key));
		_keyField = new Text(composite, SWT.BORDER);
		_keyField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(composite, SWT.NONE).setText(LpexResources.message(_messages + _value));
		_valueField = new Text(composite, SWT.BORDER);
		_valueField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		Button set = new Button(buttons, SWT.PUSH);
		set.setText(LpexResources.message("preferences.set"));
		// Both fields are trimmed before setPair checks them.
		set.addListener(SWT.Selection, event -> setPair(_keyField.getText().trim(), _valueField.getText().trim()));
		Button delete = new Button(buttons, SWT.PUSH);
		delete.setText(LpexResources.message("preferences.delete"));
		delete.addListener(SWT.Selection, event -> {
			// Deletes the row of the key in the key field, chosen or not; an unknown key deletes
			// nothing, and only the table changes until OK.
			TableItem item = item(_keyField.getText().trim());
			if (item != null)
				item.dispose();
		});
		// The table starts from the current value of the setting.
		fill(query("current"));
		return composite;
	}

	/** A pair was chosen in the table. */
	void selected(String key) {
	}

	/** The pairs of the setting at a level ("current" or "install"). */
	String query(String level) {
		return LpexView.globalQuery(level + "." + _setting);
	}

	/** Makes the pairs the setting's default, when they changed. */
	boolean apply(String pairs) {
		String current = query("current");
		// Compared with the current value, not the default, with null taken as empty; when they
		// match, the default is left as it is.
		if (pairs.equals(current != null ? current : ""))
			return false;
		LpexView.doGlobalCommand("set default." + _setting + " " + pairs);
		return true;
	}

	// sets the pair of a key: a key in the table gets the new value; the setting is a list of
	// blank-separated words, so neither may hold a blank
	private void setPair(String key, String value) {
		// An empty part, or a blank inside one, drops the pair without a message: key "a b" with
		// value "c" makes 3 tokens.
		if (key.length() == 0 || value.length() == 0 || new StringTokenizer(key + " " + value).countTokens() > 2)
			return;
		TableItem item = item(key);
		// A new key is added as the last row; a key already there keeps its row, so a repeated key
		// keeps only its last value.
		if (item == null)
			item = new TableItem(_table, SWT.NONE);
		item.setText(new String[] {key, value});
		for (TableColumn column : _table.getColumns())
			column.pack();
	}

	private TableItem item(String key) {
		for (TableItem item : _table.getItems())
			if (item.getText(0).equals(key))
				return item;
		return null;
	}

	private void fill(String pairs) {
		_table.removeAll();
		LpexStringTokenizer st = new LpexStringTokenizer(pairs != null ? pairs : "");
		// Words are taken two at a time; an odd last word is dropped.
		while (st.countTokens() >= 2)
			setPair(st.nextToken(), st.nextToken());
	}

	// the pairs of the table, "key value key value ..."
	private String pairs() {
		StringBuilder pairs = new StringBuilder();
		for (TableItem item : _table.getItems())
			pairs.append(pairs.length() > 0 ? " " : "").append(item.getText(0)).append(' ').append(item.getText(1));
		return pairs.toString();
	}

	public boolean performOk() {
		// Before the contents are made there is no table and OK changes nothing; updateProfile
		// runs only when the default changed.
		if (_table != null && apply(pairs()))
			LpexView.doGlobalCommand("updateProfile all");
		return true;
	}

	protected void performDefaults() {
		// Shows the install pairs; nothing is set until OK.
		fill(query("install"));
		super.performDefaults();
	}

	protected void performReset() {
		// Back to the current pairs, dropping edits not yet applied.
		fill(query("current"));
	}
}
