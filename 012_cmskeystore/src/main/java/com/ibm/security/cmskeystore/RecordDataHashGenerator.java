/*
 * Computes the SHA-1 hashes stored in each record from parts of an X.509 certificate: its
 * signature, signed body, subject, public key, and issuer with serial number.
 */
package com.ibm.security.cmskeystore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import com.ibm.security.sequence.bytes.ByteSequence;
import com.ibm.security.sequence.bytes.ByteSequenceFactory;

/**
 * Makes the SHA-1 hashes of a certificate that a record keeps to find it by.
 */
public class RecordDataHashGenerator {
	RecordDataHashGenerator() {
	}

	/**
	 * Each call asks for a fresh MessageDigest, so no digest state is shared between calls; the
	 * result is always 20 bytes, matching Record.HASH_LENGTH.
	 */
	static ByteSequence sha1(byte[] data) throws NoSuchAlgorithmException {
		return ByteSequenceFactory.newByteSequence(MessageDigest.getInstance("SHA-1").digest(data));
	}

	public ByteSequence generateCertificateSignatureHash(X509Certificate certificate) throws NoSuchAlgorithmException {
		return sha1(certificate.getSignature());
	}

	public ByteSequence generateTBSCertificateHash(X509Certificate certificate)
			throws NoSuchAlgorithmException, CertificateEncodingException {
		return sha1(certificate.getTBSCertificate());
	}

	public ByteSequence generateSubjectNameHash(X509Certificate certificate) throws NoSuchAlgorithmException {
		return sha1(certificate.getSubjectX500Principal().getEncoded());
	}

	public ByteSequence generateSubjectPublicKeyInfoHash(X509Certificate certificate) throws NoSuchAlgorithmException {
		// Hashes the public key's encoding, which for an X.509 certificate's key is its DER
		// SubjectPublicKeyInfo; QueryableKeyDatabase matches records by this hash.
		return sha1(certificate.getPublicKey().getEncoded());
	}

	public ByteSequence generateIssuerAndSerialNumberHash(X509Certificate certificate)
			throws NoSuchAlgorithmException, IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(certificate.getIssuerX500Principal().getEncoded());
		// The two encodings are concatenated with no separator; BigInteger.toByteArray gives the
		// minimal two's-complement form, so a serial of 128 becomes 00 80.
		out.write(certificate.getSerialNumber().toByteArray());
		return sha1(out.toByteArray());
	}
}
