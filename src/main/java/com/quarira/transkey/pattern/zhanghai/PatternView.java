package com.quarira.transkey.pattern.zhanghai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots on which a pattern is drawn by touch: each dot touched joins the pattern
 * once; lifting the finger ends it. za and c are the line colours, u the pattern colour, t the
 * colour while drawing, f whether talk-back is on.
 */
public class PatternView extends View {
    public int za = Color.GRAY, c = Color.GRAY, u = Color.BLUE, t = Color.CYAN;
    public boolean f;
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    private DisplayMode displayMode = DisplayMode.NORMAL;
    private boolean stealth, drawing;
    private float dotSizeRatio = 0.1f, lineSizeRatio = 0.05f;

    public PatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        stealth = inStealthMode;
        invalidate();
    }

    public void setDotSizeRatio(float ratio) {
        if (ratio > 0) {
            dotSizeRatio = ratio;
        }
    }

    public void setLineSizeRatio(float ratio) {
        if (ratio > 0) {
            lineSizeRatio = ratio;
        }
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.NORMAL;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    public void addCellToPattern(Cell cell) {
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
        invalidate();
    }

    public void handleActionUp() {
        drawing = false;
        if (!pattern.isEmpty() && listener != null) {
            listener.onPatternDetected(new ArrayList<>(pattern));
        }
        invalidate();
    }

    /** The dot under (x, y), or -1. */
    private int cellAt(float x, float y) {
        float cellW = getWidth() / 3f, cellH = getHeight() / 3f;
        int col = (int) (x / cellW), row = (int) (y / cellH);
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return -1;
        }
        float dx = x - (col + 0.5f) * cellW, dy = y - (row + 0.5f) * cellH;
        float radius = Math.min(cellW, cellH) * 0.35f;
        return dx * dx + dy * dy <= radius * radius ? row * 3 + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                displayMode = DisplayMode.NORMAL;
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                int index = cellAt(event.getX(), event.getY());
                boolean used = false;
                for (Cell cell : pattern) {
                    used |= cell.u == index;
                }
                if (index >= 0 && !used) {
                    addCellToPattern(new Cell(index));
                }
                return true;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 3f, cellH = getHeight() / 3f, size = Math.min(cellW, cellH);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 9; i++) {
            paint.setColor(c);
            canvas.drawCircle((i % 3 + 0.5f) * cellW, (i / 3 + 0.5f) * cellH, size * dotSizeRatio, paint);
        }
        if (stealth && displayMode == DisplayMode.NORMAL) {
            return;
        }
        paint.setColor(displayMode == DisplayMode.l ? Color.RED : drawing ? t : u);
        paint.setStrokeWidth(size * lineSizeRatio);
        for (int i = 1; i < pattern.size(); i++) {
            int a = pattern.get(i - 1).u, b = pattern.get(i).u;
            canvas.drawLine((a % 3 + 0.5f) * cellW, (a / 3 + 0.5f) * cellH, (b % 3 + 0.5f) * cellW, (b / 3 + 0.5f) * cellH, paint);
        }
    }
}
