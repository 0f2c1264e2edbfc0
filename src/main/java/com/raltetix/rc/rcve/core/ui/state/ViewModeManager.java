/*
 * Holds the current view mode, which starts as CAMERA, and notifies Observable observers with the
 * new ViewMode whenever the mode changes; setting the mode it already has does nothing.
 */
package com.raltetix.rc.rcve.core.ui.state;

import com.raltetix.util.log.RLog;

import java.util.Observable;

public class ViewModeManager extends Observable {
	private ViewMode currentMode = ViewMode.CAMERA;

	public void camera() {
		setViewMode(ViewMode.CAMERA);
	}

	public void document() {
		setViewMode(ViewMode.DOCUMENT);
	}

	public ViewMode getCurrentViewMode() {
		return currentMode;
	}

	public boolean isCamera() {
		return ViewMode.CAMERA.equals(currentMode);
	}

	public boolean isDocument() {
		return ViewMode.DOCUMENT.equals(currentMode);
	}

	public void next() {
		int currentMode = this.currentMode.getValue();
		// With codes 0 and 1 and two values, CAMERA (0) moves to 1, which is DOCUMENT, and
		// DOCUMENT moves to (1 + 1) % 2 = 0, which is CAMERA.
		setViewMode(ViewMode.getViewMode((currentMode + 1) % ViewMode.values().length));
	}

	public void setViewMode(ViewMode mode) {
		if (currentMode == null || currentMode == mode) {
			return;
		}

		currentMode = mode;

		// Observable only delivers notifyObservers after setChanged, so these two calls must stay
		// in this order.
		setChanged();
		notifyObservers(currentMode);

		RLog.d("CameraMode." + currentMode);
	}
}
