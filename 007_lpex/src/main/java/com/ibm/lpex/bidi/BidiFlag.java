package com.ibm.lpex.bidi;

/**
 * One attribute of bidirectional text, for a BidiFlagSet: its type (implicit,
 * the logical order, or visual), its orientation, whether mirrored characters
 * are swapped, and the shapes of its numerals and letters.
 */
public class BidiFlag {

	/**
	 * BidiFlagSet compares flags by identity, and the constructor is private, so only these
	 * constants exist.
	 */
	public static final BidiFlag TYPE_IMPLICIT = new BidiFlag(0, 0);
	public static final BidiFlag TYPE_VISUAL = new BidiFlag(0, 1);
	public static final BidiFlag ORIENTATION_LTR = new BidiFlag(1, 0);
	public static final BidiFlag SWAP_YES = new BidiFlag(2, 1);
	public static final BidiFlag SWAP_NO = new BidiFlag(2, 0);
	public static final BidiFlag NUMERALS_NOMINAL = new BidiFlag(3, 0);
	public static final BidiFlag NUMERALS_ANY = new BidiFlag(3, 1);
	public static final BidiFlag TEXT_NOMINAL = new BidiFlag(4, 0);

	// the attribute (0 type, 1 orientation, 2 swap, 3 numerals, 4 text shapes) and its value
	final int attribute;
	final int value;

	/**
	 * The attribute indexes BidiFlagSet.flags, so it is 0 to 4.
	 */
	private BidiFlag(int attribute, int value) {
		this.attribute = attribute;
		this.value = value;
	}
}
