package com.ibm.lpex.core;

/**
 * The <em>replaceText</em> command replaces text in the view with the
 * given text.  The escapes \r and \n in the text are converted to
 * carriage return and line feed, unless the text contains them escaped.
 *
 * @see LpexView#doCommand
 */

final class ReplaceTextCommand
{

  static boolean doCommand(View view, String parameters)
  {
    if (view != null)
    {
      String text = parameters;
      // If the text already contains an escaped backslash sequence such as \\r, no \r conversion
      // is done at all, so that literal text is left unchanged.
      if (!(parameters.contains("\\\\r")))
        text = text.replace("\\r", "\r");
      if (!(parameters.contains("\\\\n")))
        text = text.replace("\\n", "\n");
      view.replaceText(text);
    }
    return true;
  }

}
