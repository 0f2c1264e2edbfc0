package com.quariro.mobile.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * The ID reader's shared result: the picture taken (and the card's back side), then the cropped card,
 * its type, the fields read and where the numbers and the face photo lie on it.
 */
public class RecognizeResult {
    private static volatile RecognizeResult instance;

    private byte[] origin;
    private byte[] backside;
    private boolean nextShot = false;

    private int retValue = 0;
    private int recogType = 0;
    private Point[] croppedPoints;
    private Bitmap resultImage;
    private IDCardRecognizeResult idCardResult;
    private PassportRecognizeResult passportResult;
    /** rects on resultImage: ID number, licence number, face photo, passport personal number */
    private Rect[] fieldRects = new Rect[4];

    public static RecognizeResult getInstance() {
        if (instance == null) {
            synchronized (RecognizeResult.class) {
                if (instance == null) {
                    instance = new RecognizeResult();
                }
            }
        }
        return instance;
    }

    /** True while the next picture is the back side of the card already read: it is kept beside the front. */
    public boolean enableNextShot() {
        return nextShot;
    }

    public void setEnableNextShot(boolean nextShot) {
        this.nextShot = nextShot;
    }

    /** Drops the pictures and everything read from them. */
    public synchronized void clean() {
        cleanRecogData();
        if (origin != null) {
            Arrays.fill(origin, (byte) 0);
        }
        origin = null;
        if (backside != null) {
            Arrays.fill(backside, (byte) 0);
        }
        backside = null;
    }

    /** Drops what was read (fields, crop) and keeps the pictures. */
    public synchronized void cleanRecogData() {
        retValue = 0;
        recogType = 0;
        croppedPoints = null;
        if (resultImage != null && !resultImage.isRecycled()) {
            resultImage.recycle();
        }
        resultImage = null;
        idCardResult = null;
        passportResult = null;
        fieldRects = new Rect[4];
    }

    /** Keeps the JPEG of a picture taken: the front, or the back side in next-shot mode. */
    public synchronized void storeOrigin(Context context, ByteArrayInputStream stream) {
        byte[] data = new byte[stream.available()];
        stream.read(data, 0, data.length);
        if (nextShot) {
            backside = data;
        } else {
            origin = data;
        }
    }

    /** The front picture, or null when none was taken or it cannot be decoded. */
    public synchronized Bitmap getOriginImage() {
        return origin == null ? null : BitmapFactory.decodeByteArray(origin, 0, origin.length);
    }

    /** The picture of the back side, or null. The back carries none of the numbers that are masked. */
    public synchronized Bitmap getBacksideImage(boolean masked) {
        return backside == null ? null : BitmapFactory.decodeByteArray(backside, 0, backside.length);
    }

    public int getRetValue() {
        return retValue;
    }

    public void setRecognizeResult(int value) {
        retValue = value;
    }

    /** 10 ID card, 11 driver licence, 12 other ID, 50 passport; 0 when nothing was read. */
    public int getRecogType() {
        return recogType;
    }

    /** The card's corners on the picture, clockwise from top-left. */
    public Point[] getCroppedPoints() {
        return croppedPoints;
    }

    public IDCardRecognizeResult getIDCardRecognizeResult() {
        return idCardResult;
    }

    public PassportRecognizeResult getPassportRecognizeResult() {
        return passportResult;
    }

    /** Stores what one recognition found (result image owned from now on). */
    public synchronized void setRecognized(int value, int type, Point[] corners, Bitmap image, IDCardRecognizeResult idCard,
                                           PassportRecognizeResult passport, Rect[] rects) {
        cleanRecogData();
        retValue = value;
        recogType = type;
        croppedPoints = corners;
        resultImage = image;
        idCardResult = idCard;
        passportResult = passport;
        fieldRects = rects;
    }

    /** The cropped card; masked: the ID number's second half and the licence number blacked out. */
    public Bitmap getRecogResultImage(boolean masked) {
        return masked ? getRecogResultImage(true, true, false, false, 0xFF000000, 0) : getRecogResultImage(false, false, false, false, 0, 0);
    }

    /**
     * A copy of the cropped card with the chosen areas filled with the colour, each grown by margin
     * pixels: the ID number's second half (the part after the birth date), the licence number, the
     * face photo, the passport's personal number. Null before a recognition.
     */
    public synchronized Bitmap getRecogResultImage(boolean maskIdNumber, boolean maskLicense, boolean maskFace, boolean maskPersonalNumber,
                                                   int color, int margin) {
        if (resultImage == null || resultImage.isRecycled()) {
            return null;
        }
        Bitmap out = resultImage.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setColor(color);
        boolean[] chosen = {maskIdNumber, maskLicense, maskFace, maskPersonalNumber};
        for (int i = 0; i < 4; i++) {
            Rect rect = fieldRects[i];
            if (!chosen[i] || rect == null) {
                continue;
            }
            Rect area = new Rect(i == 0 ? rect.left + rect.width() / 2 : rect.left, rect.top, rect.right, rect.bottom);
            area.inset(-margin, -margin);
            canvas.drawRect(area, paint);
        }
        return out;
    }

    /** The face photo of the card as a 24-bit BMP file, or null when the card shows none. */
    public synchronized byte[] getPhotoFaceByte() {
        Rect face = fieldRects[2] == null ? null : new Rect(fieldRects[2]);
        if (resultImage == null || resultImage.isRecycled() || face == null
                || !face.intersect(0, 0, resultImage.getWidth(), resultImage.getHeight())) {
            return null;
        }
        int w = face.width();
        int h = face.height();
        int[] pixels = new int[w * h];
        resultImage.getPixels(pixels, 0, w, face.left, face.top, w, h);
        int stride = (w * 3 + 3) & ~3;
        int size = 54 + stride * h;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        int[] header = {0x4D42, 2, size, 4, 0, 4, 54, 4, 40, 4, w, 4, h, 4, 1, 2, 24, 2, 0, 4, stride * h, 4, 2835, 4, 2835, 4, 0, 4, 0, 4};
        for (int i = 0; i < header.length; i += 2) {
            for (int b = 0; b < header[i + 1]; b++) {
                out.write(header[i] >> (8 * b));
            }
        }
        for (int y = h - 1; y >= 0; y--) {
            for (int x = 0; x < w; x++) {
                int p = pixels[y * w + x];
                out.write(p);
                out.write(p >> 8);
                out.write(p >> 16);
            }
            for (int pad = w * 3; pad < stride; pad++) {
                out.write(0);
            }
        }
        return out.toByteArray();
    }
}
