/*
 * Parses a whole key database from a stream: the header first, then the record count and fixed
 * record length it gives decide how many records are read and how many bytes each takes.
 */
package com.ibm.security.cmskeystore;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.ibm.security.sequence.SequenceFactory;

public class KeyDatabaseFactory {
	private KeyDatabaseFactory() {
	}

	/** Reads a header, then as many fixed-length records as the header counts. */
	public static KeyDatabase newKeyDatabase(InputStream in) throws IOException {
		FileHeader header = FileHeaderFactory.newFileHeader(in);
		int count = header.getRecordCount().toInt();
		int recordLength = header.getFixedRecordLength().toInt();
		List<Record> records = new ArrayList<Record>();
		for (int i = 0; i < count; i++)
			records.add(RecordFactory.newRecord(new ByteArrayInputStream(BufferFactory.readFully(in, recordLength))));
		return new KeyDatabase(header, SequenceFactory.newSequence(records));
	}
}
