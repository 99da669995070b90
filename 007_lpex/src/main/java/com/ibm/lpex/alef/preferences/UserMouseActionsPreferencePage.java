/*
 * Edits mouse event and action pairs of the userMouseActions profile setting, through
 * PairsPreferencePage.
 */
package com.ibm.lpex.alef.preferences;

/**
 * The actions of mouse events ("updateProfile.userMouseActions").
 */
public class UserMouseActionsPreferencePage extends PairsPreferencePage {

	public UserMouseActionsPreferencePage() {
		super("preferences.userMouseActions", "MouseEvent", "Action", "updateProfile.userMouseActions");
	}
}
