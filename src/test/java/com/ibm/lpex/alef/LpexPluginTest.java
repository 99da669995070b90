/*
 * Installs the editor bundle and a contributor bundle written into a temp folder. The
 * contributor's plugin.xml declares a preload class on the com.ibm.lpex.preload extension point.
 * The test starts the editor bundle and waits for the preload to report itself through the
 * lpex.preloaded system property, then calls two static methods through the bundle. After each
 * test the platform is stopped and the property cleared.
 */
package com.ibm.lpex.alef;

import static org.junit.Assert.*;

import com.ibm.debug.EclipsePlatform;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;

/**
 * The editor's plug-in in an embedded Equinox, as the workbench would start it: it runs the
 * preload contributions of other bundles, and gives its messages.
 */
public class LpexPluginTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void stop() throws Exception {
		EclipsePlatform.stop();
		// The property is the preload's only signal; if it were left set, the wait in a later run
		// would end at once.
		System.clearProperty("lpex.preloaded");
	}

	@Test
	public void thePluginRunsThePreloadContributionsAndGivesItsMessages() throws Exception {
		EclipsePlatform.start(null);
		EclipsePlatform.startBundle("org.eclipse.core.runtime");
		Bundle lpex = EclipsePlatform.install(new File("007_lpex"), "com.ibm.lpex.alef", "com.ibm.lpex.alef.internal",
			"com.ibm.lpex.alef.contentassist", "com.ibm.lpex.alef.preferences", "com.ibm.lpex.bidi", "com.ibm.lpex.core");
		File contributor = folder.newFolder("contributor");
		new File(contributor, "META-INF").mkdir();
		// The contributor needs com.ibm.lpex to see the extension point; singleton:=true is what
		// Equinox requires of a bundle that contributes extensions through plugin.xml.
		Files.write(new File(contributor, "META-INF/MANIFEST.MF").toPath(), ("Manifest-Version: 1.0\n"
			+ "Bundle-ManifestVersion: 2\nBundle-SymbolicName: preload.test;singleton:=true\nBundle-Version: 1.0.0\n"
			+ "Require-Bundle: com.ibm.lpex\n").getBytes());
		Files.write(new File(contributor, "plugin.xml").toPath(), ("<?xml version=\"1.0\"?><plugin>"
			+ "<extension point=\"com.ibm.lpex.preload\"><preload class=\"com.ibm.lpex.alef.preloadtest.TestPreload\"/>"
			+ "</extension></plugin>").getBytes());
		EclipsePlatform.install(contributor, "com.ibm.lpex.alef.preloadtest");

		lpex.start();
		// The preload runs on its own thread, so the test polls up to 100 × 50 ms = 5 s and stops
		// as soon as the property appears.
		for (int i = 0; i < 100 && System.getProperty("lpex.preloaded") == null; i++)
			Thread.sleep(50);
		// run on a thread of its own, at the default priority for a priority of none
		assertEquals("LPEX preload com.ibm.lpex.alef.preloadtest.TestPreload " + Thread.NORM_PRIORITY,
			System.getProperty("lpex.preloaded"));
		assertEquals("sql", EclipsePlatform.call(lpex, "com.ibm.lpex.core.LpexView", "globalQuery",
			"install.updateProfile.parserAssociation.tst"));
		assertEquals("Editor", EclipsePlatform.call(lpex, "com.ibm.lpex.alef.LpexPlugin", "getResourceString",
			"preferences.rootTitle"));
	}
}
