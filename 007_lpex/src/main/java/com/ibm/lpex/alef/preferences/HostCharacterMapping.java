/*
 * Holds one host character substitution: a code page, the substitute char, and either a single
 * code point or a from-to range, chosen by isSingleType. Each constructor sets the fields of the
 * other kind to -1, and the code page is always stored in upper case.
 */
package com.ibm.lpex.alef.preferences;

public class HostCharacterMapping {

	private char substitute;
	private String codePage;

	/**
	 * Meaningful only when isSingleType is true; the range constructor sets it to -1.
	 */
	private int singleCodePoint;// used for Single Mapping
	private boolean isSingleType;

	/**
	 * Range bounds, used when isSingleType is false; the single constructor sets both to -1.
	 */
	private int codePointFrom;
	private int codePointTo;// used for Range Mapping

	public HostCharacterMapping(String codePage, int codePoint, char substitute) {
		this.codePointFrom = -1;
		this.codePointTo = -1;
		// toUpperCase throws NullPointerException on a null code page, as it does in the other
		// constructor and in setCodePage.
		this.codePage = codePage.toUpperCase();
		this.singleCodePoint = codePoint;
		this.substitute = substitute;
		this.isSingleType = true;
	}

	public HostCharacterMapping(String codePage, int codePointFrom, int codePointTo, char substitute) {
		this.singleCodePoint = -1;
		this.codePage = codePage.toUpperCase();
		this.codePointFrom = codePointFrom;
		this.substitute = substitute;
		this.codePointTo = codePointTo;
		this.isSingleType = false;
	}
	
	public String getCodePage() {
		return codePage;
	}
	public void setCodePage(String codePage) {
		this.codePage = codePage.toUpperCase();
	}

	public char getSubstitute() {
		return substitute;
	}

	public void setSubstitute(char substitute) {
		this.substitute = substitute;
	}

	/**
	 * Passes the decimal text of each code point to HostCharacterUtil.getHexString. A range joins
	 * its two results with "-": from 64 to 70 gives the hex text of 64, a dash, then the hex text
	 * of 70.
	 */
	public String getCodePointString() {
		if (isSingleType) {
			return HostCharacterUtil.getHexString(String.valueOf(singleCodePoint));
		} else {
			return HostCharacterUtil.getHexString(String.valueOf(codePointFrom)) + "-"
					+ HostCharacterUtil.getHexString(String.valueOf(codePointTo));
		}
	}

	public int getSingleCodePoint() {
		return singleCodePoint;
	}

	public void setSingleCodePoint(int codePoint) {
		this.singleCodePoint = codePoint;
	}

	public boolean isSingleType() {
		return isSingleType;
	}

	/**
	 * Only the flag changes and the code point fields keep their values, so the fields for the
	 * chosen kind must be set as well.
	 */
	public void setSingleType(boolean isSingleType) {
		this.isSingleType = isSingleType;
	}

	public int getCodePointFrom() {
		return codePointFrom;
	}

	public void setCodePointFrom(int codePointFrom) {
		this.codePointFrom = codePointFrom;
	}

	public int getCodePointTo() {
		return codePointTo;
	}

	public void setCodePointTo(int codePointTo) {
		this.codePointTo = codePointTo;
	}
}
