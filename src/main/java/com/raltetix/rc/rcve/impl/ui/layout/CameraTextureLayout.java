/*
 * A texture-based camera view that reads a target pixel resolution from the ViewResolution
 * styleable and exposes it through two getters. Unlike the overlay layouts, it reads its
 * attributes before calling the base initialize, so both fields are already set while the base
 * setup runs.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.rc.helper.FileUtil;
import com.raltetix.rc.rcve.core.ui.layout.AbsCameraTextureLayout;
import com.raltetix.rtc.R;
import com.raltetix.util.log.RLog;

public final class CameraTextureLayout extends AbsCameraTextureLayout {
	private int resolutionWidth;
	private int resolutionHeight;
	public CameraTextureLayout(Context context) {
        this(context, null);
    }

    public CameraTextureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraTextureLayout(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CameraTextureLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	@Override
	protected int getResolutionHeight() {
		return resolutionHeight;
	}

	@Override
	protected int getResolutionWidth() {
		return resolutionWidth;
	}

	@Override
	protected void initialize(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		try {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewResolution, defStyleAttr, defStyleRes);

			// Falls back to the view's current width and height. During construction the view has
			// not been laid out yet, so an unset attribute normally gives 0. For example, setting
			// the attribute to 1280 gives 1280, while omitting it gives 0.
			resolutionWidth = a.getInt(R.styleable.ViewResolution_rsup_resolution_width_px, getWidth());
			resolutionHeight = a.getInt(R.styleable.ViewResolution_rsup_resolution_height_px, getHeight());

			a.recycle();
		} catch (Exception e) {
			// The failure is logged and both fields stay 0. The base initialize below still runs.
			RLog.e(FileUtil.decodeString((Object) "")+e.getMessage());
		}

		super.initialize(context, attrs, defStyleAttr, defStyleRes);
	}
}
