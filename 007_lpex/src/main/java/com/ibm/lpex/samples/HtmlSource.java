package com.ibm.lpex.samples;

import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexStringTokenizer;
import com.ibm.lpex.core.LpexView;

/**
 * The HtmlSource command generates an html listing of a file
 * in the Lpex editor format.
 */
public class HtmlSource implements LpexCommand
{
  /**
   * Command entry point from the main program.
   */
  public static void main(String args[])
  {
    // Exit status is 0 only when the listing was written, 1 for a usage error or any editor
    // status.
    System.exit(generateListing(args, null) ? 0 : 1);
  }

  /**
   * Command entry point from the editor.
   *
   * @param lpexView the view of the document
   * @param parameters source-file-name [listing-file-name]
   */
  public boolean doCommand(LpexView lpexView, String parameters)
  {
    return generateListing(LpexStringTokenizer.split(parameters), lpexView);
  }

  /**
   * Generates the HTML listing.
   *
   * If runFromView is null, error messages are printed to the standard error stream;
   *  otherwise, an error message displays in the message line of that view.
   * Returns true if no errors, and if listing successful
   */
  private static boolean generateListing(String[] args, LpexView runFromView)
  {
    // An empty first argument is rejected here because it would otherwise become the input file
    // name.
    if (args.length == 0 || args.length > 2 || args[0].length() == 0)
    {
      if (runFromView == null)
      {
        System.err.println("ERROR HtmlSource.  Usage:");
        System.err.println(" java com.ibm.lpex.samples.HtmlSource inputFile [outputFile]");
      }
      else
        runFromView.doCommand("set messageText Error. Command parameters: inputFile [outputFile]");
      return false;
    }

    // parameters
    String inputFile = LpexStringTokenizer.trimQuotes(args[0]);
    // Without a second argument the listing goes next to the source, e.g. "Foo.java" gives
    // "Foo.java.html".
    String outputFile = args.length == 2 ? LpexStringTokenizer.trimQuotes(args[1]) : inputFile+".html";
    
    // create new background view
    LpexView lpexView = new LpexView(inputFile, false);

    // ready?
    String status = lpexView.query("status");
    // A non-null status means the file could not be loaded, so styling and saving are skipped and
    // the status is reported below.
    if (status == null)
    {
      // use a light blue background palette
      lpexView.doCommand("set updateProfile.paletteAttributes.default._blue 0 0 0 248 248 254");
      // The palette must be defined before it is selected, and updateProfile must follow for the
      // change to take effect.
      lpexView.doCommand("set updateProfile.palette _blue");   
      lpexView.doCommand("updateProfile");

      // italicize - comments; bold - keywords; italicize and bold tags ...
      String parser = lpexView.query("parser");
      if ("java".equals(parser))
      {
        String style = lpexView.query("styleAttributes.c");
        // Each style is read first and the modifier appended, so the existing colors are kept and
        // only the font attribute is added.
        lpexView.doCommand("set styleAttributes.c "+style+" italic");
        style = lpexView.query("styleAttributes.C");
        lpexView.doCommand("set styleAttributes.C "+style+" italic");
        style = lpexView.query("styleAttributes.k");
        lpexView.doCommand("set styleAttributes.k "+style+" bold");
        style = lpexView.query("styleAttributes.r");
        lpexView.doCommand("set styleAttributes.r "+style+" bold");
        style = lpexView.query("styleAttributes.t");
        lpexView.doCommand("set styleAttributes.t "+style+" bold italic");
      }
      else if ("prop".equals(parser))
      {
        String style = lpexView.query("styleAttributes.c");
        lpexView.doCommand("set styleAttributes.c "+style+" italic");
        style = lpexView.query("styleAttributes.k");
        lpexView.doCommand("set styleAttributes.k "+style+" bold");
      }
      
      // write the html file
      lpexView.doCommand("saveAsHtml \""+outputFile+"\"");
      // Status is queried again so that a failed save is reported the same way as a failed load.
      status = lpexView.query("status");
    }

    // error?
    if (status != null)
    {
      // Only the not-found message takes the file name as an argument; other statuses use the
      // plain message.
      String error = status.equals("file.notFound") ? LpexResources.message(status, inputFile) : LpexResources.message(status);
      // When the status has no message text, the raw status is shown instead of an empty message.
      String message = error != null ? error : ("LPEX status=\""+status+"\".");
      if (runFromView == null)
      {
        String command = "ERROR HtmlSource " + inputFile + (args.length == 2 ? " "+outputFile : "");
        System.err.println(command + ": " + message);
      }
      else
        runFromView.doCommand("set messageText "+message);
    }

    // delete the background view to release all of its resources
    lpexView.dispose();

    // Dispose runs on both the success and the error path, so the background view never outlives
    // this call.
    return status == null;
  }
}
