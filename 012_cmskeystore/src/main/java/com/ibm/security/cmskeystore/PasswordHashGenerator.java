package com.ibm.security.cmskeystore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.ibm.security.sequence.bytes.ByteSequence;
import com.ibm.security.sequence.bytes.ByteSequenceFactory;

/**
 * Hashes a key database header, or a whole key database, keyed by the password: the digest of
 * the password's UTF-8 bytes followed by the data. MD5 for a version 3 database, SHA-1 for
 * version 4.
 */
public class PasswordHashGenerator {
	private final String algorithm;
	private final int hashLength;

	PasswordHashGenerator(FileHeader header) {
		this.hashLength = FileHeader.hashLength(header.getMajorVersionNumber());
		// The digest is chosen from the hash length, so both hashes of a header always use the
		// same algorithm.
		this.algorithm = (this.hashLength == 20) ? "SHA-1" : "MD5";
	}

	private ByteSequence digest(String password, byte[] data) throws NoSuchAlgorithmException {
		// A fresh MessageDigest is used on each call, so no state carries over from one hash to
		// the next.
		MessageDigest digest = MessageDigest.getInstance(this.algorithm);
		digest.update(password.getBytes(StandardCharsets.UTF_8));
		return ByteSequenceFactory.newByteSequence(digest.digest(data));
	}

	/** The password header hash: over the header less its two hash fields. */
	public ByteSequence generateHash(FileHeader header, String password) throws NoSuchAlgorithmException {
		// The hashed part stops before both hash fields, which makes it the 46-byte fixed part of
		// any header.
		return digest(password,
				ByteSequence.toByteArray(header.getSubSequence(0, header.length() - 2 * this.hashLength)));
	}

	/** The password database hash: over the whole database less the header's database hash field. */
	public ByteSequence generateHash(KeyDatabase database, String password) throws NoSuchAlgorithmException {
		int headerLength = database.getHeader().length();
		// Only the database hash field, the header's last hashLength bytes, is skipped; for
		// version 4 that is bytes 0 to 65 and then everything from 86 on.
		ByteSequence data = database.getSubSequence(0, headerLength - this.hashLength)
				.append(database.getSubSequence(headerLength, database.length()));
		return digest(password, ByteSequence.toByteArray(data));
	}
}
