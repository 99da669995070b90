package com.ibm.pdtools.product;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the product plug-in; it gives the plug-in's actions their log.
 */
public class Activator extends Plugin {

	/**
	 * Set after super.start, so getDefault returns the plug-in only once it has started.
	 */
	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so callers see null while the plug-in shuts down.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the started plug-in, or null when it is not started.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
