package com.ibm.debug.idebug.product.installer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.update.configuration.IConfiguredSite;
import org.eclipse.update.core.IFeature;
import org.eclipse.update.core.IFeatureReference;
import org.eclipse.update.core.InstallMonitor;
import org.eclipse.update.core.SiteManager;
import org.eclipse.update.core.Utilities;
import org.eclipse.update.core.model.InstallAbortedException;
import org.osgi.framework.Bundle;

/**
 * A collection of utilities to deal with the low-level installation or removal
 * of features and plug-ins.
 */
public class InstallerUtilities
{
    /** Eclipse UI Plug-in Identifier. This identifier is fixed with this string. */
    private static final String ECLIPSE_UI_PLUGIN_ID = "org.eclipse.ui"; //$NON-NLS-1$

    /** local reference to cached location of installation directory */
    private static File installationDirectory = null;
    
    /** local reference to cached log */
    private static ILog log = null;
    
    /**
     * The path to the file system directory, relative to the installation
     * directory, that is the directory tree used for the backup/replacement of
     * files.
     */
    private static final String RESTORE_DIRECTORY = "restore"; //$NON-NLS-1$

    /**
     * Indicates if the product is running in a headless (raw) mode.
     * 
     * @return <code>true</code> if it the installer is running in without an
     *         ui-plugin activated, otherwise <code>false</code>
     */
    public static boolean isHeadless()
    {
        // If there is no UI plugin that is activated, then the Installer is
        // running in "headless" mode.

        if (Platform.getBundle(ECLIPSE_UI_PLUGIN_ID) == null)
        {
            // Only the presence of the org.eclipse.ui bundle is checked, not whether it is active.
            return true;
        }

        return false;
    }
    
    /**
     * Return the installation directory. This is the directory that the
     * Configuration Installable Unit is installed.
     * 
     * @return absolute, canonical path to the location of the installation
     *         directory.
     * @throws IOException
     */
    public static File getInstallationDirectory() throws IOException
    {
        // The result is cached for the life of the class, so later changes to the install location
        // are not seen.
        if (installationDirectory != null)
        {
            return installationDirectory;
        }
         
        Location location = Platform.getInstallLocation();
        // A missing location and a location without a URL are treated alike.
        URL url = ((location != null) ? location.getURL() : null);
        
        if (url == null)
        {
            throw new IOException(Messages.getString("InstallerUtilities.0")); //$NON-NLS-1$
        }

        // The URL path is converted through Path to OS form, then canonicalized so later prefix
        // checks compare like with like.
        installationDirectory = new File(new Path(url.getPath()).toOSString()).getCanonicalFile();
        
        // The cache is already set when this check fails, so a later call returns the
        // non-directory without checking again.
        if (!installationDirectory.isDirectory())
        {
            throw new IOException(Messages.getString("InstallerUtilities.1")); //$NON-NLS-1$
        }
        
        return installationDirectory;
    }

    /** 
     * Gets the local backup directory
     * 
     * <p>
     * A backup of existing files will be placed into the local backup directory
     * under a directory that corresponds to the feature's versioned identifier.
     * </p>
     * <p>
     * The backup directory is
     * <code>&lt;installation-directory>/restore/&lt;versioned-identifier></code>.
     * </p>
     * 
     * @param feature
     *            feature supplying directory name information
     * @return the File representing the absolute path of the specified
     *         feature's backup directory
     * @throws IOException
     */
    public static File getBackupDirectory( IFeature feature ) throws IOException
    {
        if (feature == null)
        {
            throw new NullPointerException();
        }

        Path installPath = new Path(InstallerUtilities.getInstallationDirectory().getCanonicalPath());
        
        StringBuffer backupSubDirectory = new StringBuffer(RESTORE_DIRECTORY);
        // e.g. <install>/restore/<id>_<version>, using the versioned identifier's string form.
        backupSubDirectory.append(File.separatorChar).append(feature.getVersionedIdentifier().toString());
        
        IPath backupDirectoryPath = installPath.append(backupSubDirectory.toString());

        return backupDirectoryPath.toFile();
    }

    /**
     * Given a feature and a file name, this method returns the absolute or
     * relative File representation of the backup filename.
     * 
     * @param feature
     *            feature which supplying context information
     * @param file
     *            the File to backup
     * @return the File representation of the full path for the backup file
     * @throws IOException
     *             if a problem has occurred
     */
    public static File getBackupFileName( IFeature feature, File file ) throws IOException
    {
        if ((feature == null) || (file == null))
        {
            throw new NullPointerException();
        }
        
        Path installPath = new Path(InstallerUtilities.getInstallationDirectory().getCanonicalPath());
        // Only absolute files are canonicalized; a relative file is used as given and is never
        // stripped of the install prefix.
        IPath path = new Path(file.isAbsolute() ? file.getCanonicalPath() : file.getPath());

        // A file inside the installation directory keeps its relative layout under the backup
        // directory; a file outside it is appended in full below the backup directory.
        if (installPath.isPrefixOf(path))
        {
            // Create a relative path by finding the canonical (unique) path in
            // the installation directory
            path = path.removeFirstSegments(path.matchingFirstSegments(installPath));
        }
       
        return new File(getBackupDirectory(feature), path.toOSString());
    }
    
    /**
     * Backups the specified file, to the "restore" directory.
     * 
     * @param feature
     *            feature containing file
     * @param file
     *            the File to backup
     * @param monitor
     *            progress monitor
     * @param overwrite
     *            flag indicating if the operation should overwrite an existing backup file
     * @throws IOException
     * @throws InstallAbortedException
     */
    public static void backup( IFeature feature, File file, InstallMonitor monitor, boolean overwrite ) throws IOException,
	InstallAbortedException
	{
	    // Do not perform the backup if the file cannot be located
	    if (!file.exists())
	    {
	        return;
	    }	
	    
	    // Create backup directory
	    File backup = getBackupFileName(feature, file);
	    // The backup's parent is created first, so copy() can open the destination.
	    File backupDirectory = backup.getParentFile();
	    
	    if (!backupDirectory.isDirectory())
	    {
	        // mkdirs() may also fail if the directory was made by another process in between; that
	        // case still throws.
	        if (!backupDirectory.mkdirs())
	        {
	            throw new IOException(MessageFormat.format(Messages.getString("InstallerUtilities.2"), backupDirectory.getPath())); //$NON-NLS-1$
	        }
	    }
	    
	    // If the file is already backuped during previous configuration,
	    // then do not overwrite the backup, since the original backup is still useful, 
        // and may be representative of the installed files.
	    if (backup.exists() && !overwrite)
	    {
	        // An existing backup keeps the earliest state of the file, so repeated configure runs
	        // do not replace it with already-updated content.
	        return;
	    }
	   
	    // backup the file
	    copy(file, backup, monitor, true);
	}

	/**
     * Restores the specified file from the "restore" directory. If there is no
     * backup of the file, then the original file is removed from the file
     * system.
     * 
     * @param feature
     *            feature containing the file
     * @param file
     *            the File to restore
     * @param monitor
     *            progress monitor
     * @throws IOException
     * @throws InstallAbortedException
     */
    public static void restore( IFeature feature, File file, InstallMonitor monitor ) throws IOException,
            InstallAbortedException
    {
        File backup = getBackupFileName(feature, file);

        // With a backup, the file is returned to its saved content and the backup removed; without
        // one, the file is deleted, since it did not exist before.
        if (backup.exists())
        {
            // Copy the backup file over the original file
            copy(backup, file, monitor, true);

            // Remove the backup copy of the file
            recursiveDelete(backup);
        }
        else if (file.exists())
        {
            // There is no backup copy of the file, so we will need to erase it
            // from the file system, if the file does exist.
            recursiveDelete(file);
        }
    }
    
    /**
     * Copies the contents of a source file into a destination file
     * 
     * <p>
     * This method performs the same function as the
     * {@link Utilities#copy(File, File, InstallMonitor)} utility with the
     * exception that this method will throw an IOException if the source does
     * not exists, or if the destination can not be replaced.
     * </p>
     * 
     * @param source
     *            - the path of a file to be copied from
     * @param destination
     *            - the path of a file to be copied to
     * @param monitor
     *            - progress monitor
     * @param overwrite
     *            - if true, the <code>destination</code> file will be overwritten
     *            
     * @exception IOException if a critical error has occurred during the file
     *      stream handling.
     * @exception InstallAbortedException if the progress monitor has been
     *            cancelled during the copy operation.
     * @exception NullPointerException
     *            if either the source or destination is null
     */
    public static void copy( File source, File destination, InstallMonitor monitor, boolean overwrite )
            throws IOException, InstallAbortedException, NullPointerException
    {
        // Validate that the source and destination are not null
        if ((source == null) || (destination == null))
        {
            // Thrown explicitly so nothing is deleted or created when an argument is missing.
            throw new NullPointerException();
        }
        
        // Validate that the source file exists
        if (!source.exists())
        {
            throw new IOException(MessageFormat.format(Messages.getString("InstallerUtilities.3"), source.getPath())); //$NON-NLS-1$
        }

        // Create the destination, overwriting if ask.
        if (destination.exists() && (!overwrite || !destination.delete()))
        {
            // The destination is removed before writing; with overwrite false an existing
            // destination is an error, and a failed delete is reported the same way.
            throw new IOException(MessageFormat.format(Messages.getString("InstallerUtilities.4"), destination.getPath())); //$NON-NLS-1$
        }

        BufferedOutputStream os = null;
        BufferedInputStream is = null;

        try
        {
            os = new BufferedOutputStream(new FileOutputStream(destination));
            is = new BufferedInputStream(new FileInputStream(source));

            // Utilities.copy reports progress to the monitor and throws InstallAbortedException on
            // cancellation, which leaves a partial destination file.
            Utilities.copy(is, os, monitor);
        }
        finally
        {
            try
            {
                if (os != null)
                {
                    // Nested finally blocks ensure the input is closed even when flushing or
                    // closing the output throws.
                    os.flush();
                    os.close();
                }
            }
            finally
            {
                if (is != null)
                {
                    is.close();
                }
            }
        }
    }
   
    /**
     * Logs an error to the Eclipse ErrorLog file, respecting the fact that the
     * Eclipse platform could possibly be out of context if either there is no
     * Eclipse IDE or the IDE plug-in code has not been run previously on the
     * executing Java VM of the user's system.
     * 
     * @param message
     *            the message to log to the error log file
     * @param e
     *            the exception supplying background information, or
     *            <code>null</code>
     */
    public static void logError( String message, Exception e )
    {
        log(newErrorStatus(message, e));
    }
    
    /**
     * Logs an warning to the Eclipse ErrorLog file, respecting the fact that the
     * Eclipse platform could possibly be out of context if either there is no
     * Eclipse IDE or the IDE plug-in code has not been run previously on the
     * executing Java VM of the user's system.
     * 
     * @param message
     *            the message to log to the error log file
     * @param e
     *            the exception supplying background information, or
     *            <code>null</code>
     */
    public static void logWarning( String message, Exception e )
    {
        log(newWarningStatus(message, e));
    }

    /**
     * Logs an informational message to the Eclipse ErrorLog file, respecting
     * the fact that the Eclipse platform could possibly be out of context if
     * either there is no Eclipse IDE or the IDE plug-in code has not been run
     * previously on the executing Java VM of the user's system.
     * 
     * @param message
     *            the message to log to the error log file
     * @param e
     *            the exception supplying background information, or
     *            <code>null</code>
     */
    public static void logInfo( String message, Exception e )
    {
        log(newInfoStatus(message, e));
    }

    /**
     * Creates an ERROR status
     * 
     * @param message
     * @param exception
     * @return
     */
    public static IStatus newErrorStatus( String message, Exception exception )
    {
        return newStatus(IStatus.ERROR, message, exception);
    }

    /**
     * Creates a WARNING status
     * 
     * @param message
     * @param exception
     * @return
     */
    public static IStatus newWarningStatus( String message, Exception exception )
    {
        return newStatus(IStatus.WARNING, message, exception);
    }

    /**
     * Creates an INFO status
     * 
     * @param message
     * @param exception
     * @return
     */
    public static IStatus newInfoStatus( String message, Exception exception )
    {
        return newStatus(IStatus.INFO, message, exception);
    }

    /**
     * Creates an OK status
     * 
     * @param message
     * @param exception
     * @return
     */
    public static IStatus newOkStatus( String message, Exception exception )
    {
        return newStatus(IStatus.OK, message, exception);
    }

    /**
     * Creates a status object with the specified severity
     * 
     * @param message
     * @param exception
     * @return
     */
    public static IStatus newStatus( int severity, String message, Exception exception )
    {
        // The plug-in id is fixed and the status code is always OK; only the severity varies.
        return new Status(severity, "com.ibm.debug.idebug.product.installer", IStatus.OK, message, exception); //$NON-NLS-1$
    }
    
    /** 
     * Gets the log of the bundle defining the current product.
     * 
     * Returns <code>null</code> if there is no product or no defining bundle.
     */
    public static ILog getLog()
    {
        // Only a found log is cached; if no product or bundle exists yet, the lookup is retried on
        // each call.
        if (log == null)
        {
            IProduct product = Platform.getProduct();
            if (product == null) {
                return null;
            }
            
            Bundle bundle = product.getDefiningBundle();
            if (bundle == null) {
                return null;
            }
            
            // Get the log file from the product bundle
            log = Platform.getLog(bundle);
        }
        
        return log;
    }
    
    /**
     * Logs the status to the Eclipse error log
     */
    public static void log( IStatus status )
    {
        ILog logger = getLog();
        if (logger == null) {
            // With no product log available, messages are silently dropped, so logging never
            // fails.
            return;
        }
        
        logger.log(status);
    }

    /**
     * Extract an input package file into the specified directory.
     * 
     * @param zip
     *            the name of the package file to open and process
     * @param destination
     *            the name of the directory
     * @throws IOException
     *             if the archive cannot be opened as a Zip file, or a
     *             problem has occurred during the extraction
     * @throws NullPointerException
     *             if a parameter is not supplied
     * @throws IllegalStateException
     *             if the zip file has been closed
     * @throws ZipException -
     *             if a problem occurs in the decompression of a particular entry
     * @see #extractZip(ZipFile, File)
     */
    public static void extractZip( String zip, String destination ) throws IOException, NullPointerException,
            IllegalStateException, ZipException
    {
        ZipFile zipFile = null;
        
        try
        {
            File destinationDirectory = new File(destination);
            // The ZipFile is opened here and closed in finally, even if extraction throws.
            zipFile = new ZipFile(zip);
            
            extractZip(zipFile, destinationDirectory);
        }
        finally
        {
            if (zipFile != null)
            {
                zipFile.close();
            }
        }
    }

    /**
     * Walk through the input package file, parsing it into its components
     * 
     * @param zipFile 
     * @param destinationDirectory 
     * @throws IOException
     * @throws IllegalStateException
     * @throws NullPointerException
     */
    public static void extractZip( ZipFile zipFile, File destinationDirectory ) throws NullPointerException,
            IllegalStateException, IOException
    {       
        if ((zipFile == null) || (destinationDirectory == null))
        {
            throw new NullPointerException();
        }
        
        if (!destinationDirectory.isDirectory())
        {
            if (!destinationDirectory.mkdirs())
            {
                throw new IOException(Messages.getString("InstallerUtilities.5") + destinationDirectory.getPath()); //$NON-NLS-1$
            }
        }
        
        // Entries must stay inside the destination directory
        String destinationPath = destinationDirectory.getCanonicalPath();
        // A trailing separator keeps a sibling such as "/dest2" from matching the prefix "/dest".
        if (!destinationPath.endsWith(File.separator))
        {
            destinationPath = destinationPath + File.separator;
        }
        
        Enumeration entries = zipFile.entries();
        
        // Process each entry
        while (entries.hasMoreElements())
        { 
            ZipEntry entry = (ZipEntry)entries.nextElement();
            
            if (entry == null) continue;
                        
            File outputFile = new File(destinationDirectory, entry.getName());
            
            // Entry names are canonicalized, so ".." segments cannot put files outside the
            // destination directory.
            if (!outputFile.getCanonicalPath().startsWith(destinationPath))
            {
                throw new IOException("Zip entry is outside of the destination directory: " + entry.getName()); //$NON-NLS-1$
            }
                
            if (entry.isDirectory())
            {
                if (!outputFile.isDirectory() && !outputFile.mkdirs())
                {
                    throw new IOException(Messages.getString("InstallerUtilities.6") + outputFile.getPath()); //$NON-NLS-1$
                }
            }
            else
            {
                byte[] buffer = new byte[1024];
                OutputStream os = null;
                InputStream is = null;

                try
                {
                    is = zipFile.getInputStream(entry);
                    
                    // The continue still runs the finally block, which closes nothing since both
                    // streams are null.
                    if (is == null) continue;
                    
                    // Parent directories are created here, since an entry's directory entry
                    // may come later or be absent.
                    File parentDirectory = outputFile.getParentFile();
                    if ((parentDirectory != null) && !parentDirectory.isDirectory() && !parentDirectory.mkdirs())
                    {
                        throw new IOException(Messages.getString("InstallerUtilities.6") + parentDirectory.getPath()); //$NON-NLS-1$
                    }
                    
                    os = new FileOutputStream(outputFile);
                    
                    int read = 0;
                    
                    while ((read = is.read(buffer)) != -1)
                    {
                        os.write(buffer, 0, read);
                    }
                }
                finally
                {
                    try
                    {
                        if (is != null)
                        {
                            is.close();
                        }
                        
                        is = null;
                    }
                    finally
                    {
                        if (os != null)
                        {
                            os.close();
                        }
                        
                        os = null;
                    }
                }
            }
        } 
    }

    /**
     * Returns the uncompressed size of the archive.
     * 
     * @param zipFile 
     * @return long non-negative value representing the uncompressed size of the
     *      stated ZipFile, otherwise a negative value.
     * @throws NullPointerException
     */
    public static long getUncompressedSize( ZipFile zipFile ) throws NullPointerException        
    {    
    	if (zipFile == null)
    	{
    		throw new NullPointerException();
    	}
    	
        long uncompressedSize = 0;
        Enumeration entries = zipFile.entries();
        
        // Process each entry
        while (entries.hasMoreElements())
        { 
            ZipEntry entry = (ZipEntry)entries.nextElement();
            
            if (entry == null) continue;
            
            long size = entry.getSize();
            
            // An unknown entry size makes the total size unknown
            if (size == -1)
            {
                // One entry with unknown size (-1) makes the whole total unknown, so callers must
                // treat a negative result as unknown.
                return -1;
            }
            
            // Sums across all entries, e.g. entries of 100 and 250 bytes give 350.
            uncompressedSize += size;
        } 
        
        return uncompressedSize;
    }

    /**
     * Deletes this directory and all its contents. Recursively traverses
     * the tree and deletes leaf nodes before trying to delete their parents.
     * 
     * @param file the file from which to begin recursively deleting
     * @return <code>true</code> if the file was deleted successfully, otherwise <code>false</code>
     */
    public static boolean recursiveDelete( File file )
    {
        if ((file == null) || !file.exists())
        {
            // A missing file reports false, the same as a failed delete.
            return false;
        }
 
        if (file.isDirectory())
        {
            File[] entries = file.listFiles();
            
            if (entries != null)
            {
                for (int i = 0; i < entries.length; i++)
                {
                    File entry = entries[i];
                    // Children's results are ignored; a child that cannot be deleted makes the
                    // parent's delete fail below.
                    recursiveDelete(entry);
                }
            }
        }
        
        // Returns the result for the top-level file only.
        return file.delete();
    }
    
    /**
     * Returns the IConfiguredSite for a given IFeature. If the IFeature is not
     * installed then this method returns null.
     * 
     * @param feature 
     * @return the IConfiguredSite for this feature or null if the feature is not installed
     */
    public static IConfiguredSite getConfiguredSite( IFeature feature ) {
    	
        if (feature == null) 
        {
            throw new NullPointerException();
        }
        
        IConfiguredSite[] configuredSites = (IConfiguredSite[])null;
        
        try
        {
            configuredSites = SiteManager.getLocalSite().getCurrentConfiguration().getConfiguredSites();
        }
        catch (CoreException e)
        {
            // ignored; treated as no configured sites
        }
        
        // A CoreException above leaves this null, so the feature is reported as not installed.
        if (configuredSites == null) return null;
        
        for ( int i=0; i<configuredSites.length; i++ ) {
            
            IConfiguredSite site = configuredSites[i];
            
            if (site == null) continue;
            
            IFeatureReference[] featureReferences = site.getFeatureReferences();
            
            if (featureReferences == null) continue;
            
            for ( int j=0; j<featureReferences.length; j++ ) {
                
                IFeatureReference reference = featureReferences[j];
                
                if (reference == null) continue;
                
                try
                {
                    // If two features are the same, then they will have
                    // the same ID and the same Version. So by comparing
                    // the versioned Identifiers, we are checking if the
                    // feature is the same.
                    if (reference.getVersionedIdentifier().equals(feature.getVersionedIdentifier()))
                    {
                        // The first site holding a reference with the same versioned identifier
                        // wins.
                        return site;
                    }
                }
                catch (CoreException e)
                {
                    // ignored; the reference is skipped
                }
            }
        }
        
        return null;
    }
}
