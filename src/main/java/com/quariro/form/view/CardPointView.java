package com.quariro.form.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Vector;

/**
 * The page image with its four crop corners. In crop-edit mode (16) the corners and the lines between them are
 * drawn and can be dragged; corners are kept in the bitmap's pixels and given in view pixels by setPoint.
 */
public class CardPointView extends ImageView {
    public static final int VIEW_MODE_VIEW = 0;
    public static final int VIEW_MODE_CROP = 16;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Point[] corners = new Point[4];
    private int viewMode = VIEW_MODE_VIEW;
    private int drawPointType;
    private String cardPointType;
    private Drawable dot;
    private Drawable dotPressed;
    private int dragging = -1;

    public CardPointView(Context context) {
        this(context, null);
    }

    public CardPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.YELLOW);
        linePaint.setStrokeWidth(4);
    }

    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    public void setDrawPointType(int type) {
        drawPointType = type;
    }

    public void setCardPointType(String type) {
        cardPointType = type;
    }

    public void setCropDotImage(int normalRes, int pressedRes) {
        dot = getResources().getDrawable(normalRes, null);
        dotPressed = getResources().getDrawable(pressedRes, null);
    }

    public void setCropLineColor(int style, int alpha, int r, int g, int b, float width) {
        linePaint.setColor(Color.argb(alpha, r, g, b));
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Sets the corners from view coordinates (top-left, top-right, bottom-right, bottom-left). */
    public void setPoint(Point[] viewPoints) {
        Matrix inverse = new Matrix();
        imageMatrix().invert(inverse);
        for (int i = 0; i < 4 && i < viewPoints.length; i++) {
            float[] p = {viewPoints[i].x, viewPoints[i].y};
            inverse.mapPoints(p);
            corners[i] = new Point(Math.round(p[0]), Math.round(p[1]));
        }
        invalidate();
    }

    /** The corners in the bitmap's pixels. */
    public Vector<Point> getPointList() {
        Vector<Point> list = new Vector<Point>();
        for (Point p : corners) {
            if (p != null) {
                list.add(new Point(p));
            }
        }
        return list;
    }

    public int getContentWidth() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    private Matrix imageMatrix() {
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    private float[] toView(Point p) {
        float[] v = {p.x, p.y};
        imageMatrix().mapPoints(v);
        return v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewMode != VIEW_MODE_CROP || corners[3] == null) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            float[] a = toView(corners[i]);
            float[] b = toView(corners[(i + 1) % 4]);
            canvas.drawLine(a[0], a[1], b[0], b[1], linePaint);
        }
        for (int i = 0; i < 4; i++) {
            Drawable d = i == dragging && dotPressed != null ? dotPressed : dot;
            if (d != null) {
                float[] a = toView(corners[i]);
                int half = d.getIntrinsicWidth() / 2;
                d.setBounds((int) a[0] - half, (int) a[1] - half, (int) a[0] + half, (int) a[1] + half);
                d.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewMode != VIEW_MODE_CROP || corners[3] == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float best = Float.MAX_VALUE;
                for (int i = 0; i < 4; i++) {
                    float[] a = toView(corners[i]);
                    float d = (float) Math.hypot(a[0] - event.getX(), a[1] - event.getY());
                    if (d < best) {
                        best = d;
                        dragging = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    Matrix inverse = new Matrix();
                    imageMatrix().invert(inverse);
                    float[] p = {event.getX(), event.getY()};
                    inverse.mapPoints(p);
                    corners[dragging] = new Point(Math.round(p[0]), Math.round(p[1]));
                }
                break;
            default:
                dragging = -1;
        }
        invalidate();
        return true;
    }
}
