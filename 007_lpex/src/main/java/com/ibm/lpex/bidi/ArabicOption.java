/*
 * Wraps each Arabic shaping option constant of ArabicOptionSet in a shared object, one per option,
 * and stores beside its bits the mask of the group those bits fall in. The constructor is private,
 * so these constants are the only instances and code can compare them by identity.
 */
package com.ibm.lpex.bidi;

/**
 * An option of Arabic shaping: how one group of ArabicOptionSet (lam-alef, seen,
 * yeh-hamza, tashkeel) is shaped.  Its value is the option's bits in the group's
 * field of an ArabicOptionSet.
 */
public class ArabicOption {

	/**
	 * There are twenty constants: five for lam-alef, four for seen, five for yeh-hamza and six for
	 * tashkeel. Each takes its group mask from its own value.
	 */
	public static final ArabicOption LAMALEF_AUTO = new ArabicOption(ArabicOptionSet.ILAMALEF_AUTO);
	public static final ArabicOption LAMALEF_NEAR = new ArabicOption(ArabicOptionSet.ILAMALEF_NEAR);
	public static final ArabicOption LAMALEF_ATBEGIN = new ArabicOption(ArabicOptionSet.ILAMALEF_ATBEGIN);
	public static final ArabicOption LAMALEF_ATEND = new ArabicOption(ArabicOptionSet.ILAMALEF_ATEND);
	public static final ArabicOption LAMALEF_RESIZE_BUFFER = new ArabicOption(ArabicOptionSet.ILAMALEF_RESIZE_BUFFER);
	public static final ArabicOption SEEN_AUTO = new ArabicOption(ArabicOptionSet.ISEEN_AUTO);
	public static final ArabicOption SEEN_ATBEGIN = new ArabicOption(ArabicOptionSet.ISEEN_ATBEGIN);
	public static final ArabicOption SEEN_ATEND = new ArabicOption(ArabicOptionSet.ISEEN_ATEND);
	public static final ArabicOption SEEN_NEAR = new ArabicOption(ArabicOptionSet.ISEEN_NEAR);
	public static final ArabicOption YEHHAMZA_AUTO = new ArabicOption(ArabicOptionSet.IYEHHAMZA_AUTO);
	public static final ArabicOption YEHHAMZA_TWO_CELL_ATBEGIN = new ArabicOption(ArabicOptionSet.IYEHHAMZA_TWO_CELL_ATBEGIN);
	public static final ArabicOption YEHHAMZA_TWO_CELL_ATEND = new ArabicOption(ArabicOptionSet.IYEHHAMZA_TWO_CELL_ATEND);
	public static final ArabicOption YEHHAMZA_TWO_CELL_NEAR = new ArabicOption(ArabicOptionSet.IYEHHAMZA_TWO_CELL_NEAR);
	public static final ArabicOption YEHHAMZA_ONE_CELL = new ArabicOption(ArabicOptionSet.IYEHHAMZA_ONE_CELL);
	public static final ArabicOption TASHKEEL_AUTO = new ArabicOption(ArabicOptionSet.ITASHKEEL_AUTO);
	public static final ArabicOption TASHKEEL_CUSTOMIZED_WITHZEROWIDTH = new ArabicOption(ArabicOptionSet.ITASHKEEL_CUSTOMIZED_WITHZEROWIDTH);
	public static final ArabicOption TASHKEEL_CUSTOMIZED_WITHWIDTH = new ArabicOption(ArabicOptionSet.ITASHKEEL_CUSTOMIZED_WITHWIDTH);
	public static final ArabicOption TASHKEEL_CUSTOMIZED_ATBEGIN = new ArabicOption(ArabicOptionSet.ITASHKEEL_CUSTOMIZED_ATBEGIN);
	public static final ArabicOption TASHKEEL_CUSTOMIZED_ATEND = new ArabicOption(ArabicOptionSet.ITASHKEEL_CUSTOMIZED_ATEND);
	public static final ArabicOption TASHKEEL_KEEP = new ArabicOption(ArabicOptionSet.ITASHKEEL_KEEP);

	// the option's bits, and the field of its group
	final int value;
	/**
	 * The group mask, or 0 when the value shares no bit with any of the four group masks.
	 */
	final int mask;

	private ArabicOption(int value) {
		this.value = value;
		int mask = 0;
		// Each group mask that overlaps the value replaces the one found before it, so a value
		// overlapping two groups takes the later one in this order. A value of 0 overlaps no group
		// and keeps mask 0.
		for (int group : new int[] {ArabicOptionSet.LAMALEF_MASK, ArabicOptionSet.SEEN_MASK,
		                            ArabicOptionSet.YEHHAMZA_MASK, ArabicOptionSet.TASHKEEL_MASK})
			if ((value & group) != 0)
				mask = group;
		this.mask = mask;
	}
}
