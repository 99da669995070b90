/*
 * Reads a key database header from a stream in two steps: the fixed part first, then the two
 * password hashes, whose length depends on the fixed part's major version.
 */
package com.ibm.security.cmskeystore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHeaderFactory {
	private FileHeaderFactory() {
	}

	/** Reads a header; its major version tells the length of the two hashes at its end. */
	public static FileHeader newFileHeader(InputStream in) throws IOException {
		byte[] fixedPart = BufferFactory.readFully(in, FileHeader.FIXED_PART_LENGTH);
		FileHeader fixed = new FileHeader(fixedPart);
		if (!MagicNumberValidatorFactory.MAGIC_NUMBER.equals(fixed.getSubSequence(0, 4)))
			throw new IOException("Not a key database: the magic number is missing");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(fixedPart);
		// For major version FOUR this reads 2 × 20 = 40 more bytes, otherwise 2 × 16 = 32.
		out.write(BufferFactory.readFully(in, 2 * FileHeader.hashLength(fixed.getMajorVersionNumber())));
		return new FileHeader(out.toByteArray());
	}
}
