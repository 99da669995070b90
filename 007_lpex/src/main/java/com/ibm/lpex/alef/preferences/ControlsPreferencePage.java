/*
 * Declares the page of which editor window parts show, giving the settings page base its title and
 * description keys and one triple per part setting.
 */
package com.ibm.lpex.alef.preferences;

/**
 * The parts of the editor window that show.
 */
public class ControlsPreferencePage extends SettingsPreferencePage {

	public ControlsPreferencePage() {
		// All seven are "b" triples: a one-letter code, a setting name, then the message key of
		// its label. They are passed in the order listed.
		super("preferences.controlsTitle", "preferences.controlsDescription",
		      new String[] {"b", "statusLine", "preferences.controlsStatusLine"},
		      new String[] {"b", "formatLine", "preferences.controlsFormatLine"},
		      new String[] {"b", "messageLine", "preferences.controlsMessageLine"},
		      new String[] {"b", "commandLine", "preferences.controlsCommandLine"},
		      new String[] {"b", "prefixArea", "preferences.controlsPrefixArea"},
		      new String[] {"b", "hideSequenceNumbers", "preferences.controlsHideSequenceNumbers"},
		      new String[] {"b", "expandHide", "preferences.controlsExpandHide"});
	}
}
