package com.ibm.lpex.preferences;

/**
 * Preferences page of the user commands: the names of commands and the classes that run them
 * ("updateProfile.userCommands").
 */
final class UserCommandsPanel extends SettingPairsPanel implements HelpConstants
{
   UserCommandsPanel()
   {
      // Its messages are those of the stem with Name and ClassName, e.g.
      // "preferences.userCommandsTableName".
      super("preferences.userCommands", "Name", "ClassName", "updateProfile.userCommands",
            HELP_USERCOMMANDS_PANEL);
   }
}
