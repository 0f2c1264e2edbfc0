/*
 * Turns hex strings of SEED-CBC cipher blocks into text, using a 16-byte key held in an
 * mTransKeyCipherData and a SeedCBCJava context keyed from it. Each 16-byte block decrypts to a
 * row and column pair into STRING_TABLE, so each block yields one character. A key must be
 * installed through the data constructor, generateSecureKey or setSecureKey before encryptData or
 * decryptData runs, because the other two constructors leave SeedEx null.
 */
package com.quarira.mTranskey;

import java.io.Serializable;
import java.security.SecureRandom;

public class Crypto
{
  mTransKeyCipherData transkeyCipherData;
  public static final String CIPHER_ALGORITHM_SEED = "SEED";
  private static byte DEFAULT_IV[] = new byte[]{};

  SeedCBCJava SeedEx;

  /**
   * The row is the first decrypted byte minus one and the character is the second byte minus one,
   * so bytes 1 and 3 give 'c', and bytes 5 and 1 give '1'.
   */
  static final String[] STRING_TABLE = new String[] { "abcdefghijklmnopqrstuvwxyz", "ABCDEFGHIJKLMNOPQRSTUVWXYZ", "", "", "1234567890" };

  public Crypto() {
    this.transkeyCipherData = new mTransKeyCipherData();

    this.transkeyCipherData.algorithm = CIPHER_ALGORITHM_SEED;
  }

  /**
   * Masking with 0xFF maps each byte to 0..255, and values below 16 get a leading zero, so each
   * byte yields exactly two lowercase digits: 0x0A gives "0a" and -1 gives "ff".
   */
  public static String asHexString(byte[] array) {
    StringBuffer sb = new StringBuffer(array.length * 2);
    for (int i = 0; i < array.length; ++i) {
      if ((array[i] & 0xFF) < 16) {
        sb.append("0");
      }
      sb.append(Long.toString((array[i] & 0xFF), 16));
    }
    return sb.toString();
  }

  /**
   * Only an mTransKeyCipherData is accepted, and its cryptKey keys a new cipher context at once.
   */
  public Crypto(Serializable data)
    throws Exception
  {
    if (data instanceof mTransKeyCipherData) {
      this.transkeyCipherData = ((mTransKeyCipherData)data);

      this.SeedEx = new SeedCBCJava();
      this.SeedEx.SeedContext_SetKey(this.transkeyCipherData.cryptKey);
    } else {
      throw new Exception("Invalid Data!");
    }
  }

  public Crypto(String algorithm) {
    this.transkeyCipherData = new mTransKeyCipherData();

    this.transkeyCipherData.algorithm = algorithm;
  }

  /**
   * Expects 8 hex digits of header, then 32 hex digits holding the 16-byte key, then the cipher
   * text; a mismatch or a decryption failure yields an empty string.
   */
  public static String decryptSecureData(String strData)
  {
    // Header (8 hex chars) and key (32 hex chars) must both be present
    if ((strData == null) || (strData.length() < 40)) {
      return "";
    }

    byte[] bHeadID = toByteArray(strData.substring(0, 8));
    String strHeadID = new String(bHeadID);

    if (!strHeadID.equalsIgnoreCase("")) {
      System.out.println("DecryptSecureData - Not Matched Protocol Header");
      return "";
    }

    byte[] bKey = toByteArray(strData.substring(8, 40));
    String strCipher = strData.substring(40);

    Crypto crypto = new Crypto("SEED");
    crypto.setSecureKey(bKey);

    return crypto.getDecryptCipherData(strCipher);
  }

  /**
   * Each pair of hex digits becomes one byte, so the input must have even length; "0aff" gives
   * {0x0A, (byte)0xFF}.
   */
  public static byte[] toByteArray(String s)
  {
    int len = s.length();
    byte[] data = new byte[len / 2];
    for (int i = 0; i < len; i += 2) {
      data[(i / 2)] = (byte)((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
    }

    return data;
  }

  /**
   * The output buffer is fixed at 16 bytes, so each call handles one block.
   */
  public byte[] decryptData(byte[] encryData, int uDataLen) {
    byte[] outData = new byte[16];
    this.SeedEx.SeedContext_DecryptCbc(DEFAULT_IV, encryData, uDataLen, outData);

    return outData;
  }

  public byte[] encryptData(byte[] plainData, int uDataLen) {
    byte[] outData = new byte[16];
    this.SeedEx.SeedContext_EncryptCbc(DEFAULT_IV, plainData, uDataLen, outData);

    return outData;
  }

  public void generateSecureKey()
  {
    SecureRandom random = new SecureRandom();
    this.transkeyCipherData.cryptKey = new byte[16];
    for (int i = 0; i < 16; i++) {
      // nextInt(128) keeps every key byte in 0..127.
      this.transkeyCipherData.cryptKey[i] = ((byte)random.nextInt(128));
    }

    this.SeedEx = new SeedCBCJava();
    this.SeedEx.SeedContext_SetKey(this.transkeyCipherData.cryptKey);
  }

  public String getDecryptCipherData(String strCipherData)
  {
    // Each block is 32 hex digits, so 64 digits give two rounds and therefore two characters.
    if ((strCipherData == null) || (strCipherData.length() < 32) || (strCipherData.length() % 32 != 0)) {
      return "";
    }

    String strDecrypted = "";
    byte[] decryData = toByteArray(strCipherData);
    byte[] data = new byte[16];
    int round = strCipherData.length() / 32;

    for (int i = 0; i < round; i++)
    {
      try
      {
        System.arraycopy(decryData, i * 16, data, 0, 16);
        byte[] outPlainData = decryptData(data, 16);

        // First byte selects the table row, second byte the character (both 1-based)
        strDecrypted = strDecrypted + STRING_TABLE[(outPlainData[0] - 1)].charAt(outPlainData[1] - 1);
      }
      catch (Exception e)
      {
        // Any failure, such as a decrypted byte that falls outside the table, discards the whole
        // result rather than returning a partial string.
        return "";
      }
    }

    return strDecrypted;
  }

  public byte[] getSecureKey() {
    return this.transkeyCipherData.cryptKey;
  }

  public void setSecureKey(byte[] key) {
    this.transkeyCipherData.cryptKey = key;
    this.SeedEx = new SeedCBCJava();
    this.SeedEx.SeedContext_SetKey(this.transkeyCipherData.cryptKey);
  }
}
