/*
 * Reads feature.xml into a Feature with the default parser. It then stands in JDK dynamic proxies
 * for the content provider, the site, the configured site and the content consumer; each proxy
 * answers just the method the handler path calls and returns null for the others. run makes a new
 * InstallHandlerProxy for each action and calls that action's phases in order. A CoreException
 * from any phase stops the sequence, and its status message is returned. The feature folder gives
 * the data files, and the sibling "stored" folder receives the copies.
 */
package com.ibm.debug.idebug.product.installer.driver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.update.configuration.IConfiguredSite;
import org.eclipse.update.core.BaseFeatureFactory;
import org.eclipse.update.core.ContentReference;
import org.eclipse.update.core.Feature;
import org.eclipse.update.core.IContentConsumer;
import org.eclipse.update.core.IFeatureContentConsumer;
import org.eclipse.update.core.IFeatureContentProvider;
import org.eclipse.update.core.IInstallHandler;
import org.eclipse.update.core.INonPluginEntry;
import org.eclipse.update.core.ISite;
import org.eclipse.update.core.InstallMonitor;
import org.eclipse.update.core.model.DefaultFeatureParser;
import org.eclipse.update.internal.core.InstallHandlerProxy;

/**
 * Does the update manager's part, inside the embedded platform: reads a feature.xml, and runs its
 * install handler through the phases of an action in the update manager's order. The feature's
 * data files stand beside its feature.xml under their entry ids; the content consumer stores them
 * in a "stored" folder beside the feature's folder.
 */
public class InstallDriver {

	/**
	 * Runs the actions (install, configure, unconfigure, uninstall) one after the other, and
	 * returns null, or the message of the first that fails.
	 */
	public static String run(String featureFolder, boolean configured, String... actions) throws Exception {
		File folder = new File(featureFolder);
		Feature feature = parse(new File(folder, "feature.xml"));
		// The provider answers only getNonPluginEntryArchiveReferences, with one reference for the
		// entry passed: the file named by its id in the feature folder.
		feature.setFeatureContentProvider((IFeatureContentProvider) proxy(IFeatureContentProvider.class,
				(method, args) -> method.equals("getNonPluginEntryArchiveReferences") ? new ContentReference[] {
						reference(folder, (INonPluginEntry) args[0]) } : null));
		// isConfigured answers the flag passed to run for any site asked about, and the feature's
		// site returns this configured site as the current one.
		IConfiguredSite configuredSite = (IConfiguredSite) proxy(IConfiguredSite.class,
				(method, args) -> method.equals("isConfigured") ? configured : null);
		feature.setSite((ISite) proxy(ISite.class,
				(method, args) -> method.equals("getCurrentConfiguredSite") ? configuredSite : null));
		File stored = new File(folder.getParentFile(), "stored");
		// open on the feature consumer returns a nested consumer, and any call on that nested
		// consumer copies the file of its first argument into stored under the reference's id,
		// replacing an earlier copy.
		IFeatureContentConsumer consumer = (IFeatureContentConsumer) proxy(IFeatureContentConsumer.class,
				(method, args) -> method.equals("open") ? proxy(IContentConsumer.class, (store, references) -> {
					ContentReference reference = (ContentReference) references[0];
					File target = new File(stored, reference.getIdentifier());
					// An entry id may contain folders, so the parent folders of the copy are made
					// first.
					target.getParentFile().mkdirs();
					Files.copy(reference.asFile().toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
					return null;
				}) : null);
		InstallMonitor monitor = new InstallMonitor(new NullProgressMonitor());
		try {
			// Any action other than install, configure or unconfigure is run as uninstall.
			for (String action : actions) {
				if (action.equals("install")) {
					// Install runs in this order: initiated, plug-ins downloaded, data downloaded
					// (without a stream list), complete through the consumer, then completed with
					// success.
					IInstallHandler handler = handler(IInstallHandler.HANDLER_ACTION_INSTALL, feature, monitor);
					handler.installInitiated();
					handler.pluginsDownloaded(feature.getPluginEntries());
					handler.nonPluginDataDownloaded(feature.getNonPluginEntries(), null);
					handler.completeInstall(consumer);
					handler.installCompleted(true);
				} else if (action.equals("configure")) {
					IInstallHandler handler = handler(IInstallHandler.HANDLER_ACTION_CONFIGURE, feature, monitor);
					handler.configureInitiated();
					handler.completeConfigure();
					handler.configureCompleted(true);
				} else if (action.equals("unconfigure")) {
					IInstallHandler handler = handler(IInstallHandler.HANDLER_ACTION_UNCONFIGURE, feature, monitor);
					handler.unconfigureInitiated();
					handler.completeUnconfigure();
					handler.unconfigureCompleted(true);
				} else {
					IInstallHandler handler = handler(IInstallHandler.HANDLER_ACTION_UNINSTALL, feature, monitor);
					handler.uninstallInitiated();
					handler.completeUninstall();
					handler.uninstallCompleted(true);
				}
			}
		} catch (CoreException e) {
			return e.getStatus().getMessage();
		}
		return null;
	}

	/**
	 * Each action gets its own handler, made from the install handler entry of feature.xml.
	 */
	private static IInstallHandler handler(int action, Feature feature, InstallMonitor monitor) throws CoreException {
		return new InstallHandlerProxy(action, feature, feature.getInstallHandlerEntry(), monitor);
	}

	private static Feature parse(File featureXml) throws Exception {
		DefaultFeatureParser parser = new DefaultFeatureParser();
		// init needs a factory. createFeature only returns null, and the feature here comes from
		// parse.
		parser.init(new BaseFeatureFactory() {
			public org.eclipse.update.core.IFeature createFeature(java.net.URL url, ISite site,
					org.eclipse.core.runtime.IProgressMonitor monitor) {
				return null;
			}
		});
		try (InputStream in = new FileInputStream(featureXml)) {
			return (Feature) parser.parse(in);
		}
	}

	/** The archive of a data entry: the file under its id in the feature's folder. */
	private static ContentReference reference(File folder, INonPluginEntry entry) {
		return new ContentReference(entry.getIdentifier(), new File(folder, entry.getIdentifier()));
	}

	private interface Answer {
		Object answer(String method, Object[] args) throws Exception;
	}

	private static Object proxy(Class<?> type, Answer answer) {
		// equals, hashCode and toString are answered here, by identity and by the interface name,
		// so the proxies can be hashed and printed. Every other call goes to the Answer by method
		// name only, so overloads share one answer; args is null for a call without arguments.
		return Proxy.newProxyInstance(InstallDriver.class.getClassLoader(), new Class<?>[] { type },
				(self, method, args) -> method.getName().equals("hashCode") ? System.identityHashCode(self)
						: method.getName().equals("equals") ? self == args[0]
						: method.getName().equals("toString") ? type.getName()
						: answer.answer(method.getName(), args));
	}
}
