/*
 * Lists the print settings as kind, setting and label key triples for SettingsPreferencePage to
 * show and save as defaults: four margins as number fields and two on/off settings as check boxes.
 */
package com.ibm.lpex.alef.preferences;

/**
 * The settings of printing ("print.*"); this build has no print command.
 */
public class PrintPreferencePage extends SettingsPreferencePage {

	public PrintPreferencePage() {
		super("preferences.printTitle", "preferences.printDescription",
		      new String[] {"i", "print.topMargin", "preferences.printTopMargin"},
		      new String[] {"i", "print.bottomMargin", "preferences.printBottomMargin"},
		      new String[] {"i", "print.leftMargin", "preferences.printLeftMargin"},
		      new String[] {"i", "print.rightMargin", "preferences.printRightMargin"},
		      new String[] {"b", "print.lineNumbers", "preferences.printLineNumbers"},
		      new String[] {"b", "print.tokenized", "preferences.printTokenized"});
	}
}
