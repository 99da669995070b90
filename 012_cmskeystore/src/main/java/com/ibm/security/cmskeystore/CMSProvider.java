package com.ibm.security.cmskeystore;

import java.security.Provider;

/**
 * The provider that makes CMSKeyStoreSpi reachable: KeyStore.getInstance("CMSKS", provider).
 */
public class CMSProvider extends Provider {
	private static final long serialVersionUID = 1L;

	public CMSProvider() {
		super("CMSProvider", "1.0", "CMS key database (KeyStore type CMSKS)");
		// This entry makes CMSKS the type name that KeyStore.getInstance accepts from this
		// provider.
		put("KeyStore.CMSKS", CMSKeyStoreSpi.class.getName());
	}
}
