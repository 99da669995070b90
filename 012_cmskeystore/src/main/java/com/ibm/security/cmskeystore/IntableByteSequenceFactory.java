/*
 * Makes 4-byte integer sequences, either by copying an existing sequence or by encoding an int.
 */
package com.ibm.security.cmskeystore;

import java.nio.ByteBuffer;

import com.ibm.security.sequence.bytes.ByteSequence;

public class IntableByteSequenceFactory {
	private IntableByteSequenceFactory() {
	}

	public static IntableByteSequence newIntableByteSequence(ByteSequence sequence) {
		return new IntableByteSequence(ByteSequence.toByteArray(sequence));
	}

	public static IntableByteSequence newIntableByteSequence(int value) {
		// Big-endian, as ByteBuffer writes by default: 258 becomes 00 00 01 02.
		return new IntableByteSequence(ByteBuffer.allocate(4).putInt(value).array());
	}
}
