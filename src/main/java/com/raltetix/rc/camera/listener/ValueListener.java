package com.raltetix.rc.camera.listener;

import android.graphics.Bitmap;

public interface ValueListener {
  /** 값을 int로 전달한다. **/
  void setValue(final int dataType, final int value);
  /** 값을 String 으로 전달한다. **/
  void setValue(final int dataType, final String value);
  /** 값을 boolean 으로 전달한다. **/
  void setValue(final int dataType, final boolean isSelect);
  /** 값을 Bitmap 으로 전달한다. **/
  void setValue(final int dataType, final Bitmap bitmap);

  void setIntValue(int modeChange, int displayType);
}
