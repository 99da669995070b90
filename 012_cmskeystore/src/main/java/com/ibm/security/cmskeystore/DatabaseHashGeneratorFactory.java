package com.ibm.security.cmskeystore;

public class DatabaseHashGeneratorFactory {
	private DatabaseHashGeneratorFactory() {
	}

	/** A generator of the password database hash of the header's version. */
	public static PasswordHashGenerator newDatabaseHashGenerator(FileHeader header) {
		// The same generator serves both hashes; the generateHash overload called decides which.
		return new PasswordHashGenerator(header);
	}
}
