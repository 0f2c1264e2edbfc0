/*
 * Keeps the aspect ratio of a subclass-supplied resolution when measured: onMeasure shrinks one
 * dimension of the offered size to match. While either resolution value is zero, default measuring
 * is used.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.raltetix.rc.rcve.core.ui.layout.ResolutionFrameLayout;

public abstract class ResolutionSurfaceView extends SurfaceView {
	public ResolutionSurfaceView(Context context) {
		super(context);
		initialize(context, null, 0, 0);
	}

	public ResolutionSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs, 0, 0);
	}

	public ResolutionSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs, defStyle, 0);
	}

	public ResolutionSurfaceView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initialize(context, attrs, defStyle, defStyleRes);
	}

	/**
	 * Empty hook run at the end of every constructor; because it runs from this superclass
	 * constructor, an override sees subclass fields not yet initialized.
	 */
	protected void initialize(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
	}

	protected abstract int getResolutionWidth();

	protected abstract int getResolutionHeight();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (this.getResolutionWidth() == 0 || this.getResolutionHeight() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int gcd = ResolutionFrameLayout.getGCD(this.getResolutionWidth(), this.getResolutionHeight());
			int w = this.getResolutionWidth() / gcd;
			int h = this.getResolutionHeight() / gcd;

			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);

			// For a 1920x1080 resolution (16:9) and a 2000x900 offer the offer is wider, so width
			// becomes 1600; for 1000x1000, height becomes 562.
			if ((float) width / (float) height > (float) this.getResolutionWidth() / (float) this.getResolutionHeight()) {
				width = (int) ((float) height * w / h);
			} else {
				height = (int) ((float) width * h / w);
			}

			// Only the sizes change; the offered measure modes are kept.
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
		}
	}
}
