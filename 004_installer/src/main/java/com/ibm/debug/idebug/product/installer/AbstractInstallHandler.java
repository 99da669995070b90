package com.ibm.debug.idebug.product.installer;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.update.core.BaseInstallHandler;
import org.eclipse.update.core.ContentReference;
import org.eclipse.update.core.IFeatureContentConsumer;
import org.eclipse.update.core.IFeatureContentProvider;
import org.eclipse.update.core.INonPluginEntry;
import org.eclipse.update.core.Utilities;

/**
 * Base for install handlers that locate non-plug-in entries of the feature by identifier and
 * record relaunch settings in Eclipse system properties.
 */
public abstract class AbstractInstallHandler extends BaseInstallHandler {

// Match arguments like "-x" and "/x"; white space may precede the "-" or "/".
private static Pattern argumentPattern = Pattern.compile("\\s*[-/][^\\s]+"); //$NON-NLS-1$

/** Key specifies the exit code that Eclipse should return to terminate with. */
private static final String ECLIPSE_SYSTEM_PROPERTY_EXITCODE =
	"eclipse.exitcode"; //$NON-NLS-1$

/** Key specifies the array of strings Eclipse should use to re-launch with. */
private static final String ECLIPSE_SYSTEM_PROPERTY_COMMANDS =
	"eclipse.commands"; //$NON-NLS-1$

/** Delimiter used to separate "eclipse.commands" items. */
private static final String ECLIPSE_EXIT_DATA_DELIMITER = "\n"; //$NON-NLS-1$
/**
 * Regex form of the newline delimiter, used with String.split when reading "eclipse.commands"
 * back.
 */
private static final String ECLIPSE_EXIT_DATA_DELIMITER_REGEX = "\\n"; //$NON-NLS-1$

// Lazily created GUI display and shell shared by the install handlers.
private static Display display = null;
private static Shell shell = null;

/**
 * Closes the shared shell before the shared display, since the shell belongs to the display; the
 * finally block still closes the display if closing the shell throws.
 */
protected void finalize()
	throws
		Throwable {
	super.finalize();
	try {
		if (shell != null) {
			shell.close();
		}
	} finally {
		if (display != null) {
			display.close();
		}
	}
}

/**
 * Returns null in headless mode, so callers must handle a missing display.
 */
public static Display getDisplay() {
	if (display==null && !InstallerUtilities.isHeadless()) {
		display = new Display();
	}
	return display;
}

/**
 * Creates the shell on the shared display; in headless mode it returns null and no display is
 * created.
 */
public static Shell getShell() {
	if (shell==null && !InstallerUtilities.isHeadless()) {
		shell = new Shell(getDisplay());
	}

	return shell;
}

/**
 * Returns the first entry whose identifier equals id; null entries and entries without an
 * identifier are skipped, and a null id or no match gives null.
 */
public INonPluginEntry getNonPluginEntry(String id) {
	if (id==null) return null;
	INonPluginEntry [] nonPluginEntries = feature.getNonPluginEntries();
	if (nonPluginEntries==null) return null;
	for (int i=0; i<nonPluginEntries.length; i++) {
		INonPluginEntry nonPluginEntry = nonPluginEntries[i];
		if (nonPluginEntry==null) continue;
		String nonPluginEntryId = nonPluginEntry.getIdentifier();
		if (nonPluginEntryId==null) continue;
		if (nonPluginEntryId.equals(id)) {
			return nonPluginEntry;
		}
	}
	return null;
}

/**
 * Looks up the archive reference with the given identifier among the entry's archive references;
 * returns null on a null argument, a null array or no match.
 */
public ContentReference getNonPluginContentReference(INonPluginEntry nonPluginEntry, String id)
	throws
		CoreException {

	if (nonPluginEntry==null || id==null) return null;
	IFeatureContentProvider featureContentProvider =
		feature.getFeatureContentProvider();
	ContentReference[] contentReferences = featureContentProvider.getNonPluginEntryArchiveReferences(nonPluginEntry,monitor);

	if (contentReferences==null) return null;
	for (int j=0; j<contentReferences.length; j++) {
		ContentReference contentReference = contentReferences[j];
		if (contentReference==null) continue;
		String contentReferenceId = contentReference.getIdentifier();
		if (contentReferenceId==null) continue;
		if (contentReferenceId.equals(id)) {
			return contentReference;
		}
	}

	return null;
}

// Copy non-plug-in entry to specified consumer.
public ContentReference storeNonPluginEntry(IFeatureContentConsumer consumer, String id)
	throws
		CoreException {

	// The entry and its archive reference are both found by the same id, so the archive must carry
	// the entry's own identifier.
	INonPluginEntry nonPluginEntry = getNonPluginEntry(id);
	ContentReference contentReference =
		getNonPluginContentReference(nonPluginEntry, id);
	if (nonPluginEntry==null || contentReference==null) {
		throw Utilities.newCoreException(
			MessageFormat.format(
				Messages.getString("AbstractInstallHandler.0"), //$NON-NLS-1$
				new Object[] {id}),
			null);
	}

	consumer.open(nonPluginEntry).store(contentReference, monitor);
	return contentReference;
}

// Get File object to non-plug-in entry.
public File getNonPluginEntryFile(String id)
	throws
		CoreException,
		IOException {

	INonPluginEntry nonPluginEntry = getNonPluginEntry(id);
	ContentReference contentReference =
		getNonPluginContentReference(nonPluginEntry, id);
	if (nonPluginEntry==null || contentReference==null) {
		throw Utilities.newCoreException(
			MessageFormat.format(
				Messages.getString("AbstractInstallHandler.0"), //$NON-NLS-1$
				new Object[] {id}),
			null);
	}
	// Failures to materialize the archive as a local file surface as IOException to the caller.
	File file = contentReference.asFile();
	return file;
}

/**
 * Errors while locating the file are logged, not thrown; the delete result is ignored, so a file
 * that cannot be removed stays in place silently.
 */
public void deleteNonPluginEntryFromFileSystem(String id) {
	File file = null;
	try {
		file = getNonPluginEntryFile(id);
	} catch (Exception e) {
		String message = MessageFormat.format(
								Messages.getString("AbstractInstallHandler.1"), //$NON-NLS-1$
								new Object[] {
									id,
									feature.getVersionedIdentifier()});
		InstallerUtilities.logError(message, e);
	}
	if (file==null) return;
	if (file.exists()) file.delete();
}

//Delete previous feature's backup directory, if needed.
public void deleteBackupDirectory() {
	File backupDir = null;
	try {
		// An IOException is logged and leaves backupDir null, which ends the method below.
		backupDir = InstallerUtilities.getBackupDirectory(feature);
	} catch (IOException ioex) {
		String messageText = MessageFormat.format(Messages.getString("AbstractInstallHandler.2"), //$NON-NLS-1$
				new Object[] {feature.getVersionedIdentifier().toString()}); 
		InstallerUtilities.logError(messageText, ioex);
	}

	if (null == backupDir) {
		return; //Oops, something went wrong
	}

	//Delete the directory containing the previous backup copy:
	InstallerUtilities.recursiveDelete(backupDir);

	//The backup directory is now deleted, but its parent may now be empty, i.e.
	//if no other backups are present in the same directory, so delete the
	//parent too:
	File parentDir = backupDir.getParentFile();
	if (null==parentDir) {
		return; //Unexpected, but try to recover.
	}

	// The parent is removed only when it lists as empty; a null listing (unreadable or not a
	// directory) leaves it in place.
	String nodes[] = parentDir.list();
	if (null != nodes && 0 == nodes.length)
		InstallerUtilities.recursiveDelete(parentDir);
}
/**
 * Sets the "eclipse.exitcode" system property so that Eclipse relaunches on exit.
 */
public static void setRelaunchExitCode() {
	// EXIT_RELAUNCH is converted to its string form because system properties hold only strings.
	System.setProperty(ECLIPSE_SYSTEM_PROPERTY_EXITCODE,
		IApplication.EXIT_RELAUNCH.toString());
}

/**
 * Checks whether the specified token is an argument; that is, does it begin
 * with the argument markers '-' or '/' (white space may come before the
 * argument mark). A null token is not an argument.
 */
public static boolean isArgument(String arg) {
	// matches() requires the whole token to fit, so "-x" and " /x" qualify but "a-x" and "-x y" do
	// not.
	return (arg != null) ? argumentPattern.matcher(arg).matches() : false;
}

/**
 * The "eclipse.commands" system property is used in two ways,
 * depending on the value associated with the "eclipse.exitcode" system
 * property returned by the Eclipse workbench upon exiting.  See the javadoc
 * for IApplication.EXIT_* constants.  The "eclipse.commands" system
 * property follows this "command line maxim:"
 *   o An argument starts with '-' or '/'
 *   o If an argument is followed by another argument, the first has no value
 *     and acts as a flag
 *   o Otherwise, the argument is followed by its value
 * This method updates the appropriate "eclipse.commands" system property with
 * the specified command and command argument.
 */
public static void setRelaunchCommand(String command, String commandArg) {
	// Ignore invalid command/argument pairs.
	if ((command == null) || (command.trim().length() == 0)) {
		// Null or blank commands leave "eclipse.commands" unchanged.
		return;
	}

	// Parse the specified command/command argument.
	String pattern = command;
	// The value goes on its own line after the command, e.g. "-vm" and "java" give "-vm\njava".
	if (commandArg != null)
		pattern = new StringBuffer(command)
			.append(ECLIPSE_EXIT_DATA_DELIMITER).append(commandArg).toString();

	// Parse the existing pattern
	String relaunchCommands =
		System.getProperty(ECLIPSE_SYSTEM_PROPERTY_COMMANDS);
	if (relaunchCommands != null) {
		// Trimming drops a trailing newline so split yields no empty last token that could be
		// taken for a value.
		relaunchCommands = relaunchCommands.trim();
		ArrayList tokens = new ArrayList(
			Arrays.asList(
				relaunchCommands.split(ECLIPSE_EXIT_DATA_DELIMITER_REGEX)));
		// Only the first occurrence of the command is updated; later duplicates are left as they
		// are.
		int indexArg = tokens.indexOf(command);

		// Check for an existing command match.
		if (indexArg != -1) {
			// Check the next token in the "eclipse.commands" property for a match
			indexArg++;
			// If the next token is another argument, the command was a flag, so the value is
			// inserted after it rather than overwriting that argument.
			if (commandArg != null) { // set the command argument.
				if (indexArg < tokens.size()) {
					if (isArgument((String)tokens.get(indexArg))) {
						List listBeforeNext = tokens.subList(0, indexArg),
							listStartingNext = tokens
								.subList(indexArg, tokens.size());
						tokens = new ArrayList(listBeforeNext);
						tokens.add(commandArg);
						tokens.addAll(listStartingNext);
					} else
						tokens.set(indexArg, commandArg);
				} else
					tokens.add(commandArg);
			} else { // remove the current command argument.
				// Remove the next token only if it is a value rather than
				// another argument; otherwise there is nothing to remove.
				if (indexArg < tokens.size()) {
					// A following argument means the command is already a flag, so the property is
					// left unchanged.
					if (isArgument((String)tokens.get(indexArg)))
						return;
					else
						tokens.remove(indexArg);
				} else
					return;
			}

			// Recombine when the eclipse->java commands are modified
			relaunchCommands = new String();
			Iterator pairIterator = tokens.iterator();
			while (pairIterator.hasNext()) {
				String pairElement = (String) pairIterator.next();
				relaunchCommands = new StringBuffer(
					relaunchCommands)
							.append((relaunchCommands.length() == 0) ? pairElement
									: new StringBuffer(
									ECLIPSE_EXIT_DATA_DELIMITER)
											.append(pairElement).toString())
							.toString();
			}
		} else {
			// Otherwise, append the specified pattern to the list of patterns
			// already specified (if any).
			relaunchCommands = new StringBuffer(relaunchCommands)
				.append((relaunchCommands.length() > 0) ? new StringBuffer(
					ECLIPSE_EXIT_DATA_DELIMITER).append(pattern).toString()
					: pattern).toString();
		}
	} else { // "eclipse.commands" is empty; it has no existing values
		// With no existing property the pattern becomes the whole value.
		relaunchCommands = pattern;
	}

	// Update the "eclipse.commands" system property with the modified value.
	System.setProperty(ECLIPSE_SYSTEM_PROPERTY_COMMANDS, relaunchCommands);
}
}
