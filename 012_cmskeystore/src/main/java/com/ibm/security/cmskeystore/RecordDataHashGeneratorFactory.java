/*
 * Hands out a new RecordDataHashGenerator, whose constructor is package-private.
 */
package com.ibm.security.cmskeystore;

public class RecordDataHashGeneratorFactory {
	private RecordDataHashGeneratorFactory() {
	}

	public static RecordDataHashGenerator newRecordDataHashGenerator() {
		return new RecordDataHashGenerator();
	}
}
