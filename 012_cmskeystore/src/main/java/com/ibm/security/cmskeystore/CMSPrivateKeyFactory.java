/*
 * Builds a CMSPrivateKey view of an existing private key: the anonymous class captures the key and
 * the default flag, answers isDefault from the flag and forwards algorithm, format and encoding to
 * the key.
 */
package com.ibm.security.cmskeystore;

import java.security.PrivateKey;

public class CMSPrivateKeyFactory {
	private CMSPrivateKeyFactory() {
	}

	public static CMSPrivateKey newCMSPrivateKey(final PrivateKey key, final boolean isDefault) {
		return new CMSPrivateKey() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isDefault() {
				return isDefault;
			}

			@Override
			public String getAlgorithm() {
				return key.getAlgorithm();
			}

			@Override
			public String getFormat() {
				return key.getFormat();
			}

			@Override
			public byte[] getEncoded() {
				return key.getEncoded();
			}
		};
	}
}
