/*
 * Keypad view that builds its layout from the inherited layoutType, looks up five key resource ids
 * by name in the app package, and clears its label before the base class resets it.
 */
package com.quarira.transkey;

import android.content.Context;

import com.quarira.transkey.crypto2.KeyDeriver;
import com.quarira.transkey.pattern.zhanghai.AlgorithmStrings;
import com.quarira.transkey.util.DebugLog;

public class KeypadView extends KeypadBase
{
  private static final String placeholder = "";

  public KeypadView(Context context, KeyboardConfig config, boolean isPortrait, StringBuffer buffer)
  {
    super(context, config, isPortrait, buffer);
    DebugLog.debug(logTag, KeyDeriver.xorString(""));
  }

  @Override
  public void createKeyboardLayout()
  {
    DebugLog.debug(logTag, AlgorithmStrings.decode(""));
    super.createKeyboardLayout(layoutType);
  }

  @Override
  protected void loadKeyResources()
  {
    // getIdentifier returns 0 for a name it cannot find, so a missing resource leaves the matching
    // id at 0 instead of failing here.
    keyResId = resources.getIdentifier(AlgorithmStrings.decode(""), KeyDeriver.xorString(""), packageName);
    keyPressedResId = resources.getIdentifier(AlgorithmStrings.decode(""), KeyDeriver.xorString(""), packageName);
    functionKeyResId = resources.getIdentifier(AlgorithmStrings.decode(""), KeyDeriver.xorString(""), packageName);
    shiftKeyResId = resources.getIdentifier(AlgorithmStrings.decode(""), KeyDeriver.xorString(""), packageName);
    deleteKeyResId = resources.getIdentifier(AlgorithmStrings.decode(""), KeyDeriver.xorString(""), packageName);
  }

  @Override
  protected void resetLabel(int keypadType, StringBuffer inputBuffer, int maxLength, boolean masked, boolean shifted, int inputMode)
  {
    // Clearing labelText first means the base reset starts from an empty label.
    labelText = "";
    super.resetLabel(keypadType, inputBuffer, maxLength, masked, shifted, inputMode);
  }
}
