package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * A preference page of editor settings, each a field: "b" an on/off check box, "i" a
 * number from 0, "s" a text, "c" a class name, "t" a block type.  The fields start
 * with the settings' defaults; OK makes their values the defaults and updates the
 * profile of the views, Restore Defaults shows the install values.
 */
abstract class SettingsPreferencePage extends LpexFieldEditorPreferencePage {

	// the settings: kind, setting name and label message key
	private final String[][] _settings;
	/**
	 * Kept in settings order for performReset to reload.
	 */
	private final List<FieldEditor> _fields = new ArrayList<>();
	// the fields' values, which OK keeps in the editor's profile: the store has no file to save
	private final PreferenceStore _store = new PreferenceStore() {
		// OK writes the values as editor defaults, so the store is never saved.
		public boolean needsSaving() {
			return false;
		}
	};

	SettingsPreferencePage(String titleKey, String descriptionKey, String[]... settings) {
		super(LpexResources.message(titleKey), GRID);
		setDescription(LpexResources.message(descriptionKey));
		_settings = settings;
		for (String[] setting : settings) {
			// The store default is the install value, for Restore Defaults. The store value is the
			// current default, for the field's start. Both are set before setPreferenceStore, so
			// the fields load them.
			_store.setDefault(setting[2], storeValue(setting[0], installValue(setting[1])));
			_store.setValue(setting[2], storeValue(setting[0], getDefaultValue(setting[1])));
		}
		setPreferenceStore(_store);
	}

	/** The install value of a setting. */
	String installValue(String setting) {
		return LpexView.globalQuery("install." + setting);
	}

	// the store's value of a setting: "true" or "false" for an on/off one
	private static String storeValue(String kind, String value) {
		// Example: "on" gives "true"; "off" or null gives "false". For other kinds, null gives "".
		return kind.equals("b") ? String.valueOf("on".equals(value)) : value != null ? value : "";
	}

	protected void createFieldEditors() {
		for (String[] setting : _settings) {
			FieldEditor field;
			switch (setting[0]) {
				case "b":
					field = new LpexBooleanFieldEditor(getFieldEditorParent(), setting[2]);
					break;
				case "i":
					field = new LpexIntegerFieldEditor(getFieldEditorParent(), setting[2]);
					break;
				case "c":
					field = new ClassNameStringFieldEditor(getFieldEditorParent(), setting[2], null);
					break;
				case "t":
					// Each entry pairs a label with its block type name, and the name is what the
					// store keeps.
					String[][] types = new String[4][];
					String[] names = {"stream", "character", "element", "rectangle"};
					for (int i = 0; i < names.length; i++)
						types[i] = new String[] {LpexResources.message("blockType." + names[i]), names[i]};
					field = new ComboFieldEditor(setting[2], LpexResources.message(setting[2]), types,
					                             getFieldEditorParent());
					break;
				default:
					// "s" and any other kind get a plain text field.
					field = new LpexStringFieldEditor(getFieldEditorParent(), setting[2], null);
			}
			_fields.add(field);
			addField(field);
		}
	}

	/** The value of a setting as its field has it. */
	String value(String setting) {
		for (String[] s : _settings)
			if (s[1].equals(setting)) {
				String value = _store.getString(s[2]);
				// Returns null for a setting that is not on this page.
				return s[0].equals("b") ? (Boolean.parseBoolean(value) ? "on" : "off") : value.trim();
			}
		return null;
	}

	/** The defaults of the settings as the fields have them; then every view's profile is updated. */
	public boolean performOk() {
		// The super call stores the field values first, so value() reads the edited values.
		if (!super.performOk())
			return false;
		// Null keeps the dialog open, showing the refused value.
		Boolean changed = updateDefaults();
		if (changed == null)
			return false;
		if (changed) {
			// Profiles are updated and redrawn only when some default changed.
			LpexView.doGlobalCommand("updateProfile all");
			LpexView.doGlobalCommand("screenShow");
		}
		return true;
	}

	/** Sets the defaults as the fields have them: whether one changed; null when the editor refused one. */
	Boolean updateDefaults() {
		boolean changed = false;
		for (String[] setting : _settings) {
			String value = value(setting[1]), defaultValue = getDefaultValue(setting[1]);
			// A null default counts as "", so an empty field leaves it unchanged.
			if (value.equals(defaultValue != null ? defaultValue : ""))
				continue;
			// Stops at the first refused value; defaults set before it stay set.
			if (!updateDefaultValue(setting[1], value)) {
				setErrorMessage(LpexResources.message("preferences.incorrectValue", value));
				return null;
			}
			changed = true;
		}
		return changed;
	}

	/** The fields show the values the page started with. */
	protected void performReset() {
		for (String[] setting : _settings)
			_store.setValue(setting[2], storeValue(setting[0], getDefaultValue(setting[1])));
		for (FieldEditor field : _fields)
			field.load();
		// Recomputes whether the page is valid after the fields reload.
		checkState();
	}
}
