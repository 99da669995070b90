package com.ibm.lpex.bidi;

import com.ibm.icu.lang.UCharacter;
import com.ibm.icu.text.Bidi;

/**
 * Bidirectional text with its attributes, converted between the logical
 * (implicit) order in which it is stored and typed and the visual order in
 * which it shows, through ICU's Bidi algorithm.
 */
public class BidiText {

	private final BidiFlagSet _flags;
	private final String _text;

	public BidiText(BidiFlagSet flags, String text) {
		_flags = flags;
		_text = text;
	}

	public BidiText transform(BidiFlagSet flags) {
		BidiTransform transform = new BidiTransform();
		transform.flags = flags;
		return transform(transform);
	}

	/**
	 * The text converted to the transform's attributes: visual text from logical text
	 * reordered, logical text from visual text by the inverse algorithm; mirrored
	 * characters swapped when the two sides swap differently.
	 */
	public BidiText transform(BidiTransform transform) {
		// With the same type on both sides, no reordering is done: the map is the identity.
		if (_flags.isVisual() == transform.flags.isVisual()) {
			transform.srcToDstMap = transform.srcToDstMapRequired ? identity(_text.length()) : null;
			return new BidiText(transform.flags,
			                    _flags.isSwapped() != transform.flags.isSwapped() ? mirror(_text) : _text);
		}
		Bidi bidi = new Bidi();
		// To logical order, ICU's inverse reordering is used: like-direct when Windows-compatible,
		// else numbers as left-to-right.
		if (!transform.flags.isVisual())
			bidi.setReorderingMode(transform.winCompatible ? Bidi.REORDER_INVERSE_LIKE_DIRECT :
			                       Bidi.REORDER_INVERSE_NUMBERS_AS_L);
		bidi.setReorderingOptions((transform.insertMarkers ? Bidi.OPTION_INSERT_MARKS : 0) |
		                          (transform.removeMarkers ? Bidi.OPTION_REMOVE_CONTROLS : 0));
		// The paragraph level is always left-to-right.
		bidi.setPara(_text, Bidi.LTR, null);
		// Mirrored characters are swapped only when the two sides differ in swapping.
		String text = bidi.writeReordered(_flags.isSwapped() != transform.flags.isSwapped() ? Bidi.DO_MIRRORING : 0);
		// Gives each source index its index in the result, -1 for a character removed.
		transform.srcToDstMap = transform.srcToDstMapRequired ? bidi.getLogicalMap() : null;
		return new BidiText(transform.flags, text);
	}

	private static String mirror(String text) {
		Bidi bidi = new Bidi();
		bidi.setPara(text, Bidi.LTR, null);
		StringBuilder sb = new StringBuilder(text.length());
		// Steps by code point, so a surrogate pair is mirrored as one character. Only characters
		// at odd, right-to-left, levels are mirrored.
		for (int i = 0; i < text.length(); ) {
			int c = text.codePointAt(i);
			sb.appendCodePoint((bidi.getLevelAt(i) & 1) != 0 ? UCharacter.getMirror(c) : c);
			i += Character.charCount(c);
		}
		return sb.toString();
	}

	private static int[] identity(int length) {
		int[] map = new int[length];
		for (int i = 0; i < length; i++)
			map[i] = i;
		return map;
	}

	public String toString() {
		return _text;
	}
}
