package com.ibm.security.cmskeystore;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class BufferFactory {
	private BufferFactory() {
	}

	/** Reads a 4-byte length and that many bytes of content. */
	public static Buffer newBuffer(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		readBuffer(in, out);
		return new Buffer(out.toByteArray());
	}

	/** Reads exactly length bytes, or throws EOFException. */
	static byte[] readFully(InputStream in, int length) throws IOException {
		if (length < 0)
			throw new IOException("Invalid length " + length);
		// readNBytes returns fewer bytes only at end of stream, so a short array means the data
		// ended early.
		byte[] bytes = in.readNBytes(length);
		if (bytes.length != length)
			throw new EOFException("Unexpected end of key database data");
		return bytes;
	}

	/** Copies a 4-byte length and that many bytes from in to out, and returns the length. */
	static int readBuffer(InputStream in, ByteArrayOutputStream out) throws IOException {
		byte[] header = readFully(in, 4);
		// The length is read big-endian, the ByteBuffer default, and readFully refuses a negative
		// value.
		int length = ByteBuffer.wrap(header).getInt();
		// The header is kept in out, so the result still starts with its own length.
		out.write(header);
		out.write(readFully(in, length));
		return length;
	}
}
