/*
 * Loads, once when the class is initialized, every trusted-certificate entry of the Java runtime's
 * cacerts file into an unmodifiable map sorted by alias, which the two static look-ups then read.
 */
package com.ibm.security.cmskeystore;

import java.io.File;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The CA certificates a new key database is filled with: the trusted certificates of the Java
 * runtime's own cacerts key store, by alias.
 */
public class CACertificates {
	public static final Map<String, Certificate> CACERTS = load();

	private CACertificates() {
	}

	private static Map<String, Certificate> load() {
		Map<String, Certificate> certificates = new TreeMap<String, Certificate>();
		try {
			File file = new File(System.getProperty("java.home"), "lib/security/cacerts");
			// Lets the KeyStore class detect the file's type; no password is given.
			KeyStore cacerts = KeyStore.getInstance(file, (char[]) null);
			for (Enumeration<String> aliases = cacerts.aliases(); aliases.hasMoreElements();) {
				String alias = aliases.nextElement();
				if (cacerts.isCertificateEntry(alias))
					certificates.put(alias, cacerts.getCertificate(alias));
			}
		} catch (Exception e) {
			// Thrown from the static initializer, so the class itself fails to initialize.
			throw new IllegalStateException("The Java runtime's CA certificates cannot be read", e);
		}
		return Collections.unmodifiableMap(certificates);
	}

	public static Iterator<String> getAliases() {
		return CACERTS.keySet().iterator();
	}

	public static Certificate getCACertificate(String alias) {
		// Null for an alias that is not present.
		return CACERTS.get(alias);
	}
}
