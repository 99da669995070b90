package com.ibm.lpex.preferences;

/**
 * Preferences page of the user mouse actions: mouse events and the actions they run
 * ("updateProfile.userMouseActions").
 */
final class UserMouseActionsPanel extends SettingPairsPanel implements HelpConstants
{
   UserMouseActionsPanel()
   {
      // Its messages are those of the stem with MouseEvent and Action, e.g.
      // "preferences.userMouseActionsTableAction".
      super("preferences.userMouseActions", "MouseEvent", "Action", "updateProfile.userMouseActions",
            HELP_USERMOUSEACTIONS_PANEL);
   }
}
