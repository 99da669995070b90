/*
 * Packs one choice from each of four Arabic shaping groups (lam-alef, seen, yeh-hamza, tashkeel)
 * into one int, with each group in its own nibble. Constructors build that int from ArabicOption
 * objects, from an encoded char array or from another set, and most of them merge the all-AUTO
 * default into any group not given. The get...Mode methods decode each nibble back to an
 * ArabicOption. setOneOption replaces a single group through the option's mask, and equality and
 * hash code depend only on the packed int.
 */
package com.ibm.lpex.bidi;

/**
 * A set of ArabicOptions, holding at most one option from each group
 * (lam-alef, seen, yeh-hamza, tashkeel).
 * <pre>
 * Defaults are:
 *   LAMALEF_AUTO
 *   SEEN_AUTO
 *   YEHHAMZA_AUTO
 *   TASHKEEL_AUTO
 * </pre>
 */
public class ArabicOptionSet {

	/**
	 * Each group code sets the low bit of its nibble (1, 3, 5, 7, 9, B). ORing any code with that
	 * group's AUTO (1) therefore leaves it unchanged, and two codes from one group always share a
	 * bit.
	 */
	final static int LAMALEF_MASK                     = 0x0F000000;
	final static int ILAMALEF_AUTO                    = 0x01000000;
	final static int ILAMALEF_NEAR                    = 0x03000000;
	final static int ILAMALEF_ATBEGIN                 = 0x05000000;
	final static int ILAMALEF_ATEND                   = 0x07000000;
	final static int ILAMALEF_RESIZE_BUFFER           = 0x09000000;

	final static int SEEN_MASK                        = 0x00700000;
	final static int ISEEN_AUTO                       = 0x00100000;
	final static int ISEEN_ATBEGIN                    = 0x00300000;
	final static int ISEEN_ATEND                      = 0x00500000;
	final static int ISEEN_NEAR                       = 0x00700000;

	final static int YEHHAMZA_MASK                    = 0x000F0000;
	final static int IYEHHAMZA_AUTO                   = 0x00010000;
	final static int IYEHHAMZA_TWO_CELL_ATBEGIN       = 0x00030000;
	final static int IYEHHAMZA_TWO_CELL_ATEND         = 0x00050000;
	final static int IYEHHAMZA_TWO_CELL_NEAR          = 0x00070000;
	final static int IYEHHAMZA_ONE_CELL               = 0x00090000;

	final static int TASHKEEL_MASK                    = 0x00000F00;
	final static int ITASHKEEL_AUTO                   = 0x00000100;
	final static int ITASHKEEL_CUSTOMIZED_WITHZEROWIDTH = 0x00000300;
	final static int ITASHKEEL_CUSTOMIZED_WITHWIDTH   = 0x00000500;
	final static int ITASHKEEL_CUSTOMIZED_ATBEGIN     = 0x00000700;
	final static int ITASHKEEL_CUSTOMIZED_ATEND       = 0x00000900;
	final static int ITASHKEEL_KEEP                   = 0x00000B00;


	/**
	 * Equals 0x01110100, which is AUTO in all four groups.
	 */
	final static int DEFAULT = (ILAMALEF_AUTO | ISEEN_AUTO | IYEHHAMZA_AUTO | ITASHKEEL_AUTO);

	int value;

	public ArabicOptionSet() {
		value = DEFAULT;
	}

	public ArabicOptionSet(ArabicOptionSet options) {
		value = options.value;
	}

	/**
	 * If the option holds the seen code 0x00300000, ORing DEFAULT keeps 0x3 in that nibble, since
	 * 0x3 | 0x1 is 0x3, while the other three groups become AUTO.
	 */
	public ArabicOptionSet(ArabicOption optionlist) {
		value = (optionlist.value | DEFAULT);
	}

	/**
	 * Options whose values share any bit are rejected with IllegalArgumentException, and two codes
	 * from one group always do; DEFAULT is merged only after the check, so it cannot trigger it.
	 */
	public ArabicOptionSet(ArabicOption optionlist1, ArabicOption optionlist2) {
		value = optionlist1.value;
		if ( (value & optionlist2.value) != 0 ) throw new IllegalArgumentException();
		value = (value | optionlist2.value) | DEFAULT;
	}

	/**
	 * The third option is checked against the OR of the first two.
	 */
	public ArabicOptionSet(ArabicOption optionlist1, ArabicOption optionlist2, ArabicOption optionlist3) {
		value = optionlist1.value;
		if ( (value & optionlist2.value) != 0 ) throw new IllegalArgumentException();
		value = value | optionlist2.value;
		if ( (value & optionlist3.value) != 0 ) throw new IllegalArgumentException();
		value = (value | optionlist3.value) | DEFAULT;
	}

	/**
	 * No DEFAULT is merged here, so value is exactly the OR of the four options and a group none
	 * of them sets stays zero.
	 */
	public ArabicOptionSet(ArabicOption optionlist1,
                           ArabicOption optionlist2, ArabicOption optionlist3,
                           ArabicOption optionlist4) {
		value = optionlist1.value;
		if ( (value & optionlist2.value) != 0 ) throw new IllegalArgumentException();
		value = value | optionlist2.value;
		if ( (value & optionlist3.value) != 0 ) throw new IllegalArgumentException();
		value = value | optionlist3.value;
		if ( (value & optionlist4.value) != 0 ) throw new IllegalArgumentException();
		value = (value | optionlist4.value);
	}

    /**
     * Construct an ArabicOptionSet from encoded string.
     * @param encodedOptionset  encoded string
     */
    public ArabicOptionSet(char[] encodedOptionset) {
        // Reads only indices 6 to 9, one letter each for lam-alef, seen, yeh-hamza and tashkeel,
        // and only as far as the array reaches; an unlisted letter leaves that group AUTO. For
        // example, a ten-char array ending in R, B, O, K gives 0x09390B00.
        int opt = DEFAULT;
        int len = encodedOptionset.length;

        if (len > 6)
        {
            if ('R' == encodedOptionset[6])
            {
                // 0xF0FFFFFF is ~LAMALEF_MASK, so this clears the lam-alef nibble before setting
                // the letter's code; the later groups are cleared with their own masks in the same
                // way.
                opt = (opt & 0xF0FFFFFF) | 0x09000000;
            }
            else if ('N' == encodedOptionset[6])
            {
                opt = (opt & 0xF0FFFFFF) | 0x03000000;
            }
            else if ('B' == encodedOptionset[6])
            {
                opt = (opt & 0xF0FFFFFF) | 0x05000000;
            }
            else if ('E' == encodedOptionset[6])
            {
                opt = (opt & 0xF0FFFFFF) | 0x07000000;
            }
            else if ('A' == encodedOptionset[6])
            {
                opt = (opt & 0xF0FFFFFF) | 0x01000000;
            }

            if (len > 7) {
                if ('N' == encodedOptionset[7])
                {
                    // Clearing and setting the same bits gives ISEEN_NEAR, since that code equals
                    // SEEN_MASK.
                    opt = (opt & ~0x00700000) | 0x00700000;
                }
                else if ('B' == encodedOptionset[7])
                {
                    opt = (opt & ~0x00700000) | 0x00300000;
                }
                else if ('E' == encodedOptionset[7])
                {
                    opt = (opt & ~0x00700000) | 0x00500000;
                }
                else if ('A' == encodedOptionset[7])
                {
                    opt = (opt & ~0x00700000) | 0x00100000;
                }

                if (len > 8) {
                    if ('O' == encodedOptionset[8])
                    {
                        opt = (opt & ~0x000F0000) | 0x00090000;
                    }
                    else if ('N' == encodedOptionset[8])
                    {
                        opt = (opt & ~0x000F0000) | 0x00070000;
                    }
                    else if ('B' == encodedOptionset[8])
                    {
                        opt = (opt & ~0x000F0000) | 0x00030000;
                    }
                    else if ('E' == encodedOptionset[8])
                    {
                        opt = (opt & ~0x000F0000) | 0x00050000;
                    }
                    else if ('A' == encodedOptionset[8])
                    {
                        opt = (opt & ~0x000F0000) | 0x00010000;
                    }

                    if (len > 9)
                    {
                        if ('K' == encodedOptionset[9])
                        {
                            opt = (opt & ~0x00000F00) | 0x00000B00;
                        }
                        else if ('Z' == encodedOptionset[9])
                        {
                            opt = (opt & ~0x00000F00) | 0x00000300;
                        }
                        else if ('W' == encodedOptionset[9])
                        {
                            opt = (opt & ~0x00000F00) | 0x00000500;
                        }
                        else if ('B' == encodedOptionset[9])
                        {
                            opt = (opt & ~0x00000F00) | 0x00000700;
                        }
                        else if ('E' == encodedOptionset[9])
                        {
                            opt = (opt & ~0x00000F00) | 0x00000900;
                        }
                        else if ('A' == encodedOptionset[9])
                        {
                            opt = (opt & ~0x00000F00) | 0x00000100;
                        }
                	}
                }
            }
        }

        value = opt;
    }

	/**
	 * Compare with other ArabicOptionSet
	 *
     * @param other The other ArabicOptionSet
     * @return true if equal
	 */
	public boolean equals(ArabicOptionSet other)
	{
        // Two sets are equal exactly when their packed ints match, and null is never equal.
        if (null == other)
        {
            return false;
        }
		else if (value == other.value)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Collections call this overload, so delegating gives them the same value comparison; any
	 * object that is not an ArabicOptionSet, null included, is unequal.
	 */
	@Override
    public boolean equals(Object other)
	{
		if (other instanceof ArabicOptionSet)
		{
			return equals((ArabicOptionSet)other);
		}
		else
		{
			return false;
		}
	}

	/**
	 * A nibble that matches no code, such as zero, falls back to LAMALEF_ATBEGIN rather than AUTO.
	 */
	public ArabicOption getLamAlefMode() {
		switch (value & LAMALEF_MASK) {
		case ILAMALEF_AUTO:
			return ArabicOption.LAMALEF_AUTO;
		case ILAMALEF_NEAR:
			return ArabicOption.LAMALEF_NEAR;
		case ILAMALEF_ATBEGIN:
			return ArabicOption.LAMALEF_ATBEGIN;
		case ILAMALEF_ATEND:
			return ArabicOption.LAMALEF_ATEND;
		case ILAMALEF_RESIZE_BUFFER:
			return ArabicOption.LAMALEF_RESIZE_BUFFER;
		default:
			return ArabicOption.LAMALEF_ATBEGIN;
		}
	}
	/**
	 * An unmatched seen nibble falls back to SEEN_NEAR.
	 */
	public ArabicOption getSeenMode() {
		switch (value & SEEN_MASK) {
		case ISEEN_AUTO:
			return ArabicOption.SEEN_AUTO;
		case ISEEN_ATBEGIN:
			return ArabicOption.SEEN_ATBEGIN;
		case ISEEN_ATEND:
			return ArabicOption.SEEN_ATEND;
		case ISEEN_NEAR:
			return ArabicOption.SEEN_NEAR;
		default:
			return ArabicOption.SEEN_NEAR;
		}
	}
	/**
	 * An unmatched nibble falls back to YEHHAMZA_TWO_CELL_NEAR.
	 */
	public ArabicOption getYehHamzaMode() {
		switch (value & YEHHAMZA_MASK) {
		case IYEHHAMZA_AUTO:
			return ArabicOption.YEHHAMZA_AUTO;
		case IYEHHAMZA_TWO_CELL_ATBEGIN:
			return ArabicOption.YEHHAMZA_TWO_CELL_ATBEGIN;
		case IYEHHAMZA_TWO_CELL_ATEND:
			return ArabicOption.YEHHAMZA_TWO_CELL_ATEND;
		case IYEHHAMZA_TWO_CELL_NEAR:
			return ArabicOption.YEHHAMZA_TWO_CELL_NEAR;
		case IYEHHAMZA_ONE_CELL:
			return ArabicOption.YEHHAMZA_ONE_CELL;
		default:
			return ArabicOption.YEHHAMZA_TWO_CELL_NEAR;
		}
	}
	/**
	 * An unmatched nibble gives TASHKEEL_KEEP, the same as the explicit KEEP code.
	 */
	public ArabicOption getTashkeelMode() {
		switch (value & TASHKEEL_MASK) {
		case ITASHKEEL_AUTO:
			return ArabicOption.TASHKEEL_AUTO;
		case ITASHKEEL_CUSTOMIZED_WITHZEROWIDTH:
			return ArabicOption.TASHKEEL_CUSTOMIZED_WITHZEROWIDTH;
		case ITASHKEEL_CUSTOMIZED_WITHWIDTH:
			return ArabicOption.TASHKEEL_CUSTOMIZED_WITHWIDTH;
		case ITASHKEEL_CUSTOMIZED_ATBEGIN:
			return ArabicOption.TASHKEEL_CUSTOMIZED_ATBEGIN;
		case ITASHKEEL_CUSTOMIZED_ATEND:
			return ArabicOption.TASHKEEL_CUSTOMIZED_ATEND;
		case ITASHKEEL_KEEP:
			return ArabicOption.TASHKEEL_KEEP;
		default:
			return ArabicOption.TASHKEEL_KEEP;
		}
	}

	/**
	 * Returning the packed int keeps the hash code consistent with equals.
	 */
	@Override
    public int hashCode() {
        return value;
    }

    /**
     * Copies the whole packed int, so later changes to either set do not affect the other.
     */
    public void setAllOptions(ArabicOptionSet otherOptionSet) {
        value = otherOptionSet.value;
    }

    /**
     * Clears the option's mask bits and ORs in its value, leaving the other groups alone: starting
     * from DEFAULT, mask 0x00700000 with value 0x00500000 gives 0x01510100.
     */
    public void setOneOption(ArabicOption newoption) {
        value = (value & ~newoption.mask) | newoption.value;
    }
}
