package com.quavonex.cbzbank.nativenfi.recog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quariro.mobile.view.overlay.CameraOverlayView;

/**
 * Guide of the ID-card camera: a card-shaped frame (85.6 x 54 mm) centred on the preview; for the
 * back side of a passport result the frame is the passport page's (ratio 0.7).
 */
public class IDCardTypeOverlayView extends CameraOverlayView {
  public boolean autoCapture;
  public float roiRatio;

  public IDCardTypeOverlayView(Context context, boolean autoCapture) {
    this(context, autoCapture, false);
  }

  public IDCardTypeOverlayView(Context context, boolean autoCapture, boolean passport) {
    super(context);
    this.autoCapture = autoCapture;
    this.roiRatio = passport ? 0.7f : 54f / 85.6f;
  }

  @Override
  public void onDrawOverlayView(Canvas canvas) {
    int guideWidth = getWidth() * 6 / 7;
    int guideHeight = (int) (guideWidth * roiRatio);
    int left = (getWidth() - guideWidth) / 2;
    int top = (getHeight() - guideHeight) / 2;
    mGuideRect = new Rect(left, top, left + guideWidth, top + guideHeight);

    Paint paint = new Paint();
    paint.setColor(autoCapture ? Color.GREEN : Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(5);
    canvas.drawRect(mGuideRect, paint);
  }
}
