package com.ibm.security.cmskeystore;

import com.ibm.security.sequence.bytes.ByteSequence;
import com.ibm.security.sequence.bytes.ByteSequenceFactory;

/**
 * The flag that starts every record of a key database.
 */
public final class RecordFlag {
	/**
	 * newByteSequence copies the array, so the constant cannot be changed through it.
	 */
	public static final ByteSequence CREATED = ByteSequenceFactory.newByteSequence(new byte[] { 0x00, 0x01 });

	private RecordFlag() {
	}
}
