/*
 * A camera container view that gives its base layout the ids of its camera, picture-in-picture and
 * focus child views, the id of its overlay layout, and whether the views may be swapped. All five
 * values are read once in initialize from the CameraLayout styleable. The getters return what that
 * read stored. A missing id attribute leaves 0, and a missing swappable attribute leaves true.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.rc.rcve.core.ui.layout.AbsCameraLayout;
import com.raltetix.rcve.manager.LibraryOptionContainer;
import com.raltetix.rtc.R;
import com.raltetix.util.log.RLog;

public final class CameraLayout extends AbsCameraLayout {

	/**
	 * Child view and layout resource ids from XML. A value of 0 means the attribute was absent or
	 * the read threw before reaching it.
	 */
	protected int cameraViewId;
	protected int pipViewId;
	protected int focusViewId;
	protected int overlayLayoutId;
	/**
	 * Stays false, the Java default, if an exception occurs before this field is assigned. If the
	 * read succeeds, a missing attribute yields true instead.
	 */
	private boolean swappable;

	public CameraLayout(Context context) {
        this(context, null);
	}

	public CameraLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
	}

    public CameraLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CameraLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	@Override
	protected int getCameraViewId() {
		return cameraViewId;
	}

	@Override
	protected int getFocusViewId() {
		return focusViewId;
	}

	@Override
	protected int getOverlayLayoutId() {
		return overlayLayoutId;
	}

	@Override
	protected int getPipViewId() {
		return pipViewId;
	}


	@Override
	protected void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		try {
			// The style attribute and style resource are merged with the XML attrs. recycle must
			// follow so the TypedArray goes back to the system pool.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraLayout, defStyleAttr, defStyleRes);

			cameraViewId = a.getResourceId(R.styleable.CameraLayout_camera_view, 0);
			pipViewId = a.getResourceId(R.styleable.CameraLayout_pip_view, 0);
			focusViewId = a.getResourceId(R.styleable.CameraLayout_camera_focus_view, 0);
			overlayLayoutId = a.getResourceId(R.styleable.CameraLayout_camera_overlay_layout, 0);
			swappable = a.getBoolean(R.styleable.CameraLayout_swappable, true);

			a.recycle();
		} catch (Exception e) {
			RLog.e(LibraryOptionContainer.decodeString("") + e.getMessage());
        }
	}

	@Override
	protected boolean isSwappable() {
		return swappable;
	}
}
