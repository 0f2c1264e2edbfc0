/*
 * A TextureView that keeps a fixed aspect ratio taken from two layout attributes. Every
 * constructor ends in readAttributes, which stores the resolution width and height once; onMeasure
 * then reduces that ratio by the greatest common divisor and fits the largest matching size into
 * the space offered, or measures normally if either value is 0.
 */
package com.raltetix.rc.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.raltetix.rc.camera.util.BitmapUtils;
import com.raltetix.rcve.manager.LibraryExecuteManager;
import com.raltetix.rtc.R;
import com.raltetix.util.log.RLog;

public final class CameraSurfaceView extends TextureView {
  private int resolutionWidth = 0;
  private int resolutionHeight = 0;

  public CameraSurfaceView(Context context) {
    this(context, null);
  }

  public CameraSurfaceView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    readAttributes(context, attrs, defStyle, 0);
  }

  /**
   * The four-argument View constructor needs API level 21 or later.
   */
  public CameraSurfaceView(final Context context, final AttributeSet attrs,
                           final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    readAttributes(context, attrs, defStyleAttr, defStyleRes);
  }

  private void readAttributes(final Context context, final AttributeSet attrs,
                              final int defStyleAttr, final int defStyleRes) {
    if (attrs != null) {
      try {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewResolution,
            defStyleAttr, defStyleRes);

        resolutionWidth = ta.getInt(R.styleable.ViewResolution_rsup_resolution_width_px, resolutionWidth);
        resolutionHeight = ta.getInt(R.styleable.ViewResolution_rsup_resolution_height_px, resolutionHeight);

        ta.recycle();
      } catch (Exception e) {
        // A failure is only logged, and the fields keep whatever values they had, so they can stay
        // 0 and leave measuring at the default.
        RLog.e(LibraryExecuteManager.decode("") + e.getMessage());
      } 
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (resolutionWidth == 0 || resolutionHeight == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    // For 1920x1080 the divisor is 120, giving rw 16 and rh 9.
    final int gcd = BitmapUtils.gcd(resolutionWidth, resolutionHeight);
    final int rw = resolutionWidth / gcd;
    final int rh = resolutionHeight / gcd;

    final int ws = View.MeasureSpec.getSize(widthMeasureSpec);
    final float windowWidth = ws;
    final int hs = View.MeasureSpec.getSize(heightMeasureSpec);
    final float windowHeight = hs;

    int newWidth, newHeight;

    // A window wider than the ratio is height-bound: 2400x1080 gives width 1080*16/9 = 1920 and
    // height 1080; a square 1080x1080 is width-bound and gives height (int)(1080*9/16) = 607.
    // Equal ratios take the full-width branch.
    if ((windowWidth / (float) windowHeight) > (resolutionWidth / (float) resolutionHeight) ) {
      // full height
      newWidth = (int) (windowHeight * rw / rh);
      newHeight = hs;
    } else {
      // full width
      newWidth = ws;
      newHeight = (int) (windowWidth * rh / rw);
    }

    // Set the measured dimensions by passing in the aspect ratio corrected values.
    super.onMeasure(
        View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.getMode(widthMeasureSpec)),
        View.MeasureSpec.makeMeasureSpec(newHeight, View.MeasureSpec.getMode(heightMeasureSpec)));
  }
}
