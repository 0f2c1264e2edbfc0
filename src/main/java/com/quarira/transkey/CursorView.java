package com.quarira.transkey;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * The blinking cursor of the keypad input line: an image cursor (its background) or, when no image
 * is set, a drawn bar; it shows and hides every half second while attached.
 */
public class CursorView extends View {
    public boolean isImageCursor;
    public boolean customCursor;
    private boolean visible = true;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            visible = !visible;
            invalidate();
            postDelayed(this, 500);
        }
    };

    public CursorView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(blink, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(blink);
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        if (isImageCursor || customCursor) {
            super.draw(canvas);
        } else {
            canvas.drawColor(Color.BLACK);
        }
    }
}
