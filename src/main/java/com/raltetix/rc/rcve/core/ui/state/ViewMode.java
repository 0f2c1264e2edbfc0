/*
 * Maps each view mode to an integer code, DOCUMENT being 1 and CAMERA 0; a lookup by a code that
 * matches no mode returns CAMERA.
 */
package com.raltetix.rc.rcve.core.ui.state;

public enum ViewMode {
	DOCUMENT(1), CAMERA(0);
	
	private int value;
	
	ViewMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
	
	public static ViewMode getViewMode(int value) {
		ViewMode[] modes = ViewMode.values();
		for (ViewMode mode : modes) {
			if (mode.getValue() == value) {
				return mode;
			}
		}
		
		return CAMERA;
	}
}
