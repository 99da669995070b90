package com.ibm.lpex.alef.preferences;

/**
 * The commands defined by user classes ("updateProfile.userCommands").
 */
public class UserCommandsPreferencePage extends PairsPreferencePage {

	public UserCommandsPreferencePage() {
		// Each row pairs a command name with its class.
		super("preferences.userCommands", "Name", "ClassName", "updateProfile.userCommands");
	}
}
