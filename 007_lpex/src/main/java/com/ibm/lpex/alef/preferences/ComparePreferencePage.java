/*
 * Declares the compare options page, which hands the settings page base its title and description
 * message keys and one triple for each of the five compare options.
 */
package com.ibm.lpex.alef.preferences;

/**
 * The options of the compare command ("compare.*").
 */
public class ComparePreferencePage extends SettingsPreferencePage {

	public ComparePreferencePage() {
		// Each triple is a one-letter code ("b" for all five here), then the setting name, then
		// the message key of its label. The triples are passed in the order listed.
		super("preferences.compareTitle", "preferences.compareDescription",
		      new String[] {"b", "compare.ignoreCase", "preferences.compareIgnoreCase"},
		      new String[] {"b", "compare.ignoreLeadingBlanks", "preferences.compareIgnoreLeadingBlanks"},
		      new String[] {"b", "compare.ignoreTrailingBlanks", "preferences.compareIgnoreTrailingBlanks"},
		      new String[] {"b", "compare.ignoreAllBlanks", "preferences.compareIgnoreAllBlanks"},
		      new String[] {"b", "compare.ignoreComments", "preferences.compareIgnoreComments"});
	}
}
