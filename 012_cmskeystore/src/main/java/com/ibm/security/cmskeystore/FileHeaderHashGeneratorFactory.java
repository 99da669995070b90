package com.ibm.security.cmskeystore;

public class FileHeaderHashGeneratorFactory {
	private FileHeaderHashGeneratorFactory() {
	}

	/** A generator of the password header hash of the header's version. */
	public static PasswordHashGenerator newFileHeaderHashGenerator(FileHeader header) {
		// The same generator serves both hashes; the generateHash overload called decides which.
		return new PasswordHashGenerator(header);
	}
}
