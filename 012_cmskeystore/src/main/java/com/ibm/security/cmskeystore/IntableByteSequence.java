package com.ibm.security.cmskeystore;

import java.nio.ByteBuffer;

import com.ibm.security.sequence.bytes.ByteSequence;

/**
 * A byte sequence that holds a 4-byte, big-endian integer in its first bytes.
 */
public class IntableByteSequence extends ByteSequence {
	IntableByteSequence(byte[] content) {
		super(content);
	}

	public int toInt() {
		// Only the first four bytes are read, big-endian; fewer than four throw
		// BufferUnderflowException.
		return ByteBuffer.wrap(bytes()).getInt();
	}
}
