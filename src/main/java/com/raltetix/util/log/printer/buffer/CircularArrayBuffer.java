/*
 * Keeps the most recent elements pushed into a fixed-size ring and overwrites the oldest one when
 * the ring is full. headIndex marks the oldest stored element and rearIndex marks the next free
 * slot. Both indices wrap around through getNextIndex, and equal indices mean the ring is empty.
 * One slot always stays unused so that full and empty can be told apart, which is why the backing
 * array has cap + 1 slots.
 */
package com.raltetix.util.log.printer.buffer;

import java.lang.reflect.Array;

public class CircularArrayBuffer<E> {
	private final E array[];

	private int rearIndex;
	private int headIndex;

	public CircularArrayBuffer(int cap) {
		array = (E[]) new Object[cap + 1];
		headIndex = rearIndex = 0;
	}

	private int getNextIndex(int index) {
		return ((index + 1) < array.length) ? index + 1 : 0;
	}

	private int getPreviousIndex(int index) {
		return ((index - 1) >= 0) ? index - 1 : array.length - 1;
	}

	public void clear() {
		headIndex = rearIndex = 0;
	}

	public E getHead() {
		if (isEmpty()) {
			return null;
		}
		return array[headIndex];
	}

	public boolean isEmpty() {
		if (rearIndex == headIndex) {
			return true;
		}
		return false;
	}

	public boolean isFull() {
		if (getNextIndex(rearIndex) == headIndex) {
			return true;
		}
		return false;
	}

	public void push(E data) {
		if (isFull()) {
			// When the ring is full, the oldest element is dropped first so one slot stays free.
			// For example, with cap 2 (array length 3), pushing a, b and c leaves b and c.
			headIndex = getNextIndex(headIndex);
		}
		array[rearIndex] = data;
		rearIndex = getNextIndex(rearIndex);
	}

	public int size() {
		if (isEmpty()) {
			return 0;
		} else if (headIndex < rearIndex) {
			return rearIndex - headIndex;
		} else {
			// In the wrapped case the count runs from head to the end of the array, plus the slots
			// before rear. For example, length 3, head 1 and rear 0 gives 3 - 1 + 0 = 2.
			return array.length - headIndex + ((rearIndex > 0) ? rearIndex : 0);
		}
	}

	public E[] toArray() {
		if (isEmpty()) {
			return null;
		}

		E[] a = (E[]) new Object[0];
		return toArray(a);
	}

	public E[] toArray(E[] a) {
		if (isEmpty()) {
			return a;
		}

		if (a.length < size()) {
			a = (E[]) Array.newInstance(a.getClass().getComponentType(), size());
		}

		if (headIndex < rearIndex) {
			System.arraycopy(array, headIndex, a, 0, size());
			return a;
		} else {
			int headToArrayEnd = array.length - headIndex;
			System.arraycopy(array, headIndex, a, 0, headToArrayEnd);

			if (rearIndex > 0) {
				System.arraycopy(array, 0, a, headToArrayEnd, rearIndex);
			}
			return a;
		}
	}
}
