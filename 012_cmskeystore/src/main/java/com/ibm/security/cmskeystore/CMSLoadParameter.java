package com.ibm.security.cmskeystore;

import java.io.File;
import java.security.KeyStore;

/**
 * Loads a key database file with a password, a callback handler or a stashed password. After the
 * load it holds the password expiry of the database.
 */
public class CMSLoadParameter implements KeyStore.LoadStoreParameter {
	private final File keyStoreFile;
	private final KeyStore.ProtectionParameter protection;
	/**
	 * This stays 0 until setPasswordExpiry is called; it is not final so that a load can record
	 * the database's value.
	 */
	private int passwordExpiry;

	public CMSLoadParameter(File keyStoreFile, KeyStore.ProtectionParameter protection) {
		this.keyStoreFile = keyStoreFile;
		this.protection = protection;
	}

	@Override
	public KeyStore.ProtectionParameter getProtectionParameter() {
		return this.protection;
	}

	public File getKeyStoreFile() {
		return this.keyStoreFile;
	}

	public int getPasswordExpiry() {
		return this.passwordExpiry;
	}

	public void setPasswordExpiry(int passwordExpiry) {
		this.passwordExpiry = passwordExpiry;
	}
}
