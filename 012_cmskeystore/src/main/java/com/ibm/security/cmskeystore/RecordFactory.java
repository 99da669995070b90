/*
 * Parses one record from a stream and remembers where its label and hashes start, so Record can
 * slice them later.
 */
package com.ibm.security.cmskeystore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RecordFactory {
	private RecordFactory() {
	}

	/** Reads a record; whatever follows its last hash in the stream is its padding. */
	public static Record newRecord(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(BufferFactory.readFully(in, 6));
		BufferFactory.readBuffer(in, out);
		int labelOffset = out.size();
		BufferFactory.readBuffer(in, out);
		out.write(BufferFactory.readFully(in, 4));
		int hashesOffset = out.size();
		out.write(BufferFactory.readFully(in, 5 * Record.HASH_LENGTH));
		// Takes the rest of the stream, so the stream must end where this record ends.
		out.write(in.readAllBytes());
		return new Record(out.toByteArray(), labelOffset, hashesOffset);
	}
}
