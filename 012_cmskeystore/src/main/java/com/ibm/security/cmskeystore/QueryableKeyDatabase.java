package com.ibm.security.cmskeystore;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import com.ibm.security.sequence.Sequence;
import com.ibm.security.sequence.SequenceFactory;
import com.ibm.security.sequence.bytes.ByteSequence;

/**
 * A key database with look-ups of its records, password checks and record ids.
 */
public class QueryableKeyDatabase extends KeyDatabase {
	/**
	 * Ids start at 1, so an empty database hands out 1 first.
	 */
	private int nextRecordId = 1;

	QueryableKeyDatabase(KeyDatabase database) {
		super(database.getHeader(), database.getRecords());
		// The next id is the highest record id plus one, so ids 3 and 7 give 8, whatever gaps lie
		// between.
		for (Record record : getRecords())
			this.nextRecordId = Math.max(this.nextRecordId, record.getRecordId().toInt() + 1);
	}

	/** Returns a new record id on each call, past every id in the database. */
	public int getNextRecordID() {
		return this.nextRecordId++;
	}

	public Sequence<Record> getKeyRecords() throws IOException {
		List<Record> keys = new ArrayList<Record>();
		for (Record record : getRecords()) {
			if (record.getEncoding().isPrivateKeyPresent())
				keys.add(record);
		}
		return SequenceFactory.newSequence(keys);
	}

	/** Returns the record of the label, in any case, as the key store's aliases are. */
	public Record getRecordByLabel(String label) {
		for (Record record : getRecords()) {
			// The first match wins, so of two labels that differ only in case, only the earlier
			// can be found.
			if (record.getLabelString().equalsIgnoreCase(label))
				return record;
		}
		return null;
	}

	/** Returns the record whose public key info is that of the certificate, or null. */
	public Record getRecordByPublicKeyInfo(Certificate certificate) {
		try {
			// The certificate's public key info is hashed and compared with each record's stored
			// 20-byte hash.
			ByteSequence hash = RecordDataHashGeneratorFactory.newRecordDataHashGenerator()
					.generateSubjectPublicKeyInfoHash((X509Certificate) certificate);
			for (Record record : getRecords()) {
				if (record.getSubjectPublicKeyInfoHash().equals(hash))
					return record;
			}
		} catch (NoSuchAlgorithmException e) {
		}
		return null;
	}

	/** Returns the first record whose subject is the issuer of the record's certificate, or null. */
	public Record getIssuerRecord(Record record) throws CertificateException, NoSuchAlgorithmException {
		X509Certificate certificate = (X509Certificate) record.getEncoding().getCertificate();
		// The issuer name's encoding is hashed with SHA-1 to match the stored subject name hashes,
		// so a self-signed certificate can find its own record.
		ByteSequence issuerHash = RecordDataHashGenerator.sha1(certificate.getIssuerX500Principal().getEncoded());
		for (Record candidate : getRecords()) {
			if (candidate.getSubjectNameHash().equals(issuerHash))
				return candidate;
		}
		return null;
	}

	/** Tells whether the password gives the header's password header hash. */
	public boolean checkPassword(char[] password) throws NoSuchAlgorithmException {
		// Only the header hash is checked, and the records play no part.
		return FileHeaderHashGeneratorFactory.newFileHeaderHashGenerator(getHeader())
				.generateHash(getHeader(), new String(password)).equals(getHeader().getPasswordHeaderHash());
	}

	/** Tells whether the password gives both hashes of the header, so that nothing was changed. */
	public boolean checkKeyStoreIntegrity(char[] password) throws IOException {
		try {
			// The && skips the database hash when the password is wrong, so both a wrong password
			// and a changed file give false.
			return checkPassword(password) && DatabaseHashGeneratorFactory.newDatabaseHashGenerator(getHeader())
					.generateHash(this, new String(password)).equals(getHeader().getPasswordDatabaseHash());
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
