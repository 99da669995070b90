package com.ibm.lpex.alef.preferences;

/**
 * The type of block that marking starts ("block.defaultType").
 */
public class BlockPreferencePage extends SettingsPreferencePage {

	/**
	 * One setting, block.defaultType, labelled by the preferences.blockDefaultType message.
	 */
	public BlockPreferencePage() {
		super("preferences.blockTitle", "preferences.blockDescription",
		      new String[] {"t", "block.defaultType", "preferences.blockDefaultType"});
	}
}
