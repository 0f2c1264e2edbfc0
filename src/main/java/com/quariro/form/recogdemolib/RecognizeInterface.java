/*
 * Drives one recognition run over a captured image and reports its outcome to a listener. The
 * constructor stores the activity, region of interest, recognition type and listener. initLayout
 * must run before any manual crop, because that path reads its corner points from the
 * CardPointView set there. Each start method builds a MemoryBaseRecognizeTask from either the
 * region of interest or four corner points and attaches the one shared callback. The callback
 * reads the RecognizeResult singleton, maps its return value to a stored result code and passes
 * the return value to the listener.
 */
package com.quariro.form.recogdemolib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.widget.FrameLayout;

import com.quariro.form.data.LibInfo;
import com.quariro.form.data.MProfile;
import com.quariro.form.data.RecognizeResult;
import com.quariro.form.recognize.IRecognizeCallback;
import com.quariro.form.recognize.MemoryBaseRecognizeTask;
import com.quariro.form.util.CommonUtils;
import com.quariro.form.util.MemManager;
import com.quariro.form.view.CardPointView;

import java.util.Vector;

public class RecognizeInterface {
  private Activity activity;
  private RecognizeFinishListener finishListener;
  private CardPointView cardPointView;
  private int language;
  private int recogType;
  private Rect recogRoi;
  /**
   * Shared by every task started here; it takes nothing from the task and reads only the singleton
   * result.
   */
  private IRecognizeCallback callback =new IRecognizeCallback() {
    @Override
    public void onFinish() {
      RecognizeResult recognizeResult = RecognizeResult.getInstance();

      // With no result object, the listener gets the full-failure code in place of a return value.
      if (recognizeResult == null) {
        finishListener.onFinish(LibConstants.ERR_CODE_RECOGNITION_FAILED);
        return;
      }

      // A return value of 0 stores the success code only when validation checking is off;
      // otherwise the stored code is left as it is.
      if (recognizeResult.getRetValue() == 0) { //success
          if (!MProfile.getInstance().CHECK_VALIDATION) {
            recognizeResult.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_SUCCESS);
          }
      } else if (recognizeResult.getRetValue() == -1) {
          recognizeResult.setRecognizeResult(LibConstants.ERR_CODE_RECOGNITION_FAILED);
      }

      CommonUtils.log("e", "mleader getRetValue = "+recognizeResult.getRetValue());
      // The listener gets the raw return value (0, -1 or another), not the code stored through
      // setRecognizeResult.
      finishListener.onFinish(recognizeResult.getRetValue());
    }

  };

  public RecognizeInterface(Activity act, Rect roi, int recogType, RecognizeFinishListener listener) {
    MProfile.getInstance();

    activity = act;
    recogRoi = roi;
    finishListener = listener;
    this.recogType = recogType;

    LibInfo.printInfo();
  }

  public void enableCropUI(boolean enable) {
    if (cardPointView != null) {
      // Does nothing before initLayout or after onDestroy; invalidate redraws the view with the
      // new mode.
      cardPointView.setViewMode(enable ? 16 : 0);
      cardPointView.invalidate();
    }
  }

  public void initLayout(CardPointView pointView) {
    cardPointView = pointView;
    cardPointView.setViewMode(0);
    cardPointView.setDrawPointType(0);

    // Posted to the view's queue so that the width and height below are read after the view has
    // been laid out.
    cardPointView.post(new Runnable() {
      @Override
      public void run() {
        Bitmap orgImage = RecognizeResult.getInstance().getOriginImage();
        // With no usable image, the view keeps its size and shows nothing.
        if (orgImage == null || orgImage.isRecycled()) {
          CommonUtils.log("e", "ORIGIN IMAGE DOES NOT EXSIST.");
          return;
        }

        int orgWidth = orgImage.getWidth();
        int orgHeight = orgImage.getHeight();

        CommonUtils.log("d", "mleader origin image size : (" + orgWidth + ")/(" + orgHeight + ")");
        Log.d("nwahn", "mleader origin image size : (" + orgWidth + ")/(" + orgHeight + ")");
        try {
          int deviceWidth = cardPointView.getWidth();
          int deviceHeight = cardPointView.getHeight();

          CommonUtils.log("d", "mleader CardPointView size, Before Adjusted : (" + deviceWidth + ")/(" + deviceHeight + ")");

          // Throws ClassCastException unless the parent is a FrameLayout; the catch below then
          // leaves the view without an image.
          FrameLayout.LayoutParams cardpointParam = (FrameLayout.LayoutParams) cardPointView.getLayoutParams();

          int longSide = orgWidth >= orgHeight ? orgWidth : orgHeight;
          int shortSide = orgWidth < orgHeight ? orgWidth : orgHeight;
          // Always 1 or more; a 1600x1200 image gives 1.333.
          float ratioAdj = longSide / (float) shortSide;

          // In portrait the short device side becomes the width; on a 1080x1920 view with ratio
          // 1.333 the size becomes 1080x1440. In landscape the height is fixed instead, so a
          // 1920x1080 view becomes 1440x1080.
          if (MProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
            if (deviceWidth > deviceHeight) {
              cardpointParam.width = deviceHeight;
              cardpointParam.height = (int) (deviceHeight * ratioAdj);
            } else {
              cardpointParam.width = deviceWidth;
              cardpointParam.height = (int) (deviceWidth * ratioAdj);
            }
          } else {
            if (deviceWidth > deviceHeight) {
              cardpointParam.width = (int) (deviceHeight * ratioAdj);
              cardpointParam.height = deviceHeight;
            } else {
              cardpointParam.width = (int) (deviceWidth * ratioAdj);
              cardpointParam.height = deviceWidth;
            }
          }
          CommonUtils.log("d", "mleader CardPointView size, After Adjusted : (" + cardpointParam.width + ")/(" + cardpointParam.height + ")");

          cardPointView.setLayoutParams(cardpointParam);

          Matrix matrix = new Matrix();
          // A landscape image is rotated 90 degrees into a new bitmap so it fits the tall portrait
          // view; the bitmap held by RecognizeResult is not replaced.
          if (MProfile.getInstance().SET_USER_SCREEN_PORTRAIT && orgWidth > orgHeight) {
            matrix.postRotate(90);
            orgImage = Bitmap.createBitmap(orgImage, 0, 0, orgWidth, orgHeight, matrix, true);
            cardPointView.setImageBitmap(orgImage);
          } else {
            cardPointView.setImageBitmap(orgImage);
          }
        } catch (Exception e) {
          CommonUtils.log("e", "mleader " + e.getMessage());
        }

        // Posted again so the layout request runs after the new layout params have been applied.
        cardPointView.post(new Runnable() {
          @Override
          public void run() {
            cardPointView.requestLayout();
          }
        });
      }
    });
  }

  /**
   * Afterwards the manual-crop methods return at once and enableCropUI does nothing.
   */
  public void onDestroy() {
    try {
      if (cardPointView != null) {
        cardPointView.destroyDrawingCache();
        MemManager.cleanImageView(cardPointView);
        cardPointView = null;
      }
    } catch (Exception e) {
      CommonUtils.log("e", "mleader " + e.getMessage());
    }
  }

  public void setLanguage(int language) {
    this.language = language;
  }


  /**
   * Only tasks started after this call use the new region, because each task takes the region when
   * it is built.
   */
  public void setRecogRoi(Rect roi){
    recogRoi = roi;
  }

  //auto crop
  public void startRecognizeAutoCrop() {
    try {
      // Failures in building or running the task are only logged, so the listener is never called
      // for them.
      MemoryBaseRecognizeTask task = new MemoryBaseRecognizeTask(activity.getApplicationContext(),  recogRoi, recogType, true);
      task.setRecognizeCallback(callback);
      task.execute();
    } catch (Exception e) {
      if (MProfile.getInstance().DEBUGABLE) {
        e.printStackTrace();
      } else {
        CommonUtils.log("e", "error 1");
      }
    }
  }

  public void startRecognizeAutoCrop(boolean status, Rect rect, Rect rect1) {
    try {
      MemoryBaseRecognizeTask task = new MemoryBaseRecognizeTask(activity.getApplicationContext(),  recogRoi, recogType, status, rect, rect1);
      task.setRecognizeCallback(callback);
      task.execute();
    } catch (Exception e) {
      if (MProfile.getInstance().DEBUGABLE) {
        e.printStackTrace();
      } else {
        CommonUtils.log("e", "error 2");
      }
    }
  }

  //manually crop
  public void startRecognizeViaManuallyCrop() {
    if (cardPointView == null) {
      return;
    }
    // The view must hold at least four points; only the first four are used.
    Point[] pointArray = new Point[4];

    Vector<Point> pointList = cardPointView.getPointList();
    for (int i = 0; i < 4; i++) {
      pointArray[i] = new Point(pointList.get(i).x, pointList.get(i).y);
    }

    // In landscape each point is rotated with (x, y) becoming (y, contentWidth - x); with a
    // content width of 1440, point (100, 50) becomes (50, 1340).
    if (!MProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
      Point[] tempPoint = CommonUtils.copyPointArray(pointArray);
      for (int i = 0; i < 4; i++) {
        pointArray[i].set(tempPoint[i].y, cardPointView.getContentWidth() - tempPoint[i].x);
      }
    }

    try {
      MemoryBaseRecognizeTask task = new MemoryBaseRecognizeTask(activity.getApplicationContext(), pointArray, recogType, false);
      task.setRecognizeCallback(callback);
      task.execute();
    } catch (Exception e) {
      if (MProfile.getInstance().DEBUGABLE) {
        e.printStackTrace();
      } else {
        CommonUtils.log("e", "error 3");
      }
    }
  }

  /**
   * Uses the same steps with points from the caller, but it still needs the view for the early
   * return and the content width.
   */
  public void startRecognizeViaManuallyCrop(Vector<Point> pointList) {
    if (cardPointView == null) {
      return;
    }
    Point[] pointArray = new Point[4];

    for (int i = 0; i < 4; i++) {
      pointArray[i] = new Point(pointList.get(i).x, pointList.get(i).y);
    }

    if (!MProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
      Point[] tempPoint = CommonUtils.copyPointArray(pointArray);
      for (int i = 0; i < 4; i++) {
        pointArray[i].set(tempPoint[i].y, cardPointView.getContentWidth() - tempPoint[i].x);
      }
    }

    try {
      MemoryBaseRecognizeTask task = new MemoryBaseRecognizeTask(activity.getApplicationContext(), pointArray, recogType, false);
      task.setRecognizeCallback(callback);
      task.execute();
    } catch (Exception e) {
      if (MProfile.getInstance().DEBUGABLE) {
        e.printStackTrace();
      } else {
        CommonUtils.log("e", "error 4");
      }
    }
  }

  /**
   * Receives the task's raw return value, or the full-failure code when no result exists.
   */
  public interface RecognizeFinishListener {
    void onFinish(int errCode);
  }
}
