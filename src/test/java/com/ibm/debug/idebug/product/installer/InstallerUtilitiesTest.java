/*
 * Tests zip extraction, the uncompressed size of an archive, recursive deletion, the refusal of
 * entries that climb out of the destination, and the Unix user and file system queries. Each test
 * works in a new temp folder. The zip helper makes each file entry hold its own name as bytes, so
 * the expected file contents and sizes follow straight from the entry names.
 */
package com.ibm.debug.idebug.product.installer;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class InstallerUtilitiesTest {

	/**
	 * Writes image.zip into the folder, with the entries in the order given; a file entry's
	 * content is its own name in the platform charset.
	 */
	private static File zip(File folder, String... names) throws IOException {
		File zip = new File(folder, "image.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				// Names ending in "/" are folder entries and get no bytes, so they add nothing to
				// the uncompressed size.
				if (!name.endsWith("/"))
					out.write(name.getBytes());
			}
		}
		return zip;
	}

	@Test
	public void zipIsExtractedAndItsSizeCounted() throws Exception {
		File folder = Files.createTempDirectory("zip").toFile();
		File zip = zip(folder, "lib/", "lib/engine.so", "readme");
		File destination = new File(folder, "out");
		InstallerUtilities.extractZip(zip.getPath(), destination.getPath());
		assertEquals("lib/engine.so", Files.readString(new File(destination, "lib/engine.so").toPath()));
		try (java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(zip)) {
			// Only the two file entries count: "lib/engine.so" is 13 bytes and "readme" is 6, so
			// the total is 19, while "lib/" adds 0.
			assertEquals("lib/engine.so".length() + "readme".length(), InstallerUtilities.getUncompressedSize(zipFile));
		}
		assertTrue(InstallerUtilities.recursiveDelete(destination));
		assertFalse(destination.exists());
	}

	@Test
	public void entryBeforeOrWithoutItsFolderEntryIsExtracted() throws Exception {
		File folder = Files.createTempDirectory("zip").toFile();
		// "bin/run" has no folder entry, "lib/a/" is never listed, and "lib/" comes last, so
		// extraction has to create each file's parent folders itself.
		File zip = zip(folder, "bin/run", "lib/a/engine.so", "lib/");
		File destination = new File(folder, "out");
		InstallerUtilities.extractZip(zip.getPath(), destination.getPath());
		assertEquals("bin/run", Files.readString(new File(destination, "bin/run").toPath()));
		assertEquals("lib/a/engine.so", Files.readString(new File(destination, "lib/a/engine.so").toPath()));
	}

	@Test
	public void entryThatLeavesItsFolderIsRefused() throws Exception {
		File folder = Files.createTempDirectory("zip").toFile();
		// The entry name climbs above the destination, so extractZip must throw IOException and
		// write nothing outside it.
		File zip = zip(folder, "../escaped");
		try {
			InstallerUtilities.extractZip(zip.getPath(), new File(folder, "out").getPath());
			fail();
		} catch (IOException expected) {
		}
		assertFalse(new File(folder.getParentFile(), "escaped").exists());
	}

	@Test
	public void userAndFileSystemAreReadFromTheCommands() throws Exception {
		// Sets up the commands so that the user name reads as "nobody", as the next assertion
		// expects.
		InstallHandlersTest.commands("nobody");
		assertEquals("nobody", InstallerUnixUtilities.getUserName());
		assertNotEquals("0", InstallerUnixUtilities.getUserId());
		File folder = Files.createTempDirectory("fs").toFile();
		String[] info = InstallerUnixUtilities.getFileSystemInfo(folder);
		// The file system information comes back as six fields.
		assertEquals(6, info.length);
		assertTrue(InstallerUnixUtilities.getAvailableSpace(folder) > 0);
	}
}
