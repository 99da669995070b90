/*
 * Exercises the CMSKS key store through the standard KeyStore API, using a new CMSProvider
 * instance each time. The tests create, fill, store to bytes or to a file, and load back.
 * CMSKeyStoreSpi.populate is a static switch shared by every key store in the JVM. When it is on,
 * a new database starts with the CA certificates; filledKeyStore and one test turn it off, and
 * restorePopulate turns it back on after each test. KeyDatabaseTest also uses filledKeyStore and
 * bytes.
 */
package com.ibm.security.cmskeystore;

import static com.ibm.security.cmskeystore.TestKeys.PASSWORD;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

public class CMSKeyStoreSpiTest {

	@After
	public void restorePopulate() {
		// Because the field is static, leaving it false would make new databases in later tests
		// start empty.
		CMSKeyStoreSpi.populate = true;
	}

	static KeyStore newKeyStore() throws Exception {
		// The provider is passed directly, so it does not need to be registered with Security.
		return KeyStore.getInstance("CMSKS", new CMSProvider());
	}

	/** A new empty database with the server key and its CA, and the other CA as a trusted certificate. */
	static KeyStore filledKeyStore() throws Exception {
		// The switch must be off before load(null) creates the database, or the CA certificates
		// would be added as well.
		CMSKeyStoreSpi.populate = false;
		KeyStore keyStore = newKeyStore();
		keyStore.load(null, PASSWORD);
		keyStore.setKeyEntry("Server", TestKeys.SERVER_KEY, PASSWORD, TestKeys.SERVER_CHAIN);
		keyStore.setCertificateEntry("other", TestKeys.OTHER_CA);
		return keyStore;
	}

	/**
	 * The store password can differ from the load password, which is how
	 * storeWithAnotherPasswordChangesIt changes it.
	 */
	static byte[] bytes(KeyStore keyStore, char[] password) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		keyStore.store(out, password);
		return out.toByteArray();
	}

	@Test
	public void newDatabaseIsFilledWithTheCACertificates() throws Exception {
		KeyStore keyStore = newKeyStore();
		keyStore.load(null, PASSWORD);
		// Loading with a null stream creates a new database with one entry per CA certificate.
		// Storing it and loading it again must give back the same certificate under the same
		// alias.
		assertEquals(CACertificates.CACERTS.size(), keyStore.size());
		String alias = CACertificates.getAliases().next();
		assertTrue(keyStore.isCertificateEntry(alias));
		KeyStore reloaded = newKeyStore();
		reloaded.load(new ByteArrayInputStream(bytes(keyStore, PASSWORD)), PASSWORD);
		assertEquals(CACertificates.getCACertificate(alias), reloaded.getCertificate(alias));
	}

	@Test
	public void newDatabaseIsEmptyWithoutPopulate() throws Exception {
		CMSKeyStoreSpi.populate = false;
		KeyStore keyStore = newKeyStore();
		keyStore.load(null, PASSWORD);
		assertEquals(0, keyStore.size());
	}

	@Test
	public void keysAndCertificatesAreAddedAndReadBack() throws Exception {
		KeyStore keyStore = filledKeyStore();
		// Only two entries were set, yet there are three aliases: the CA certificate from the
		// server chain became an entry of its own, named by its subject.
		assertEquals(java.util.Arrays.asList("CN=Test CA", "other", "Server"), Collections.list(keyStore.aliases()));
		// "server" and "SERVER" both find the entry added as Server, so alias lookup ignores case.
		assertTrue(keyStore.isKeyEntry("server"));
		assertTrue(keyStore.isCertificateEntry("CN=Test CA"));
		Key key = keyStore.getKey("SERVER", PASSWORD);
		assertArrayEquals(TestKeys.SERVER_KEY.getEncoded(), key.getEncoded());
		assertArrayEquals(TestKeys.SERVER_CHAIN, keyStore.getCertificateChain("Server"));
		assertEquals(TestKeys.OTHER_CA, keyStore.getCertificate("other"));
		assertEquals("other", keyStore.getCertificateAlias(TestKeys.OTHER_CA));

		KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("Server",
				new KeyStore.PasswordProtection(PASSWORD));
		// A key added through setKeyEntry does not carry the default flag, and a certificate added
		// through setCertificateEntry comes back flagged as trusted.
		assertFalse(((CMSPrivateKey) keyEntry.getPrivateKey()).isDefault());
		KeyStore.TrustedCertificateEntry trusted = (KeyStore.TrustedCertificateEntry) keyStore.getEntry("other", null);
		assertTrue(((CMSCertificate) trusted.getTrustedCertificate()).isTrusted());

		try {
			keyStore.getKey("Server", "wrong".toCharArray());
			fail();
		} catch (java.security.UnrecoverableKeyException expected) {
		}
	}

	@Test
	public void aNewDefaultKeyTakesTheFlagFromTheOldOne() throws Exception {
		KeyStore keyStore = filledKeyStore();
		// A CMS private key made with the default flag on is stored under "first". After that, the
		// key store has no Server entry.
		keyStore.setEntry("first", new KeyStore.PrivateKeyEntry(
				CMSPrivateKeyFactory.newCMSPrivateKey(TestKeys.SERVER_KEY, true), TestKeys.SERVER_CHAIN), null);
		assertFalse(keyStore.containsAlias("Server"));
		assertTrue(((CMSPrivateKey) ((KeyStore.PrivateKeyEntry) keyStore.getEntry("first", null)).getPrivateKey())
				.isDefault());
		// A second default key, given only the end certificate and a null password, likewise
		// leaves "first" out of the key store.
		keyStore.setKeyEntry("second", CMSPrivateKeyFactory.newCMSPrivateKey(TestKeys.SERVER_KEY, true), null,
				new Certificate[] { TestKeys.SERVER_CHAIN[0] });
		assertFalse(keyStore.containsAlias("first"));
		assertTrue(keyStore.isKeyEntry("second"));
	}

	@Test
	public void entriesAreDeleted() throws Exception {
		KeyStore keyStore = filledKeyStore();
		keyStore.deleteEntry("other");
		assertFalse(keyStore.containsAlias("other"));
		assertNull(keyStore.getCertificateAlias(TestKeys.OTHER_CA));
		KeyStore reloaded = newKeyStore();
		reloaded.load(new ByteArrayInputStream(bytes(keyStore, PASSWORD)), PASSWORD);
		// After deleting "other", the stored bytes reload to two entries: Server and its CA
		// certificate.
		assertEquals(2, reloaded.size());
	}

	@Test
	public void storedToAFileWithAStashAndLoadedAgain() throws Exception {
		File dir = Files.createTempDirectory("kdb").toFile();
		File file = new File(dir, "keys.kdb");
		// Storing with the flag set writes a stash file next to the database, with the same base
		// name and the extension .sth. The expiry of 90 is stored with the database.
		filledKeyStore().store(new CMSStoreParameter(file, new KeyStore.PasswordProtection(PASSWORD), 90, true));
		File stash = new File(dir, "keys.sth");
		assertEquals(129, stash.length());

		KeyStore byStream = newKeyStore();
		try (FileInputStream in = new FileInputStream(file)) {
			byStream.load(in, PASSWORD);
		}
		assertTrue(byStream.isKeyEntry("Server"));

		// Loading through CMSLoadParameter fills in the stored password expiry, so the value
		// passed on store can be read back.
		CMSLoadParameter byPassword = new CMSLoadParameter(file, new KeyStore.PasswordProtection(PASSWORD));
		newKeyStore().load(byPassword);
		assertEquals(90, byPassword.getPasswordExpiry());

		KeyStore byStash = newKeyStore();
		// The stash file replaces the password, and the key still decrypts with PASSWORD.
		byStash.load(new CMSLoadParameter(file, new StashedPasswordProtection(stash)));
		assertArrayEquals(TestKeys.SERVER_KEY.getEncoded(), byStash.getKey("Server", PASSWORD).getEncoded());
	}

	@Test
	public void storeWithAnotherPasswordChangesIt() throws Exception {
		char[] newPassword = "changed".toCharArray();
		byte[] stored = bytes(filledKeyStore(), newPassword);
		KeyStore keyStore = newKeyStore();
		keyStore.load(new ByteArrayInputStream(stored), newPassword);
		assertArrayEquals(TestKeys.SERVER_KEY.getEncoded(), keyStore.getKey("Server", newPassword).getEncoded());
		assertEquals(TestKeys.OTHER_CA, keyStore.getCertificate("other"));
	}

	@Test(expected = IOException.class)
	public void wrongPasswordIsRefusedOnLoad() throws Exception {
		byte[] stored = bytes(filledKeyStore(), PASSWORD);
		// A wrong password is refused on load with an IOException, unlike getKey, which throws
		// UnrecoverableKeyException.
		newKeyStore().load(new ByteArrayInputStream(stored), "wrong".toCharArray());
	}
}
