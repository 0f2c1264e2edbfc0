/*
 * Camera overlay that draws a centred guide frame, inner guide lines and a dimmed surround, and
 * records two regions for callers. Each draw recomputes the screen size, guide size and both
 * regions, so the getters return meaningful values only after the first draw. The frame's height
 * is its width times either a one-time value from setRatio or the default roiRatio.
 */
package com.quavonex.cbzbank.nativenfi.recog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.quariro.mobile.data.MIDReaderProfile;
import com.quariro.mobile.util.CommonUtils;
import com.quariro.mobile.view.overlay.CameraOverlayView;

import java.lang.reflect.InvocationTargetException;

public class PassportTypeOverlayView extends CameraOverlayView {
  public String guideText;
  public int textSize;
  /**
   * While false, the frame height uses roiRatio; once setRatio accepts a value, it uses ratio
   * instead.
   */
  public boolean ratioSet = false;
  public float ratio = 1.4204f;
  public float roiRatio = 0.7f;
  public Rect guideRoi = new Rect();
  public Rect snapshotRoi = new Rect();

  public int screenWidth, screenHeight;

  public PassportTypeOverlayView(Context context) {
    super(context);
    init(context);
  }

  public PassportTypeOverlayView(Context context, boolean showFingerPrintArea) {
    this(context);
  }

  public PassportTypeOverlayView(Context context, boolean showFingerPrintArea, float guideRatio) {
    this(context, showFingerPrintArea);
    // Runs after init, so a valid guideRatio is the first value to set ratio.
    setRatio(guideRatio);
  }

  private void init(Context context) {
    // getIdentifier returns 0 when no such string exists, and getString then throws
    // Resources.NotFoundException.
    int guideTextIDx = context.getResources().getIdentifier("str_bizcard_guide_text", "string",
        context.getPackageName());
    guideText = context.getResources().getString(guideTextIDx);

    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // For example, 480 dpi gives a text size of 40 pixels.
    textSize = metrics.densityDpi / 12;
  }

  public Rect getGuideRoi() {
    CommonUtils.log("d", "mleader mGuideRect = " + this.guideRoi);
    return guideRoi;
  }

  public Rect getRoiOnSnapshot() {
    return snapshotRoi;
  }

  @Override
  public Rect getScreenRoi() {
    // Both sizes stay 0 until onDrawOverlayView has run once.
    return new Rect(0, 0, screenWidth, screenHeight);
  }

  @Override
  public void onDrawOverlayView(Canvas canvas) {
    // The profile's display size, when set, takes priority over the view's own measured size.
    if (MIDReaderProfile.getInstance().DISPLAY_SIZE != null) {
      screenWidth = MIDReaderProfile.getInstance().DISPLAY_SIZE.widthPixels;
      screenHeight = MIDReaderProfile.getInstance().DISPLAY_SIZE.heightPixels;
    } else {
      screenHeight = this.getHeight();
      screenWidth = this.getWidth();
    }

    int guideWidth;
    if (MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT) {
      guideWidth = screenWidth * 6 / 7;
    } else {
      guideWidth = screenWidth * 3 / 4;
    }
    // For example, portrait at 1080 pixels wide: 1080*6/7 = 925 wide, and 925*0.7 = 647.5,
    // truncated to 647 high.
    int guideHeight = (int) ((float) guideWidth * (ratioSet ? ratio : roiRatio));

    // Integer halving centres the frame, with any odd pixel going to the right and bottom.
    int left = (screenWidth - guideWidth) / 2;
    int top = (screenHeight - guideHeight) / 2;
    int right = left + guideWidth;
    int bottom = top + guideHeight;

    guideRoi = new Rect(left, top, right, bottom);

    Paint paint = new Paint();
    paint.setColor(Color.BLACK);
    canvas.drawLine(left, top, right, top, paint);
    canvas.drawLine(left, top, left, bottom, paint);
    canvas.drawLine(left, bottom, right, bottom, paint);
    canvas.drawLine(right, top, right, bottom, paint);
    // Set after the outline is drawn, so only the inner lines use width 5.
    paint.setStrokeWidth(5);

    // pl_h stays a double so that sn_top adds both heights before truncating.
    double pl_h = (double) guideHeight * 0.179d;
    int pl_w = (int) ((double) guideWidth * 0.336d);
    int pl_top = (int) (top + pl_h);
    double sn_h = (double) guideHeight * 0.556d;
    int sn_top = (int) (top + pl_h + sn_h);

    // Inner guide lines
    canvas.drawLine(left, pl_top, left + pl_w, pl_top, paint);
    canvas.drawLine(left + pl_w, pl_top, guideWidth * 0.336f + left, sn_top, paint);
    canvas.drawLine(left, sn_top, right, top + (int) (pl_h + sn_h), paint);

    // Region below the inner guide lines, used on the snapshot
    snapshotRoi = new Rect(left, sn_top, right, bottom);

    // Dim the area outside the guide
    paint.setColor(0x55000000);
    Rect rect;
    // Side strips span the full height, while the top and bottom strips lie only between left and
    // right, so no area is dimmed twice.
    rect = new Rect(0, 0, left, screenHeight); // left
    canvas.drawRect(rect, paint);
    rect = new Rect(right, 0, screenWidth, screenHeight); // right
    canvas.drawRect(rect, paint);
    rect = new Rect(left, 0, right, top); // top
    canvas.drawRect(rect, paint);
    rect = new Rect(left, bottom, right, screenHeight); // bottom
    canvas.drawRect(rect, paint);

    // Measure guide text
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.WHITE);
    paint.setTextSize(textSize);
    paint.setTextAlign(Paint.Align.LEFT);
    Rect textRect = new Rect();
    paint.getTextBounds(guideText, 0, guideText.length(), textRect);

  }

  public void setRatio(float r) {
    // Accepts only values with 0 < r <= 1, and only the first accepted value takes effect.
    if (!(r <= 0) && !(1 < r)) {
      if (ratioSet) {
        return;
      }

      ratio = r;
      ratioSet = true;
    }
  }
}
