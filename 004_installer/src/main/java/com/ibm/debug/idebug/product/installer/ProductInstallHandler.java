package com.ibm.debug.idebug.product.installer;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.update.core.IFeatureContentConsumer;
import org.eclipse.update.core.Utilities;

/**
 * The configure() and unconfigure() methods of this class execute in the context of the extracted
 * archives to the Eclipse.
 */

public class ProductInstallHandler extends AbstractInstallHandler {

	/** The argument supplied on the command line to the Eclipse IDE for a clean start-up */
	private static final String ECLIPSE_ARGUMENT_CLEAN = "-clean";

	/**
	 * Name of the product marker file in the installation directory.
	 */
	private static final String PRODUCT_MARKER_FILE_NAME = ".eclipseproduct";
	
	private static final String IDEBUG_INIT_FILE_NAME = "idebug.ini";

	/**
	 * Installation key for the product marker file
	 * 
	 * <p>
	 * This key determines the name of the non-plugin entry located on the specific project
	 * that is going to be installed, updated, or removed.
	 * </p>
	 */
	private static final String PRODUCT_MARKER_ID = "installdata/eclipseproduct"; //$NON-NLS-1$

	// Ini file definition
	private static final String IDEBUG_INIT_ID = "installdata/win32.win32.x86/idebug.ini"; //$NON-NLS-1$


	/**
	 * This method is called when the install process has add its files to the operating system.
	 * It stores the non-plugin entries and then completes the configuration.
	 * 
	 * @exception CoreException
	 *                one of the steps failed.
	 * @see AbstractInstallHandler#completeInstall(IFeatureContentConsumer)
	 * @see AbstractInstallHandler#completeConfigure()
	 * @see AbstractInstallHandler#completeUninstall()
	 * @see AbstractInstallHandler#completeUnconfigure()
	 */

	public void completeInstall( IFeatureContentConsumer consumer ) throws CoreException {
		super.completeInstall(consumer);
		
		// Make the product marker file visible to our configuration thread.
		storeNonPluginEntry(consumer, PRODUCT_MARKER_ID);

		// Make the idebug.ini file visible to our configuration thread
		if (Platform.getOS().equals("win32"))
		{
			// The ini entry is stored only on win32, matching completeConfigure, which reads it
			// only there.
			storeNonPluginEntry(consumer, IDEBUG_INIT_ID);
		}

		// Configuration runs right after install, so the stored entries must be in place first.
		completeConfigure();
	}
	
	/**
	 * This method is called at the end of the uninstall step. It unconfigures the feature if
	 * it is still configured and removes the backup directory.
	 * 
	 * @exception CoreException
	 *                one of the steps failed.
	 * @see AbstractInstallHandler#completeInstall(IFeatureContentConsumer)
	 * @see AbstractInstallHandler#completeConfigure()
	 * @see AbstractInstallHandler#completeUninstall()
	 * @see AbstractInstallHandler#completeUnconfigure()
	 */
	
	public void completeUninstall() throws CoreException {
		super.completeUninstall();
		
		// Determine whether we need to unconfigure the feature first
		if (feature.getSite().getCurrentConfiguredSite().isConfigured(feature))
		{
			// Unconfiguring first restores the marker and ini files from the backup, before
			// deleteBackupDirectory removes it.
			completeUnconfigure();
		}
		
		// Remove the backed up .eclipseproduct and idebug.ini
		deleteBackupDirectory();
	}
	
	/**
	 * Grabs the <code>.eclipseproduct</code> (and, on win32, the <code>idebug.ini</code>) from
	 * the non-plugin entries of the feature and copies it to the host Eclipse's installation
	 * directory, backing up the existing file first.
	 * 
	 * @exception CoreException
	 *                one of the steps failed.
	 */
	public void completeConfigure() throws CoreException {
		super.completeConfigure();
		
		// The .eclipseproduct File
		// -----------------------------------------------------
		try {

			File productMarkerUpdateFile = getNonPluginEntryFile(PRODUCT_MARKER_ID);
			// The target is the host installation directory, not the feature's own directory.
			File productMarkerFile = new File(InstallerUtilities.getInstallationDirectory(), PRODUCT_MARKER_FILE_NAME);
			
			// Back up current product marker file
			InstallerUtilities.backup(feature, productMarkerFile, monitor, false);  // this will NOT overwrite .eclipseproduct backup if one exists
			
			// copy the new product marker file
			InstallerUtilities.copy(productMarkerUpdateFile, productMarkerFile, monitor, true);
		}
		catch (IOException e) {
			throw Utilities.newCoreException(MessageFormat.format(Messages.getString("ProductInstallHandler.0"), PRODUCT_MARKER_ID), e); //$NON-NLS-1$
		}

		// the idebug.ini is only installed on win32
		if (Platform.getOS().equals("win32"))
		{
			// The idebug.ini
			// -----------------------------------------------------
			try {
				
				File idebugInitUpdateFile = getNonPluginEntryFile(IDEBUG_INIT_ID);
				File idebugInitFile = new File(InstallerUtilities.getInstallationDirectory(), IDEBUG_INIT_FILE_NAME);

				// Back up idebug.ini
				InstallerUtilities.backup(feature, idebugInitFile, monitor, false);  // this will NOT overwrite idebug.ini backup if one exists

				// copy the new idebug.ini
				InstallerUtilities.copy(idebugInitUpdateFile, idebugInitFile, monitor, true);
			}
			catch (IOException e) {
				throw Utilities.newCoreException(MessageFormat.format(Messages.getString("ProductInstallHandler.0"), IDEBUG_INIT_ID), e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * This method restores the <code>.eclipseproduct</code> file (and, on win32, the
	 * <code>idebug.ini</code>) in the host Eclipse's installation directory from the feature's
	 * backup directory, and requests a relaunch with <code>-clean</code>.
	 * 
	 * @exception CoreException
	 *                one of the steps failed.
	 */
	public void completeUnconfigure() throws CoreException {
		super.completeUnconfigure();

		// The .eclipseproduct File and the idebug.ini
		// -----------------------------------------------------
		
		// Restore .eclipseproduct if we had a backup 
		try {
			File productMarkerFile = new File(InstallerUtilities.getInstallationDirectory(), PRODUCT_MARKER_FILE_NAME);
			
			// If no backup exists, restore deletes the current file, since the feature added it.
			InstallerUtilities.restore(feature, productMarkerFile, monitor);
		}
		catch(IOException e) {
			throw Utilities.newCoreException(MessageFormat.format(Messages.getString("ProductInstallHandler.1"), PRODUCT_MARKER_FILE_NAME), e); //$NON-NLS-1$
		}
		
		// the idebug.ini is only installed on win32
		if (Platform.getOS().equals("win32"))
		{
			// Restore idebug.ini if we had a backup 
			try {
				File idebugInitFile = new File(InstallerUtilities.getInstallationDirectory(), IDEBUG_INIT_FILE_NAME);
				
				InstallerUtilities.restore(feature, idebugInitFile, monitor);
			}
			catch(IOException e) {
				throw Utilities.newCoreException(MessageFormat.format(Messages.getString("ProductInstallHandler.1"), IDEBUG_INIT_ID), e); //$NON-NLS-1$
			}
		}

		// Set the relaunch exit code and the relaunch argument: -clean
		setRelaunchExitCode();
		// Forces the next launch to run with -clean so the restored product files take effect.
		setRelaunchCommand(ECLIPSE_ARGUMENT_CLEAN, null);
	}
}
