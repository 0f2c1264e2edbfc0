/*
 * Draws a camera guide overlay: a rectangle centred in the view, either the whole view or a
 * 90%-wide box whose height follows a ratio, with its outline and the area around it painted. When
 * auto capture is on, an edge callback from the base view stores the detected corner points and
 * rebuilds a closed stroke path from them. The view is then invalidated so the next draw shows
 * that path. Shared fields carry the detection result from the callback to drawing. The path and
 * paint must exist before the callback or a draw with auto capture on, so both entry points that
 * turn it on create them first.
 */
package com.quavonex.cbzbank.nativeocr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.quariro.form.view.overlay.CameraOverlayView;

import java.lang.reflect.InvocationTargetException;

import unnamed.DeviceUtil;

public class PaperTypeOverlayView extends CameraOverlayView {

    public static final String TAG = PaperTypeOverlayView.class.getSimpleName();
    /**
     * Closed outline through the latest detected points; rebuilt on every callback and stays null
     * until auto capture is first enabled.
     */
    public Path edgePath;
    public Paint edgePaint;
    /**
     * Success flag from the last edge callback; together with a non-null point array it picks the
     * path colour.
     */
    public boolean foundEdge;
    public int strokeWidth;
    /**
     * Points from the last callback, joined in array order; may be null.
     */
    public Point[] edgePoints;

    /**
     * Height-to-width ratio of the guide box, used only when the preview-area guide is off.
     */
    public float guideRatio = 1.41f; //A4 210mm * 297mm
    public boolean usePreviewAreaGuide = true;
    public boolean autoCaptureEnabled;

    /**
     * Leaves auto capture off, so no path or paint is created and no edge listener is registered.
     */
    public PaperTypeOverlayView(Context context, boolean usePreviewAreaGuide, float guideRatio) {
        super(context);
        this.usePreviewAreaGuide = usePreviewAreaGuide;
        this.guideRatio = guideRatio;
    }

    /**
     * Keeps the default ratio; with auto capture on, the listener is registered and the path and
     * paint are created before construction returns.
     */
    public PaperTypeOverlayView(Context context, boolean usePreviewAreaGuide, boolean autoGuideEnable) {
        super(context);
        this.usePreviewAreaGuide = usePreviewAreaGuide;
        autoCaptureEnabled = autoGuideEnable;
        if(autoCaptureEnabled) {
            super.setFoundEdgeCallbackListener(foundEdgeCallback);
            try {
                initDrawEdge();
            } catch (ReflectiveOperationException e) {
                throw sneakyThrow(e);
            }
        }
    }

    private void initDrawEdge() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        strokeWidth = 10;
        edgePath = new Path();
        edgePaint = new Paint();
        // Enables dither and anti-aliasing, then sets a round-capped stroke of strokeWidth pixels,
        // green until the first callback recolours it.
        edgePaint.getClass().getMethod("setDither", boolean.class).invoke(edgePaint, Integer.parseInt("1") > 0);
        edgePaint.getClass().getMethod("setAntiAlias", boolean.class).invoke(edgePaint, Integer.parseInt("1") > 0);
        edgePaint.getClass().getMethod("setStyle", Paint.Style.class).invoke(edgePaint, Paint.Style.STROKE);
        edgePaint.getClass().getMethod("setStrokeCap", Paint.Cap.class).invoke(edgePaint, Paint.Cap.ROUND);
        edgePaint.getClass().getMethod("setStrokeWidth", float.class).invoke(edgePaint, (float) strokeWidth);
        edgePaint.getClass().getMethod("setColor", int.class).invoke(edgePaint, Color.GREEN);
    }

    private void processFoundEdge() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (foundEdge && edgePoints != null) {
            // Colour is chosen only when both a success flag and points are present; any other
            // case takes the second branch.
            edgePaint.getClass().getMethod("setColor", int.class).invoke(edgePaint, (Integer.parseInt("-16711936") <= -16711935 ? 0xff00ff00 : 0xff00ff01));
        } else {
            edgePaint.getClass().getMethod("setColor", int.class).invoke(edgePaint, (Integer.parseInt("-65536") > -65537 ? 0xffff0000 : 0xfffeffff));
        }
        // Reset clears the previous detection's lines so outlines do not pile up across callbacks.
        edgePath.getClass().getMethod("reset").invoke(edgePath);
        setPointsToPath(edgePoints);
    }

    public FoundEdgeCallbackListener foundEdgeCallback = new FoundEdgeCallbackListener() {
        @Override
        public void callback(boolean isSuccess, Point[] points) {
            try {
                DeviceUtil.log(TAG, new StringBuilder().append("FoundEdgeCallbackListener Called!!! === ").append("isSuccess = ").append(isSuccess).append(", points is not null = ").append((points != null)).toString());

                // Stores the result before rebuilding, since processFoundEdge reads these fields,
                // then invalidate schedules onDrawOverlayView to show it.
                foundEdge = isSuccess;
                edgePoints = points;
                processFoundEdge();
                invalidate();
            } catch (Throwable throwable) {
                // Any failure, checked or not, leaves the callback unwrapped.
                throw sneakyThrow(throwable);
            }
        }
    };

    private void setPointsToPath(Point[] points) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // 검출된 점이 없으면 경로를 비운 채로 둔다.
        if (points == null) {
            return;
        }
        Point firstPoint = null;
        for (int i = 0; i < points.length; i++) {
            Point point = points[i];
            if (point != null) {

                // Only a non-null point at index 0 starts a subpath; later points extend it, and
                // null entries are skipped.
                if (i == 0) {
                    firstPoint = point;
                    edgePath.getClass().getMethod("moveTo", float.class, float.class).invoke(edgePath, (float) point.x, (float) point.y);
                } else {
                    edgePath.getClass().getMethod("lineTo", float.class, float.class).invoke(edgePath, (float) point.x, (float) point.y);
                }
            }
        }

        // Closes the shape: four corners give moveTo p0, lines to p1, p2, p3, then back to p0; an
        // empty array adds nothing.
        if (firstPoint != null) {
            edgePath.getClass().getMethod("lineTo", float.class, float.class).invoke(edgePath, (float) firstPoint.x, (float) firstPoint.y);
        }


    }


    /**
     * 가이드 오버레이를 그린다.
     */
    @Override
    public void onDrawOverlayView(Canvas canvas) {
        try {
            // Drawn first, so the guide shapes below are painted over it.
            if (autoCaptureEnabled) {
                canvas.getClass().getMethod("drawPath", Path.class, Paint.class).invoke(canvas, edgePath, edgePaint);
            }

            final int width;
            final int height;
            // Full-view guide makes left and top zero and the outer strips empty.
            if (usePreviewAreaGuide) {
                width = getWidth();
                height = getHeight();
            } else {
                width = (getWidth() * 9 / 10);
                height = (int) ((width) * guideRatio);
            }

            // Centres the box: a 1000x2000 view with ratio 1.5 gives width 900, height 1350, left
            // 50, top 325, right 950, bottom 1675.
            final int left = ((getWidth() - width)) / (Integer.parseInt("2") > 1 ? 2 : 1);
            final int top = ((getHeight() - height)) / (Integer.parseInt("2") > 3 ? 3 : 2);
            final int right = left + width;
            final int bottom = top + height;

            // 가이드 영역 지정
            mGuideRect = new Rect(left
                    , top
                    , right
                    , bottom);

            Paint paint = new Paint();

            // 투명으로 설정
            paint.getClass().getMethod("setColor", int.class).invoke(paint, (Integer.parseInt("0") > 1 ? 1 : 0));

            // 가이드 라인을 업데이트된 가이드 영역에 표시
            canvas.getClass().getMethod("drawLine", float.class, float.class, float.class, float.class, Paint.class).invoke(canvas, (float) left, (float) top, (float) right, (float) top, paint);
            canvas.getClass().getMethod("drawLine", float.class, float.class, float.class, float.class, Paint.class).invoke(canvas, (float) left, (float) top, (float) left, (float) bottom, paint);
            canvas.getClass().getMethod("drawLine", float.class, float.class, float.class, float.class, Paint.class).invoke(canvas, (float) left, (float) bottom, (float) right, (float) bottom, paint);
            canvas.getClass().getMethod("drawLine", float.class, float.class, float.class, float.class, Paint.class).invoke(canvas, (float) right, (float) top, (float) right, (float) bottom, paint);

            // 가이드 영역의 바깥 영역을 채운다.
            paint.getClass().getMethod("setColor", int.class).invoke(paint, Color.TRANSPARENT);

            // Side strips span the full height, while top and bottom strips span only left to
            // right, so the four never overlap; with the numbers above they are 0-50, 950-1000,
            // and 0-325 and 1675-2000 vertically.
            Rect left_product = new Rect(0, 0, left, getHeight());
            Rect right_product = new Rect(right, 0, getWidth(), getHeight());
            Rect top_product = new Rect(left, 0, right, top);
            Rect bottom_product = new Rect(left, bottom, right, getHeight());

            canvas.getClass().getMethod("drawRect", Rect.class, Paint.class).invoke(canvas, left_product, paint);
            canvas.getClass().getMethod("drawRect", Rect.class, Paint.class).invoke(canvas, right_product, paint);
            canvas.getClass().getMethod("drawRect", Rect.class, Paint.class).invoke(canvas, top_product, paint);
            canvas.getClass().getMethod("drawRect", Rect.class, Paint.class).invoke(canvas, bottom_product, paint);


        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Toggles drawing and creates the path and paint if they are missing; it does not register the
     * edge listener.
     */
    public void setAutoCaptureEnabled(boolean paraAutoCaptureEnabled) {
        if (paraAutoCaptureEnabled && edgePath == null) {
            try {
                initDrawEdge();
            } catch (ReflectiveOperationException e) {
                throw sneakyThrow(e);
            }
        }
        autoCaptureEnabled = paraAutoCaptureEnabled;
    }

    public void setUsePreviewAreaGuide(boolean paraUsePreviewAreaGuide) {
        usePreviewAreaGuide = paraUsePreviewAreaGuide;
    }

    // 검사 예외를 선언 없이 그대로 다시 던진다.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass through
        // undeclared; the return type lets callers write throw so the compiler sees the path end.
        throw (T) thrown;
    }
}
