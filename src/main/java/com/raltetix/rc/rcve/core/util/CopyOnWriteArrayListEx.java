package com.raltetix.rc.rcve.core.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Copy-On-Write List that ignores elements already contained.
 */
public class CopyOnWriteArrayListEx<E> extends CopyOnWriteArrayList<E> {
	/**
	 * Synchronized so the contains check and the insert run as one step against other add calls;
	 * an element already present (by equals) is not added and false is returned.
	 */
	@Override
	public synchronized boolean add(E e) {
		return !contains(e) && super.add(e);
	}
}
