package com.ibm.security.cmskeystore;

import java.security.PrivateKey;

/**
 * A private key of a key database, with its default flag: the default key is the one a program
 * uses when it names none.
 */
public interface CMSPrivateKey extends PrivateKey {
	/**
	 * This is fixed when the key is wrapped, since CMSPrivateKeyFactory takes it as an argument.
	 */
	public boolean isDefault();
}
