package com.ibm.lpex.bidi;

/**
 * How BidiText.transform() converts text: the attributes of the text it gives,
 * whether it inserts or removes the bidi marks (LRM, RLM and the directional
 * controls) that keep a logical text's order, whether it gives the map of each
 * source character to its place in the result, and whether it orders numbers
 * as Windows does.
 */
public class BidiTransform {

	/**
	 * Required: transform reads it without a check.
	 */
	public BidiFlagSet flags;
	public boolean insertMarkers;
	public boolean removeMarkers;
	public boolean winCompatible;
	/**
	 * srcToDstMap is rewritten by every transform call, and is null unless this is set.
	 */
	public boolean srcToDstMapRequired;
	// with srcToDstMapRequired, the index in the result of each source character (-1 for one removed)
	public int[] srcToDstMap;
}
