package com.ibm.lpex.alef.preferences;

/**
 * The user profile: the class that updateProfile runs on each view ("updateProfile.userProfile").
 */
public class UserProfilePreferencePage extends SettingsPreferencePage {

	public UserProfilePreferencePage() {
		// The "c" kind gives one class name field.
		super("preferences.userProfileTitle", "preferences.userProfileDescription",
		      new String[] {"c", "updateProfile.userProfile", "preferences.userProfileClassName"});
	}
}
