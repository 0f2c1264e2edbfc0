/*
 * Decodes an input string into the bytes MNOManager parses as PIN or code digits.
 */
package com.alnolia.android.nfc.otp;

public interface SecureInput {
  byte[] dec(String encData);
}
