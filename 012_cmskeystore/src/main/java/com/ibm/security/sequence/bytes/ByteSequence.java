package com.ibm.security.sequence.bytes;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A sequence of bytes. Two byte sequences are equal when their contents are.
 * A subclass may hold its bytes in another form by overriding bytes().
 */
public class ByteSequence {
	protected byte[] content;

	protected ByteSequence(byte[] content) {
		this.content = content;
	}

	/** The bytes of this sequence; callers must not change them. */
	protected byte[] bytes() {
		return this.content;
	}

	/** Returns a copy of the bytes of the given sequence. */
	public static byte[] toByteArray(ByteSequence sequence) {
		// Copied, so the caller may change it without changing the sequence.
		return sequence.bytes().clone();
	}

	public int length() {
		return bytes().length;
	}

	public ByteSequence append(ByteSequence other) {
		byte[] mine = bytes();
		byte[] theirs = other.bytes();
		// Always a plain ByteSequence, even when either side is a subclass.
		byte[] all = Arrays.copyOf(mine, mine.length + theirs.length);
		System.arraycopy(theirs, 0, all, mine.length, theirs.length);
		return new ByteSequence(all);
	}

	/**
	 * Returns the bytes from offset on, at most length of them: a length that goes past the end
	 * stops at the end.
	 */
	public ByteSequence getSubSequence(int offset, int length) {
		byte[] mine = bytes();
		// Example: on 10 bytes, getSubSequence(8, 5) gives the 2 bytes at 8 and 9. An offset past
		// the end throws.
		return new ByteSequence(Arrays.copyOfRange(mine, offset, Math.min(mine.length, offset + length)));
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(bytes());
	}

	public ByteSequenceIterator getIterator() {
		return new ByteSequenceIterator(bytes());
	}

	@Override
	public boolean equals(Object other) {
		// Compares bytes(), so a subclass with the same bytes equals a plain ByteSequence.
		// hashCode agrees with this.
		return (other instanceof ByteSequence) && Arrays.equals(bytes(), ((ByteSequence) other).bytes());
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes());
	}
}
