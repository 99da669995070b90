/*
 * Checks that ZSeriesStandaloneHelpClass maps a short id to its zSeries context help id, and maps
 * null to null.
 */
package com.ibm.debug.idebug.f1doc.zseries;

import static org.junit.Assert.*;

import org.junit.Test;

public class ZSeriesStandaloneHelpClassTest {

	@Test
	public void helpIdsAreMappedToTheZSeriesContextHelp() {
		ZSeriesStandaloneHelpClass help = new ZSeriesStandaloneHelpClass();
		assertEquals("com.ibm.debug.idebug.zseries.cshelp.step", help.lookUpHelpID("step"));
		assertNull(help.lookUpHelpID(null));
	}
}
