package com.ibm.lpex.bidi;

/**
 * The attributes of bidirectional text: its type, orientation, swapping,
 * numerals and text shapes.
 */
public class BidiFlagSet {

	final BidiFlag[] flags = new BidiFlag[5];

	public BidiFlagSet(BidiFlag type, BidiFlag orientation, BidiFlag swap, BidiFlag numerals, BidiFlag text) {
		// Each flag goes to its attribute's slot, whatever its argument position. Two flags of one
		// attribute throw IllegalArgumentException.
		for (BidiFlag flag : new BidiFlag[] {type, orientation, swap, numerals, text}) {
			if (flags[flag.attribute] != null)
				throw new IllegalArgumentException();
			flags[flag.attribute] = flag;
		}
	}

	boolean isVisual() {
		return flags[0] == BidiFlag.TYPE_VISUAL;
	}

	boolean isSwapped() {
		return flags[2] == BidiFlag.SWAP_YES;
	}
}
