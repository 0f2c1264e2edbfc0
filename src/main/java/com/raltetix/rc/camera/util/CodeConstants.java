/*
 * Integer code constants named after their hex digits; CODE_C1010 and CODE_C1011 hold five-digit
 * hex values, distinct from CODE_C101.
 */
package com.raltetix.rc.camera.util;

public final class CodeConstants {
  public static final int CODE_C1010 = 0xc1010;
  public static final int CODE_C101 = 0xC101;

  public static final int CODE_C106 = 0xC106;

  public static final int CODE_C1011 = 0xc1011;
  public static final int CODE_C103 = 0xC103;
  public static final int CODE_C104 = 0xC104;
  public static final int CODE_C105 = 0xC105;
  public static final int CODE_C102 = 0xC102;

  public static final int CODE_C000 = 0xC000;
  public static final int CODE_C100 = 0xC100;
}
