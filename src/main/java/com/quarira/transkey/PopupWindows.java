/*
 * Wraps an Android PopupWindow together with its context, window manager, content view and
 * optional background. The content is set as a view or inflated from a layout id. showWithWidth
 * then runs the prepareContent hook and applies size, background and touch settings, but it never
 * calls a show method, so placement is left to the caller or a subclass.
 */
package com.quarira.transkey;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quarira.transkey.crypto3.Sha1;

public class PopupWindows
{
  protected Context context;
  protected PopupWindow popupWindow;
  protected View contentView;
  protected WindowManager windowManager;
  protected Drawable backgroundDrawable = null;

  public PopupWindows(Context ctx)
  {
    context = ctx;
    popupWindow = new PopupWindow(context);

    windowManager = 
      ((WindowManager)ctx
      .getSystemService(ResourceStringLookup.decode("")));
  }

  public void dismiss()
  {
    popupWindow.dismiss();
  }

  public void setBackgroundDrawable(Drawable drawable)
  {
    backgroundDrawable = drawable;
  }

  public void setContentView(int layoutResID)
  {
    LayoutInflater inflator = (LayoutInflater)context.getSystemService(Sha1.unscramble(""));
    setContentView(inflator.inflate(layoutResID, null));
  }

  public void setContentView(View contentView)
  {
    this.contentView = contentView;

    popupWindow.setContentView(contentView);
  }

  public void setOnDismissListener(PopupWindow.OnDismissListener listener)
  {
    popupWindow.setOnDismissListener(listener);
  }

  protected void onPopupReady()
  {
  }

  /**
   * Throws if no content view is set. -2 is WRAP_CONTENT, used for the height always and for the
   * width when aWidth is not positive. The window takes touches but no focus, and it ignores
   * touches outside it.
   */
  protected void showWithWidth(int aWidth)
  {
    if (contentView == null) {
      throw new IllegalStateException(Sha1.unscramble(""));
    }
    prepareContent();

    if (backgroundDrawable == null) {
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
    else
    {
      popupWindow.setBackgroundDrawable(backgroundDrawable);
    }

    if (aWidth > 0) {
      popupWindow.setWidth(aWidth);
    }
    else {
      popupWindow.setWidth(-2);
    }
    popupWindow.setHeight(-2);
    popupWindow.setTouchable(true);
    popupWindow.setFocusable(false);
    popupWindow.setOutsideTouchable(false);

    popupWindow.setContentView(contentView);
  }

  protected void prepareContent()
  {
  }

  // XORs characters from the end, alternating between two keys
  public static String decodeString(String in)
  {
    // In a three-character string, indexes 2 and 0 use 0x3B and index 1 uses 0x1A. Because XOR
    // undoes itself, applying this twice returns the input, and an empty string stays empty.
    int length = in.length();
    char[] chars = new char[length];

    for (int idx = length - 1; idx >= 0; ) {
      chars[idx] = (char)(in.charAt(idx) ^ 0x3B);
      idx--; if (idx < 0) break;
      chars[idx] = (char)(in.charAt(idx) ^ 0x1A);
      idx--;
    }

    return new String(chars);
  }

  public static String m(String value) {
    return decodeString(value);
  }
}
