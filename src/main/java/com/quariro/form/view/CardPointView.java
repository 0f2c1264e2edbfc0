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
 * drawn and can be dragged; corners are kept in view pixels, as setPoint gives them (a caller may set them before the
 * view shows its new bitmap and size), and getPointList reads them in the bitmap's pixels as the view then shows it.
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
        for (int i = 0; i < 4 && i < viewPoints.length; i++) {
            corners[i] = new Point(viewPoints[i]);
        }
        invalidate();
    }

    /** The corners in the bitmap's pixels. */
    public Vector<Point> getPointList() {
        Matrix inverse = new Matrix();
        imageMatrix().invert(inverse);
        Vector<Point> list = new Vector<Point>();
        for (Point p : corners) {
            if (p != null) {
                float[] v = {p.x, p.y};
                inverse.mapPoints(v);
                list.add(new Point(Math.round(v[0]), Math.round(v[1])));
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewMode != VIEW_MODE_CROP || corners[3] == null) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            Point b = corners[(i + 1) % 4];
            canvas.drawLine(corners[i].x, corners[i].y, b.x, b.y, linePaint);
        }
        for (int i = 0; i < 4; i++) {
            Drawable d = i == dragging && dotPressed != null ? dotPressed : dot;
            if (d != null) {
                int half = d.getIntrinsicWidth() / 2;
                d.setBounds(corners[i].x - half, corners[i].y - half, corners[i].x + half, corners[i].y + half);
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
                    float d = (float) Math.hypot(corners[i].x - event.getX(), corners[i].y - event.getY());
                    if (d < best) {
                        best = d;
                        dragging = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    corners[dragging] = new Point(Math.round(event.getX()), Math.round(event.getY()));
                }
                break;
            default:
                dragging = -1;
        }
        invalidate();
        return true;
    }
}
