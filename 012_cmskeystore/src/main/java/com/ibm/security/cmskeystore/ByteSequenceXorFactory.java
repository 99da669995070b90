/*
 * Builds a combiner of byte sequences: the factory hands out a new ByteSequenceXor, whose xor
 * turns both sequences into arrays and returns their byte-by-byte exclusive or as a new sequence.
 */
package com.ibm.security.cmskeystore;

import com.ibm.security.sequence.bytes.ByteSequence;
import com.ibm.security.sequence.bytes.ByteSequenceFactory;

public class ByteSequenceXorFactory {
	private ByteSequenceXorFactory() {
	}

	public static ByteSequenceXor newByteSequenceXor() {
		return new ByteSequenceXor();
	}

	/** Combines two byte sequences of the same length byte by byte with exclusive or. */
	public static class ByteSequenceXor {
		ByteSequenceXor() {
		}

		public ByteSequence xor(ByteSequence first, ByteSequence second) {
			byte[] result = ByteSequence.toByteArray(first);
			byte[] other = ByteSequence.toByteArray(second);
			// The loop runs over the first sequence's length, so extra bytes of the second are
			// ignored; for example, 0x0F ^ 0xFF gives 0xF0.
			for (int i = 0; i < result.length; i++)
				result[i] ^= other[i];
			return ByteSequenceFactory.newByteSequence(result);
		}
	}
}
