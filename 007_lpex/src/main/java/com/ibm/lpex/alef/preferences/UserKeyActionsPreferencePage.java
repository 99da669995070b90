/*
 * Edits key and action pairs of the userKeyActions profile setting, through PairsPreferencePage.
 */
package com.ibm.lpex.alef.preferences;

/**
 * The actions of keys ("updateProfile.userKeyActions").
 */
public class UserKeyActionsPreferencePage extends PairsPreferencePage {

	public UserKeyActionsPreferencePage() {
		super("preferences.userKeyActions", "Key", "Action", "updateProfile.userKeyActions");
	}
}
