package com.ibm.debug.idebug.product.installer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * A collection of utilities to deal with the low-level installation or removal
 * of features and plug-ins.
 */
public class InstallerUnixUtilities
{
    /** Getting file system information using Cygwin commands: /cygdrive/c/cygwin/bin/df */
    private static final String GET_UNIX_FILE_SYSTEM_INFO_COMMANDLINE = "C:\\cygwin\\bin\\df.exe -Pk "; //$NON-NLS-1$
    /**
     * Splits df output on any run of whitespace, so column padding and the line break between rows
     * both act as one delimiter.
     */
    private static final String DF_INFO_DELIMITOR_REGEX = "\\p{Space}+"; //$NON-NLS-1$
    
    private static final String GET_UNIX_USER_ID_COMMANDLINE = "C:\\cygwin\\bin\\id.exe -ur"; //$NON-NLS-1$
    private static final String GET_UNIX_USER_NAME_COMMANDLINE = "C:\\cygwin\\bin\\id.exe -un"; //$NON-NLS-1$

    /** Command-line to run the platform's installp command */
    private static final String INSTALLP_COMMANDLINE = "/usr/sbin/installp -X -d "; //$NON-NLS-1$
    
	private static final String QUOTE = "\""; //$NON-NLS-1$

    /**
     * Gets the current user name
     * 
     * @return the user name, or <code>null</code> if it could not be determined
     */
    public static String getUserName() {
        String retVal = null;
        CommandRunner command = null;

        try
        {
            // The 8000 ms limit is passed to CommandRunner; a timeout or any launch failure
            // surfaces as an exception and yields null.
            command = CommandRunner.exec(GET_UNIX_USER_NAME_COMMANDLINE, 8000);
        }
        catch (Exception e)
        {
            return retVal;
        }

        if (command.returnCode() != 0)
        {
            return retVal;
        }

        InputStream stdout = command.getStdOut();
        if (stdout == null)
        {
            return retVal;
        }

        StringBuffer buffer = null;
        try
        {
            // available() only sizes the buffer; the loop below reads until end of stream, so a
            // zero estimate is harmless.
            buffer = new StringBuffer(stdout.available());

            int data;

            while ((data = stdout.read()) != -1)
            {
                // Each byte becomes one char, so this reads single-byte output only; multi-byte
                // names would come out as separate chars.
                buffer.append((char) data);
            }

        }
        catch (IOException e)
        {
            return retVal;
        }

        // trim() drops the trailing newline the command prints, so a name of only whitespace comes
        // back as an empty string, not null.
        retVal = buffer.toString().trim();

        return retVal;
    }
    
    /**
     * Gets the current user's id
     * 
     * @return the user id, or <code>null</code> if it could not be determined
     */
    public static String getUserId() {
        String retVal = null;
        CommandRunner command = null;

        try
        {
            // Same flow as getUserName: any failure, non-zero exit or missing stdout returns null
            // rather than throwing.
            command = CommandRunner.exec(GET_UNIX_USER_ID_COMMANDLINE, 8000);
        }
        catch (Exception e)
        {
            return retVal;
        }

        if (command.returnCode() != 0)
        {
            return retVal;
        }

        InputStream stdout = command.getStdOut();
        if (stdout == null)
        {
            return retVal;
        }

        StringBuffer buffer = null;
        try
        {
            buffer = new StringBuffer(stdout.available());

            int data;

            while ((data = stdout.read()) != -1)
            {
                buffer.append((char) data);
            }

        }
        catch (IOException e)
        {
            return retVal;
        }

        // The id is returned as text; callers must parse it themselves if they need a number.
        retVal = buffer.toString().trim();

        return retVal;
    }

    /**
     * If the command was successful (returned error code zero), then this
     * method returns the array of filesystem information available from the
     * standard output of the process. If the error code is non-zero, then this
     * method returns <code>null</code>. If the output contains more than one
     * line, the first (header) line is skipped. The remaining output is split
     * at the whitespace characters.
     * 
     * <pre>
     * C:\eclipse60&gt;df -Pk .
     * &lt;-- stripped --&gt;
     * Filesystem    1024-blocks      Used Available Capacity Mounted on
     * C:               40183764  36096200   4087564      90% /cygdrive/c
     * </pre>
     * 
     * <pre>
     * [C:, 40183764, 36096200, 4087564, 90%, /cygdrive/c]
     * </pre>
     * 
     * @param location
     *            the file possessing a path in the file system
     * @return array of output items, or <code>null</code> if a problem has occurred
     */
    public static String[] getFileSystemInfo( File location )
    {
        // Unlike the other failure paths, a null location throws instead of returning null.
        if (location == null)
        {
            throw new NullPointerException();
        }
      
        String pathname; 

        try
        {  
            // An empty path yields an empty pathname, so df runs with no operand and reports every
            // mounted file system.
            pathname = ((location.getPath().length()!=0)?location.getCanonicalPath().trim():new String());
        }
        catch (IOException e)
        {       
            return null;
        }
        
        // A path with spaces is wrapped in quotes so the command line keeps it as one argument; an
        // already quoted path is left alone to avoid double quoting.
        if (pathname.indexOf(' ')!=-1&&!(pathname.startsWith(QUOTE)&&pathname.endsWith(QUOTE)))
        {
        	pathname = new StringBuffer(QUOTE).append(pathname).append(QUOTE).toString();
        }

        CommandRunner command = null;

        try
        {
            // The pathname is appended after the trailing space in the base command line, e.g.
            // "df.exe -Pk /tmp".
            command = CommandRunner.exec(new StringBuffer(GET_UNIX_FILE_SYSTEM_INFO_COMMANDLINE).append(pathname).toString(), 8000);
        }
        catch (Exception e)
        {
            // ignore exception, since this is usually of no consequence
            return null;
        }

        if (command.returnCode() != 0)
        {
            return null;
        }

        InputStream stdout = command.getStdOut();
        if (stdout == null)
        {
            return null;
        }

        StringBuffer buffer = null;
        try
        {
            buffer = new StringBuffer(stdout.available());

            int data;

            while ((data = stdout.read()) != -1)
            {
                buffer.append((char) data);
            }

        }
        catch (IOException e)
        {
            return null;
        }

        String output = buffer.toString().trim();

        // Skip the first line of output, if there is more than one line.
        int index = output.indexOf('\n');
        // The header is removed only when text follows the first newline; single-line output is
        // kept whole and split as data.
        if ((index != -1) && (index + 1 < output.length()))
        {
            output = output.substring(index + 1);
        }

        // Convert the string to an array.
        String[] data = output.split(DF_INFO_DELIMITOR_REGEX);

        // With one file system this gives six items, as in the example above; several file systems
        // give a multiple of six.
        return data;
    }

    /**
     * This method invokes the installp command with options to install the
     * specified packages or filesets. The location for the packages is specified
     * as an absolute path.
     * 
     * @param imageLocation
     *            a non-empty, valid path to a location in the Installed
     *            Software Image
     * @param fileSets
     *            a non-empty array of Strings containing the filesets which
     *            will be installed from the imageLocation path;
     *            <code>null</code> elements are skipped
     * @return The installation status of the filesets specified, or an error
     *         status if the parameters are invalid or the command could not
     *         be run
     */
    public static IStatus installp( IPath imageLocation, String[] fileSets )
    {
        // Sanity check for the imageLocation and fileSets parameters
        IStatus commandStatus = null;
        CommandRunner command = null;
        // The path must be present, non-empty and valid in its OS form before any command line is
        // built.
        if (imageLocation == null || imageLocation.isEmpty() || (!imageLocation.isValidPath(imageLocation.toOSString())))
        {
        	commandStatus = InstallerUtilities.newErrorStatus(Messages.getString("InstallerUnixUtilities.0"), //$NON-NLS-1$
					new IllegalArgumentException());
			return commandStatus;
        }
        
        if (fileSets == null)
        {
        	commandStatus = InstallerUtilities.newErrorStatus(Messages.getString("InstallerUnixUtilities.1"), //$NON-NLS-1$
        			new IllegalArgumentException());
			return commandStatus;
        }
        
        if (fileSets.length == 0)
        {
        	// An empty array gets the same message as a null one.
        	commandStatus = InstallerUtilities.newErrorStatus(Messages.getString("InstallerUnixUtilities.1"), //$NON-NLS-1$
					new IllegalArgumentException());
			return commandStatus;
        }
        
        // Install the filesets from the specified path in the Installed Software Image
        try
        {
            // build commandline

            StringBuffer commandBuffer = new StringBuffer(INSTALLP_COMMANDLINE);
            commandBuffer.append(imageLocation.toOSString());
            
            StringBuffer fileSetsBuffer = new StringBuffer();
            
            for (int i = 0; i < fileSets.length; i++)
            {
            	String string = fileSets[i];
            	
            	if (string != null)
            	{
            		// Each fileset is preceded by a space, which also separates the first one from
            		// the image location.
            		fileSetsBuffer.append(' ').append(string);
            	}
            }
            
            // Reached only when every element was null, since a non-null element always adds at
            // least its leading space.
            if (fileSetsBuffer.length() == 0)
            {
            	// Since there are filesets, but each of them are invalid, 
            	// The utility's operation is a null operation.
            	commandStatus = InstallerUtilities.newErrorStatus(Messages.getString("InstallerUnixUtilities.2"), //$NON-NLS-1$
            			new IllegalArgumentException());
            	return commandStatus;
            }
            
            commandBuffer.append(fileSetsBuffer);
            
            // installp must finish in 8 seconds; longer runs end in CommandRunnerTimeoutException
            // and an error status.
            command = CommandRunner.exec(commandBuffer.toString(), 8000);   // 8 seconds
        }
        catch (IllegalArgumentException e)
        {
        	commandStatus = InstallerUtilities.newErrorStatus(Messages.getString("InstallerUnixUtilities.3"), //$NON-NLS-1$
        			e);
        	return commandStatus;
        }
        catch (NullPointerException e)
        {
        	commandStatus = InstallerUtilities.newErrorStatus(Messages.getString("InstallerUnixUtilities.4"), //$NON-NLS-1$
        			e);
        	return commandStatus;
        }
        catch (SecurityException e)
        {
        	commandStatus = InstallerUtilities.newErrorStatus(Messages.getString("InstallerUnixUtilities.5"), //$NON-NLS-1$
        			e);
        	return commandStatus;
        }
        catch (IOException e)
        {
        	commandStatus = InstallerUtilities.newErrorStatus(Messages.getString("InstallerUnixUtilities.6"), //$NON-NLS-1$
        			e);
        	return commandStatus;
        }
        catch (CommandRunnerTimeoutException e)
        {
        	commandStatus = InstallerUtilities.newErrorStatus(Messages.getString("InstallerUnixUtilities.7"), //$NON-NLS-1$
        			e);
        	return commandStatus;
        }

        // command is non-null here because every catch above returns.
        int returnCode = command.returnCode();
        
        if (returnCode == 0)
        {
        	commandStatus = new MultiStatus("com.ibm.debug.idebug.product.installer", IStatus.OK, Messages.getString("InstallerUnixUtilities.8"), null); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else
        {
        	// The process exit code is used as the status code; an ERROR child makes the
        	// MultiStatus severity ERROR for non-zero values.
        	commandStatus = new MultiStatus("com.ibm.debug.idebug.product.installer", returnCode, Messages.getString("InstallerUnixUtilities.9"), null); //$NON-NLS-1$ //$NON-NLS-2$
        	((MultiStatus)commandStatus).add(new Status(IStatus.ERROR, "com.ibm.debug.idebug.product.installer", returnCode, Messages.getString("InstallerUnixUtilities.9"), null)); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Capture any error information which the spawned process might have emitted
        // and add the information to the multi-status as information.
        
        InputStream stdout = command.getStdOut();
        StringBuffer stdoutBuffer = null;
        
        if (stdout == null)
        {
        	((MultiStatus)commandStatus).add(InstallerUtilities.newWarningStatus(Messages.getString("InstallerUnixUtilities.10"), //$NON-NLS-1$
        			null));
        }
        else
        {
            try
            {
                // Output is collected only after the command has ended, then attached as INFO
                // children of the result.
                stdoutBuffer = new StringBuffer(stdout.available());
                
                int data;
                
                while ((data = stdout.read()) != -1)
                {
                	stdoutBuffer.append((char) data);
                }

            }
            catch (IOException e)
            {
                ((MultiStatus)commandStatus).add(InstallerUtilities.newWarningStatus(Messages.getString("InstallerUnixUtilities.11"), //$NON-NLS-1$
                		null));    
            }

            // A read failure still keeps whatever was read before it, so partial output is
            // attached.
            if (stdoutBuffer != null && stdoutBuffer.length() > 0)
            {
                ((MultiStatus)commandStatus).add(InstallerUtilities.newInfoStatus(stdoutBuffer.toString(), null));
            }      
        }
        
        InputStream stderr = command.getStdErr();
        StringBuffer stderrBuffer = null;
        
        if (stderr == null)
        {
        	((MultiStatus)commandStatus).add(InstallerUtilities.newWarningStatus(Messages.getString("InstallerUnixUtilities.12"), //$NON-NLS-1$
        			null));
        }
        else
        {
            try
            {
                stderrBuffer = new StringBuffer(stderr.available());
                
                int data;
                
                while ((data = stderr.read()) != -1)
                {
                	stderrBuffer.append((char) data);
                }

            }
            catch (IOException e)
            {
                ((MultiStatus)commandStatus).add(InstallerUtilities.newWarningStatus(Messages.getString("InstallerUnixUtilities.13"), //$NON-NLS-1$
                		null));    
            }

            // stderr text is attached as INFO, not as an error; the overall severity comes only
            // from the return code.
            if (stderrBuffer != null && stderrBuffer.length() > 0)
            {
                ((MultiStatus)commandStatus).add(InstallerUtilities.newInfoStatus(stderrBuffer.toString(), null));
            }      
        }

        return commandStatus;
    }
    
    /**
     * Returns the number of 1024-byte blocks available in the file system.
     * 
     * @param location
     *            an existing file in an available file system
     * @return non-negative number of 1024-byte blocks available if successful,
     *         otherwise a negative number
     */
    public static long getAvailableSpace( File location )
    {
        // Get the file system information as returned by df utility
        String[] fsInfo = getFileSystemInfo(location);
        // -1 is the failure value, kept when df output is missing, malformed or not numeric.
        long rc = -1;

        // Extract the available blocks from the list of file system information.
        // The df program reports 6 columns per file system:
        //   Filesystem, 1024-blocks, Used, Available, Capacity, Mounted on
        // The column labeled 'Available' is 3. Numbering starts from 0.
        //
        // The number of items received must be a multiple of 6.
        
        if (fsInfo != null && fsInfo.length != 0 && fsInfo.length%6 == 0)
        {
	        try
	        {
	            // Index 3 is the Available column of the first data row, e.g. 4087564 in the
	            // example for getFileSystemInfo.
	            rc = Long.valueOf(fsInfo[3]);
	        }
	        catch (NumberFormatException e)
	        {
	        	// Number format exception indicates that info string doesn't make any sense
	            rc = -1;
	        }
        }

        return rc;
    }
    
}
