/*
 * Handles the reset command for two items: "editorLog" or "log" deletes the log file named by
 * LpexLog, and "defaultProfile" or "profile" resets the current profile. Any other item, or any
 * token after the item, is reported as an invalid parameter.
 */
package com.ibm.lpex.core;

import java.io.File;

/**
 * The Reset command resets an item.
 */

final class ResetCommand
{

  static boolean doCommand(View view, String parameters)
  {
    // divide parameters up into tokens
    LpexStringTokenizer st = new LpexStringTokenizer(parameters);
    if (!st.hasMoreTokens())
      return CommandHandler.incomplete(view, "reset");
    String token = st.nextToken();
    if (token.equalsIgnoreCase("editorLog") ||
        token.equalsIgnoreCase("log"))
    {
      if (st.hasMoreTokens())
        return CommandHandler.invalidParameter(view, st.nextToken(), "reset");
      try
      {
        File log = new File(LpexLog.name());
        // File.delete returns false when the file does not exist, so resetting an absent log also
        // reports "reset.failed".
        if (log.delete())
          CommandHandler.setStatus(null);
        else
          CommandHandler.setStatus("reset.failed");
      }
      catch (Exception x)
      {
        CommandHandler.setStatus("reset.failed");
      }
    }
    else if (token.equalsIgnoreCase("defaultProfile") ||
        token.equalsIgnoreCase("profile"))
    {
      if (st.hasMoreTokens())
        return CommandHandler.invalidParameter(view, st.nextToken(), "reset");
      Profile.resetProfile();
    }
    else
      return CommandHandler.invalidParameter(view, token, "reset");
    return true;
  }

}
