/*
 * Keeps a whole key database in memory and serves it through the Java KeyStore provider interface.
 * Each change rebuilds the store from byte sequences: new records are assembled field by field,
 * all records are padded to one shared fixed length, a header is written before them, the result
 * is parsed back into cmsKeyDatabase, and updateHeaderHashes then recomputes the header and
 * database hashes with the store password. engineLoad must run first, because it sets
 * cmsKeyDatabase, storePassword and the case-insensitive aliases set that the other methods read.
 * PasswordExtractor implementations take passwords from protection parameters, and
 * engineStore(LoadStoreParameter) writes the file under a lock and can also write a stash file.
 */
package com.ibm.security.cmskeystore;

import com.ibm.security.pkcsutil.PKCSException;
import com.ibm.security.sequence.Sequence;
import com.ibm.security.sequence.SequenceFactory;
import com.ibm.security.sequence.bytes.ByteSequence;
import com.ibm.security.sequence.bytes.ByteSequenceFactory;
import com.ibm.security.sequence.bytes.ByteSequenceIterator;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.channels.OverlappingFileLockException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.security.auth.DestroyFailedException;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.x500.X500Principal;

/**
 * Holds one key database at a time, plus its password and alias set; each mutating method replaces
 * cmsKeyDatabase with a newly parsed instance instead of editing records where they are.
 */
public class CMSKeyStoreSpi extends KeyStoreSpi {
	/**
	 * Asks the callback handler for the password once, then keeps the PasswordCallback in its
	 * single slot, so later getPassword calls return the stored answer without asking again until
	 * destroyPassword empties the slot.
	 */
	private static final class PEFromCBHandler implements PasswordExtractor {
		private KeyStore.CallbackHandlerProtection callbackProtection = null;
		/**
		 * A null first slot means the handler has not been asked yet; getPassword fills it and
		 * destroyPassword empties it.
		 */
		private Callback[] callbacks = null;
		private static final String prompt = "Please Enter the KeyStore Password:";

		/**
		 * Leaves both fields null; only the one-argument constructor, used by
		 * newPasswordExtractor, gives a working extractor.
		 */
		private PEFromCBHandler() {
		}

		PEFromCBHandler(KeyStore.CallbackHandlerProtection protParam) {
			this.callbackProtection = protParam;
			// One slot, because handle is always passed exactly one PasswordCallback.
			this.callbacks = new Callback[1];
		}

		@Override
		public char[] getPassword() throws IOException {
			char[] password = null;
			// The first call builds the callback and runs the handler; later calls read the stored
			// callback and do not run the handler again.
			if (this.callbacks[0] == null) {
				CallbackHandler cbHandler = this.callbackProtection.getCallbackHandler();
				final PasswordCallback pwdCB = new PasswordCallback(PEFromCBHandler.prompt, false);
				this.callbacks[0] = pwdCB;
				try {
					cbHandler.handle(this.callbacks);
				} catch (final UnsupportedCallbackException e) {
					// getPassword may only throw IOException, so an unsupported callback is
					// wrapped in an unchecked exception.
					throw new RuntimeException(e);
				}
				password = pwdCB.getPassword();
			} else {
				password = ((PasswordCallback) this.callbacks[0]).getPassword();
			}
			return password;
		}

		@Override
		public void destroyPassword() {
			// Clears the stored password and empties the slot, so the next getPassword runs the
			// handler again.
			if (this.callbacks[0] != null) {
				((PasswordCallback) this.callbacks[0]).clearPassword();
				this.callbacks[0] = null;
			}
		}
	}

	/**
	 * Passes calls straight to a KeyStore.PasswordProtection; destroyPassword destroys that
	 * protection object itself, so the caller's parameter can no longer supply its password
	 * afterwards.
	 */
	private static final class PEFromPwdProtection implements PasswordExtractor {
		KeyStore.PasswordProtection protParam;

		private PEFromPwdProtection() {
		}

		PEFromPwdProtection(KeyStore.PasswordProtection protParam) {
			this.protParam = protParam;
		}

		@Override
		public char[] getPassword() {
			return this.protParam.getPassword();
		}

		@Override
		public void destroyPassword() throws DestroyFailedException {
			this.protParam.destroy();
		}
	}

	/**
	 * Passes calls straight to a StashedPasswordProtection; its getPassword may throw IOException,
	 * which the interface allows.
	 */
	private static final class PEFromStashedPwdProtection implements PasswordExtractor {
		StashedPasswordProtection protParam;

		private PEFromStashedPwdProtection() {
		}

		PEFromStashedPwdProtection(StashedPasswordProtection protParam) {
			this.protParam = protParam;
		}

		@Override
		public char[] getPassword() throws IOException {
			return this.protParam.getPassword();
		}

		@Override
		public void destroyPassword() throws DestroyFailedException {
			this.protParam.destroy();
		}
	}

	/**
	 * The one interface that load, store and entry methods use to get a password from any
	 * supported protection parameter, and to wipe it afterwards.
	 */
	static interface PasswordExtractor {
		public char[] getPassword() throws IOException;

		public void destroyPassword() throws DestroyFailedException;
	}

	/**
	 * Chooses an extractor from the runtime type of the parameter; any other type, and null, give
	 * null, which each caller turns into an exception.
	 */
	static PasswordExtractor newPasswordExtractor(KeyStore.ProtectionParameter protParam) {
		if (protParam instanceof KeyStore.CallbackHandlerProtection)
			return new PEFromCBHandler((KeyStore.CallbackHandlerProtection) protParam);
		else if (protParam instanceof KeyStore.PasswordProtection) {
			return new PEFromPwdProtection((KeyStore.PasswordProtection) protParam);
		} else if (protParam instanceof StashedPasswordProtection) {
			return new PEFromStashedPwdProtection((StashedPasswordProtection) protParam);
		}

		return null;
	}

	/**
	 * The length every record is padded to; it starts at 5000 and setFixedRecordLengh only ever
	 * raises it, in steps of 1000.
	 */
	private int FIXED_RECORD_LENGTH = 5000;
	/**
	 * Four zero bytes, used as a placeholder integer field in headers and after the label in each
	 * record.
	 */
	private static final IntableByteSequence ZERO = IntableByteSequenceFactory
			.newIntableByteSequence(ByteSequenceFactory.newConstantByteSequence((byte) 0x00, 4));
	/**
	 * Zero placeholder the size of an MD5 hash (16 bytes), used for the two password hash slots of
	 * a new version 3 header before the real hashes are computed.
	 */
	private static final IntableByteSequence ZERO_MD5_HASH = IntableByteSequenceFactory
			.newIntableByteSequence(ByteSequenceFactory.newConstantByteSequence((byte) 0x00, 16));
	/**
	 * Zero placeholder the size of a SHA-1 hash (20 bytes), used the same way for a new version 4
	 * header.
	 */
	private static final IntableByteSequence ZERO_SHA1_HASH = IntableByteSequenceFactory
			.newIntableByteSequence(ByteSequenceFactory.newConstantByteSequence((byte) 0x00, 20));

	/**
	 * Cached encoded form of FIXED_RECORD_LENGTH; it goes stale when the length grows and is
	 * refreshed by getFixedRecordLengthSequence.
	 */
	private IntableByteSequence FIXED_RECORD_LENGTH_SEQUENCE = IntableByteSequenceFactory
			.newIntableByteSequence(FIXED_RECORD_LENGTH);
	/**
	 * Twenty-four zero bytes written into the header's label slot whenever a header is rebuilt.
	 */
	private static final ByteSequence UNUSED_FILE_LABEL = ByteSequenceFactory.newConstantByteSequence((byte) 0x00,
			24);

	private static final String STASH_FILE_EXT = ".sth";

	/**
	 * Stash files always hold exactly this many bytes, however long the password is.
	 */
	private static final int STASHED_PASSWORD_LENGTH = 129;

	/**
	 * The parsed store; it is replaced, not edited, after every change and is null until
	 * engineLoad runs.
	 */
	private QueryableKeyDatabase cmsKeyDatabase;

	/**
	 * Case-insensitive set of record labels rebuilt from the database after each change; it backs
	 * contains, size, aliases and the case correction in getCorrectCaseLabel.
	 */
	private Set<String> aliases;
	/**
	 * Password set by engineLoad and replaced by engineStore when a new one is given; key records
	 * are encrypted with it and both header hashes are computed from it.
	 */
	private String storePassword;

	/**
	 * Rebuilds the cached sequence only when the current length differs; for example, after the
	 * length grows from 5000 to 6000 the next call encodes 6000 and caches it.
	 */
	private IntableByteSequence getFixedRecordLengthSequence() {
		if (this.FIXED_RECORD_LENGTH_SEQUENCE.toInt() != getFixedRecordLengh())
			this.FIXED_RECORD_LENGTH_SEQUENCE = IntableByteSequenceFactory
					.newIntableByteSequence(getFixedRecordLengh());
		return this.FIXED_RECORD_LENGTH_SEQUENCE;
	}

	/**
	 * The label buffer's header gives the byte count and its content holds UTF-8 bytes; any
	 * failure while reading or decoding gives null rather than an exception.
	 */
	private String labelFromRecord(Record record) {
		Buffer label = record.getLabel();
		byte[] labelContent = new byte[label.getHeader().toInt()];
		String labelStr;
		try {
			label.getContent().getInputStream().read(labelContent);
			labelStr = new String(labelContent, "UTF-8");
		} catch (final Throwable e) {
			labelStr = null;
		}
		return labelStr;
	}

	private void rebuildAliasesList() throws IOException {
		// Does nothing before a database is loaded.
		if (this.cmsKeyDatabase == null)
			return;
		this.aliases = null;
		// Orders and compares with compareToIgnoreCase, so "Key" and "key" count as the same alias
		// and only one of them is kept.
		this.aliases = new TreeSet<String>(new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}
		});

		Sequence<Record> records = this.cmsKeyDatabase.getRecords();
		for (Record record : records) {
			this.aliases.add(labelFromRecord(record));
		}
	}

	/**
	 * Picks the header format for newly created stores: 4 gives VersionNumber.FOUR with 20-byte
	 * hashes, and any other value gives VersionNumber.THREE with 16-byte hashes.
	 */
	static int version = 3;
	/**
	 * When true, a newly created store is filled with one trusted record for each CACertificates
	 * entry.
	 */
	static boolean populate = true;

	//for trace
	static boolean tracing = false;
	/**
	 * When set, trace output is appended to this file instead of going to System.out.
	 */
	static String traceFileName = null;

	private static PrintStream tStream = null;

	/**
	 * Opens the output stream on the first traced message and keeps it; a file that cannot be
	 * opened falls back to System.out, and a later change to traceFileName has no effect once the
	 * stream exists.
	 */
	static void trace(String arg) {
		if (tracing) {
			if (tStream == null) {
				tStream = System.out;
				if (traceFileName != null) {
					try {
						FileOutputStream stream = new FileOutputStream(traceFileName, true);
						tStream = new PrintStream(stream);
					} catch (final Exception e) {
						e.printStackTrace();
						System.out.println("Using System.out for trace");
					}
				}
			}
			tStream.println(arg);
		}
	}
	// Constructor
	public CMSKeyStoreSpi() {
		trace("CMSKeyStoreSpi V" + version + " populate=" + populate);
	}

	/**
	 * Returns null for an unknown alias or for an entry without a private key; otherwise the
	 * password must pass the database check and is then used to decrypt the key.
	 */
	@Override
	public Key engineGetKey(String alias, char[] password) throws UnrecoverableKeyException {
		trace("engineGetKey(\"" + alias + "\", password)");
		if (!engineContainsAlias(alias))
			return null; //as spec'd

		try {
			if (!this.cmsKeyDatabase.checkPassword(password))
				throw new UnrecoverableKeyException("Incorrect Password.");
		} catch (final NullPointerException e) {
			// A NullPointerException is passed on unchanged, while every other failure of the
			// check becomes an UnrecoverableKeyException.
			throw e;
		} catch (Exception e) {
			throw new UnrecoverableKeyException("Error occured while checking the password validity: " + e.getMessage());
		}
		// Aliases match without regard to case, so the stored casing of the label is looked up
		// first and used for the record search.
		Record record = this.cmsKeyDatabase.getRecordByLabel(getCorrectCaseLabel(alias));
		if (record == null) //Should not happen since we checked containsAlias
			return null; //as spec'd
		
		RecordEncoding encoding = record.getEncoding();
		if (!encoding.isPrivateKeyPresent())
			return null; //as spec'd
		
		try {
			return encoding.getPrivateKey(password);
		} catch (final Exception e) {
			throw new UnrecoverableKeyException("Error occured while extracting the private key: " + e.getMessage());
		}

	}

	/**
	 * Walks from the alias's record up through issuer records found in the store. It stops when no
	 * issuer is found or when the issuer has the same subject name hash as the current record. For
	 * example, leaf to intermediate to root: the lookup from the root finds the root itself, so
	 * the chain has three certificates. Any exception while walking gives null.
	 */
	@Override
	public Certificate[] engineGetCertificateChain(String alias) {
		trace("engineGetCertificateChain(\"" + alias + "\")");
		if (!engineContainsAlias(alias))
			return null; //as spec'd
		List<Certificate> chain = new ArrayList<Certificate>();
		int index = 0;
		try {
			Record endEntityRecord = this.cmsKeyDatabase.getRecordByLabel(getCorrectCaseLabel(alias));
			trace("# " + index + " \"" + labelFromRecord(endEntityRecord) + "\"");
			chain.add(index++, endEntityRecord.getEncoding().getCertificate());
			for (;;) {
				Record intermediateRecord = this.cmsKeyDatabase.getIssuerRecord(endEntityRecord);
				if (intermediateRecord == null)
					break; // No issuer in the store (chain complete)
				if (intermediateRecord.getSubjectNameHash().equals(endEntityRecord.getSubjectNameHash()))
					break; // We found a self-signed cert of the chain (chain complete)

				endEntityRecord = intermediateRecord;
				trace("# " + index + " \"" + labelFromRecord(endEntityRecord) + "\"");
				chain.add(index++, endEntityRecord.getEncoding().getCertificate());
			}

		} catch (final Exception e) {
			return null; //as spec'd
		}
		// index equals the number of certificates added, so the array is exactly filled.
		Certificate[] res = chain.toArray(new Certificate[index]);
		return res;
	}

	/**
	 * Unknown alias, missing record or an error while decoding the certificate all give null.
	 */
	@Override
	public Certificate engineGetCertificate(String alias) {
		trace("engineGetCertificate(\"" + alias + "\")");
		if (!engineContainsAlias(alias))
			return null; //as spec'd
		
		Record certRecord = this.cmsKeyDatabase.getRecordByLabel(getCorrectCaseLabel(alias));
		if (certRecord == null)//Should not happen since we checked containsAlias
			return null; //as spec'd
		
		try {
			return certRecord.getEncoding().getCertificate();
		} catch (final Exception e) {
			return null; //as spec'd
		}
	}

	@Override
	public Date engineGetCreationDate(String alias) {
		// Always returns null.
		trace("engineGetCreationDate(\"" + alias + "\")");
		return null;
	}

	/**
	 * Adds a key entry in order: validate inputs, build records for chain certificates the store
	 * lacks, build the end-entity key record, remove entries it replaces, demote the old default
	 * key if the new one is default, then rebuild the database with the new records at the end.
	 */
	@Override
	public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
		trace("engineSetKeyEntry(\"" + alias + "\", key, password, chain["+((chain!=null)?chain.length:0)+"])");
		// Only keys whose encoding format is PKCS#8 are accepted.
		if (!key.getFormat().equals("PKCS#8")) {
			String msg = "This keystore allows only PKCS#8 encoded private keys";
			trace(msg);
			throw new KeyStoreException(msg);
		}
		// Check Password validity
		try {
			// A null password skips the check. A wrong password throws inside this try, so the
			// catch below rewraps it, and callers see the generic message with this exception as
			// the cause.
			if (password != null && !this.cmsKeyDatabase.checkPassword(password)) {
				String msg = "Invalid password provided. Password must be null or the same as the KeyStore password.";
				trace(msg);
				throw new KeyStoreException(msg);
			}
		} catch (final Exception e) {
			String msg = "Error occurred while checking the password validity.";
			trace(msg);
			throw new KeyStoreException(msg, e);
		}
		// Check chain
		if (chain == null) {
			String msg = "Certificate chain must be provided for this keystore";
			trace(msg);
			throw new KeyStoreException(msg);
		}
		// Every element must be an X509Certificate, because the records and hashes below are built
		// from X.509 fields.
		for (int i = 0; i < chain.length; i++) {
			if (!(chain[i] instanceof X509Certificate)) {
				String msg = "One of the chain elements is not an X509Certificate";
				trace(msg);
				throw new KeyStoreException(msg);
			}
		}

		// Get Issuers from chain
		String signerAlias = null;
		RecordDataHashGenerator hashGen = RecordDataHashGeneratorFactory.newRecordDataHashGenerator();
		List<Record> records = new ArrayList<Record>(chain.length);
        // Only a CMSPrivateKey can carry the default flag; any other key is stored as not default.
        boolean isDefault = false;
        
        if (key instanceof CMSPrivateKey){
            isDefault = ((CMSPrivateKey)key).isDefault();
            trace("isDefault = "+isDefault);
        }

		// Goes from the last chain element down to index 1 and leaves out the end entity at index
		// 0. With three elements it looks at the root (i = 2) and then the intermediate (i = 1).
		// Certificates whose public key already maps to an alias are skipped.
		for (int i = chain.length - 1; i > 0; i--) {

			if (engineGetCertificateAlias(chain[i]) == null) {
				// The certificate is not in the key store
				X500Principal x500name = ((X509Certificate) chain[i]).getSubjectX500Principal();

				// A missing certificate is stored under its subject DN string as its alias, so the
				// DN must not be empty.
				if (x500name == null || x500name.toString().equals("")) {
					String msg = "The Subject DN of certificate #" + i + " is not in X.500 form";
					trace(msg);
					throw new KeyStoreException(msg);
				}
				signerAlias = x500name.toString();
				// No record has this public key, so an existing label equal to the DN must belong
				// to a certificate with a different key.
				if (engineContainsAlias(signerAlias)) {
					String msg = "A signer certificate with alias: " + signerAlias
							+ " already exists but it contains a different public key";
					trace(msg);
					throw new KeyStoreException(msg);
				}

				// Create the new Record and add it
				try {
					int id = this.cmsKeyDatabase.getNextRecordID();
					byte[] signerAliasBytes = signerAlias.getBytes("UTF-8");
					ByteSequence aliasSeq = IntableByteSequenceFactory
							.newIntableByteSequence(signerAliasBytes.length)
							.append(ByteSequenceFactory.newByteSequence(signerAliasBytes));
					X509Certificate certificate = (X509Certificate) chain[i];
					// Record layout, the same in every builder in this class: created flag, record
					// id, encoding, label buffer (length, then UTF-8 bytes), four zero bytes, then
					// the signature, TBS, subject name, public key info and issuer-and-serial
					// hashes.
					ByteSequence record = RecordFlag.CREATED
							.append(IntableByteSequenceFactory.newIntableByteSequence(id))
							.append(RecordEncodingFactory.newRecordEncoding(id, certificate, signerAlias, true))
							.append(BufferFactory.newBuffer(aliasSeq.getInputStream())).append(ZERO)
							.append(hashGen.generateCertificateSignatureHash(certificate))
							.append(hashGen.generateTBSCertificateHash(certificate))
							.append(hashGen.generateSubjectNameHash(certificate))
							.append(hashGen.generateSubjectPublicKeyInfoHash(certificate))
							.append(hashGen.generateIssuerAndSerialNumberHash(certificate));
					records.add(RecordFactory.newRecord(record.getInputStream()));
				} catch (final Exception e) {
					String msg = "Error occurred while adding the certificate chain to KeyStore.";
					trace(msg);
					throw new KeyStoreException(msg, e);
				}

			}
		}

		// Add EndEntity certificate
		try {
			byte[] aliasBytes = alias.getBytes("UTF-8");
			ByteSequence aliasSeq = IntableByteSequenceFactory.newIntableByteSequence(aliasBytes.length)
					.append(ByteSequenceFactory.newByteSequence(aliasBytes));
			int id = this.cmsKeyDatabase.getNextRecordID();
			X509Certificate certificate = (X509Certificate) chain[0];
			// The private key is encrypted with storePassword, not with the password argument, so
			// every key in the file uses the store password.
			ByteSequence record = RecordFlag.CREATED
					.append(IntableByteSequenceFactory.newIntableByteSequence(id))
					.append(RecordEncodingFactory.newKeyRecordEncoding(id, certificate, (PrivateKey) key,
							this.storePassword.toCharArray(), alias, isDefault))
					.append(BufferFactory.newBuffer(aliasSeq.getInputStream())).append(ZERO)
					.append(hashGen.generateCertificateSignatureHash(certificate))
					.append(hashGen.generateTBSCertificateHash(certificate))
					.append(hashGen.generateSubjectNameHash(certificate))
					.append(hashGen.generateSubjectPublicKeyInfoHash(certificate))
					.append(hashGen.generateIssuerAndSerialNumberHash(certificate));
			records.add(RecordFactory.newRecord(record.getInputStream()));
		} catch (final Exception e) {
			String msg = "Error occurred while adding the End Entity certificate to KeyStore.";
			trace(msg);
			throw new KeyStoreException(msg, e);
		}

		//Remove previous entries with the same alias
		if (engineContainsAlias(alias))
			engineDeleteEntry(alias);

		//Remove previous entry with the same end entity cert
		String existingAlias = engineGetCertificateAlias(chain[0]);
		// Also removes an entry under a different alias that holds the same end-entity public key,
		// so one key is not stored under two labels.
		if (existingAlias != null && !existingAlias.equalsIgnoreCase(alias))
			engineDeleteEntry(existingAlias);


		try {
            // Demoting the old default rebuilds its record with the same id, label and certificate
            // but the default flag false, queues it with the new records, and deletes the
            // original.
            if(isDefault){
                //remove the old default alias
                String defaultAlias = getDefaultKeyAlias();
                if (defaultAlias != null){
                    Record currentDefaultRec = this.cmsKeyDatabase.getRecordByLabel(defaultAlias);
                    int id = currentDefaultRec.getRecordId().toInt();
                    X509Certificate cert = (X509Certificate)currentDefaultRec.getEncoding().getCertificate();
                    PrivateKey privKey = currentDefaultRec.getEncoding().getPrivateKey(this.storePassword.toCharArray());
                    hashGen = RecordDataHashGeneratorFactory.newRecordDataHashGenerator();
                    ByteSequence record = RecordFlag.CREATED
                            .append(currentDefaultRec.getRecordId())
                            .append(RecordEncodingFactory.newKeyRecordEncoding(id, cert, privKey,
                                    this.storePassword.toCharArray(), defaultAlias, false))
                            .append(currentDefaultRec.getLabel()).append(ZERO)
                            .append(hashGen.generateCertificateSignatureHash(cert))
                            .append(hashGen.generateTBSCertificateHash(cert))
                            .append(hashGen.generateSubjectNameHash(cert))
                            .append(hashGen.generateSubjectPublicKeyInfoHash(cert))
                            .append(hashGen.generateIssuerAndSerialNumberHash(cert));
                    records.add(RecordFactory.newRecord(record.getInputStream()));
                    engineDeleteEntry(defaultAlias);
                }
            }
		} catch (Exception e) {
            String msg = "Error occurred while updating the old default certificate.";
            trace(msg);
            throw new KeyStoreException(msg);
        }
		
		// Add the new KDB records to the KDB
		resetFixedRecordLengh();
		// The shared length must fit the longest new record and the longest existing one before
		// padding; for example, a new 5400-byte record raises it from 5000 to 6000.
		setFixedRecordLengh(analyzeMaxRecordLength(records));
		setFixedRecordLengh(analyzeMaxRecordLength(this.cmsKeyDatabase.getRecords()));
		padRecords(records);
		padRecords(this.cmsKeyDatabase.getRecords());

		try {
			// New records go after the existing ones, and the header's record count is set to the
			// new total.
			Sequence<Record> additionalRecords = SequenceFactory.newSequence(records);
			Sequence<Record> totalRecords = this.cmsKeyDatabase.getRecords().append(additionalRecords);

			// The header copies the current version numbers and password hashes; those hashes are
			// recomputed by updateHeaderHashes once the new database has been parsed.
			ByteSequence newStoreSequence = MagicNumberValidatorFactory.MAGIC_NUMBER
					.append(this.cmsKeyDatabase.getHeader().getMajorVersionNumber())
					.append(this.cmsKeyDatabase.getHeader().getMinorVersionNumber()).append(ZERO).append(FileType.X509KEY)
					.append(getFixedRecordLengthSequence())
					.append(IntableByteSequenceFactory.newIntableByteSequence(totalRecords.length()))
					.append(UNUSED_FILE_LABEL).append(this.cmsKeyDatabase.getHeader().getPasswordHeaderHash())
					.append(this.cmsKeyDatabase.getHeader().getPasswordDatabaseHash());
			for (Record rec : totalRecords) {
				newStoreSequence = newStoreSequence.append(rec);
			}

			this.cmsKeyDatabase = QueryableKeyDatabaseFactory
					.newQueryableKeyDatabase(KeyDatabaseFactory.newKeyDatabase(newStoreSequence.getInputStream()));
			// The header hash and the database hash cover the changed header and records, so they
			// must be recomputed after every rebuild, before the alias set is refreshed.
			updateHeaderHashes();
			rebuildAliasesList();

		} catch (final Exception e) {
			throw new KeyStoreException(e);
		}

	}

    /**
     * Returns the label of the first key record flagged as default, or null when no key record has
     * the flag.
     */
    private String getDefaultKeyAlias() throws UnsupportedEncodingException, IOException {
        Sequence<Record> records = this.cmsKeyDatabase.getKeyRecords();
        for (Record record : records){
            if(record.getEncoding().isDefaultKey()){
                return labelFromRecord(record);
            }
        }
        return null;
    }

	@Override
	public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
		// Encoded key bytes are never accepted; this always throws.
		trace("engineSetKeyEntry(\"" + alias + "\", byte[] key, Certificate[] chain) = unsupported function");
		throw new KeyStoreException("CMS cannot accept externally encoded PKCS#8 objects"); //as spec'd
	}

	/**
	 * Rejects non-X.509 certificates and refuses to overwrite a key entry. It replaces an existing
	 * certificate entry with the same alias and removes any other alias holding the same public
	 * key. It then adds one record, trusted unless a CMSCertificate says otherwise.
	 */
	@Override
	public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
		trace("engineSetCertificateEntry(\"" + alias + "\", cert)");
		// Delete the alias and leave the keystore in consistent state
		try {
			if (!(cert instanceof X509Certificate)) {
				String msg = "Only X509 Certificates are expected.";
				trace(msg);
				throw new KeyStoreException(msg); //as spec'd
			}
			
			if (engineContainsAlias(alias)) {
				if (!engineIsCertificateEntry(alias)) {
					String msg = "Alias already exists and is associated with key entry.";
					trace(msg);
					throw new KeyStoreException(msg); //as spec'd
				}
				engineDeleteEntry(alias);
			}

			boolean isTrusted = true;
			if( cert instanceof CMSCertificate)	{
				isTrusted = ((CMSCertificate)cert).isTrusted();
				trace("isTrusted = "+isTrusted);
			}
				
			// Matches by public key info, so any certificate with the same key is replaced even if
			// its label differs.
			String existingAlias=engineGetCertificateAlias(cert);
		if (existingAlias != null) {
			engineDeleteEntry(existingAlias);
		}						
			
			int id = this.cmsKeyDatabase.getNextRecordID();
			
			byte[] aliasBytes = alias.getBytes("UTF-8");
			
			RecordDataHashGenerator hashGen = RecordDataHashGeneratorFactory.newRecordDataHashGenerator();
			
			ByteSequence aliasSeq = IntableByteSequenceFactory.newIntableByteSequence(aliasBytes.length)
					.append(ByteSequenceFactory.newByteSequence(aliasBytes));

			X509Certificate certificate = (X509Certificate) cert;
			
			ByteSequence recordSequence = RecordFlag.CREATED
					.append(IntableByteSequenceFactory.newIntableByteSequence(id))
					.append(RecordEncodingFactory.newRecordEncoding(id, certificate, alias, isTrusted))
					.append(BufferFactory.newBuffer(aliasSeq.getInputStream())).append(ZERO)
					.append(hashGen.generateCertificateSignatureHash(certificate))
					.append(hashGen.generateTBSCertificateHash(certificate))
					.append(hashGen.generateSubjectNameHash(certificate))
					.append(hashGen.generateSubjectPublicKeyInfoHash(certificate))
					.append(hashGen.generateIssuerAndSerialNumberHash(certificate));
			Record record = RecordFactory.newRecord(recordSequence.getInputStream());
					
			resetFixedRecordLengh();
			// The shared length must fit the new record and the longest existing record before
			// they are padded.
			setFixedRecordLengh(record.length());
			setFixedRecordLengh(analyzeMaxRecordLength(this.cmsKeyDatabase.getRecords()));
			padRecord(record);
			
			padRecords(this.cmsKeyDatabase.getRecords());
			
			try {
				Sequence<Record> additionalRecords = SequenceFactory.newSequence(new Record[] { record });
				Sequence<Record> totalRecords = this.cmsKeyDatabase.getRecords().append(additionalRecords);
				
				ByteSequence newStoreSequence = MagicNumberValidatorFactory.MAGIC_NUMBER
						.append(this.cmsKeyDatabase.getHeader().getMajorVersionNumber())
						.append(this.cmsKeyDatabase.getHeader().getMinorVersionNumber()).append(ZERO)
						.append(FileType.X509KEY).append(getFixedRecordLengthSequence())
						.append(IntableByteSequenceFactory.newIntableByteSequence(totalRecords.length()))
					.append(UNUSED_FILE_LABEL).append(this.cmsKeyDatabase.getHeader().getPasswordHeaderHash())
						.append(this.cmsKeyDatabase.getHeader().getPasswordDatabaseHash());
		for (Record rec : totalRecords) {
			newStoreSequence = newStoreSequence.append(rec);
		}
				
				this.cmsKeyDatabase = QueryableKeyDatabaseFactory
					.newQueryableKeyDatabase(KeyDatabaseFactory.newKeyDatabase(newStoreSequence.getInputStream()));
				updateHeaderHashes();
				rebuildAliasesList();
			} catch (final Exception e) {
				throw new KeyStoreException(e);
			}
		} catch (final Exception ex) {
			throw new KeyStoreException("Key Insertion Failed: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Recomputes the two trailing header fields in two passes. First the header hash replaces the
	 * first field. Then the database is parsed with that new header, and the database hash,
	 * computed over it, replaces the last field. The order matters, because the database hash
	 * covers the header hash. For 16-byte hashes the first pass cuts 32 bytes off the header and
	 * appends 16 new bytes plus the old database hash.
	 */
	private void updateHeaderHashes() throws NoSuchAlgorithmException, IOException {
		FileHeader header = this.cmsKeyDatabase.getHeader();
		ByteSequence headerHash = FileHeaderHashGeneratorFactory.newFileHeaderHashGenerator(header)
				.generateHash(header, this.storePassword);
		// Assumes both trailing hash fields have the length of the header hash field.
		ByteSequence newHeaderSequence = header.getSubSequence(0, header.length() - (2*header.getPasswordHeaderHash().length())).append(headerHash).append(header.getPasswordDatabaseHash()); 
				
		ByteSequence keystoreSequence = newHeaderSequence;
		for (Record rec : this.cmsKeyDatabase.getRecords()) {
			keystoreSequence = keystoreSequence.append(rec);
		}
		KeyDatabase db = KeyDatabaseFactory.newKeyDatabase(keystoreSequence.getInputStream());
		
		// The generator is chosen from the old header, but the hash is computed over db, which
		// already holds the new header hash.
		ByteSequence dbHash = DatabaseHashGeneratorFactory.newDatabaseHashGenerator(header).generateHash(db, this.storePassword);
		header = db.getHeader();
		newHeaderSequence = header.getSubSequence(0, header.length() - header.getPasswordDatabaseHash().length()).append(dbHash);
		keystoreSequence = newHeaderSequence;
		for (Record rec : db.getRecords()) {
			keystoreSequence = keystoreSequence.append(rec);
		}
		this.cmsKeyDatabase = 
			QueryableKeyDatabaseFactory.newQueryableKeyDatabase(KeyDatabaseFactory.newKeyDatabase(
			keystoreSequence.getInputStream()));
	}

	@Override
	public void engineDeleteEntry(String alias) throws KeyStoreException {
		try {
			trace("engineDeleteEntry(\"" + alias + "\")");
			if (!engineContainsAlias(alias))
				return; //as spec'd
			
			
			Record record = this.cmsKeyDatabase.getRecordByLabel(getCorrectCaseLabel(alias));
			Sequence<Record> allRecords = this.cmsKeyDatabase.getRecords();
			int index = allRecords.indexOf(record);
			// Joins the records before and after the removed one; with five records and index 2 it
			// keeps records 0 and 1, then 3 and 4.
			Sequence<Record> remaining = allRecords.getSubSequence(0, index).append(allRecords.getSubSequence( index + 1, allRecords.length()));
			resetFixedRecordLengh();
			setFixedRecordLengh(analyzeMaxRecordLength(remaining));
			padRecords(remaining);
			ByteSequence newStoreSequence = MagicNumberValidatorFactory.MAGIC_NUMBER
																										 .append(this.cmsKeyDatabase.getHeader().getMajorVersionNumber()).append(this.cmsKeyDatabase.getHeader().getMinorVersionNumber()).append(ZERO).append(FileType.X509KEY).append(getFixedRecordLengthSequence()).append(IntableByteSequenceFactory.newIntableByteSequence(remaining.length())).append(UNUSED_FILE_LABEL).append(this.cmsKeyDatabase.getHeader().getPasswordHeaderHash()).append(this.cmsKeyDatabase.getHeader().getPasswordDatabaseHash());
			 for (Record rec : remaining ) {
				 newStoreSequence = newStoreSequence.append(rec);
			 }
			 this.cmsKeyDatabase = 
																QueryableKeyDatabaseFactory.newQueryableKeyDatabase(
															 KeyDatabaseFactory.newKeyDatabase(
															newStoreSequence.getInputStream()));
			 updateHeaderHashes();				
			 rebuildAliasesList();
		} catch (Exception e) {
			throw new KeyStoreException(e.getMessage(), e);
		}
	}

	/**
	 * Enumerates the live alias set in case-insensitive order, and the tracing loop lists every
	 * alias first.
	 */
	@Override
	public Enumeration<String> engineAliases() {
		trace("engineAliases() :");
		if (tracing) {
			for (String alias : this.aliases){
				trace("alias=\""+alias+"\"");
			}
		}
		Enumeration<String> res = Collections.enumeration(this.aliases);
		return res;
	}

	/**
	 * The set compares without regard to case, so "KEY" is found when "key" is stored.
	 */
	@Override
	public boolean engineContainsAlias(String alias) {
		boolean res = this.aliases.contains(alias);
		trace("engineContainsAlias(\"" + alias + "\") = " + res);
		return res;
	}

	@Override
	public int engineSize() {
		int size = this.aliases.size();
		trace("engineSize()=" + size);
		return size;
	}

	/**
	 * An unknown alias gives false instead of an exception, because the label lookup returns null.
	 */
	@Override
	public boolean engineIsKeyEntry(String alias) {
		boolean res;
		Record record = this.cmsKeyDatabase.getRecordByLabel(getCorrectCaseLabel(alias));
		if (record == null) {
			res = false;
		} else {
			res = record.getEncoding().isPrivateKeyPresent();
		}
		trace("engineIsKeyEntry(\"" + alias + "\") = " + res);
		return res;
	}

	@Override
	public boolean engineIsCertificateEntry(String alias) {
		// Certificate entries are the aliases that exist but hold no private key.
		boolean res = engineContainsAlias(alias) && !engineIsKeyEntry(alias);
		trace("engineIsCertificateEntry(\"" + alias + "\") = " + res);
		return res;
	}

	/**
	 * Matches by subject public key info, so another certificate with the same key returns the
	 * stored alias.
	 */
	@Override
	public String engineGetCertificateAlias(Certificate cert) {
		if (!(cert instanceof X509Certificate)){
			trace("engineGetCertificateAlias(cert) - cert not X509Certificate");
			return null; //as spec'd
		}
		
		Record record = this.cmsKeyDatabase.getRecordByPublicKeyInfo(cert);
		if (record == null){
			trace("engineGetCertificateAlias(cert) = null");
			return null; //as spec'd
		}
		
		String labelStr = labelFromRecord(record);
		trace("engineGetCertificateAlias(cert) = \"" + labelStr + "\"");
		return labelStr;
	}

	/**
	 * When a non-null password differs from the current one, keys are re-encrypted with it, it
	 * becomes storePassword, and the hashes are recomputed with it before writing. A null password
	 * keeps the current one. Then every byte of the database is written; the stream is not closed
	 * here.
	 */
	@Override
	public void engineStore(OutputStream stream, char[] password) throws IOException {
		trace("engineStore(stream, password)");
		if (stream == null)
			throw new NullPointerException();

		try {
			if (password != null) {
				String pwd = new String(password);
				if (!this.storePassword.equals(pwd)) {

					updateEncryptedRecords(this.storePassword.toCharArray(), pwd.toCharArray());
					this.storePassword = pwd;

					updateHeaderHashes();
				}
			}
		} catch (Exception e) {
			// Failures from re-encryption or rehashing reach the caller as an IOException that
			// carries only the message.
			throw new IOException(e.getMessage());
		}
		
		ByteSequenceIterator it = this.cmsKeyDatabase.getIterator();
		while (it.hasNextByte()) {
			stream.write(it.getNextByte() );
		}
	}

	/**
	 * Decrypts each key record with the current password and re-encrypts it with the new one,
	 * keeping its flag, id, label, default flag and hashes. The file is then rebuilt with the same
	 * header, and records are swapped in by id. Header hashes are left to the caller.
	 */
	private void updateEncryptedRecords(char[] currentPassword, char[] newPassword) throws IOException, PKCSException,
			CertificateEncodingException, CertificateException, NoSuchAlgorithmException {
		Sequence<Record> keys = this.cmsKeyDatabase.getKeyRecords();

		// Keyed by record id, so the rebuild loop can swap each key record in place and keep the
		// record order.
		Map<Integer, Record> newKeys = new HashMap<Integer, Record>(keys.length());

		//Re-encrypt first
		for (Record record : keys) {
			final String alias = labelFromRecord(record);
			RecordEncoding encoding = record.getEncoding();
			boolean defaultKey = encoding.isDefaultKey();
			RecordEncoding newEncoding = RecordEncodingFactory.newKeyRecordEncoding(record.getRecordId().toInt(),
					encoding.getCertificate(), encoding.getPrivateKey(currentPassword), newPassword, alias, defaultKey);

			ByteSequence newRecordSequence = record.getRecordFlag().append(record.getRecordId())
					.append(newEncoding).append(record.getLabel()).append(ZERO)
					.append(record.getSignatureHash()).append(record.getUnsignedCertHash())
					.append(record.getSubjectNameHash()).append(record.getSubjectPublicKeyInfoHash())
					.append(record.getIssuerAndSerialNumberHash());

			newKeys.put(record.getRecordId().toInt(), RecordFactory.newRecord(newRecordSequence.getInputStream()));
		}

		padRecords(newKeys.values());
		padRecords(this.cmsKeyDatabase.getRecords());

		// The header is reused as it is, since the record count and fixed length do not change
		// here.
		ByteSequence newKeystore = this.cmsKeyDatabase.getHeader();
		for (Record record : this.cmsKeyDatabase.getRecords()){
			Record rec = newKeys.get(record.getRecordId().toInt());
			if (rec != null){
				newKeystore = newKeystore.append(rec);
			}
			else {
				newKeystore = newKeystore.append(record);
			}
		}

		this.cmsKeyDatabase = QueryableKeyDatabaseFactory
				.newQueryableKeyDatabase(KeyDatabaseFactory.newKeyDatabase(newKeystore.getInputStream()));

	}

	@Override
	public void engineLoad(InputStream stream, char[] password) throws IOException {
		trace("engineLoad(InputStream stream, char[] password)");

		if(password == null )
			throw new IllegalArgumentException("Password is requird to create a new or load an existing KeyStore");
			
			// The old database is dropped before the new one is built or read.
			this.cmsKeyDatabase = null;
		this.storePassword = new String(password);
		
		if (stream == null) // Create a new keystore
		{
			trace("new keystore - version " + version);
			try {
				// The header's record count must match the number of CA records added below, or
				// zero when populate is off.
				IntableByteSequence CA_RECORD_NUMBER = IntableByteSequenceFactory.newIntableByteSequence((populate) ? CACertificates.CACERTS.size() : 0);
				List<Record> records = new ArrayList<Record>();
				if (populate) {
					Iterator<String> iterator = CACertificates.getAliases();
					// Ids start at 1 because of the pre-increment; the first CA record gets id 1.
					int id = 0;
					RecordDataHashGenerator hashGen = RecordDataHashGeneratorFactory.newRecordDataHashGenerator();
					while (iterator.hasNext()) {
						String alias = iterator.next();
						byte[] aliasBytes = alias.getBytes("UTF-8");
						ByteSequence aliasSeq = IntableByteSequenceFactory.newIntableByteSequence(aliasBytes.length)
								.append(ByteSequenceFactory.newByteSequence(aliasBytes));
						X509Certificate certificate = (X509Certificate) CACertificates.getCACertificate(alias);
						ByteSequence record = RecordFlag.CREATED
								.append(IntableByteSequenceFactory.newIntableByteSequence(++id))
								.append(RecordEncodingFactory.newRecordEncoding(id, certificate, alias, true))
								.append(BufferFactory.newBuffer(aliasSeq.getInputStream())).append(ZERO)
								.append(hashGen.generateCertificateSignatureHash(certificate))
								.append(hashGen.generateTBSCertificateHash(certificate))
								.append(hashGen.generateSubjectNameHash(certificate))
								.append(hashGen.generateSubjectPublicKeyInfoHash(certificate))
								.append(hashGen.generateIssuerAndSerialNumberHash(certificate));
						Record rec = RecordFactory.newRecord(record.getInputStream());
						// Raises the shared length to fit each CA record, so padding below fits
						// every one of them.
						setFixedRecordLengh(rec.length());
						records.add(rec);
					}
				}

                IntableByteSequence zeroHash;
                ByteSequence headerSequence;
                if(version == 4){
                    zeroHash = ZERO_SHA1_HASH;
                    headerSequence = MagicNumberValidatorFactory.MAGIC_NUMBER
                            .append(VersionNumber.FOUR ).append(VersionNumber.TWO).append(ZERO)
                            .append(FileType.X509KEY).append(getFixedRecordLengthSequence())
                            .append(CA_RECORD_NUMBER).append(UNUSED_FILE_LABEL)
                            .append(zeroHash).append(zeroHash);
                }
                else {
                    zeroHash = ZERO_MD5_HASH;
				headerSequence = MagicNumberValidatorFactory.MAGIC_NUMBER
                        .append(VersionNumber.THREE).append(VersionNumber.TWO).append(ZERO)
						.append(FileType.X509KEY).append(getFixedRecordLengthSequence())
						.append(CA_RECORD_NUMBER).append(UNUSED_FILE_LABEL)
						.append(zeroHash).append(zeroHash);
                }

				// The header is parsed with both hash slots still zero so the generator can hash
				// it.
				FileHeader header = FileHeaderFactory.newFileHeader(headerSequence.getInputStream());

				ByteSequence headerHash = FileHeaderHashGeneratorFactory.newFileHeaderHashGenerator(header)
						.generateHash(header, this.storePassword);

				// Replaces the first zero slot with the header hash and keeps the zero database
				// hash for now.
				headerSequence = headerSequence.getSubSequence( 0, headerSequence.length() - (2*zeroHash.length()))
						.append(headerHash) // update the PasswordHeaderHash
						.append(zeroHash);
				
				ByteSequence keystoreSequence = headerSequence;
				
				for (Record r : records) {
					padRecord(r);
					keystoreSequence = keystoreSequence.append(r);
				}

				// The database hash is computed over the padded records under the header that
				// already holds the header hash.
				KeyDatabase db = KeyDatabaseFactory.newKeyDatabase(keystoreSequence.getInputStream());

				ByteSequence dbHash = DatabaseHashGeneratorFactory
						.newDatabaseHashGenerator(header)
						.generateHash(db, this.storePassword);

				// Replaces the trailing zero slot with the database hash.
				headerSequence = headerSequence.getSubSequence(0, headerSequence.length() - zeroHash.length()).append(dbHash);

				if (populate) {
					// Keeps the records already in keystoreSequence and places them after the
					// final header; without populate the store is the header alone.
					keystoreSequence = headerSequence.append(
									keystoreSequence.getSubSequence(headerSequence.length(), keystoreSequence.length() - 1));
				} else {
					keystoreSequence = headerSequence;
				}

				this.cmsKeyDatabase = QueryableKeyDatabaseFactory
						.newQueryableKeyDatabase(KeyDatabaseFactory.newKeyDatabase(keystoreSequence.getInputStream()));
			} catch (final IOException e) {
				// IOExceptions pass through unchanged; any other failure is printed and wrapped in
				// an unchecked exception.
				throw e;
			} catch (final Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		} else {
			trace("existing");
			trace("stream.available=" + stream.available());
			try {
                this.cmsKeyDatabase = QueryableKeyDatabaseFactory
						.newQueryableKeyDatabase(KeyDatabaseFactory.newKeyDatabase(stream));
				// The header's length is adopted only if it is larger than this instance's current
				// length; for example, a header giving 7000 raises 5000 to 7000.
				resetFixedRecordLengh();
				setFixedRecordLengh(this.cmsKeyDatabase.getHeader().getFixedRecordLength().toInt());
				if(password!=null)
				{
					// Checks the header and database hashes against the password, so a wrong
					// password fails the load with an IOException.
					if (!this.cmsKeyDatabase.checkKeyStoreIntegrity(password))
					{
						trace("Incorrect Password");
						throw new IOException("Incorrect Password.");
					}
				}	
			} catch (RuntimeException e) {
				throw new RuntimeException("Invalid KeyStore Format.", e);
			}
		}
		rebuildAliasesList();
	}

	/**
	 * PrivateKeyEntry matches key entries and TrustedCertificateEntry matches certificate entries;
	 * an unknown alias gives false.
	 */
	@Override
	public boolean engineEntryInstanceOf(String alias, Class<? extends KeyStore.Entry> entryClass) {
		boolean res = false;
		if (engineIsKeyEntry(alias)){
			res = entryClass.isAssignableFrom(KeyStore.PrivateKeyEntry.class);
		}
		if (engineIsCertificateEntry(alias)){
			res = entryClass.isAssignableFrom(KeyStore.TrustedCertificateEntry.class);
		}
		trace("engineEntryInstanceOf(\"" + alias + "\", " + entryClass.getName() + ") = " + res);
		return res;
	}

	/*
	 * Perform a case-insensitive search for the correct label
	 */
	private String getCorrectCaseLabel(String label) {
		// Linear scan of the aliases; when nothing matches, the label is returned as given, so
		// later lookups simply find nothing.
		Iterator<String> iter = this.aliases.iterator();
		String current;
		while (iter.hasNext()) {
			current = iter.next();
			if (label.equalsIgnoreCase(current))
				return current;
		}
		return label;
	}

	@Override
	public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) throws KeyStoreException,
			UnrecoverableEntryException {
		// The protection parameter is optional. When given, it must be a supported type, and a
		// non-null password from it must match. The key itself is always decrypted with
		// storePassword. Key entries come back as a PrivateKeyEntry wrapping a CMSPrivateKey with
		// its default flag, and others as a TrustedCertificateEntry wrapping a CMSCertificate with
		// its trust flag.
		trace("engineGetEntry(\"" + alias + "\", ProtectionParameter)");
		KeyStore.Entry entry = null;
		try {
			if (!engineContainsAlias(alias))
				return null;

			Record record = this.cmsKeyDatabase.getRecordByLabel(getCorrectCaseLabel(alias));
			RecordEncoding encoding = record.getEncoding();
	
			if (encoding.isPrivateKeyPresent()) {
	            if(protParam != null) {
	                PasswordExtractor pwextractor = newPasswordExtractor(protParam);
	                if(pwextractor == null)
	                    throw new UnrecoverableEntryException("Invalid Protection Parameter.");
	                char[] password = pwextractor.getPassword();
	            
	                if (password != null) {
	                    if (!this.cmsKeyDatabase.checkPassword(password))
	                        throw new UnrecoverableEntryException("Incorrect password provided.");
	                }
	            }
	            
	            PrivateKey key = encoding.getPrivateKey(this.storePassword.toCharArray());
	            // The chain holds the certificate plus the issuers that can be found in this
	            // store.
	            Certificate[] certChain = engineGetCertificateChain(alias);
	            CMSPrivateKey cmsKey = CMSPrivateKeyFactory.newCMSPrivateKey(key, encoding.isDefaultKey());
	            
	            entry = new KeyStore.PrivateKeyEntry(cmsKey, certChain);
			}
			else {
				Certificate cert = encoding.getCertificate();
				CMSCertificate cmsCert = new CMSCertificate(cert, encoding.isTrusted());
				entry = new KeyStore.TrustedCertificateEntry(cmsCert);
			}
			
		} catch (UnrecoverableEntryException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new KeyStoreException(e);
		}
		return entry;
	}

	@Override
	public void engineLoad(KeyStore.LoadStoreParameter loadstoreParam) throws IOException, IllegalArgumentException {

		// Accepts only a CMSLoadParameter that is not also a CMSStoreParameter. A null key store
		// file creates a new store. After loading, the header's password expiry is copied back
		// into the parameter.
		trace("engineLoad(LoadStoreParameter loadstoreParam)");
		if (loadstoreParam == null)
			throw new IllegalArgumentException("CMS KeyStore requires LoadStoreParameter to load.");
		if (loadstoreParam instanceof CMSLoadParameter && !(loadstoreParam instanceof CMSStoreParameter)) {
			CMSLoadParameter parameter = (CMSLoadParameter) loadstoreParam;
			PasswordExtractor extractor = newPasswordExtractor(parameter.getProtectionParameter());
			if (extractor == null)
				throw new IllegalArgumentException("Invalid Protection Parameter.");

			InputStream instream = null;
			if (parameter.getKeyStoreFile() != null) {
				instream = new FileInputStream(parameter.getKeyStoreFile());
			}

			// The password comes from the extractor and is checked by engineLoad against the
			// stored hashes.
			engineLoad(instream, extractor.getPassword());
			if (instream != null) {
				instream.close();
			}
			parameter.setPasswordExpiry(this.cmsKeyDatabase.getHeader().getPasswordExpirationTime().toInt());
		} else {
			throw new IllegalArgumentException("The provided LoadStoreParameter is not recognized");
		}

	}

	@Override
	public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protParam)
			throws KeyStoreException, IllegalArgumentException {
		// For key entries the password from protParam is checked, and then the key is stored with
		// storePassword, which always passes the check in engineSetKeyEntry. Certificate entries
		// ignore protParam, and any other entry type is rejected.
		trace("engineSetEntry(\"" + alias + "\", KeyStore.Entry, KeyStore.ProtectionParameter)");
		char[] password = null;

		if (entry instanceof KeyStore.PrivateKeyEntry) {
			//Extract password
			if (protParam != null) {
				PasswordExtractor pwdExtractor = newPasswordExtractor(protParam);
				if (pwdExtractor == null)
					throw new IllegalArgumentException("Invalid Protection Parameter.");
				try {
					password = pwdExtractor.getPassword();

					//Check the supplied password
					if (password != null && !this.cmsKeyDatabase.checkPassword(password))
							throw new KeyStoreException(
							"The password supplied throug the ProtectionParameter interface is invalid, it must match the KeyStore password or null");
				} catch (final Exception e) {
					throw new KeyStoreException(e);
				}
			}
			
			KeyStore.PrivateKeyEntry privateEntry = (KeyStore.PrivateKeyEntry) entry;
		// The certificate chain is passed on as given, so a null chain is rejected by
		// engineSetKeyEntry.
		engineSetKeyEntry(alias, privateEntry.getPrivateKey(), this.storePassword.toCharArray(),
					privateEntry.getCertificateChain());
		} else {
			if (entry instanceof KeyStore.TrustedCertificateEntry) {
				KeyStore.TrustedCertificateEntry trustedEntry = (KeyStore.TrustedCertificateEntry) entry;
				engineSetCertificateEntry(alias, trustedEntry.getTrustedCertificate());
			} else
				throw new KeyStoreException("Invalid Key Entry.");
		}

	}

	/*
	 * To implement store(LoadStoreParameter)
	 *
	 */
	@Override
	public void engineStore(KeyStore.LoadStoreParameter loadstoreParam) throws IOException, IllegalArgumentException {
		// Requires a CMSStoreParameter. It writes the expiry into the in-memory header, locks the
		// file, empties it, writes the store, and can write a stash file next to it.
		trace("engineStore(LoadStoreParameter)");
		if (loadstoreParam == null)
			throw new IllegalArgumentException("CMS KeyStore requires LoadStoreParameter to store.");
		if (!(loadstoreParam instanceof CMSStoreParameter))
			throw new IllegalArgumentException("The given LoadStoreParameter is not recognized");

		CMSStoreParameter parameter = (CMSStoreParameter) loadstoreParam;

		KeyStore.ProtectionParameter protection = parameter.getProtectionParameter();
		char[] password = null;
		if (protection != null) {
			PasswordExtractor extractor = newPasswordExtractor(protection);
			if (extractor == null)
				throw new IllegalArgumentException("Invalid Protection Parameter.");
			password = extractor.getPassword();
		}
		// The expiry is applied to the in-memory database before writing, so it lands in the
		// written file.
		setPasswordExpiry(parameter.getPasswordExpiry());
		// Get an exclusive lock on the file to avoid collisions with other
		// keystore objects
		
		// FileOutputStream is opened with append = true so an existing file is not cleared if the lock cannot be acquired.
		java.io.FileOutputStream outStream = new java.io.FileOutputStream(parameter.getKeyStoreFile(), true);
		java.nio.channels.FileChannel channel = outStream.getChannel();
		java.nio.channels.FileLock lock;
		
		try{
		// tryLock returns null when another process holds a lock, and throws
		// OverlappingFileLockException when this JVM already holds one; both paths close the
		// stream and throw IOException.
		lock = channel.tryLock();
		}
		catch (OverlappingFileLockException e){
			// Lock is already being held on the key file by this JVM.
			outStream.close();
			throw new IOException("Unable to acquire file lock for "+ parameter.getKeyStoreFile());
		}
		
		if(lock!=null)
		{
			// The file was opened in append mode and is emptied only now, so a failed lock leaves
			// the existing contents as they were.
			channel.truncate(0); // Clear the file contents; done only while holding the exclusive lock.
		java.io.BufferedOutputStream bufferedStream = new java.io.BufferedOutputStream(outStream);
			engineStore(bufferedStream, password);
			// Closing the buffered stream also closes the file stream and its channel, which
			// releases the lock.
			bufferedStream.close();
		// If the password is to be stashed, write it to the stash file
		if (parameter.isStashPassword()) {
			String kdbPath = parameter.getKeyStoreFile().getAbsolutePath();
			// The stash path swaps the extension for .sth: "/x/keys.kdb" becomes "/x/keys.sth",
			// and a path with no dot gets ".sth" appended.
			int index = kdbPath.lastIndexOf('.');
			
				if(index == -1) {
				index = kdbPath.length();
			}
			
			StringBuilder builder = new StringBuilder(kdbPath.subSequence(0, index)).append(STASH_FILE_EXT);
			// Stashes storePassword, which engineStore has already replaced when a new password
			// was given.
			stashKeyDbPwd(builder.toString());
		}
		}
		else
		{
			// Lock is already being held on the key file by this or another JVM.
			outStream.close();
			throw new IOException("Unable to acquire file lock for "+ parameter.getKeyStoreFile());

		}
		
	}

	/**
	 * Writes the expiry into the header slot after the minor version number, keeps the other
	 * header fields and all records, reparses, then recomputes both hashes.
	 */
	private void setPasswordExpiry(int passwordExpiry) throws IOException {
		try {
			Sequence<Record> totalRecords = this.cmsKeyDatabase.getRecords();
			resetFixedRecordLengh();
			setFixedRecordLengh(analyzeMaxRecordLength(totalRecords));
			padRecords(totalRecords);
			
			ByteSequence newStoreSequence = MagicNumberValidatorFactory.MAGIC_NUMBER
					.append(this.cmsKeyDatabase.getHeader().getMajorVersionNumber())
					.append(this.cmsKeyDatabase.getHeader().getMinorVersionNumber())
					.append(IntableByteSequenceFactory.newIntableByteSequence(passwordExpiry))
					.append(FileType.X509KEY).append(getFixedRecordLengthSequence())
					.append(IntableByteSequenceFactory.newIntableByteSequence(totalRecords.length()))
					.append(UNUSED_FILE_LABEL).append(this.cmsKeyDatabase.getHeader().getPasswordHeaderHash())
					.append(this.cmsKeyDatabase.getHeader().getPasswordDatabaseHash());
			for (Record rec : totalRecords) {
				newStoreSequence = newStoreSequence.append(rec);
			}
			
			this.cmsKeyDatabase = QueryableKeyDatabaseFactory
					.newQueryableKeyDatabase(KeyDatabaseFactory.newKeyDatabase(newStoreSequence.getInputStream()));
			updateHeaderHashes();
		} catch (final Exception e) {
			throw new IOException(e.toString());
		}

	}

	/**
	 * Builds a 129-byte buffer: the UTF-8 password bytes, one zero byte, then each remaining
	 * position i holds the byte value i. The buffer is XORed with a constant sequence of the same
	 * length and written out. For example, with a 5-byte password, bytes 0–4 hold the password,
	 * byte 5 is zero, and bytes 6–128 hold 6–128. Password bytes past 129 are dropped.
	 */
	private void stashKeyDbPwd(String absolutePath) throws IOException {
		byte[] buffer = new byte[STASHED_PASSWORD_LENGTH];
		byte[] pwdBuffer = this.storePassword.getBytes("UTF-8");
		for (int i = 0; i < STASHED_PASSWORD_LENGTH; i++) {
			if (i < pwdBuffer.length) {
				buffer[i] = pwdBuffer[i];
			} else if (i == pwdBuffer.length) {
				buffer[i] = (byte) 0x00;
			} else {
				buffer[i] = (byte) i;
			}
		}
		ByteSequence paddedPassword = ByteSequenceFactory.newByteSequence(buffer);
		ByteSequence key = ByteSequenceFactory.newConstantByteSequence((byte) 0xf5, STASHED_PASSWORD_LENGTH);

		ByteSequence stashedPwd = ByteSequenceXorFactory.newByteSequenceXor().xor(paddedPassword, key);


		// Creates or overwrites the stash file.
		OutputStream out = new FileOutputStream(absolutePath);
		
		ByteSequenceIterator it = stashedPwd.getIterator();
		while (it.hasNextByte()) {
			out.write(it.getNextByte());
		}
		out.close();
	}

	/**
	 * Only raises the length, rounding up to a multiple of 1000. For example, 5230 becomes 6000,
	 * 6000 stays 6000, and 4800 is ignored while the length is 5000.
	 */
	private void setFixedRecordLengh(int newLengh) {
		if (newLengh > this.FIXED_RECORD_LENGTH) {
			this.FIXED_RECORD_LENGTH = (int) (Math.ceil(newLengh / 1000.0) * 1000);
		}
		return;
	}

	private void resetFixedRecordLengh() {
		return;

	}

	private int getFixedRecordLengh() {
		return this.FIXED_RECORD_LENGTH;
	}

	/**
	 * Longest record in the collection; an empty collection gives 0, which setFixedRecordLengh
	 * ignores.
	 */
	private int analyzeMaxRecordLength(java.util.Collection<Record> records) {
		int length = 0;
		for (Record rec : records) {
			if (rec.length() > length) {
				length = rec.length();
			}
		}
		return length;
	}

	/**
	 * Same as the Collection overload, for a Sequence of records.
	 */
	private int analyzeMaxRecordLength(Sequence<Record> records) {
		int length = 0;
		for (Record rec : records) {
			if (rec.length() > length) {
				length = rec.length();
			}
		}
		return length;
	}

	/**
	 * Pads each record in the sequence to the current fixed length.
	 */
	private void padRecords(Sequence<Record> records) {
		for (Record rec : records) {
			padRecord(rec);
		}
		return;
	}

	/**
	 * Pads each record in the collection to the current fixed length.
	 */
	private void padRecords(java.util.Collection<Record> records) {
		for (Record rec : records) {
			padRecord(rec);
		}
		return;
	}

	/**
	 * Expands by the gap to the fixed length; for example, a 4321-byte record with a fixed length
	 * of 5000 is expanded by 679.
	 */
	private ByteSequence padRecord(Record record) {
		return record.expand(/* Padding sequence */ getFixedRecordLengh() - record.length());
	}


}
