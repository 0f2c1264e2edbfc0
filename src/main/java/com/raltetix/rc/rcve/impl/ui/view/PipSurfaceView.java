/*
 * Picture-in-picture surface view that reads a target pixel resolution and a default image
 * resource from XML attributes and returns them through its overrides of the base view's getters.
 * Each styleable is read in its own try block, so a failure on one set still lets the other be
 * read. Both reads finish before the base initialization runs.
 */
package com.raltetix.rc.rcve.impl.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.rc.rcve.core.ui.view.AbsPipSurfaceView;
import com.raltetix.rs.device.DeviceUtils;
import com.raltetix.rs.media.QueryStringBuilder;
import com.raltetix.rtc.R;
import com.raltetix.util.log.RLog;

public final class PipSurfaceView extends AbsPipSurfaceView {
    private int resolutionWidth;
    private int resolutionHeight;
    private int defaultImageResId;

    public PipSurfaceView(Context context) {
        super(context);
    }

    public PipSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getDefaultImageResId() {
        return defaultImageResId;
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
    protected void initialize(Context context, AttributeSet attrs) {
        try {

            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.ViewResolution, 0, 0);

            // Unlike the document view, a missing resolution attribute gives 0 rather than the
            // view's current size.
            resolutionWidth = typedArray.getInt(R.styleable.ViewResolution_rsup_resolution_width_px, 0);
            resolutionHeight = typedArray.getInt(R.styleable.ViewResolution_rsup_resolution_height_px, 0);

            typedArray.recycle();
        } catch (Exception e) {
            RLog.e(DeviceUtils.decode("") + e.getMessage());
        }

        try {
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.PipSurfaceView, 0, 0);

            // Gives 0 when the layout sets no default image.
            defaultImageResId = typedArray.getResourceId(R.styleable.PipSurfaceView_rsup_pip_default_image, 0);

            typedArray.recycle();
        } catch (Exception e) {
            RLog.e(QueryStringBuilder.decode("") + e.getMessage());
        }

        // Runs after both reads, so getter calls made from the base initialization return the
        // attribute values.
        super.initialize(context, attrs);
    }
}
