package com.ibm.lpex.alef.preferences;

/**
 * The editor's base preference page: whether documents are parsed ("updateProfile.noParser").
 */
public class LpexBasePreferencePage extends SettingsPreferencePage {

	/**
	 * The page's only setting, labelled by the preferences.rootNoParser message.
	 */
	public LpexBasePreferencePage() {
		super("preferences.rootTitle", "preferences.rootDescription",
		      new String[] {"b", "updateProfile.noParser", "preferences.rootNoParser"});
	}
}
