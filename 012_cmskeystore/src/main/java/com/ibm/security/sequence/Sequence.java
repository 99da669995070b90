package com.ibm.security.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An immutable sequence of elements.
 */
public class Sequence<T> implements Iterable<T> {
	private final List<T> elements;

	/**
	 * Keeps the list without copying. SequenceFactory, append and getSubSequence pass fresh lists,
	 * and that is what keeps a sequence unchanged.
	 */
	Sequence(List<T> elements) {
		this.elements = elements;
	}

	public int length() {
		return this.elements.size();
	}

	public Sequence<T> append(Sequence<T> other) {
		List<T> all = new ArrayList<T>(this.elements);
		all.addAll(other.elements);
		return new Sequence<T>(all);
	}

	/**
	 * Returns the elements from offset on, at most length of them: a length that goes past the
	 * end stops at the end, so getSubSequence(i, length()) is the rest of the sequence from i.
	 */
	public Sequence<T> getSubSequence(int offset, int length) {
		int end = Math.min(this.elements.size(), offset + length);
		// An offset past the end, or a length that puts the end before the offset, throws
		// IndexOutOfBoundsException.
		return new Sequence<T>(new ArrayList<T>(this.elements.subList(offset, end)));
	}

	public int indexOf(T element) {
		return this.elements.indexOf(element);
	}

	@Override
	public Iterator<T> iterator() {
		return this.elements.iterator();
	}
}
