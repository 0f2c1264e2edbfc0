/*
 * Generic contract for layouts that register listeners of type T and drop them all at once.
 */
package com.raltetix.rc.rcve.core.ui.event;

public interface IBaseLayout<T> {
	void addEventListener(T listener);

	void clearEventListener();
}
