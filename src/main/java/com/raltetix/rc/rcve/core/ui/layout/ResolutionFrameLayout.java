/*
 * Makes a frame layout take the aspect ratio of a resolution supplied by the subclass, using the
 * largest such box within the parent's offer. If either dimension is zero, it measures as a plain
 * frame layout.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ResolutionFrameLayout extends BaseFrameLayout {

	public ResolutionFrameLayout(Context context) {
		super(context);
	}

	public ResolutionFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResolutionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ResolutionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Euclid's algorithm: getGCD(1920, 1080) steps through (1080, 840), (840, 240), (240, 120) and
	 * (120, 0), and returns 120.
	 */
	public static int getGCD(int number1, int number2) {
		if (number2 == 0) return Math.abs(number1);
		number1 = number1 % number2;
		return getGCD(number2, number1);
	}

	protected abstract int getResolutionHeight();

	protected abstract int getResolutionWidth();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getResolutionWidth() == 0 || getResolutionHeight() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int gcd = getGCD(getResolutionWidth(), getResolutionHeight());

		int widthRatio = getResolutionWidth() / gcd;
		int heightRatio = getResolutionHeight() / gcd;

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		float viewRatio = (float) width / (float) height;
		float desiredRatio = (float) getResolutionWidth() / (float) getResolutionHeight();
		// Offered 1000x500, a ratio of 2.0 against 16:9's 1.78, the view is too wide, so width
		// becomes 500*16/9 = 888. Offered 500x1000, height becomes 500*9/16 = 281.
		if (viewRatio > desiredRatio) {
			width = (int) ((float) height * widthRatio / heightRatio);
		} else {
			height = (int) ((float) width * heightRatio / widthRatio);
		}
		// The parent's measure modes are kept with the new sizes.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
		                MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
	}
}
