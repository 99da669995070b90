package com.ibm.security.cmskeystore;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.security.auth.Destroyable;

/**
 * The password of a key database, read from the stash file that storing with
 * CMSStoreParameter.isStashPassword() writes: the password's UTF-8 bytes ended by a zero byte,
 * filled up to 129 bytes, each byte exclusive-or'ed with 0xF5.
 */
public class StashedPasswordProtection implements KeyStore.ProtectionParameter, Destroyable {
	private final File stashFile;

	public StashedPasswordProtection(File stashFile) {
		this.stashFile = stashFile;
	}

	public char[] getPassword() throws IOException {
		byte[] stash = Files.readAllBytes(this.stashFile.toPath());
		int length = 0;
		// Decodes in place up to the first byte that decodes to zero, or to the end of the file
		// when none does. The fill after the terminator is never decoded.
		while (length < stash.length && (stash[length] ^ (byte) 0xf5) != 0) {
			stash[length] ^= (byte) 0xf5;
			length++;
		}
		// An empty file gives an empty password.
		return new String(stash, 0, length, StandardCharsets.UTF_8).toCharArray();
	}
}
