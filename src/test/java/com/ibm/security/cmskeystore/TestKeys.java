/*
 * Builds the test keys once per JVM, in the static initializer. It runs the JDK keytool as a child
 * process against a temporary PKCS12 store, then reads the server key, its certificate chain and
 * the other CA back through KeyStore. If any keytool run or the read fails, class initialization
 * fails with ExceptionInInitializerError, and so does every test that touches these fields.
 */
package com.ibm.security.cmskeystore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/** A CA and a server key signed by it, made once with the JDK's keytool. */
final class TestKeys {
	/**
	 * The value must match the -storepass that keytool appends to every command. PKCS12 keys use
	 * the same password, so it also recovers the server key.
	 */
	static final char[] PASSWORD = "secret".toCharArray();
	static final PrivateKey SERVER_KEY;
	static final Certificate[] SERVER_CHAIN;
	static final X509Certificate OTHER_CA;

	static {
		try {
			File dir = Files.createTempDirectory("keys").toFile();
			String store = new File(dir, "keys.p12").getPath();
			File csr = new File(dir, "server.csr");
			File cert = new File(dir, "server.cer");
			// The order matters: the ca key must exist before gencert signs with it, and the
			// certificate request must exist before gencert reads it. Only the two CA keys get the
			// basic constraints extension.
			keytool("-genkeypair", "-keystore", store, "-alias", "ca", "-dname", "CN=Test CA", "-ext", "bc:c", "-keyalg", "RSA");
			keytool("-genkeypair", "-keystore", store, "-alias", "other", "-dname", "CN=Other CA", "-ext", "bc:c", "-keyalg", "RSA");
			keytool("-genkeypair", "-keystore", store, "-alias", "server", "-dname", "CN=server", "-keyalg", "RSA");
			keytool("-certreq", "-keystore", store, "-alias", "server", "-file", csr.getPath());
			keytool("-gencert", "-keystore", store, "-alias", "ca", "-infile", csr.getPath(), "-outfile", cert.getPath());
			// Importing the CA-signed reply under the server alias replaces its self-signed
			// certificate, so the chain becomes the server certificate followed by the ca
			// certificate.
			keytool("-importcert", "-keystore", store, "-alias", "server", "-file", cert.getPath());
			KeyStore keys = KeyStore.getInstance(new File(store), PASSWORD);
			SERVER_KEY = (PrivateKey) keys.getKey("server", PASSWORD);
			SERVER_CHAIN = keys.getCertificateChain("server");
			OTHER_CA = (X509Certificate) keys.getCertificate("other");
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	static void keytool(String... args) throws IOException, InterruptedException {
		// The six extra slots are one for the keytool path and five for the options added after
		// the arguments; six arguments give a command of twelve.
		String[] command = new String[args.length + 6];
		command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		System.arraycopy(args, 0, command, 1, args.length);
		System.arraycopy(new String[] { "-storetype", "PKCS12", "-storepass", "secret", "-noprompt" }, 0, command,
				args.length + 1, 5);
		// Merging stderr into stdout and reading all of it before waitFor keeps the child from
		// blocking on a full pipe.
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		Process process = builder.start();
		String output = new String(process.getInputStream().readAllBytes());
		// A non-zero exit throws an IOException with the whole command and its output.
		if (process.waitFor() != 0)
			throw new IOException(String.join(" ", command) + ": " + output);
	}

	private TestKeys() {
	}
}
