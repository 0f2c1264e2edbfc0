/*
 * Builds label strings for keypad keys from the key tables in TransKeyActivity, and builds a hex
 * hash of the SIM serial and device identifiers.
 */
package com.quarira.transkey;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.quarira.transkey.crypto3.HashMixer;
import com.quarira.transkey.crypto3.Sha1;
import com.quarira.transkey.crypto2.KeyDeriver;

public class ITranskeyCommon
{
  static String defaultPrefix = "";
  static String[] labelPrefixes = { Sha1.unscramble(""), KeyDeriver.xorString(""), Sha1.unscramble(""), KeyDeriver.xorString(""), Sha1.unscramble("") };

  /**
   * Table numbers 4 to 9 pick a key table, and any other number gives code 0. The decoded
   * character then picks the label: a letter gives its alphabet offset, so 'c' or 'C' gives 2, and
   * a digit gives keyIndex itself.
   */
  public static String getKeyLabel(int tableNumber, int keyIndex)
  {
    if (keyIndex == -4) {
      return Sha1.unscramble("");
    }
    int code;
    switch (tableNumber)
    {
    case 4:
      code = TransKeyActivity.keyTable4[keyIndex];
      break;
    case 5:
      code = TransKeyActivity.keyTable5[keyIndex];
      break;
    case 6:
      code = TransKeyActivity.keyTable6[keyIndex];
      break;
    case 7:
      code = TransKeyActivity.keyTable7[keyIndex];
      break;
    case 8:
      code = TransKeyActivity.keyTable8[keyIndex];
      break;
    case 9:
      code = TransKeyActivity.keyTable9[keyIndex];
      break;
    default:
      code = 0;
      break;
    }
    char letter = (char)TransKeyCipher.DEC_WORD(code);
    int displayIndex;
    if (Character.isLowerCase(letter)) {
      displayIndex = letter - 'a';
      return labelPrefixes[0] + displayIndex;
    }
    if (Character.isUpperCase(letter)) {
      displayIndex = letter - 'A';
      return labelPrefixes[1] + displayIndex;
    }
    if (Character.isDigit(letter)) {
      return labelPrefixes[2] + keyIndex;
    }
    if (Character.isSpace(letter)) {
      return KeyDeriver.xorString("");
    }

    // For other characters, indexes 10 to 20 keep the digit prefix; from 21 upward the index drops
    // by 11, so 23 gives 12.
    if ((keyIndex >= 10) && (keyIndex < 21)) {
      return labelPrefixes[2] + keyIndex;
    }

    int displayIndex2 = keyIndex;

    if (keyIndex >= 21) {
      displayIndex2 -= 11;
    }
    return labelPrefixes[3] + displayIndex2;
  }

  public static String getDeviceHash(Context context)
  {
    TelephonyManager tm = (TelephonyManager)context.getSystemService(KeyDeriver.xorString(""));
    String simSerNum = tm.getSimSerialNumber();
    String deviceId = tm.getDeviceId();
    // If either identifier is missing, the result is an empty string.
    if (simSerNum == null)
      return "";
    if (deviceId == null) {
      return "";
    }

    byte[] dhash = new byte[20];
    // The buffers are at least 20 bytes long and zero-padded, so short identifiers still fill the
    // 20 bytes that are mixed; the hash is returned as 40 hex digits.
    byte[] simSerData = new byte[simSerNum.length() < 20 ? 20 : simSerNum.length()];
    byte[] deviceIdData = new byte[deviceId.length() < 20 ? 20 : deviceId.length()];

    System.arraycopy(simSerNum.getBytes(), 0, simSerData, 0, simSerNum.length());
    System.arraycopy(deviceId.getBytes(), 0, deviceIdData, 0, deviceId.length());

    HashMixer.mix(dhash, simSerData, deviceIdData, 20);

    return TransKeyCipher.asHexString(dhash);
  }
}
