package com.ibm.lpex.alef.preferences;

/**
 * The actions defined by user classes ("updateProfile.userActions").
 */
public class UserActionsPreferencePage extends PairsPreferencePage {

	public UserActionsPreferencePage() {
		// Each row pairs an action name with its class.
		super("preferences.userActions", "Name", "ClassName", "updateProfile.userActions");
	}
}
