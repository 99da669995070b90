/*
 * Handles the profile command: "flush" flushes the current profile at once, while "import" or
 * "export" may be followed by an optional "prompt" keyword and an optional file name. When
 * prompting, or when no name is given, a file dialog opens, preset to the name remembered under
 * the "importExportProfile" key or else "Profile.properties". A successful transfer stores the
 * file name back under that key, so it becomes the next default.
 */
package com.ibm.lpex.core;

/**
 * The Profile command flushes, imports, or exports the current profile.
 */

final class ProfileCommand
{

  static boolean doCommand(View view, String parameters)
  {
    String fileName = null;
    boolean prompt = false;
    boolean importing = false;
    // divide parameters up into tokens
    LpexStringTokenizer st = new LpexStringTokenizer(parameters);
    if (!st.hasMoreTokens())
      return CommandHandler.incomplete(view, "profile");
    String token = st.nextToken();
    if (token.equalsIgnoreCase("flush"))
    {
      Profile.flush();
      return true;
    }
    else if (token.equalsIgnoreCase("import"))
      importing = true;
    else if (!token.equalsIgnoreCase("export"))
      return CommandHandler.invalidParameter(view, token, "profile");
    // After import or export the tokens are read in order: "prompt" first, then one file name, and
    // any token after the name is rejected; for example "export prompt my.txt" sets prompt and the
    // name "my.txt".
    if (st.hasMoreTokens())
    {
      token = st.nextToken();
      if (token.equalsIgnoreCase("prompt"))
      {
        prompt = true;
        // "prompt" with no name leaves token null, so the name then comes from the dialog.
        token = st.hasMoreTokens() ? st.nextToken() : null;
      }
      if (token != null)
      {
        if (LpexStringTokenizer.isInvalidQuotedString(token))
          return CommandHandler.invalidQuotedParameter(view, token,
            "profile");
        fileName = LpexStringTokenizer.trimQuotes(token);
        if (st.hasMoreTokens())
          return CommandHandler.invalidParameter(view, st.nextToken(),
            "profile");
      }
    }
    // Status is cleared here so that only the outcome below sets it.
    CommandHandler.setStatus(null);
    if (prompt || fileName == null)
    {
      // Without a view no dialog can be shown, so the command ends with nothing imported or
      // exported.
      if (view == null)
        return true;
      if (fileName == null)
        fileName = LpexStringTokenizer.removeQuotes(Profile.getString(
          "importExportProfile"));
      if (fileName == null)
        fileName = "Profile.properties";
      // ask for a file to import or export
      fileName = LpexUtilities.fileDialog(view,
        LpexResources.message(importing ? "fileDialog.importProfile" :
        "fileDialog.exportProfile"), true, fileName);
    }
    // A null name at this point means the dialog was cancelled.
    if (fileName == null)
      CommandHandler.setStatus(importing ? "import.cancelled" :
        "save.cancelled");
    else
    {
      boolean success = importing ? Profile.importProfile(fileName) :
        Profile.exportProfile(fileName);
      if (success)
        // remember the file imported or exported; if it has blanks it needs quotes
        Profile.putString("importExportProfile", LpexStringTokenizer.addQuotes(
          fileName));
      else
      {
        // Failure is reported to the user only when a view exists; the status is set either way.
        if (view != null)
          view.setLpexMessageText(importing ? "file.errorReading" :
            "file.errorWriting", fileName);
        CommandHandler.setStatus(importing ? "file.errorReading" :
          "save.failed");
      }
    }
    return true;
  }
}
