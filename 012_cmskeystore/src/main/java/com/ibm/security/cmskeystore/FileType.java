package com.ibm.security.cmskeystore;

import com.ibm.security.sequence.bytes.ByteSequence;
import com.ibm.security.sequence.bytes.ByteSequenceFactory;

/**
 * The file type field of a key database header.
 */
public final class FileType {
	/**
	 * These two bytes match the 2-byte file type field at header offset 12.
	 */
	public static final ByteSequence X509KEY = ByteSequenceFactory.newByteSequence(new byte[] { 0x00, 0x01 });

	private FileType() {
	}
}
