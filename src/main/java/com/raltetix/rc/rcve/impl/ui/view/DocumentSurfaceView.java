/*
 * Document surface view that takes its pixel resolution from the ViewResolution styleable
 * attributes and returns it to the base view through the resolution getters. The shorter
 * constructors chain down to the three-argument one, with null attributes and style 0. initialize
 * reads the attributes into the two fields and only then hands over to the base initialization.
 */
package com.raltetix.rc.rcve.impl.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.rc.rcve.core.ui.view.AbsDocumentSurfaceView;
import com.raltetix.rs.http.PayloadBuilder;
import com.raltetix.rtc.R;
import com.raltetix.util.log.RLog;

public final class DocumentSurfaceView extends AbsDocumentSurfaceView {
    private int resolutionWidth;
    private int resolutionHeight;

    public DocumentSurfaceView(Context context) {
        this(context, null);
    }

    public DocumentSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocumentSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DocumentSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.ViewResolution, defStyleAttr, defStyleRes);

            // When an attribute is absent, the value falls back to the width or height the view
            // reports at the moment initialize runs.
            resolutionWidth = typedArray.getInt(R.styleable.ViewResolution_rsup_resolution_width_px,
                    this.getWidth());
            resolutionHeight = typedArray.getInt(R.styleable.ViewResolution_rsup_resolution_height_px,
                    this.getHeight());

            typedArray.recycle();
        } catch (Exception e) {
            RLog.e(PayloadBuilder.decode("") + e.getMessage());
        }

        super.initialize(context, attrs, defStyleAttr, defStyleRes);
    }
}
