/*
 * Builds the record data of a key database: a certificate alone with its trusted flag, or a
 * certificate plus a password-encrypted PKCS#8 private key with its default flag. Both go through
 * encode, which lays out the length, kind, flag and length-prefixed fields that RecordEncoding
 * reads back.
 */
package com.ibm.security.cmskeystore;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import com.ibm.security.pkcsutil.PKCSException;

public class RecordEncodingFactory {
	private static final String KEY_ENCRYPTION = "PBEWithSHA1AndDESede";
	/**
	 * Iteration count given to the PBE cipher together with the salt.
	 */
	private static final int ITERATIONS = 2048;

	private RecordEncodingFactory() {
	}

	/** A certificate record's data; the record's id and alias are held by the record itself. */
	public static RecordEncoding newRecordEncoding(int id, X509Certificate certificate, String alias, boolean trusted)
			throws IOException, CertificateException {
		return encode(RecordEncoding.CERTIFICATE, trusted, certificate.getEncoded(), null);
	}

	/** A key record's data, with the private key encrypted with the key database password. */
	public static RecordEncoding newKeyRecordEncoding(int id, Certificate certificate, PrivateKey key,
			char[] password, String alias, boolean isDefault)
			throws IOException, PKCSException, CertificateException, NoSuchAlgorithmException {
		byte[] salt = new byte[8];
		// A fresh random salt per call, so encrypting the same key with the same password gives a
		// different result each time.
		new SecureRandom().nextBytes(salt);
		try {
			Cipher cipher = Cipher.getInstance(KEY_ENCRYPTION);
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance(KEY_ENCRYPTION).generateSecret(new PBEKeySpec(password)),
					new PBEParameterSpec(salt, ITERATIONS));
			// Taken back from the initialized cipher so that the EncryptedPrivateKeyInfo carries
			// the salt and iteration count needed for decryption.
			AlgorithmParameters parameters = cipher.getParameters();
			byte[] encrypted = new EncryptedPrivateKeyInfo(parameters, cipher.doFinal(key.getEncoded())).getEncoded();
			return encode(RecordEncoding.KEY, isDefault, certificate.getEncoded(), encrypted);
		} catch (NoSuchAlgorithmException e) {
			// Passed through unwrapped; other security failures become a PKCSException.
			throw e;
		} catch (GeneralSecurityException e) {
			throw new PKCSException("The private key cannot be encrypted", e);
		}
	}

	private static RecordEncoding encode(byte kind, boolean flag, byte[] certificate, byte[] key) {
		// Kind and flag bytes, certificate length field and certificate, plus key length field and
		// key when present; a 900-byte certificate with a 1200-byte key gives 2 + 4 + 900 + 4 +
		// 1200 = 2110, in a 2114-byte buffer.
		int length = 2 + 4 + certificate.length + ((key != null) ? 4 + key.length : 0);
		ByteBuffer data = ByteBuffer.allocate(4 + length).putInt(length).put(kind).put((byte) (flag ? 1 : 0));
		data.putInt(certificate.length).put(certificate);
		if (key != null)
			data.putInt(key.length).put(key);
		return new RecordEncoding(data.array());
	}
}
