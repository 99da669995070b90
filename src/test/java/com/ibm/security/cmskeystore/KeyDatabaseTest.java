/*
 * Parses the bytes of a key store filled by CMSKeyStoreSpiTest into the database model, then
 * checks the round trip, header fields, record lookups, record encodings, password hashes and
 * integrity checks. CMSKeyStoreSpi.version is a static switch read when a database is stored. One
 * test sets it to 4 so that the stored header takes the version 4 hash, and restoreVersion sets it
 * back to 3 after every test.
 */
package com.ibm.security.cmskeystore;

import static com.ibm.security.cmskeystore.TestKeys.PASSWORD;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import com.ibm.security.pkcsutil.PKCSException;
import com.ibm.security.sequence.bytes.ByteSequence;

public class KeyDatabaseTest {

	@After
	public void restoreVersion() {
		CMSKeyStoreSpi.version = 3;
	}

	/**
	 * The bytes are first parsed into a plain KeyDatabase and then wrapped in a queryable one;
	 * parse failures surface as IOException.
	 */
	private static QueryableKeyDatabase database(byte[] bytes) throws IOException {
		return QueryableKeyDatabaseFactory.newQueryableKeyDatabase(
				KeyDatabaseFactory.newKeyDatabase(new ByteArrayInputStream(bytes)));
	}

	/**
	 * The result holds three records: the Server key, its CA certificate and the other CA.
	 */
	private static byte[] stored() throws Exception {
		return CMSKeyStoreSpiTest.bytes(CMSKeyStoreSpiTest.filledKeyStore(), PASSWORD);
	}

	@Test
	public void databaseIsParsedBackByteForByte() throws Exception {
		byte[] bytes = stored();
		QueryableKeyDatabase database = database(bytes);
		// Writing the parsed model back out gives the input bytes exactly, so parsing drops
		// nothing.
		assertArrayEquals(bytes, ByteSequence.toByteArray(database));
		assertEquals(3, database.getRecords().length());
		assertEquals(5000, database.getHeader().getFixedRecordLength().toInt());
		assertEquals(1, database.getKeyRecords().length());
		// Lookup by label ignores case and returns the same record object.
		assertSame(database.getRecordByLabel("Server"), database.getRecordByLabel("sERVER"));
		Record server = database.getRecordByLabel("server");
		assertEquals("CN=Test CA", database.getIssuerRecord(server).getLabelString());
		assertEquals("other", database.getRecordByPublicKeyInfo(TestKeys.OTHER_CA).getLabelString());
		// Each call hands out a new ID, one more than the last, and every ID is above the three
		// already in use.
		int next = database.getNextRecordID();
		assertTrue(next > 3);
		assertEquals(next + 1, database.getNextRecordID());
	}

	@Test
	public void wrongMagicNumberOrTruncatedRecordIsRefused() throws Exception {
		byte[] bytes = stored();
		byte[] wrongMagic = bytes.clone();
		// Changing the first byte breaks the magic number, and dropping the last byte cuts the
		// final record short; the parser refuses both.
		wrongMagic[0]++;
		try {
			database(wrongMagic);
			fail();
		} catch (IOException expected) {
		}
		try {
			database(Arrays.copyOf(bytes, bytes.length - 1));
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void keyRecordDecryptsOnlyWithTheRightPassword() throws Exception {
		// The record gets ID 1, the label server and the default flag. Its private key is
		// encrypted under PASSWORD and comes back in PKCS#8 form.
		RecordEncoding encoding = RecordEncodingFactory.newKeyRecordEncoding(1, TestKeys.SERVER_CHAIN[0],
				TestKeys.SERVER_KEY, PASSWORD, "server", true);
		assertEquals("PKCS#8", encoding.getPrivateKey(PASSWORD).getFormat());
		assertArrayEquals(TestKeys.SERVER_KEY.getEncoded(), encoding.getPrivateKey(PASSWORD).getEncoded());
		assertTrue(encoding.isDefaultKey());
		assertEquals(TestKeys.SERVER_CHAIN[0], encoding.getCertificate());
		try {
			encoding.getPrivateKey("wrong".toCharArray());
			fail();
		} catch (PKCSException expected) {
		}
		// A record built from a certificate alone carries no private key, so getPrivateKey returns
		// null for any password.
		RecordEncoding certificate = RecordEncodingFactory.newRecordEncoding(2,
				(X509Certificate) TestKeys.SERVER_CHAIN[1], "ca", false);
		assertFalse(certificate.isPrivateKeyPresent());
		assertFalse(certificate.isTrusted());
		assertNull(certificate.getPrivateKey(PASSWORD));
	}

	@Test
	public void headerHashFollowsThePasswordAndTheVersion() throws Exception {
		FileHeader header = database(stored()).getHeader();
		// The generator is chosen from the header, so it matches the header's version.
		PasswordHashGenerator generator = FileHeaderHashGeneratorFactory.newFileHeaderHashGenerator(header);
		// The stored header hash is the hash of "secret", the test password. The same password
		// always gives the same hash, and another password gives a different one.
		assertEquals(generator.generateHash(header, "secret"), header.getPasswordHeaderHash());
		assertEquals(generator.generateHash(header, "secret"), generator.generateHash(header, "secret"));
		assertNotEquals(generator.generateHash(header, "secret"), generator.generateHash(header, "other"));
		assertEquals(16, header.getPasswordHeaderHash().length());
		assertEquals(16, header.getPasswordDatabaseHash().length());

		// With version 4 set, the stored database has major version FOUR, and its header hash is
		// 20 bytes instead of 16.
		CMSKeyStoreSpi.version = 4;
		FileHeader header4 = database(stored()).getHeader();
		assertEquals(VersionNumber.FOUR, header4.getMajorVersionNumber());
		assertEquals(20, header4.getPasswordHeaderHash().length());
		assertEquals(20, FileHeaderHashGeneratorFactory.newFileHeaderHashGenerator(header4)
				.generateHash(header4, "secret").length());
	}

	@Test
	public void integrityFailsAfterOneByteOfARecordIsChanged() throws Exception {
		byte[] bytes = stored();
		assertTrue(database(bytes).checkKeyStoreIntegrity(PASSWORD));
		assertFalse(database(bytes).checkKeyStoreIntegrity("wrong".toCharArray()));
		// Flipping one bit of the last byte changes a record but not the header, so the password
		// check still passes while the integrity check fails.
		bytes[bytes.length - 1] ^= 1;
		QueryableKeyDatabase changed = database(bytes);
		assertTrue(changed.checkPassword(PASSWORD));
		assertFalse(changed.checkKeyStoreIntegrity(PASSWORD));
		try {
			// The key store checks integrity when it loads, so the changed bytes are refused with
			// an IOException.
			CMSKeyStoreSpiTest.newKeyStore().load(new ByteArrayInputStream(bytes), PASSWORD);
			fail();
		} catch (IOException expected) {
		}
	}
}
