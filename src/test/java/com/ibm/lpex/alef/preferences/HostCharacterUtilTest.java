/*
 * Tests the parsing and printing of host character mappings (code page, code point or range,
 * substitute), the number conversions they rely on, and updateMappingList, which replaces a code
 * page's mappings from command text. Lookups go through findMappingChar, which matches code pages
 * regardless of case.
 */
package com.ibm.lpex.alef.preferences;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HostCharacterUtilTest {

	@Test
	public void mappingsRoundTripThroughText() {
		// Three triples give two mappings: 0x40 to 0x4F maps to 0x2e ('.'), and 80 maps to 0x41.
		// The third triple repeats that code page and point in other case and is not added, so 80
		// keeps 'A'.
		List<HostCharacterMapping> list = HostCharacterUtil.parseHostCharMappingString("Cp037 0x40-0x4F 0X2e Cp037 80 0X41 cp037 80 0X42");
		assertEquals(2, list.size());
		assertEquals(Character.valueOf('.'), HostCharacterUtil.findMappingChar("CP037", 0x45, list));
		assertEquals(Character.valueOf('A'), HostCharacterUtil.findMappingChar("Cp037", 80, list));
		assertNull(HostCharacterUtil.findMappingChar("Cp037", 0x51, list));
		assertNull(HostCharacterUtil.findMappingChar("Cp500", 80, list));
		// Code pages print upper case and points in 0X hex, so 80 becomes 0X50. With a code page
		// argument, as in the next line, the code page is left out.
		assertEquals("CP037 0X40-0X4f 0X2e CP037 0X50 0X41 ", HostCharacterUtil.buildHostCharMappingListString(list, null));
		assertEquals("0X50 0X41 ", HostCharacterUtil.buildHostCharMappingListString(list.subList(1, 2), "cp037"));
	}

	@Test
	public void numberConversions() {
		// Surrounding blanks are trimmed and 0x1a reads as 26; text that is not a number gives -1.
		assertEquals(26, HostCharacterUtil.getDecimalValue(" 0x1a "));
		assertEquals(-1, HostCharacterUtil.getDecimalValue("zz"));
		assertEquals("0Xff", HostCharacterUtil.getHexString("255"));
		assertNull(HostCharacterUtil.getHexString("x"));
		assertEquals('\u00ff', HostCharacterUtil.getCharByHexString("0xff"));
		// A range may mix hex and decimal ends.
		assertTrue(HostCharacterUtil.isSupportedCodePointString("0x45-12"));
		assertFalse(HostCharacterUtil.isSupportedCodePointString("4g"));
	}

	@Test
	public void updateReplacesTheMappingsOfEachCodePage() {
		List<HostCharacterMapping> list = new ArrayList<HostCharacterMapping>();
		list.add(new HostCharacterMapping("Cp037", 1, 'x'));
		list.add(new HostCharacterMapping("Cp500", 2, 'y'));
		// Cp037's mapping of 1 to 'x' is replaced, and the descending range 9-3 does not appear in
		// the result. Cp500 keeps its place, and the replaced and new code pages follow; the empty
		// code page argument prints every code page.
		assertTrue(HostCharacterUtil.updateMappingList(new StringBuilder("-cp Cp037 3 0x33 9-3 0x20 4-6 0x34 -cp Cp1047 7 0x37"), list));
		assertEquals("CP500 0X2 0X79 CP037 0X3 0X33 CP037 0X4-0X6 0X34 CP1047 0X7 0X37 ", HostCharacterUtil.buildHostCharMappingListString(list, ""));
		// the preference page form: code page, code point, substitute
		assertTrue(HostCharacterUtil.updateMappingList(new StringBuilder("Cp500 8 0x38"), list));
		// "Cp500 8 0x38" replaced all of Cp500's mappings, so point 2 is gone.
		assertNull(HostCharacterUtil.findMappingChar("Cp500", 2, list));
		assertFalse(HostCharacterUtil.updateMappingList(new StringBuilder("-cp XX 1 0x31"), list));
		// An unknown code page and a non-numeric point both return false.
		assertFalse(HostCharacterUtil.updateMappingList(new StringBuilder("-cp Cp037 q 0x31"), list));
		// a refused value leaves the code page's mappings as they were
		assertEquals(Character.valueOf('3'), HostCharacterUtil.findMappingChar("Cp037", 3, list));
	}
}
