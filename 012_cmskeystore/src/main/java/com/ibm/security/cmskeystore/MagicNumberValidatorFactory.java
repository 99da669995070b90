package com.ibm.security.cmskeystore;

import com.ibm.security.sequence.bytes.ByteSequence;
import com.ibm.security.sequence.bytes.ByteSequenceFactory;

/**
 * The magic number that starts a key database file; FileHeaderFactory refuses a file without it.
 */
public final class MagicNumberValidatorFactory {
	/**
	 * This is compared with the first four bytes of a header before any other field is read.
	 */
	public static final ByteSequence MAGIC_NUMBER = ByteSequenceFactory
			.newByteSequence(new byte[] { 0x43, 0x4D, 0x53, 0x4B });

	private MagicNumberValidatorFactory() {
	}
}
