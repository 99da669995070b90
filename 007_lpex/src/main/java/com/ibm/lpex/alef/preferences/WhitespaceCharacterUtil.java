/*
 * Names the C0 control characters and space with localized strings, and converts whitespace
 * substitution mappings between lists, hashtables and a text form. One static table keyed by
 * character serves name lookup in both directions, the sorted name list and the support test.
 * buildWhitespaceCharMappingTableString writes space-separated hex pairs through getCharHexValue.
 * parseWhitespaceCharMappingTable reads them back through getCharByHexString, so the two formats
 * must stay compatible. getWhitespaceCharMappingHasttable builds a lookup on top of the parser.
 */
package com.ibm.lpex.alef.preferences;

import com.ibm.lpex.core.LpexResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class WhitespaceCharacterUtil {
	
	/**
	 * Built-in pairs that map space (32), tab (9) and carriage return (13) to substitutes 183, 187
	 * and 164; the list is public and mutable, so additions change the defaults for every caller.
	 */
	public static final List<WhitespaceCharacterMapping> defaultMappingList = new ArrayList<WhitespaceCharacterMapping>();
	
	static {
		defaultMappingList.add(new WhitespaceCharacterMapping((char)32, (char)183));
		defaultMappingList.add(new WhitespaceCharacterMapping((char)9, (char)187));
		defaultMappingList.add(new WhitespaceCharacterMapping((char)13, (char)164));
	}
	
	/**
	 * Holds 30 entries: 0x00 to 0x09, 0x0B to 0x0D and 0x10 to 0x20. Characters 0x0A, 0x0E and
	 * 0x0F have no entry, so they are neither named nor supported.
	 */
	private static final Hashtable<Character, String> UNICODE_WHITESPACE_TABLE = new Hashtable<Character, String>();
	
	/**
	 * Sorted copy of the table's names, null until getWhitespaceCharacterNames first runs.
	 */
	private static String[] WHITESPACE_CHARACTER_NAMES = null;
	
	// Names of the C0 control characters and the space character
	static {
		UNICODE_WHITESPACE_TABLE.put((char)0x00, LpexResources.message("preferences.whitespace.name.null"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x01, LpexResources.message("preferences.whitespace.name.start_of_heading"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x02, LpexResources.message("preferences.whitespace.name.start_of_text"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x03, LpexResources.message("preferences.whitespace.name.end_of_text"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x04, LpexResources.message("preferences.whitespace.name.end_of_transmission"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x05, LpexResources.message("preferences.whitespace.name.enquiry"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x06, LpexResources.message("preferences.whitespace.name.acknowledge"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x07, LpexResources.message("preferences.whitespace.name.bell"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x08, LpexResources.message("preferences.whitespace.name.backspace"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x09, LpexResources.message("preferences.whitespace.name.horizontal_tabulation"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x0B, LpexResources.message("preferences.whitespace.name.vertical_tabulation"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x0C, LpexResources.message("preferences.whitespace.name.form_feed"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x0D, LpexResources.message("preferences.whitespace.name.carriage_return"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x10, LpexResources.message("preferences.whitespace.name.data_link_escape"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x11, LpexResources.message("preferences.whitespace.name.device_control_one"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x12, LpexResources.message("preferences.whitespace.name.device_control_two"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x13, LpexResources.message("preferences.whitespace.name.device_control_three"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x14, LpexResources.message("preferences.whitespace.name.device_control_four"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x15, LpexResources.message("preferences.whitespace.name.negative_acknowledge"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x16, LpexResources.message("preferences.whitespace.name.synchronous_idle"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x17, LpexResources.message("preferences.whitespace.name.end_of_transmission_block"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x18, LpexResources.message("preferences.whitespace.name.cancel"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x19, LpexResources.message("preferences.whitespace.name.end_of_medium"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x1A, LpexResources.message("preferences.whitespace.name.substitute"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x1B, LpexResources.message("preferences.whitespace.name.escape"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x1C, LpexResources.message("preferences.whitespace.name.file_separator"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x1D, LpexResources.message("preferences.whitespace.name.group_separator"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x1E, LpexResources.message("preferences.whitespace.name.record_separator"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x1F, LpexResources.message("preferences.whitespace.name.unit_separator"));			//$NON-NLS-1$
		UNICODE_WHITESPACE_TABLE.put((char)0x20, LpexResources.message("preferences.whitespace.name.space"));			//$NON-NLS-1$
	}
	
	/**
	 * Returns null for a character with no entry, for example 0x0A.
	 */
	public static String getWhitespaceName(char whitespaceChar) {
		return UNICODE_WHITESPACE_TABLE.get(whitespaceChar);
	}
	
	/**
	 * Scans every entry and compares names ignoring case; it returns the first match in Hashtable
	 * key order, which is unspecified, or null when no name matches.
	 */
	public static Character getWhitespaceCharacterByName(String name) {
		Set<Character> list = UNICODE_WHITESPACE_TABLE.keySet();
		for (char c : list) {
			if(UNICODE_WHITESPACE_TABLE.get(c).equalsIgnoreCase(name)) {
				return c;
			}
		}
		return null;
	}
	
	/**
	 * Builds the sorted array once and hands back the same instance afterwards, so changing its
	 * elements changes what later callers get; sorting uses String natural order, not the locale.
	 */
	public static String[] getWhitespaceCharacterNames() {
		if(WHITESPACE_CHARACTER_NAMES != null) {
			return WHITESPACE_CHARACTER_NAMES;
		}
		
		// Sized to the table so that toArray fills this array instead of allocating a new one,
		// which is what leaves the sorted result in the cache.
		WHITESPACE_CHARACTER_NAMES = new String[UNICODE_WHITESPACE_TABLE.size()];
		
		ArrayList<String> list = new ArrayList<String>(); 
		list.addAll(UNICODE_WHITESPACE_TABLE.values());
		Collections.sort(list);
		return list.toArray(WHITESPACE_CHARACTER_NAMES);
	}
	
	public static String getCharHexValue(char c) {
		// The # flag adds a 0X prefix that counts toward the width of 6, leaving four zero-padded
		// uppercase digits: 32 gives 0X0020 and 183 gives 0X00B7.
		return String.format("%#06X", (int)c); //$NON-NLS-1$
	}
	
	/**
	 * The default list yields "0X0020 0X00B7 0X0009 0X00BB 0X000D 0X00A4 "; the parser's tokenizer
	 * ignores the trailing space.
	 */
	public static String buildWhitespaceCharMappingTableString(List<WhitespaceCharacterMapping> list) {
		StringBuilder res = new StringBuilder();
		for(WhitespaceCharacterMapping mapping : list) {
			res.append(getCharHexValue(mapping.getOriginal()));
			res.append(" "); //$NON-NLS-1$
			res.append(getCharHexValue(mapping.getSubstitute()));
			res.append(" "); //$NON-NLS-1$
		}
		
		return res.toString();
	}
	
	/**
	 * Reads tokens two at a time as original and substitute. A lone last token is still parsed, so
	 * a malformed one throws, but it is then dropped; an empty string yields an empty list.
	 */
	public static List<WhitespaceCharacterMapping> parseWhitespaceCharMappingTable(String mappingStr) {
		List<WhitespaceCharacterMapping> list = new ArrayList<WhitespaceCharacterMapping>();
		StringTokenizer st = new StringTokenizer(mappingStr);
		while(st.hasMoreTokens()) {
			String orgStr = st.nextToken();
			char original = getCharByHexString(orgStr);
			if(st.hasMoreTokens()) {
				String subStr = st.nextToken();
				char substitute = getCharByHexString(subStr);
				list.add(new WhitespaceCharacterMapping(original, substitute));
			}
		}
		
		return list;
	}
	
	/**
	 * A later pair with the same original overwrites an earlier one, so "0x20 0xB7 0x20 0x2E" maps
	 * space to 0x2E.
	 */
	public static Hashtable<Character, Character> getWhitespaceCharMappingHasttable(String mappingStr) {
		Hashtable<Character, Character> mappingTable = new Hashtable<Character, Character>();
		List<WhitespaceCharacterMapping> list = parseWhitespaceCharMappingTable(mappingStr);
		for(WhitespaceCharacterMapping m : list) {
			mappingTable.put(m.getOriginal(), m.getSubstitute());
		}
		
		return mappingTable;
	}
	
	/**
	 * Non-hex text makes Integer.parseInt throw NumberFormatException. The int is narrowed to
	 * char, so "0X00B7" gives 183 and a value above 0xFFFF keeps only its low 16 bits.
	 */
	public static char getCharByHexString(String hexString) {
		if (hexString.startsWith("0X") || hexString.startsWith("0x")) { //$NON-NLS-1$ //$NON-NLS-2$
			hexString = hexString.substring(2).trim();
		}
		
		return (char)Integer.parseInt(hexString, 16);
	}
	
	/**
	 * True only for the 30 keys of the name table.
	 */
	public static boolean isSupportedWhitespaceChar(char c) {
		return UNICODE_WHITESPACE_TABLE.containsKey(c);
	}
	
}
