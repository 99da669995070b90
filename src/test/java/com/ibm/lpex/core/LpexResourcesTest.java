/*
 * Checks message lookup with argument substitution, writing to the editor log under the user's
 * home, and the deferred unlinking that the core List applies to nodes removed during a scan.
 */
package com.ibm.lpex.core;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LpexResourcesTest {

	@Test
	public void messagesWithAndWithoutArguments() {
		assertEquals("Insert", LpexResources.message("status.insert"));
		assertEquals("File in.java was not found.", LpexResources.message("file.notFound", "in.java"));
		// Each argument fills its own slot, in order.
		assertEquals("Lines 3 to 40", LpexResources.message("scrollingRange", "3", "40"));
		// An unknown key gives null, with or without arguments.
		assertNull(LpexResources.message("no.such.key"));
		assertNull(LpexResources.message("no.such.key", "x"));
	}

	@Test
	public void logIsWrittenInTheUsersHome() throws Exception {
		// the build points user.home at a folder of its own
		File home = new File(System.getProperty("user.home"));
		LpexLog.log("first entry");
		// An exception is logged with its class name and message.
		LpexLog.log(new IllegalStateException("broken"));
		String log = Files.readString(new File(home, ".ibm/LpexEditor/Editor.log").toPath());
		assertTrue(log.contains("first entry"));
		assertTrue(log.contains("java.lang.IllegalStateException: broken"));
	}

	@Test
	public void nodesRemovedWhileScanningAreUnlinkedWhenTheScanEnds() {
		List list = new List();
		ListNode a = new ListNode(), b = new ListNode(), c = new ListNode();
		list.append(b);
		list.append(c);
		// A null anchor puts a before b, so the list is a, b, c.
		list.addAfter(null, a);
		list.beginScanning();
		list.remove(b);
		assertSame(b, a.next());
		// Ending the scan unlinks b, joining a and c both ways.
		list.endScanning();
		assertSame(c, a.next());
		assertSame(a, c.prev());
		// Outside a scan, removing the first node unlinks it at once.
		list.remove(a);
		assertSame(c, list.first());
	}
}
