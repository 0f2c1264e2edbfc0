package com.quariro.mobile.recogdemolib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.quariro.form.recogdemolib.LibConstants;
import com.quariro.form.util.MemManager;
import com.quariro.mobile.data.LibInfo;
import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.data.RecognizeResult;
import com.quariro.mobile.recognize.RecognizeTask;
import com.quariro.mobile.util.CommonUtils;
import com.quariro.mobile.view.CardPointView;

import java.util.Vector;

/**
 * Bridges the recognition screen to the ID reader: shows the picture taken in a CardPointView, runs
 * the recognition (auto crop, or the corners the user moved) and reports its code to the listener.
 */
public class RecognizeInterface {
    private final Activity activity;
    private final RecognizeFinishListener finishListener;
    private CardPointView cardPointView;

    /** Success (0 from the task) becomes LibConstants.ERR_CODE_RECOGNITION_SUCCESS, -1 the failure code; others pass as they are. */
    private final Runnable onRecognized = new Runnable() {
        @Override
        public void run() {
            RecognizeResult result = RecognizeResult.getInstance();
            if (result.getRetValue() == 0) {
                result.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_SUCCESS);
            } else if (result.getRetValue() == -1) {
                result.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_FAILED);
            }
            CommonUtils.log("d", "recognize ret = " + result.getRetValue());
            finishListener.onFinish(result.getRetValue());
        }
    };

    /** roi (the guide on the picture) is not needed: the card is found on the whole picture. */
    public RecognizeInterface(Activity activity, Rect roi, int recogType, RecognizeFinishListener listener) {
        this.activity = activity;
        this.finishListener = listener;
        LibInfo.printInfo();
    }

    public void enableCropUI(boolean enable) {
        if (cardPointView != null) {
            cardPointView.setViewMode(enable ? 16 : 0);
            cardPointView.invalidate();
        }
    }

    /** Shows the picture taken, fitted to the view's width (turned upright in portrait); the view's parent must be a FrameLayout. */
    public void initLayout(CardPointView pointView) {
        cardPointView = pointView;
        cardPointView.setViewMode(0);
        cardPointView.setDrawPointType(0);
        cardPointView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap image = RecognizeResult.getInstance().getOriginImage();
                if (image == null || cardPointView == null) {
                    CommonUtils.log("e", "no picture to show");
                    return;
                }
                boolean portrait = MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT;
                if (portrait && image.getWidth() > image.getHeight()) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
                }
                try {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardPointView.getLayoutParams();
                    params.width = Math.min(cardPointView.getWidth(), cardPointView.getHeight() * image.getWidth() / image.getHeight());
                    params.height = params.width * image.getHeight() / image.getWidth();
                    cardPointView.setLayoutParams(params);
                } catch (RuntimeException e) {
                    CommonUtils.log("e", "crop view not resized: " + e);
                }
                cardPointView.setImageBitmap(image);
                cardPointView.post(new Runnable() {
                    @Override
                    public void run() {
                        showCorners();
                    }
                });
            }
        });
    }

    /** Puts the crop corners where the card was found, mapped from the picture onto the view once it is laid out. */
    private void showCorners() {
        Point[] corners = RecognizeResult.getInstance().getCroppedPoints();
        if (corners == null || cardPointView == null) {
            return;
        }
        Matrix matrix = new Matrix(cardPointView.getImageMatrix());
        matrix.postTranslate(cardPointView.getPaddingLeft(), cardPointView.getPaddingTop());
        Point[] onView = new Point[corners.length];
        for (int i = 0; i < corners.length; i++) {
            float[] p = {corners[i].x, corners[i].y};
            matrix.mapPoints(p);
            onView[i] = new Point(Math.round(p[0]), Math.round(p[1]));
        }
        cardPointView.setPoint(onView);
    }

    public void onDestroy() {
        if (cardPointView != null) {
            MemManager.cleanImageView(cardPointView);
            cardPointView = null;
        }
    }

    public void startRecognizeAutoCrop() {
        new RecognizeTask(activity.getApplicationContext(), null, null, null, onRecognized).execute();
    }

    /** autoCrop false: the guide area (guideRoi on a screen of screenRoi) is cut from the picture, as for a passport page. */
    public void startRecognizeAutoCrop(boolean autoCrop, Rect screenRoi, Rect guideRoi) {
        new RecognizeTask(activity.getApplicationContext(), null, autoCrop ? null : screenRoi, autoCrop ? null : guideRoi, onRecognized).execute();
    }

    /** Recognises again inside the corners as the user left them in the crop view. */
    public void startRecognizeViaManuallyCrop() {
        if (cardPointView == null) {
            return;
        }
        Vector<Point> list = cardPointView.getPointList();
        Point[] corners = list.size() == 4 ? list.toArray(new Point[0]) : null;
        new RecognizeTask(activity.getApplicationContext(), corners, null, null, onRecognized).execute();
    }

    public interface RecognizeFinishListener {
        void onFinish(int resultValue);
    }
}
