/*
 * Wraps a parsed key database in a QueryableKeyDatabase, which shares its header and records.
 */
package com.ibm.security.cmskeystore;

public class QueryableKeyDatabaseFactory {
	private QueryableKeyDatabaseFactory() {
	}

	public static QueryableKeyDatabase newQueryableKeyDatabase(KeyDatabase database) {
		return new QueryableKeyDatabase(database);
	}
}
