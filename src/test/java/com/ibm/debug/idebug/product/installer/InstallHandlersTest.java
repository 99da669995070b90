/*
 * startPlatform gives each test a platform with the update bundles started, the installer bundle
 * from 004_installer, and a generated driver bundle whose InstallDriver.run takes a feature
 * folder, a configured flag and action names. The tests expect run to return null after success
 * and a message after a refusal. Features are copied into a temporary site's features folder and
 * given data files: the product feature an eclipseproduct file, the engine feature a zip holding
 * an engine image. The tests check the product file's backup and restore, the exit code and
 * restart commands left behind, and the engine handler's refusals and clean-up.
 */
package com.ibm.debug.idebug.product.installer;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.ibm.debug.EclipsePlatform;

/**
 * Runs the install handlers through their phases as the update manager does, in an embedded
 * platform with the update core started.
 */
public class InstallHandlersTest {
	private static final String DRIVER = "com.ibm.debug.idebug.product.installer.driver.InstallDriver";
	private Bundle driver;
	private Path features;

	@After
	public void stopPlatform() throws Exception {
		EclipsePlatform.stop();
	}

	private void startPlatform(String... args) throws Exception {
		EclipsePlatform.start(null, args);
		for (String bundle : new String[] { "org.eclipse.core.runtime", "org.apache.felix.scr",
				"org.eclipse.update.configurator", "org.eclipse.update.core" })
			EclipsePlatform.startBundle(bundle);
		EclipsePlatform.install(new File("004_installer"), "com.ibm.debug.idebug.product.installer");
		Path folder = Files.createTempDirectory("driver");
		Files.createDirectories(folder.resolve("META-INF"));
		Files.writeString(folder.resolve("META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n"
				+ "Bundle-SymbolicName: com.ibm.debug.idebug.product.installer.driver\nBundle-Version: 1.0.0\n"
				+ "Require-Bundle: org.eclipse.core.runtime,org.eclipse.update.core,"
				+ "com.ibm.debug.idebug.product.installer\n");
		// The driver's classes come from target/classes or, failing that, target/test-classes,
		// which is where EclipsePlatform.install looks.
		this.driver = EclipsePlatform.install(folder.toFile(), "com.ibm.debug.idebug.product.installer.driver");
		// Only the path is made here. feature creates the folders when it first copies a feature.
		this.features = Files.createTempDirectory("site").resolve("features");
	}

	/** A copy of the part's feature folder, to which the feature's data files are added. */
	private File feature(String id) throws Exception {
		Path folder = Files.createDirectories(this.features.resolve(id));
		// Only feature.xml is copied, and each test adds the data files it needs.
		Files.copy(new File("004_installer/features/" + id + "/feature.xml").toPath(), folder.resolve("feature.xml"));
		return folder.toFile();
	}

	private String run(File feature, boolean configured, String... actions) throws Exception {
		// call finds run by its three parameters. actions goes in as one String[] argument, not
		// spread out, and configured is boxed.
		return (String) EclipsePlatform.call(this.driver, DRIVER, "run", feature.getPath(), configured, actions);
	}

	private File productFeature(File install) throws Exception {
		// Marks the install area's file "original" so a later restore can be told apart from the
		// installed "debugger".
		Files.writeString(install.toPath().resolve(".eclipseproduct"), "original");
		File feature = feature("com.ibm.debug.idebug.product");
		Files.createDirectories(feature.toPath().resolve("installdata"));
		Files.writeString(feature.toPath().resolve("installdata/eclipseproduct"), "debugger");
		return feature;
	}

	@Test
	public void installThenUnconfigureRestoresTheProductFile() throws Exception {
		startPlatform();
		File install = EclipsePlatform.installArea();
		File feature = productFeature(install);
		// Cleared so the later -clean check only sees commands that unconfigure set.
		System.clearProperty("eclipse.commands");

		assertNull(run(feature, true, "install"));
		assertEquals("debugger", Files.readString(install.toPath().resolve(".eclipseproduct")));
		// The backup lies under restore, in a folder named after the feature id and version 1.0.0.
		File backup = new File(install, "restore/com.ibm.debug.idebug.product_1.0.0/.eclipseproduct");
		assertEquals("original", Files.readString(backup.toPath()));
		assertTrue(this.features.resolve("stored/installdata/eclipseproduct").toFile().isFile());

		assertNull(run(feature, true, "unconfigure"));
		assertEquals("original", Files.readString(install.toPath().resolve(".eclipseproduct")));
		assertFalse(backup.exists());
		// unconfigure is expected to leave exit code 24 and a command line containing -clean for
		// the restart.
		assertEquals("24", System.getProperty("eclipse.exitcode"));
		assertTrue(System.getProperty("eclipse.commands").contains("-clean"));
	}

	@Test
	public void uninstallUnconfiguresAndRemovesTheBackup() throws Exception {
		startPlatform();
		File install = EclipsePlatform.installArea();
		assertNull(run(productFeature(install), true, "install", "uninstall"));
		assertEquals("original", Files.readString(install.toPath().resolve(".eclipseproduct")));
		// Uninstall removes the whole restore folder, not just the backup in it.
		assertFalse(new File(install, "restore").exists());
	}

	/** Puts on the tests' PATH the Cygwin commands the installer runs, doing the real id and df work. */
	static void commands(String user) throws Exception {
		Path bin = Files.createDirectories(Path.of("target/fakebin"));
		// The name holds the whole Windows path, backslashes included, so on a Unix file system it
		// is one file in target/fakebin.
		Path id = bin.resolve("C:\\cygwin\\bin\\id.exe");
		// The script appends the given user, so id reports on that user instead of the one running
		// the tests.
		Files.writeString(id, "#!/bin/sh\nexec id \"$@\" " + user + "\n");
		Path df = bin.resolve("C:\\cygwin\\bin\\df.exe");
		Files.writeString(df, "#!/bin/sh\nexec df \"$@\"\n");
		// Both scripts need the execute bit before they can be run.
		id.toFile().setExecutable(true);
		df.toFile().setExecutable(true);
	}

	private File engineFeature() throws Exception {
		File feature = feature("com.ibm.debug.idebug.engine");
		// The image sits under AIX/PPC, which matches the -os aix -arch ppc that the accepting
		// tests start with.
		File zip = new File(feature, "engine/AIX/PPC/ibmdebugger.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("ibmdebugger.engine"));
			out.write("engine image".getBytes());
		}
		return feature;
	}

	@Test
	public void engineIsRefusedOnAnotherPlatform() throws Exception {
		// linux on x86_64 differs from the image's AIX/PPC, so the handler returns its first
		// message.
		startPlatform("-os", "linux", "-arch", "x86_64");
		assertEquals(Messages.getString("EngineInstallHandler.0"), run(engineFeature(), true, "install"));
	}

	@Test
	public void engineIsRefusedToAUserOtherThanRoot() throws Exception {
		commands("nobody");
		startPlatform("-os", "aix", "-arch", "ppc");
		assertEquals(Messages.getString("EngineInstallHandler.1"), run(engineFeature(), true, "install"));
	}

	@Test
	public void engineImageIsUnpackedForInstallpAndRemoved() throws Exception {
		commands("root");
		startPlatform("-os", "aix", "-arch", "ppc");
		// Points java.io.tmpdir at a fresh folder so that whatever the handler unpacks can be
		// found and counted afterwards. The finally restores the old value for the later tests.
		File tmp = Files.createTempDirectory("tmp").toFile();
		String oldTmp = System.getProperty("java.io.tmpdir");
		System.setProperty("java.io.tmpdir", tmp.getPath());
		try {
			// No installp here: the unpacked image reaches it and its failure to run is reported.
			assertEquals(Messages.getString("InstallerUnixUtilities.6"), run(engineFeature(), true, "install"));
		} finally {
			System.setProperty("java.io.tmpdir", oldTmp);
		}
		// An empty folder shows the unpacked image was removed after installp failed.
		assertArrayEquals(new String[0], tmp.list());
	}
}
