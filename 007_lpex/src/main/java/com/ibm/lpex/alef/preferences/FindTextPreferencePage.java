/*
 * Declares the findText options page, passing the settings page base its title and description
 * keys and eleven triples, one for each findText setting.
 */
package com.ibm.lpex.alef.preferences;

/**
 * The options of the findText command ("findText.*").
 */
public class FindTextPreferencePage extends SettingsPreferencePage {

	public FindTextPreferencePage() {
		// Each triple is a code letter, the setting name, then the message key of its label. The
		// first nine use "b", while findText.startColumn and findText.endColumn use "i".
		// findText.incremental takes its label from a "pref." key rather than a "preferences."
		// one.
		super("preferences.findTextTitle", "preferences.findTextDescription",
		      new String[] {"b", "findText.asis", "preferences.findTextAsis"},
		      new String[] {"b", "findText.wholeWord", "preferences.findTextWholeWord"},
		      new String[] {"b", "findText.regularExpression", "preferences.findTextRegularExpression"},
		      new String[] {"b", "findText.wrap", "preferences.findTextWrap"},
		      new String[] {"b", "findText.block", "preferences.findTextBlock"},
		      new String[] {"b", "findText.columns", "preferences.findTextColumns"},
		      new String[] {"b", "findText.emphasis", "preferences.findTextEmphasis"},
		      new String[] {"b", "findText.mark", "preferences.findTextMark"},
		      new String[] {"b", "findText.incremental", "pref.findIncremental"},
		      new String[] {"i", "findText.startColumn", "preferences.findTextStartColumn"},
		      new String[] {"i", "findText.endColumn", "preferences.findTextEndColumn"});
	}
}
