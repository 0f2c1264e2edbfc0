/*
 * Passes strings through unchanged: dec returns their bytes in the default charset.
 */
package com.alnolia.android.nfc.otp;

public class PlainSecureInput implements SecureInput {
  @Override public byte[] dec(String encData) {
    return encData.getBytes();
  }
}
