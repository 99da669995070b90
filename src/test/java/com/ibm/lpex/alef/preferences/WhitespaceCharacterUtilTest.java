/*
 * Checks the whitespace helpers: a character's display name, the reverse lookup by name, and the
 * mapping table string. The table is built from the default mappings and parsed back into pairs of
 * character and substitute.
 */
package com.ibm.lpex.alef.preferences;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class WhitespaceCharacterUtilTest {

	@Test
	public void namesComeFromTheMessagesAndMappingsRoundTrip() {
		assertEquals("Space", WhitespaceCharacterUtil.getWhitespaceName(' '));
		assertEquals(Character.valueOf('\t'), WhitespaceCharacterUtil.getWhitespaceCharacterByName("horizontal TABULATION"));
		assertNull(WhitespaceCharacterUtil.getWhitespaceName('\n'));
		assertFalse(WhitespaceCharacterUtil.isSupportedWhitespaceChar('a'));

		String table = WhitespaceCharacterUtil.buildWhitespaceCharMappingTableString(WhitespaceCharacterUtil.defaultMappingList);
		assertEquals("0X0020 0X00B7 0X0009 0X00BB 0X000D 0X00A4 ", table);
		// The trailing "0x20" has no substitute after it, so only the three whole pairs survive,
		// and lower-case "0x" parses like the upper-case form.
		List<WhitespaceCharacterMapping> parsed = WhitespaceCharacterUtil.parseWhitespaceCharMappingTable(table + "0x20");
		assertEquals(3, parsed.size());
		assertEquals('\u00bb', parsed.get(1).getSubstitute());
		assertEquals(Character.valueOf('*'),
				WhitespaceCharacterUtil.getWhitespaceCharMappingHasttable("0x20 0xB7 0x20 0x2A").get(' '));
	}
}
