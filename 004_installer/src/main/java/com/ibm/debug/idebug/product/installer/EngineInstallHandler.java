package com.ibm.debug.idebug.product.installer;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;
import org.eclipse.update.core.BaseInstallHandler;
import org.eclipse.update.core.ContentReference;
import org.eclipse.update.core.IFeatureContentConsumer;
import org.eclipse.update.core.IFeatureContentProvider;
import org.eclipse.update.core.INonPluginEntry;
import org.eclipse.update.core.IVerificationListener;
import org.eclipse.update.core.Utilities;

/**
 * Install handler that unpacks the AIX PPC engine image from the feature's non-plug-in data and
 * installs it with installp as root.
 */
public class EngineInstallHandler extends BaseInstallHandler {

	// The identifier of the engine install archive among the non-plug-in entry references:
	private static final String ENGINE_INSTALLATION_ZIP_FILE = "engine/AIX/PPC/ibmdebugger.zip"; //$NON-NLS-1$

	// The file set to install via installp:
	private static final String[] ENGINE_INSTALLATION_FILE_SET = {
		"ibmdebugger.engine" //$NON-NLS-1$
	};

	private static final String ROOT_USER_NAME = "root"; //$NON-NLS-1$
	private static final String ROOT_USER_ID = "0"; //$NON-NLS-1$

	private static final String SYSTEM_TEMP_PROPERTY = "java.io.tmpdir"; //$NON-NLS-1$
	
	private static final String SYSTEM_TEMP_DEFAULT = "/tmp"; //$NON-NLS-1$

	private static final String TEMP_DIRECTORY_PREFIX = "engine"; //$NON-NLS-1$
	private static final String TEMP_DIRECTORY_SUFFIX = "image"; //$NON-NLS-1$

	// The reference to the base engine installation image.
	private File engineInstallImage = null;

	public void installInitiated() throws
		CoreException {
		
		super.installInitiated();
		// Check whether we are running on an AIX PPC platform:
		if (!Platform.getOS().equals("aix") || !Platform.getOSArch().equals("ppc")) { //$NON-NLS-1$ //$NON-NLS-2$
			throw Utilities.newCoreException(Messages.getString("EngineInstallHandler.0"), null); //$NON-NLS-1$
		}
		
		// Check for superuser privileges.
		String userName = InstallerUnixUtilities.getUserName();
		String userId = InstallerUnixUtilities.getUserId();
		// The user name is checked first; the numeric id is the fallback when no name is found.
		if (userName != null) {
			if (!userName.toLowerCase().equals(ROOT_USER_NAME))
				throw Utilities.newCoreException(Messages.getString("EngineInstallHandler.1"), null); //$NON-NLS-1$
		} else if (userId != null) {
			if (!userId.equals(ROOT_USER_ID))
				throw Utilities.newCoreException(Messages.getString("EngineInstallHandler.1"), null); //$NON-NLS-1$
		} else {
			// A user id could not be obtained, so ask the user how to proceed:
			boolean result = MessageDialog.openQuestion(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				Messages.getString("EngineInstallHandler.2"), //$NON-NLS-1$
				Messages.getString("EngineInstallHandler.3")); //$NON-NLS-1$

			// Throw an exception if the user answered yes:
			if (result) {
				// A yes answer to the question cancels the install.
				throw Utilities.newCoreException(Messages.getString("EngineInstallHandler.4"), null); //$NON-NLS-1$
			}
		}
	}

	
	public void nonPluginDataDownloaded(INonPluginEntry[] nonPluginEntries,
			IVerificationListener verifier) throws CoreException {

		super.nonPluginDataDownloaded(nonPluginEntries, verifier);
		if ((nonPluginEntries == null) || (nonPluginEntries.length == 0)) {
			throw Utilities
					.newCoreException(
							Messages.getString("EngineInstallHandler.9"), null); //$NON-NLS-1$
		}
		IFeatureContentProvider featureContentProvider =
					feature.getFeatureContentProvider();
			
		for (int i = 0; i < nonPluginEntries.length; i++) {
			INonPluginEntry nonPluginEntry = nonPluginEntries[i];
			if (nonPluginEntry == null)
				continue;
			ContentReference[] contentReference =
				featureContentProvider
					.getNonPluginEntryArchiveReferences(nonPluginEntries[i], monitor);
			
			// The break leaves only this inner loop; later entries are still scanned and a later
			// match overwrites the image.
			for (int j = 0; j < contentReference.length; j++) {
				ContentReference singleContentReference = contentReference[j];
				if (singleContentReference == null)
					continue;
				String entryName = singleContentReference.getIdentifier();
				if ((entryName != null)
					&& (entryName.equals(ENGINE_INSTALLATION_ZIP_FILE)))
					try {
						engineInstallImage = singleContentReference.asFile();
						break;
					} catch (IOException ioe) {
						throw Utilities
							.newCoreException(
								Messages
									.getString("EngineInstallHandler.9"), ioe); //$NON-NLS-1$
					}
			}
		}
		// Fails when no entry carried the engine archive identifier.
		if (engineInstallImage == null) 
			throw Utilities
				.newCoreException(
						Messages
							.getString("EngineInstallHandler.9"), null); //$NON-NLS-1$
	}
	
	public void completeInstall(IFeatureContentConsumer consumer) throws CoreException {
		super.completeInstall(consumer);
		File engineInstallTempDirectory = new File(System.getProperty(SYSTEM_TEMP_PROPERTY, SYSTEM_TEMP_DEFAULT));
		File engineInstallDirectory = null;
		ZipFile zipFile = null;
		try
		{
			zipFile = new ZipFile(engineInstallImage);
			long engineUncompressedSize = InstallerUtilities.getUncompressedSize(zipFile);
			// Both sides of the comparison are in kilobytes, e.g. 5,242,880 bytes becomes 5120 KB.
			long engineUncompressedSizeKB = engineUncompressedSize / 1024;
			long tempFreeSpaceKB = InstallerUnixUtilities.getAvailableSpace(engineInstallTempDirectory);
			// A -1 from either size query skips the space check and goes straight to unpacking.
			if (engineUncompressedSize != -1 && tempFreeSpaceKB != -1 && tempFreeSpaceKB < engineUncompressedSizeKB) {
				// NOTE: InstallerUnixUtilities.getAvailableSpace() reports the free space in kilobytes.
				PromptTempLocationDialog promptTempLocationDialog = 
					new PromptTempLocationDialog(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						new Path(engineInstallTempDirectory.getPath()).toOSString(),
						engineUncompressedSizeKB); 
				if (promptTempLocationDialog.open() == Window.CANCEL) 
					throw new IOException(Messages.getString("EngineInstallHandler.5"));
				engineInstallTempDirectory = promptTempLocationDialog.getDirectory();
			}
			// Create an empty uncompressed engine installation image directory:
			engineInstallDirectory = 
				File.createTempFile(TEMP_DIRECTORY_PREFIX, TEMP_DIRECTORY_SUFFIX, engineInstallTempDirectory);
			// createTempFile reserves a unique name as a file; it is deleted and recreated as a
			// directory under that name.
			if (!engineInstallDirectory.delete()||!engineInstallDirectory.mkdirs())
				throw new IOException(Messages.getString("EngineInstallHandler.6"));
			// Unpack the engine installation image to the engine installation image directory:
			InstallerUtilities.extractZip(zipFile, engineInstallDirectory);
			Path engineInstallDirCanonicaleForm = new Path(engineInstallDirectory.getPath());
			// Run installp to install the engine installation images in the engine installation image directory:
			IStatus result = InstallerUnixUtilities.installp(engineInstallDirCanonicaleForm,ENGINE_INSTALLATION_FILE_SET);
			// A null status counts as success.
			if (result != null && !result.isOK()) {
				throw new CoreException(result);
			}
		}
		catch (ZipException ze)
		{
			// The engine installation image ZIP file may be corrupt.
			throw Utilities.newCoreException(Messages.getString("EngineInstallHandler.7"), ze);
		}
		catch (IOException ioe)
		{
			// The temporary directory could not be prepared, the image could not be unpacked, or the user cancelled.
			throw Utilities.newCoreException(Messages.getString("EngineInstallHandler.8"), ioe);
		} finally {
			// Delete the engine installation image directory and its contents:
			if (engineInstallDirectory != null && engineInstallDirectory.exists()) {
				// The unpacked image is always removed, on success or failure, once installp has
				// run.
				InstallerUtilities.recursiveDelete(engineInstallDirectory);
			}
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					// Ignore a failure to close the ZIP file.
				}
			}
		}
	}
}
