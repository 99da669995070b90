/*
 * Exposes localized messages as static fields, which NLS fills from the messages properties bundle
 * when the class loads; each field name is matched to a key of the same name.
 */
package com.ibm.pdtools.product.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.pdtools.product.actions.messages"; //$NON-NLS-1$
	public static String OpenPerspectiveAction_Error;
	public static String OpenPerspectiveAction_ErrorMissingX;
	public static String OpenPerspectiveAction_ErrorNoPID;
	public static String OpenPerspectiveAction_ErrorPerspectiveDoesNotExist;
	public static String OpenPerspectiveAction_ErrorUnknownMissingDependency;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
