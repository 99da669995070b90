package com.ibm.security.sequence.bytes;

/**
 * Goes through the bytes of a byte sequence in order.
 */
public class ByteSequenceIterator {
	private final byte[] bytes;
	private int next = 0;

	ByteSequenceIterator(byte[] bytes) {
		this.bytes = bytes;
	}

	public boolean hasNextByte() {
		return this.next < this.bytes.length;
	}

	public byte getNextByte() {
		// Past the end this throws ArrayIndexOutOfBoundsException; check hasNextByte first.
		return this.bytes[this.next++];
	}
}
