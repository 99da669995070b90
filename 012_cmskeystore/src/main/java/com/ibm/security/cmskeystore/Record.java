package com.ibm.security.cmskeystore;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.ibm.security.sequence.bytes.ByteSequence;

/**
 * A record of a key database: flag (2 bytes), record id (4), record data (RecordEncoding),
 * label (Buffer), reserved (4), the certificate signature, TBS certificate, subject name, subject
 * public key info and issuer-and-serial-number hashes (20 each), then padding up to the fixed
 * record length. Unlike other byte sequences, a record grows in place when it is padded.
 */
public class Record extends ByteSequence {
	/**
	 * This is the SHA-1 digest length, and all five hashes have it whatever the database version.
	 */
	static final int HASH_LENGTH = 20;

	private final int labelOffset;
	private final int hashesOffset;

	Record(byte[] content, int labelOffset, int hashesOffset) {
		super(content);
		this.labelOffset = labelOffset;
		this.hashesOffset = hashesOffset;
	}

	public ByteSequence getRecordFlag() {
		return getSubSequence(0, 2);
	}

	public IntableByteSequence getRecordId() {
		return IntableByteSequenceFactory.newIntableByteSequence(getSubSequence(2, 4));
	}

	public RecordEncoding getEncoding() {
		// The record data runs from byte 6, past the flag and the id, up to the label.
		return new RecordEncoding(Arrays.copyOfRange(bytes(), 6, this.labelOffset));
	}

	public Buffer getLabel() {
		// The label ends 4 bytes before the hashes, leaving room for the reserved field.
		return new Buffer(Arrays.copyOfRange(bytes(), this.labelOffset, this.hashesOffset - 4));
	}

	/** Returns the label as a string. */
	String getLabelString() {
		return new String(ByteSequence.toByteArray(getLabel().getContent()), StandardCharsets.UTF_8);
	}

	private ByteSequence hash(int index) {
		// For example, hash(3), the public key info hash, starts 60 bytes past hashesOffset.
		return getSubSequence(this.hashesOffset + index * HASH_LENGTH, HASH_LENGTH);
	}

	public ByteSequence getSignatureHash() {
		return hash(0);
	}

	public ByteSequence getUnsignedCertHash() {
		return hash(1);
	}

	public ByteSequence getSubjectNameHash() {
		return hash(2);
	}

	public ByteSequence getSubjectPublicKeyInfoHash() {
		return hash(3);
	}

	public ByteSequence getIssuerAndSerialNumberHash() {
		return hash(4);
	}

	/** Pads this record in place with count zero bytes, and returns it. */
	public ByteSequence expand(int count) {
		// A count of zero or less leaves the record unchanged; zero bytes are added only at the
		// end, so every offset stays valid.
		if (count > 0)
			this.content = Arrays.copyOf(this.content, this.content.length + count);
		return this;
	}
}
