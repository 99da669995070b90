package com.ibm.lpex.alef.preferences;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Static helpers that turn host character mappings to and from whitespace-separated text: code
 * page, code point or range, then a "0X" hex substitute.
 */
public class HostCharacterUtil {
	
	public static final List<HostCharacterMapping> defaultMappingList = 
		new ArrayList<HostCharacterMapping>();
	
		
	public static String getCharHexValue(char ch){
		// Hex digits come out lower case after an upper-case prefix, e.g. 'A' (65) gives "0X41"
		// and 255 gives "0Xff".
		return "0X"+Integer.toHexString(ch);
	}
	
	
	
	/** Build host character mapping list to String.
	 * 
	 * @param mappingList Host character mapping list
	 * @param codePage code page to mapping
	 * @return Output String
	 */
	public static String buildHostCharMappingListString(List<HostCharacterMapping> mappingList, String codePage) {
		
		if(mappingList == null) return "";
		
		StringBuffer res = new StringBuffer();
		
		// With a code page given, only its mappings are written and the code page token is left
		// out of each entry; with none, every mapping is written with its code page first.
		if(codePage!=null && !codePage.equals("")){
			for(HostCharacterMapping mapping : mappingList){
				if(mapping.getCodePage().equalsIgnoreCase(codePage)){
					
					res.append(mapping.getCodePointString());
					res.append(" ");
					res.append(getCharHexValue(mapping.getSubstitute()));
					res.append(" ");
				
				}
			}
		}else{
			for(HostCharacterMapping mapping : mappingList){
				
				res.append(mapping.getCodePage());
				res.append(" ");
				res.append(mapping.getCodePointString());
				res.append(" ");
				res.append(getCharHexValue(mapping.getSubstitute()));
				res.append(" ");
			
			}
		}
		
		return res.toString();
		
	}

	/**
	 * Returns the names of the code pages offered for host character mapping.
	 * 
	 * @return New String[] contains the code page names
	 */
	public static String[] getCodePageNames(){
		String[] codePages = new String[] {
				"Cp037", "Cp273", "Cp277", "Cp278", "Cp280", "Cp284", 
				"Cp285", "Cp297", "Cp420", "Cp424", "Cp500", "Cp870",
				"Cp871", "Cp875", "Cp930", "Cp933", "Cp935", "Cp937", 
				"Cp939", "Cp1047", "Cp1140", "Cp1141", "Cp1142", "Cp1143", 
				"Cp1144", "Cp1145", "Cp1146", "Cp1147", "Cp1148", "Cp1149",
				"Cp1390", "Cp1399", "Cp1364", "Cp1371", "Cp1388"};
		return codePages;
	}
	
	
	
	/**
	 * Return true if codePageStr starts with "CP", "IBM", "UTF" or "ISO"
	 * (ignoring case), else return false.
	 * 
	 * @param codePageStr Code page String
	 * @return True or false
	 */
	public static boolean isSupportedCodePageString(String codePageStr){
		// The argument must not be null, since it is upper-cased before any null test.
		codePageStr = codePageStr.toUpperCase();
		
		if(codePageStr == null)
			return false;
		
		if(codePageStr.startsWith("CP")|| codePageStr.startsWith("IBM")|| codePageStr.startsWith("UTF")|| codePageStr.startsWith("ISO")){
			return true;
		}
		return false;
	}
	
	
	/** Return true if string format of input code point format is supported.
	 * 
	 * @param codePointStr For example, "45-12", "0x45-0x12", "45-0x12", "45", "0x45"
	 * @return True if the single code point or both ends of the range are valid numbers
	 */
	public static boolean isSupportedCodePointString(String codePointStr){
		// The argument must not be null. The dash is looked for only past length 2, so a short
		// string such as "-5" is treated as a single code point.
		codePointStr = codePointStr.toUpperCase();
		
		int index = 0;
		if(codePointStr.length() >2 && (index = codePointStr.indexOf('-')) != -1){
			String codePointFrom = codePointStr.substring(0, index);
			String codePointTo   = codePointStr.substring(index+1);
			
			if(getDecimalValue(codePointFrom)!=-1 && getDecimalValue(codePointTo)!=-1)
				return true;
			
		}
		else{
			String singleCodePoint = codePointStr;
			if(getDecimalValue(singleCodePoint)!=-1)
				return true;
		}
		
		return false;
	}


	/**
	 * Parses a hex string, with or without a "0x" prefix, into a char.
	 * 
	 * @param str Hex string
	 * @return The char with that value
	 */
	public static char getCharByHexString(String str){
		if(str.startsWith("0X") || str.startsWith("0x"))
			str = str.substring(2).trim();
		// Values above 0xFFFF are cut to their low 16 bits by the cast; a non-hex string throws
		// NumberFormatException, which the callers catch.
		return (char)Integer.parseInt(str, 16);
	}
	
	/**
	 * Return true if this char is supported to be displayed in this host page.
	 * 
	 * @param ch
	 * @return
	 */
	public static boolean isSupportedHostChar(char ch){return true;}
	
	
	
	/**
	 * From hex string, return decimal value
	 * Supported string format:
	 * "45", "45", "0x12", "0X13", "0x1a"
	 * If format not be supported,  return -1;
	 * 
	 * 
	 * @param hexString
	 * @return
	 */
	public static int getDecimalValue(String hexString){
		// Every parse failure maps to -1, and so does an input of "-1" itself. A negative decimal
		// such as "-5" parses as -5 and is not rejected here.
		String hexValue = hexString.trim().toUpperCase();
		int value = 0;
		try{
			if(hexValue.toUpperCase().startsWith("0X")){
				hexValue = hexValue.substring(2).trim();
				value = Integer.parseInt(hexValue, 16);	
			}
			else{
				value = Integer.parseInt(hexValue);	
			}
			return value;
		}catch(Exception exception){
		}
		return -1;
	}
	
	/**
	 * From decimal String, return hex string
	 * If already hex format, return decimalString;
	 * If failed to generate hex string, return null;
	 * 
	 * @param decimalString
	 * @return
	 */
	public static String getHexString(String decimalString){
		if(decimalString == null)
			return null;
		try{
			if(decimalString.toUpperCase().startsWith("0X")){
				return decimalString;
			}
			// Decimal input only, e.g. "255" gives "0Xff". Text that is not a decimal integer
			// gives null.
			return "0X"+Integer.toHexString(Integer.parseInt(decimalString));
		}catch(Exception e){
			
		}
		return null;
	};
	
	/**
	 * Return HostCharacterMapping List from value which define by Options, Host Character;
	 * @return
	 */
	public static List<HostCharacterMapping> getHostCharMappingList(String value){
		List<HostCharacterMapping> list = parseHostCharMappingString(value);
		return list;
		
	}
	
	
	/**
	 * Expects triples of code page, code point or range, and hex substitute. A trailing code page
	 * with no code point throws NoSuchElementException. A bad substitute makes the loop skip to
	 * the next token, so its entry is dropped. The first of two duplicates is kept.
	 */
	public static List<HostCharacterMapping> parseHostCharMappingString(String mappingStr){
		List<HostCharacterMapping> list = new ArrayList<HostCharacterMapping>();
		
		if(mappingStr == null)
			return list;
		
		StringTokenizer st = new StringTokenizer(mappingStr);
		
		while(st.hasMoreTokens()){
			Character substitute = null;
			String codePoint = null;
			String codePointFrom = null;
			String codePointTo   = null;
			String singleCodePoint = null;
			String codePage = st.nextToken();

			codePoint = st.nextToken();
			int index = 0;
			// A range such as "0x40-0x4F" is split at its first dash; each end is parsed later
			// with getDecimalValue.
			if(codePoint.length() >2 && (index = codePoint.indexOf('-')) != -1){
				codePointFrom = codePoint.substring(0, index);
				codePointTo   = codePoint.substring(index+1);
			}
			else{
				singleCodePoint = codePoint;
			}
			
			if(st.hasMoreTokens()){
				try{
					String subStr = st.nextToken();
					substitute  = getCharByHexString(subStr);
				}catch(Exception e){
					continue;
				}
			}


			HostCharacterMapping map;
			if(singleCodePoint != null){
				// If the substitute token is missing, substitute is still null here and unboxing
				// it throws NullPointerException.
				map = new HostCharacterMapping(codePage, getDecimalValue(codePoint), substitute.charValue());
			}else{
				map = new HostCharacterMapping(codePage, getDecimalValue(codePointFrom), getDecimalValue(codePointTo), substitute.charValue());
			}

			if( !isMappingExisted(map, list) )
				list.add(map);
		}
		return list;
	}

	
	/** Find HostCharacterMapping in parameter list.
	 * 
	 * @param codePage
	 * @param codePoint
	 * @return
	 */
	public static Character findMappingChar(String codePage, int codePoint,
			List<HostCharacterMapping> mappingList) {
		
		if(mappingList == null || codePage == null) return null;
		
		for(HostCharacterMapping map : mappingList){
			// Code pages match ignoring case. A single mapping needs the exact code point; a range
			// matches from and to inclusive, and ends that failed to parse (-1) never match.
			if(map.isSingleType()){
				if(map.getCodePage().equalsIgnoreCase(codePage) && 
						map.getSingleCodePoint() == codePoint)
					return map.getSubstitute();
			}
			else{
					int codePointFrom = map.getCodePointFrom();
					int codePointTo   = map.getCodePointTo();
					int codePointThis = codePoint;
					
					if(codePage.equalsIgnoreCase(map.getCodePage()) && 
							codePointFrom != -1 && codePointTo != -1 && 
							codePointThis != -1 &&
							codePointThis >= codePointFrom && 
							codePointThis <= codePointTo)
						return map.getSubstitute();
				}
		}
		return null;
	}
	
	/**
	 * Two mappings are duplicates when the code page matches ignoring case and the single point,
	 * or both range ends, are equal.
	 */
	public static boolean isMappingExisted(HostCharacterMapping mapping, List<HostCharacterMapping> mappingList){
		if(mapping == null) return false;
		if(mappingList == null)  return false;
		
		for(HostCharacterMapping map: mappingList){
			if(map.isSingleType()){
				if(map.getCodePage().equalsIgnoreCase(mapping.getCodePage()) && 
				   map.getSingleCodePoint() == mapping.getSingleCodePoint()){
					return true;
				}
			}
			else{
				if(map.getCodePage().equalsIgnoreCase(mapping.getCodePage()) && 
				   map.getCodePointFrom() == mapping.getCodePointFrom() && 
				   map.getCodePointTo() == mapping.getCodePointTo()){
					return true;
				}
			}
		}
		return false;
	}
	
	
	
	
	/**
	 * Updates mappingList from value, which has the format
	 *     -cp code-page code-point HexValue [code-point HexValue ...] [-cp ...]
	 * where code-point is a single code point or a range "from-to".
	 * If value does not start with "-cp", it is handled by
	 * updataMappingListByPreferencePage().
	 * Mappings of each given code page replace the existing ones of that code page.
	 *      
	 * @param value String representing HostCharacterMappings
	 * @param mappingList List to update
	 * 
	 * @return False if a code page or code point is not supported, else true
	 */
	public static boolean updateMappingList(StringBuilder value, List<HostCharacterMapping> mappingList){
		List<HostCharacterMapping> addList = new LinkedList<HostCharacterMapping>();
		List<String> deleteCodePages = new LinkedList<String>();
		
		String mapString = value.toString();
		StringTokenizer st = new StringTokenizer(mapString);
		// An empty or all-blank value throws NoSuchElementException here. A value of one token
		// returns true without changing the list.
		String token = st.nextToken();
		//"-cp " may has more tokens;
		while(st.hasMoreTokens()){
			Character substitute = null;
			String codePoint = null;
			String codePointFrom = null;
			String codePointTo   = null;
			String singleCodePoint = null;
			String codePage = null;
			
			if(!token.equalsIgnoreCase("-cp"))
				return updataMappingListByPreferencePage(mapString, mappingList);
			
			codePage = st.nextToken();
			if(!isSupportedCodePageString(codePage)){
				return false;
			}else{
				// The old mappings of this code page are removed only after every group has been
				// read, so a later failure leaves them in place.
				deleteCodePages.add(codePage);
			}
			
			
			
			// The inner loop leaves token at the next "-cp", so the outer loop starts the next
			// code page without reading a token.
			token = null;
			while(st.hasMoreTokens()){
				token = st.nextToken();
				
				if(token.equalsIgnoreCase("-cp"))
					break;
				// Reset for each entry; codePointFrom and codePointTo are always set again before
				// use, because only a range takes that branch.
				singleCodePoint = null;
				codePoint = token;
				int index = 0;
				if(codePoint.length() >2 && (index = codePoint.indexOf('-')) != -1){
					codePointFrom = codePoint.substring(0, index);
					codePointTo   = codePoint.substring(index+1);
					if(!isSupportedCodePointString(codePointFrom) || !isSupportedCodePointString(codePointTo))
						return false;
				}
				else{
					singleCodePoint = codePoint;
					if(!isSupportedCodePointString(singleCodePoint))
						return false;
				}
				
				if(st.hasMoreTokens()){
					try{
						String subStr = st.nextToken();
						substitute  = getCharByHexString(subStr);
					}catch(Exception e){
						continue;
					}
				}else{
					return false;
				}

				HostCharacterMapping map = null;
				if(singleCodePoint != null){
					map = new HostCharacterMapping(codePage, getDecimalValue(codePoint), substitute.charValue());
				}else{
					int from = getDecimalValue(codePointFrom);
					int to = getDecimalValue(codePointTo);
					// Ranges whose from is not below to, such as "5-5" or "9-3", are dropped
					// without error.
					if(from < to)
					map = new HostCharacterMapping(codePage, from, to, substitute.charValue());
				}
				
				if( map != null && !isMappingExisted(map, addList))
					addList.add(map);
			}
		}
		for(String cp : deleteCodePages){
			deleteExistedCodePage(cp, mappingList);
		}
		if(addList != null){
			// New mappings go after the surviving old ones, and only once every group has been
			// read, so an early false return adds none of them.
			mappingList.addAll(addList);
		}
		return true;
	}
	
	
	
	/**
	 * Updates mappingList from mapString.
	 * The format of mapString:
	 * "code-page1 inputedCodePoint HexValue" or 
	 * "code-page1 inputedCodePointFrom-inputedCodePointTo HexValue"
	 * 
	 * @param mapString String representing HostCharacterMappings
	 * @param mappingList List to update
	 * @return True if the value is validated.
	 */
	private static boolean updataMappingListByPreferencePage(String mapString, List<HostCharacterMapping> mappingList){
		List<HostCharacterMapping> addList = new LinkedList<HostCharacterMapping>();
		List<String> deleteCodePages = new LinkedList<String>();
		
		StringTokenizer st = new StringTokenizer(mapString);
		
		while(st.hasMoreTokens()){
			Character substitute = null;
			String codePoint = null;
			String codePointFrom = null;
			String codePointTo   = null;
			String singleCodePoint = null;
			String  codePage = null;
			String token = st.nextToken();
			codePage = token;
			//Check the inputed code page.
			if(!isSupportedCodePageString(codePage)){
				return false;
			}
			else{
				// Removal happens after every entry is read, so a code page given twice keeps the
				// mappings of all its entries in this call, as they are only added at the end.
				deleteCodePages.add(codePage);
			}

			// A code page with no code point after it throws NoSuchElementException.
			codePoint = st.nextToken();
			int index = 0;
			if(codePoint.length() >2 && (index = codePoint.indexOf('-')) != -1){
				codePointFrom = codePoint.substring(0, index);
				codePointTo   = codePoint.substring(index+1);
				if(!isSupportedCodePointString(codePointFrom) || !isSupportedCodePointString(codePointTo))
					return false;
			}
			else{
				singleCodePoint = codePoint;
				if(!isSupportedCodePointString(singleCodePoint))
					return false;
			}
			
			if(st.hasMoreTokens()){
				try{
					String subStr = st.nextToken();
					substitute  = getCharByHexString(subStr);
				}catch(Exception e){
					continue;
				}
			}

			HostCharacterMapping map;
			if(singleCodePoint != null){
				map = new HostCharacterMapping(codePage, getDecimalValue(codePoint), substitute.charValue());
			}else{
				map = new HostCharacterMapping(codePage, getDecimalValue(codePointFrom), getDecimalValue(codePointTo), substitute.charValue());
			}

			if( !isMappingExisted(map, addList))
				addList.add(map);
		}
		for(String cp : deleteCodePages){
			deleteExistedCodePage(cp, mappingList);
		}
		if(addList !=null){
			mappingList.addAll(addList);
		}
		return true;
	}

	
	/**
	 * delete all mappings of codepage from mappingList
	 * 
	 * @param codePage
	 * @param mappingList
	 */
	private static void deleteExistedCodePage(String codePage, List<HostCharacterMapping> mappingList) {
		// Collected first and then removed, because removing while iterating a list throws
		// ConcurrentModificationException.
		if(codePage == null || mappingList == null) return;
		List<HostCharacterMapping> deleteList = new LinkedList<HostCharacterMapping>();
		for(HostCharacterMapping map : mappingList){
			if(map.getCodePage().equalsIgnoreCase(codePage)){
				deleteList.add(map);
			}
		}
		mappingList.removeAll(deleteList);
	}
	



	
}
