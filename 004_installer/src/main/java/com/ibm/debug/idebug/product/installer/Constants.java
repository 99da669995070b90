package com.ibm.debug.idebug.product.installer;

/**
 * Shared constants of the installer plug-in.
 */
public interface Constants {
	public static final String
		/**
		 * Our plug-in ID.
		 */
		ID_PLUGIN = "com.ibm.debug.idebug.product.installer"; //$NON-NLS-1$
}
