package com.ibm.lpex.core;

import java.io.File;

/**
 * The reset command: resets the editor log or the profile.
 */
final class ResetCommand
{
  static boolean doCommand(
    View view,
    String data)
  {
    LpexStringTokenizer tokens = new LpexStringTokenizer(data);
    
    // A bare "reset" with nothing to reset is reported as incomplete.
    if (!tokens.hasMoreTokens())
      return CommandHandler.incomplete(view, "reset");
    
    String param = tokens.nextToken();
    
    // reset the LPEX editor log file
    if (param.equalsIgnoreCase("editorLog") || 
      param.equalsIgnoreCase("log"))
    {
      // error if any more tokens
      if (tokens.hasMoreTokens())
        return CommandHandler.invalidParameter(view, tokens.nextToken(), "reset");
      
      try
      {
        File logFile = new File(LpexLog.name());
        
        // Deleting a log file that does not exist returns false, so this also reports failure; a
        // successful delete clears the status.
        if (logFile.delete())
          CommandHandler.setStatus(null);
        else
          CommandHandler.setStatus("reset.failed");
      }
      catch(Exception e)
      {
        CommandHandler.setStatus("reset.failed");
      }
    }

    // reset the profile
    else if (param.equalsIgnoreCase("defaultProfile") ||
      param.equalsIgnoreCase("profile"))
    {
      // error if any more tokens
      if (tokens.hasMoreTokens())
        return CommandHandler.invalidParameter(view, tokens.nextToken(), "reset");
      
      Profile.resetProfile();
    }

    else
      return CommandHandler.invalidParameter(view, param, "reset");

    return true;
  }
}
