/*
 * Provides the base for encoder frame sources. It owns one ARGB_8888 frame bitmap with a canvas,
 * which subclasses draw onto in update(), and it copies the pixels out for the encoder. The bitmap
 * is never cleared between draws, so pixels that a new draw does not cover keep their earlier
 * content.
 */
package com.raltetix.rc.rcve.core.stream.encode.buffer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raltetix.media.image.ImageProcessing;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class FrameBuffer {

    protected final int frameWidth;
    protected final int frameHeight;

    private final Bitmap frameBitmap;
    private final Canvas frameCanvas;

    private final Paint paint = new Paint();

    public FrameBuffer(int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        this.frameCanvas = new Canvas(frameBitmap);

        paint.setAntiAlias(true);

        // Loads the native image library before any subclass conversion uses it.
        ImageProcessing.load();
    }

    private boolean isXXhdpiDevice(Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        return (density > 320 && density <= 640);
    }

    /**
     * The buffer must hold at least frameWidth*frameHeight*4 bytes, for example 3,686,400 for 1280
     * x 720, or copyPixelsToBuffer throws; the channel order is then converted in place.
     */
    public void copyPixelsToBuffer(ByteBuffer buffer) {
        ((Buffer) buffer).clear();
        frameBitmap.copyPixelsToBuffer(buffer);
        ImageProcessing.convertABGRToARGB(buffer, buffer, frameWidth, frameHeight);
    }

    public void drawFrame(Bitmap bitmap, Matrix matrix) {
        frameCanvas.drawBitmap(bitmap, matrix, paint);
    }

    public void release() {
        frameBitmap.recycle();
    }

    /**
     * Draws new content if there is any; true means the frame bitmap holds a frame to copy out.
     */
    public abstract boolean update();
}
