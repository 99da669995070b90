package com.ibm.security.cmskeystore;

import java.io.File;
import java.security.KeyStore;

/**
 * Stores a key database to a file, with the password expiry to write in its header and whether
 * the password is stashed beside it in a .sth file.
 */
public class CMSStoreParameter extends CMSLoadParameter {
	private final boolean stashPassword;

	public CMSStoreParameter(File keyStoreFile, KeyStore.ProtectionParameter protection, int passwordExpiry,
			boolean stashPassword) {
		super(keyStoreFile, protection);
		// The expiry is set through the inherited setter because the field is private to
		// CMSLoadParameter; it is the value written to the header.
		setPasswordExpiry(passwordExpiry);
		this.stashPassword = stashPassword;
	}

	public boolean isStashPassword() {
		return this.stashPassword;
	}
}
