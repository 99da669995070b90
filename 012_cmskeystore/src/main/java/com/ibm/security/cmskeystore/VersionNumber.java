package com.ibm.security.cmskeystore;

import com.ibm.security.sequence.bytes.ByteSequence;
import com.ibm.security.sequence.bytes.ByteSequenceFactory;

/**
 * The major and minor version fields of a key database header. Major version 3 protects the
 * database with MD5 hashes, version 4 with SHA-1 hashes.
 */
public final class VersionNumber {
	/**
	 * Big-endian 16-bit values as they stand in the header. newByteSequence copies each array, so
	 * the constants cannot be changed.
	 */
	public static final ByteSequence TWO = ByteSequenceFactory.newByteSequence(new byte[] { 0x00, 0x02 });
	public static final ByteSequence THREE = ByteSequenceFactory.newByteSequence(new byte[] { 0x00, 0x03 });
	public static final ByteSequence FOUR = ByteSequenceFactory.newByteSequence(new byte[] { 0x00, 0x04 });

	private VersionNumber() {
	}
}
