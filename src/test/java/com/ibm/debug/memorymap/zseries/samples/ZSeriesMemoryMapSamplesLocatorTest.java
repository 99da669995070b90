/*
 * Starts the embedded platform and installs the samples bundle from its folder, together with the
 * two packages it names. It then calls getDefaultMapSamplesLocation through the bundle and expects
 * a folder that contains PSA.xml.
 */
package com.ibm.debug.memorymap.zseries.samples;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;
import org.osgi.framework.Bundle;

import com.ibm.debug.EclipsePlatform;

public class ZSeriesMemoryMapSamplesLocatorTest {

	@Test
	public void samplesFolderIsFoundThroughTheBundle() throws Exception {
		EclipsePlatform.start(null);
		try {
			EclipsePlatform.startBundle("org.eclipse.core.runtime");
			Bundle bundle = EclipsePlatform.install(new File("001_ibm/com.ibm.debug.memorymap.zseries.samples"),
					"com.ibm.debug.memorymap.utils", "com.ibm.debug.memorymap.zseries.samples");
			String path = (String) EclipsePlatform.call(bundle, ZSeriesMemoryMapSamplesLocator.class.getName(),
					"getDefaultMapSamplesLocation");
			assertTrue(path, new File(path, "PSA.xml").isFile());
		} finally {
			EclipsePlatform.stop();
		}
	}
}
