package com.ibm.security.cmskeystore;

import com.ibm.security.sequence.bytes.ByteSequence;

/**
 * A length-prefixed byte buffer: a 4-byte length, then that many bytes of content.
 */
public class Buffer extends ByteSequence {
	Buffer(byte[] content) {
		super(content);
	}

	public IntableByteSequence getHeader() {
		return IntableByteSequenceFactory.newIntableByteSequence(getSubSequence(0, 4));
	}

	public ByteSequence getContent() {
		// The content follows the 4-byte header and takes up the rest of the buffer.
		return getSubSequence(4, length() - 4);
	}
}
