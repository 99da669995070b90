package com.ibm.security.cmskeystore;

import com.ibm.security.sequence.bytes.ByteSequence;

/**
 * The header of a key database file: magic number (4 bytes), major and minor version (2 bytes
 * each), password expiry (4), file type (2), fixed record length (4), record count (4), unused
 * file label (24), then the password header hash and the password database hash, each of
 * MD5 size (version 3) or SHA-1 size (version 4).
 */
public class FileHeader extends ByteSequence {
	/**
	 * The fixed part is 4+2+2+4+2+4+4+24 = 46 bytes, before the two hashes.
	 */
	static final int FIXED_PART_LENGTH = 46;

	FileHeader(byte[] content) {
		super(content);
	}

	/** The length of each of the two password hashes of a header of the given major version. */
	static int hashLength(ByteSequence majorVersion) {
		// Any major version other than FOUR gets 16 bytes, so a version 4 header is 86 bytes long
		// and a version 3 header 78.
		return VersionNumber.FOUR.equals(majorVersion) ? 20 : 16;
	}

	public ByteSequence getMajorVersionNumber() {
		return getSubSequence(4, 2);
	}

	public ByteSequence getMinorVersionNumber() {
		return getSubSequence(6, 2);
	}

	public IntableByteSequence getPasswordExpirationTime() {
		return IntableByteSequenceFactory.newIntableByteSequence(getSubSequence(8, 4));
	}

	/**
	 * The file type sits at bytes 12 and 13, so the record length starts at byte 14 and the count
	 * at byte 18.
	 */
	public IntableByteSequence getFixedRecordLength() {
		return IntableByteSequenceFactory.newIntableByteSequence(getSubSequence(14, 4));
	}

	IntableByteSequence getRecordCount() {
		return IntableByteSequenceFactory.newIntableByteSequence(getSubSequence(18, 4));
	}

	public ByteSequence getPasswordHeaderHash() {
		return getSubSequence(FIXED_PART_LENGTH, hashLength(getMajorVersionNumber()));
	}

	public ByteSequence getPasswordDatabaseHash() {
		int hashLength = hashLength(getMajorVersionNumber());
		// The database hash follows the header hash directly, for example at bytes 66 to 85 in a
		// version 4 header.
		return getSubSequence(FIXED_PART_LENGTH + hashLength, hashLength);
	}
}
