/*
 * Checks, in an embedded platform started fresh for each test, what PlatformAdvisor's postStartup
 * and preShutdown do with a -qport argument and with the engines each product supports.
 * postStartup builds that platform from the runtime, a generated bundle declaring the products,
 * and the pdt bundle built from 003_pdt with its packages, then calls the advisor. @After stops
 * the platform. supports asks PICLDebugTarget.isSupportedEngine about an EngineIdentifier made by
 * reflection. accepts probes the port with a local socket.
 */
package com.ibm.debug.idebug.pdt;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.ibm.debug.EclipsePlatform;

public class PlatformAdvisorTest {
	/**
	 * Only the name is used: EclipsePlatform.call loads the class inside the pdt bundle.
	 */
	private static final String ADVISOR = PlatformAdvisor.class.getName();
	private static final String DAEMON = "com.ibm.debug.daemon.CoreDaemon";
	private Bundle pdt;

	@After
	public void stopPlatform() throws Exception {
		EclipsePlatform.stop();
	}

	/** Starts the platform for a product with the given arguments, and runs postStartup. */
	private void postStartup(String product, String... args) throws Exception {
		EclipsePlatform.start(product, args);
		EclipsePlatform.startBundle("org.eclipse.core.runtime");
		// Set on the jface class that the platform loaded, since the bundles' code sees that copy
		// and not the test class path's.
		EclipsePlatform.bundle("org.eclipse.jface").loadClass("org.eclipse.jface.dialogs.ErrorDialog")
				.getField("AUTOMATED_MODE").setBoolean(null, true);
		// Installed before the pdt bundle and the postStartup call, so the products it declares
		// already exist when the advisor runs.
		EclipsePlatform.install(productBundle());
		this.pdt = EclipsePlatform.install(new File("003_pdt"), "com.ibm.debug.idebug.pdt",
				"com.ibm.debug.idebug.platform", "com.ibm.debug.idebug.platform.commandline",
				"com.ibm.debug.idebug.platform.ui", "com.ibm.debug.internal.daemon", "com.ibm.debug.daemon",
				"com.ibm.debug.internal.pdt");
		EclipsePlatform.call(this.pdt, ADVISOR, "postStartup");
	}

	/** A bundle that defines the debugger's products, as the product plug-ins do. */
	private static File productBundle() throws IOException {
		Path folder = Files.createTempDirectory("product");
		Files.createDirectories(folder.resolve("META-INF"));
		Files.writeString(folder.resolve("META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n"
				+ "Bundle-SymbolicName: com.ibm.debug.idebug.product;singleton:=true\nBundle-Version: 1.0.0\n"
				+ "Require-Bundle: org.eclipse.core.runtime\n");
		StringBuilder plugin = new StringBuilder("<?xml version=\"1.0\"?>\n<plugin>\n");
		// Each id gets the bundle's name in front: "other" becomes
		// com.ibm.debug.idebug.product.other.standalone, the product started in the last test.
		for (String id : new String[] { "dev", "tpf", "cpp", "zseries", "other" }) {
			plugin.append("<extension id=\"" + id + ".standalone\" point=\"org.eclipse.core.runtime.products\">"
					+ "<product application=\"org.eclipse.ui.ide.workbench\" name=\"" + id + "\"/></extension>\n");
		}
		Files.writeString(folder.resolve("plugin.xml"), plugin.append("</plugin>\n"));
		return folder.toFile();
	}

	private boolean supports(int platform, int major, int minor) throws Exception {
		Object engine = this.pdt.loadClass("com.ibm.debug.internal.pdt.EngineIdentifier")
				.getConstructor(short.class, short.class, short.class)
				.newInstance((short) platform, (short) major, (short) minor);
		return (Boolean) EclipsePlatform.call(this.pdt, "com.ibm.debug.internal.pdt.PICLDebugTarget",
				"isSupportedEngine", engine);
	}

	private static boolean accepts(String port) {
		// Connecting only succeeds while something is listening on the port.
		try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static String freePort() throws IOException {
		// Port 0 makes the system choose a free port. The socket is closed before returning, so
		// the daemon can bind the port.
		try (ServerSocket socket = new ServerSocket(0)) {
			return String.valueOf(socket.getLocalPort());
		}
	}

	@Test
	public void qportIsStoredListenedOnAndStoppedOnShutdown() throws Exception {
		String port = freePort();
		postStartup(PDTConstants.ID_PRODUCT_FOR_ZSERIES, "-qport", port);
		assertEquals(port, EclipsePlatform.call(this.pdt, DAEMON, "getPortPreference"));
		assertTrue(accepts(port));
		// For the zSeries product, platform 10 is accepted at 1.1. Platform 3 is accepted at 13.7
		// but not at 12.7.
		assertTrue(supports(10, 1, 1));
		assertTrue(supports(3, 13, 7));
		assertFalse(supports(3, 12, 7));
		EclipsePlatform.call(this.pdt, ADVISOR, "preShutdown");
		assertFalse(accepts(port));
	}

	@Test
	public void aPortOutOfRangeIsNotStored() throws Exception {
		// 65536 is one past the largest TCP port, 65535, so the preference keeps the default 8001.
		postStartup(PDTConstants.ID_PRODUCT_TPF_TOOLKIT, "-qport", "65536");
		assertEquals("8001", EclipsePlatform.call(this.pdt, DAEMON, "getPortPreference"));
		assertTrue(supports(11, 12, 4));
		assertFalse(supports(11, 12, 5));
	}

	@Test
	public void aPortThatIsNotANumberIsNotStored() throws Exception {
		postStartup(PDTConstants.ID_PRODUCT_CPP_FOR_AIX, "-qport", "x80");
		assertEquals("8001", EclipsePlatform.call(this.pdt, DAEMON, "getPortPreference"));
		assertTrue(supports(4, 5, 0));
		assertFalse(supports(4, 6, 0));
	}

	@Test
	public void developmentSupportsEveryEngineAndOtherProductsNone() throws Exception {
		postStartup(PDTConstants.ID_PRODUCT_DEVELOPMENT);
		assertTrue(supports(7, 8, 9));
		// Stopped first because start replaces the static context and properties, and stop also
		// clears the system properties the first start set.
		EclipsePlatform.stop();
		postStartup("com.ibm.debug.idebug.product.other.standalone");
		assertFalse(supports(7, 8, 9));
	}
}
