package com.quariro.mobile.recognize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.quariro.form.recogdemolib.LibConstants;
import com.quariro.izmobilereader.IZMobileleader;
import com.quariro.mobile.data.IDCardRecognizeResult;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.PassportRecognizeResult;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Recognises the picture taken (RecognizeResult's origin) off the main thread: the card is found (or
 * its corners are given), straightened to a rectangle and read by the engine; the outcome goes to
 * RecognizeResult, then onFinish runs on the main thread.
 */
public class RecognizeTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final Point[] corners;
    private final Rect screenRoi;
    private final Rect guideRoi;
    private final Runnable onFinish;

    /** corners on the picture, or null to find them; or, with both rects, the guide area of the screen is the crop */
    public RecognizeTask(Context context, Point[] corners, Rect screenRoi, Rect guideRoi, Runnable onFinish) {
        this.context = context;
        this.corners = corners;
        this.screenRoi = screenRoi;
        this.guideRoi = guideRoi;
        this.onFinish = onFinish;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Bitmap origin = RecognizeResult.getInstance().getOriginImage();
        if (origin == null) {
            RecognizeResult.getInstance().setRecognized(-1, 0, null, null, null, null, new Rect[4]);
            return null;
        }
        if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT && origin.getWidth() > origin.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            origin = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        }
        Point[] points = corners;
        if (points == null && screenRoi != null && guideRoi != null && !screenRoi.isEmpty()) {
            float sx = origin.getWidth() / (float) screenRoi.width();
            float sy = origin.getHeight() / (float) screenRoi.height();
            Rect r = new Rect((int) (guideRoi.left * sx), (int) (guideRoi.top * sy), (int) (guideRoi.right * sx), (int) (guideRoi.bottom * sy));
            points = new Point[]{new Point(r.left, r.top), new Point(r.right, r.top), new Point(r.right, r.bottom), new Point(r.left, r.bottom)};
        }
        recognize(context, origin, points);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        onFinish.run();
    }

    /** Reads the card in the image (corners clockwise from top-left, or null to find them) into RecognizeResult. */
    public static void recognize(Context context, Bitmap image, Point[] points) {
        IZMobileleader leader = new IZMobileleader();
        leader.init(context);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        if (points == null) {
            byte[] luminance = new byte[width * height];
            for (int i = 0; i < pixels.length; i++) {
                luminance[i] = (byte) ((Color.red(pixels[i]) * 299 + Color.green(pixels[i]) * 587 + Color.blue(pixels[i]) * 114) / 1000);
            }
            int[] found = new int[8];
            if (leader.findCorners(luminance, width, height, found) != 0) {
                RecognizeResult.getInstance().setRecognized(LibConstants.ERR_CODE_FIND_EDGE_FAILED, 0, null, null, null, null, new Rect[4]);
                return;
            }
            points = new Point[4];
            for (int i = 0; i < 4; i++) {
                points[i] = new Point(found[2 * i], found[2 * i + 1]);
            }
        }
        int cardWidth = (int) Math.max(distance(points[0], points[1]), distance(points[3], points[2]));
        int cardHeight = (int) Math.max(distance(points[0], points[3]), distance(points[1], points[2]));
        if (cardWidth < 8 || cardHeight < 8) {
            RecognizeResult.getInstance().setRecognized(LibConstants.ERR_CODE_TRANSFORMING_FAILED, 0, points, null, null, null, new Rect[4]);
            return;
        }
        float[] src = {points[0].x, points[0].y, points[1].x, points[1].y, points[2].x, points[2].y, points[3].x, points[3].y};
        float[] dst = {0, 0, cardWidth, 0, cardWidth, cardHeight, 0, cardHeight};
        Matrix warp = new Matrix();
        warp.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap card = Bitmap.createBitmap(cardWidth, cardHeight, Bitmap.Config.ARGB_8888);
        new Canvas(card).drawBitmap(image, warp, new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] cardPixels = new int[cardWidth * cardHeight];
        card.getPixels(cardPixels, 0, cardWidth, 0, 0, cardWidth, cardHeight);
        Map<String, String> fields = new HashMap<>();
        int ret = leader.recognize(cardPixels, cardWidth, cardHeight, fields);
        CommonUtils.log("d", "recognize ret = " + ret + ", type = " + fields.get("TYPE"));
        // a number failing its check counts only when the profile asks for validation; the user can correct it
        int value = ret == 0 || ret == IZMobileleader.ERR_ID_NUMBER && !MIDReaderProfile.getInstance().CHECK_VALIDATION ? 0
                : ret == IZMobileleader.ERR_ID_NUMBER ? LibConstants.ERR_CODE_ID_NUM_VERIFICATION_FAILED : -1;
        int type = fields.containsKey("TYPE") ? Integer.parseInt(fields.get("TYPE")) : 0;
        Rect[] rects = new Rect[4];
        String[] keys = {"RRN_RECT", "LICENSE_RECT", "FACE_RECT", "PERSONAL_RECT"};
        for (int i = 0; i < 4; i++) {
            String place = fields.get(keys[i]);
            if (place != null && place.matches("\\d+,\\d+,\\d+,\\d+")) {
                String[] v = place.split(",");
                rects[i] = new Rect(Integer.parseInt(v[0]) * cardWidth / 1000, Integer.parseInt(v[1]) * cardHeight / 1000,
                        Integer.parseInt(v[2]) * cardWidth / 1000, Integer.parseInt(v[3]) * cardHeight / 1000);
            }
        }
        IDCardRecognizeResult idCard = type == 10 || type == 11
                ? new IDCardRecognizeResult(fields.get("NAME"), fields.get("RRN"), fields.get("DATE"), fields.get("LICENSE"), rects[0], rects[1]) : null;
        PassportRecognizeResult passport = type == 50 ? new PassportRecognizeResult(fields) : null;
        RecognizeResult.getInstance().setRecognized(value, type, points, card, idCard, passport, rects);
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
