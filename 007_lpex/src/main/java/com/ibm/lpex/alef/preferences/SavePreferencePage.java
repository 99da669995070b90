/*
 * Lists the save trim setting as an on/off field and the save text limit as a number field, for
 * SettingsPreferencePage to show and save.
 */
package com.ibm.lpex.alef.preferences;

/**
 * How documents are saved ("save.trim", "save.textLimit").
 */
public class SavePreferencePage extends SettingsPreferencePage {

	public SavePreferencePage() {
		super("preferences.saveTitle", "preferences.saveDescription",
		      new String[] {"b", "save.trim", "preferences.saveTrim"},
		      new String[] {"i", "save.textLimit", "preferences.saveTextLimit"});
	}
}
