package com.ibm.lpex.samples;

import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

/**
 * An application to convert a file to a HTML document.  
 * <P>
 * The input file is automatically converted to a default html 
 * destination file, by adding a .html extension.  If specified, the
 * destination file is the second argument to the command.  The
 * following commands produce the same destination file:
 * <UL>
 * <LI> java com.ibm.lpex.samples.HtmlSource HTMLS/HtmlSource.java
 * <LI> java com.ibm.lpex.samples.HtmlSource HTMLS/HtmlSource.java HTMLS/HtmlSource.java.html
 * </UL>
 */

public class HtmlSource {

	/**
	 * Exit code is 0 only when the document loaded and the HTML was written; any non-null LPEX
	 * status ends with 1.
	 */
	public static void main(String[] args)
	{
		// parse and check command line parameters
	
		if (args.length == 0 || args.length > 2)
		{
			// write help text on the command line
			
			System.err.println("ERROR HtmlSource.  Usage:");
			System.err.println(" java com.ibm.lpex.samples.HtmlSource inputFile [outputFile]");
			System.exit(1);
		}
		
		// specify input file
		
		String inputFile = args[0];
		
		// specify output file
		
		String outputFile =
			(args.length == 2 ? args[1] : inputFile + ".html");
		
		// Create LPEX document
	
		LpexView lpexView = new LpexView(inputFile, false);			
		
		// access "status" to see if it was loaded ok
		
		String lpexStatus = lpexView.query("status");
		
		// write html source file
		 
		if (lpexStatus == null)
		{
			// The palette is set and the profile updated before saving, so the HTML is written
			// with a white background palette.
			lpexView.doCommand("set updateProfile.palette white");
			lpexView.doCommand("updateProfile");
			lpexView.doCommand("saveAsHtml " + outputFile);
			// Status is queried again because the save can fail after a good load; a non-null
			// value here also counts as an error.
			lpexStatus = lpexView.query("status");
		}
			
		if (lpexStatus != null)
		{
			// Only "file.notFound" takes the input file name as a message argument; other statuses
			// use the plain message.
			String errorMsg =
				lpexStatus.equals("file.notFound")
					? LpexResources.message(lpexStatus, inputFile)
					: LpexResources.message(lpexStatus);
			
			// When no message text exists for the status, the raw status key is printed instead.
			System.err.println(
				"ERROR HtmlSource: "
					+ (errorMsg != null
						? errorMsg
						: "LPEX status=\"" + lpexStatus + "\"."));
		}

		// dispose LPEX document

		lpexView.dispose();
		
		System.exit(lpexStatus == null ? 0 : 1);		
	}
}
