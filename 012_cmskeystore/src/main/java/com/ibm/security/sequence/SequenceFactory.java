/*
 * Builds sequences from a list or an array, copying the elements into a new list so later changes
 * to the source stay out.
 */
package com.ibm.security.sequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SequenceFactory {
	private SequenceFactory() {
	}

	public static <T> Sequence<T> newSequence(List<T> elements) {
		return new Sequence<T>(new ArrayList<T>(elements));
	}

	public static <T> Sequence<T> newSequence(T[] elements) {
		return new Sequence<T>(new ArrayList<T>(Arrays.asList(elements)));
	}
}
