package com.ibm.security.cmskeystore;

import java.io.ByteArrayOutputStream;

import com.ibm.security.sequence.Sequence;
import com.ibm.security.sequence.bytes.ByteSequence;

/**
 * A key database: its header, then its records, each padded to the header's fixed record
 * length. Its bytes follow its records when they are padded in place.
 */
public class KeyDatabase extends ByteSequence {
	private final FileHeader header;
	private final Sequence<Record> records;

	KeyDatabase(FileHeader header, Sequence<Record> records) {
		// No content is stored, because bytes() rebuilds it from the header and records on each
		// call, so padding done in place shows up.
		super(null);
		this.header = header;
		this.records = records;
	}

	@Override
	protected byte[] bytes() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(ByteSequence.toByteArray(this.header));
		// Records are joined with no separator, and only their fixed length lets a reader split
		// them again.
		for (Record record : this.records)
			out.writeBytes(ByteSequence.toByteArray(record));
		return out.toByteArray();
	}

	public FileHeader getHeader() {
		return this.header;
	}

	public Sequence<Record> getRecords() {
		return this.records;
	}
}
