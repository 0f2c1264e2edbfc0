/*
 * Abstract overlay view that takes the full size offered to it. Subclasses draw in
 * onDrawOverlayView, which onDraw calls before the base drawing. Edge-detection results pass
 * through foundEdgeCallBack to an optional listener, and getGuideRect exposes mGuideRect, which
 * this class never assigns.
 */
package com.quariro.form.view.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * 카메라 가이드 가이드 라인 오버이 뷰
 */

public abstract class CameraOverlayView extends View {

    protected Rect mGuideRect;
    public FoundEdgeCallbackListener mFoundEdgeCallbackListener;

    public interface FoundEdgeCallbackListener {
        void callback(boolean success, Point points[]);
    }

    /**
     * Abstract On Overaly Drawn Event
     * @param canvas
     */
    protected abstract void onDrawOverlayView(final Canvas canvas);

    public CameraOverlayView(Context context) {
        super(context);
    }

    /**
     * Does nothing when no listener is set.
     */
    public void foundEdgeCallBack (boolean success, Point points[])
    {
        if(mFoundEdgeCallbackListener != null)
        {
            mFoundEdgeCallbackListener.callback(success, points);
        }
    }

    public void setFoundEdgeCallbackListener(FoundEdgeCallbackListener pListener)
    {
        this.mFoundEdgeCallbackListener = pListener;
    }

    public Rect getGuideRect()
    {
        return mGuideRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onDrawOverlayView(canvas);
        super.onDraw(canvas);
    }

    /**
     * Takes both spec sizes as they are, whatever their mode, so the view fills the space its
     * parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
