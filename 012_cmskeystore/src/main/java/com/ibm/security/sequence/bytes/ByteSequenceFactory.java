/*
 * Builds byte sequences, either from a cloned array, so the caller's later writes never reach the
 * sequence, or filled with one value.
 */
package com.ibm.security.sequence.bytes;

import java.util.Arrays;

public class ByteSequenceFactory {
	private ByteSequenceFactory() {
	}

	public static ByteSequence newByteSequence(byte[] bytes) {
		return new ByteSequence(bytes.clone());
	}

	public static ByteSequence newConstantByteSequence(byte value, int length) {
		byte[] bytes = new byte[length];
		Arrays.fill(bytes, value);
		return new ByteSequence(bytes);
	}
}
