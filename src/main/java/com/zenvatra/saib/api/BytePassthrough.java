/*
 * Returns its third byte array argument unchanged and ignores the other two.
 */
package com.zenvatra.saib.api;

public class BytePassthrough {
  public static byte[] selectThird(byte[] first, byte[] second, byte[] third) {
    return third;
  }
}
