package com.ibm.security.cmskeystore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import com.ibm.security.pkcsutil.PKCSException;
import com.ibm.security.sequence.bytes.ByteSequence;

/**
 * The data of a record: a 4-byte length of the rest, a kind byte (0 certificate, 1 private key
 * with its certificate), a flag byte (trusted for a certificate, default for a key), the
 * length-prefixed DER certificate and, for a key, the length-prefixed PKCS#8
 * EncryptedPrivateKeyInfo of the key, encrypted with the key database password.
 */
public class RecordEncoding extends ByteSequence {
	static final byte CERTIFICATE = 0;
	static final byte KEY = 1;

	RecordEncoding(byte[] content) {
		super(content);
	}

	/**
	 * Buffer over the content after the 4-byte length: position 4 at the kind byte, limit at the
	 * end.
	 */
	private ByteBuffer data() {
		return ByteBuffer.wrap(bytes(), 4, length() - 4);
	}

	/**
	 * Reads a 4-byte big-endian length, then that many bytes. A length past the limit throws
	 * BufferUnderflowException; a negative one throws NegativeArraySizeException.
	 */
	private static byte[] next(ByteBuffer data) {
		byte[] field = new byte[data.getInt()];
		data.get(field);
		return field;
	}

	public boolean isPrivateKeyPresent() {
		return bytes()[4] == KEY;
	}

	/**
	 * The flag byte means trusted only for certificate records and default only for key records,
	 * so isTrusted and isDefaultKey are never both true.
	 */
	public boolean isTrusted() {
		return !isPrivateKeyPresent() && bytes()[5] != 0;
	}

	public boolean isDefaultKey() {
		return isPrivateKeyPresent() && bytes()[5] != 0;
	}

	public Certificate getCertificate() throws CertificateException {
		ByteBuffer data = data();
		// Steps over the kind and flag bytes to the certificate's length field.
		data.position(data.position() + 2);
		return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(next(data)));
	}

	/** Decrypts the private key with the key database password. */
	public PrivateKey getPrivateKey(char[] password)
			throws IOException, PKCSException, CertificateException, NoSuchAlgorithmException {
		// A certificate record gives null rather than an exception.
		if (!isPrivateKeyPresent())
			return null;
		ByteBuffer data = data();
		data.position(data.position() + 2);
		// The certificate field is read only to step over it.
		next(data);
		EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(next(data));
		try {
			Cipher cipher = Cipher.getInstance(info.getAlgName());
			cipher.init(Cipher.DECRYPT_MODE,
					SecretKeyFactory.getInstance(info.getAlgName()).generateSecret(new PBEKeySpec(password)),
					info.getAlgParameters());
			// The key's algorithm comes from the certificate's public key; the decrypted PKCS#8
			// spec is parsed with it.
			String algorithm = getCertificate().getPublicKey().getAlgorithm();
			return KeyFactory.getInstance(algorithm).generatePrivate(info.getKeySpec(cipher));
		} catch (NoSuchAlgorithmException e) {
			throw e;
		} catch (GeneralSecurityException e) {
			throw new PKCSException("The private key cannot be decrypted with this password", e);
		}
	}
}
