package com.ibm.lpex.alef;

import com.ibm.lpex.alef.internal.LpexPreloadPriority;
import com.ibm.lpex.core.LpexResources;
import com.ibm.lpex.core.LpexView;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator of the editor's plug-in, com.ibm.lpex.  On start, it runs the
 * contributions of its preload extension point (com.ibm.lpex.preload): each is
 * an LpexPreload class, created from its bundle, whose preload() runs on a
 * thread of the priority it gives (LpexPreloadPriority; a value outside 1 to 10
 * is the default); the editor loads the classes of the contributing bundles
 * (parsers, user classes) through a PluginClassLoader.
 */
public class LpexPlugin extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.lpex";
	public static final String PRELOAD_EXTENSION_POINT = PLUGIN_ID + ".preload";

	public void start(BundleContext context) throws Exception {
		// The plug-in starts before its preloads run.
		super.start(context);
		preload();
	}

	/** The message of a key of the editor's messages; null for a key it has not. */
	public static String getResourceString(String key) {
		return LpexResources.message(key);
	}

	private void preload() {
		// Each contribution is run apart: one that fails is logged and the others still run.
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(PRELOAD_EXTENSION_POINT)) {
			try {
				LpexPreload preload = (LpexPreload) element.createExecutableExtension("class");
				Bundle bundle = Platform.getBundle(element.getContributor().getName());
				// The class loader is added before the thread starts, so preload() can load the
				// bundle's classes.
				if (bundle != null)
					LpexView.addClassLoader(new PluginClassLoader(bundle));
				int priority = preload instanceof LpexPreloadPriority ? ((LpexPreloadPriority) preload).getPriority() :
					Thread.NORM_PRIORITY;
				Thread thread = new Thread(preload::preload, "LPEX preload " + element.getAttribute("class"));
				// A priority outside Thread.MIN_PRIORITY to Thread.MAX_PRIORITY (1 to 10), as 0 or
				// 11, runs at Thread.NORM_PRIORITY, 5.
				thread.setPriority(priority >= Thread.MIN_PRIORITY && priority <= Thread.MAX_PRIORITY ? priority :
					Thread.NORM_PRIORITY);
				thread.start();
			}
			catch (CoreException | ClassCastException x) {
				// Only a failure to create the class, or a class that is not an LpexPreload, is
				// caught here.
				getLog().error("The preload " + element.getAttribute("class") + " cannot be run", x);
			}
		}
	}
}
