/*
 * Drives an OTP card over an NFC IsoDep link. Native routines select the card, run mutual
 * authentication and issue it. The Java methods build command APDUs, encrypt their payloads with
 * the session key from mutualAuth, and decrypt the card's replies, using the Aes128Cipher or
 * Aes192Cipher routine chosen by key length. The expected order is setApplication and
 * setCardConnect, then select (which caches the card info the byte getters read), then mutualAuth,
 * then the PIN, OTP and code commands. The card link and the Application are static and shared by
 * every instance, while the session key, card info and SecureInput belong to each instance.
 */
package com.alnolia.android.nfc.otp;

import android.app.Application;
import android.content.Context;
import android.nfc.tech.IsoDep;

import com.alnolia.crypto.aes128.Aes128Cipher;
import com.alnolia.crypto.aes192.Aes192Cipher;
import com.alnolia.util.HexUtil;

import java.io.IOException;

/**
 *
 * Smart OTP<p/>
 * MNO(Mobile Network Operator) OTP 카드와 NFC(IsoDep)로 통신한다. <p/>
 * mutualAuth 로 얻은 Session Key 로 카드와 주고받는 데이터를 암호화한다.<p/>
 *
 */
public class MNOManager {
  static {
    // Loads the native library behind the issue, mutualAuth and select native methods; it runs
    // once, when the class is first initialised.
    System.loadLibrary("smart-otp");
  }

  /**
   * Null until mutualAuth accepts a 16- or 24-byte result; every method that encrypts or decrypts
   * picks its cipher routine and APDU header from this length.
   */
  private byte[] sessionKey;
  /**
   * Written between fields by concatWithSeparator.
   */
  private byte separator = '#';
  private static final String tag = "MNO";
  private static Application application;
  /**
   * Static, so setCardConnect on one instance changes the link every instance uses for transceive.
   */
  private static IsoDep cardConnection;
  /**
   * The full select response, status word included; the getters read fixed offsets 21 to 40 of it,
   * and it stays null until select succeeds.
   */
  private byte[] cardInfo;
  /**
   * Defaults to a decoder that returns the string's bytes unchanged; setSecureInput replaces it.
   */
  private SecureInput secureInput = new PlainSecureInput();

  /**
   * 카드 발급 명령을 네이티브 코드로 수행한다.
   */
  public byte[] issue() {
    // Passes the shared static card link and Application to the native routine.
    return   issue(cardConnection , application);
  }
  private native byte[] issue(IsoDep cardConnection, Context context);

  /**
   * COMMAND : 9421 <BR>
   * 6자리 PIN과 시간 카운터를 Session Key로 암호화해서 카드 잠금을 해제한다.
   */
  public boolean unlock(String pinCode, byte[] errCode) {
    byte[] pinCodeBytes = secureInput.dec(pinCode);
    byte[] counterBytes = getTimeCounter(); // 서버시간 기준 카운터

    try {
      // Each byte minus 48 (ASCII '0') is one digit weighted by its position, so "123456" gives
      // 123456. Fewer than six decoded bytes throws, and the catch turns that into FFF0.
      int PIN = (pinCodeBytes[0] - 48) * 100000 + (pinCodeBytes[1] - 48) * 10000 + (pinCodeBytes[2] - 48) * 1000
          + (pinCodeBytes[3] - 48) * 100 + (pinCodeBytes[4] - 48) * 10 + (pinCodeBytes[5] - 48);
      // Zeroes the decoded PIN once it is parsed, so the digits do not stay in this array.
      for(int i=0 ; i<pinCodeBytes.length ; i++){
        pinCodeBytes[i] = 0;
      }
      // toBytes3 keeps the low 24 bits big-endian, so 123456 becomes 01 E2 40.
      byte[] pinBytes = toBytes3(PIN);

      // Builds an 8-byte block: a zero byte, the 3-byte PIN at offsets 1 to 3, and the 4-byte
      // big-endian time counter at 4 to 7.
      byte[] plainBytes = new byte[8];
      plainBytes[0] = 0;
      System.arraycopy(pinBytes, 0, plainBytes, 1, 3);
      System.arraycopy(counterBytes, 0, plainBytes, 4, 4);

      byte[] encData = null;

      // Key length selects both the cipher and the header hex, which is prefixed to the ciphertext
      // hex before conversion back to bytes. A null key (mutualAuth not yet run) throws here and
      // ends in FFF0.
      if (sessionKey.length == 16) {
        encData = Aes128Cipher.encrypt(plainBytes, sessionKey);
        encData = HexUtil.fromHex("9421010010" + HexUtil.toHex(encData));
      } else if (sessionKey.length == 24) {
        encData = Aes192Cipher.encrypt(plainBytes, sessionKey);
        encData = HexUtil.fromHex("9421010008" + HexUtil.toHex(encData));
      }
      byte[] respApdu = cardConnection.transceive(encData); // 입력된 PIN값을 전송
      // Success means the reply ends in status word 90 00. Otherwise the first two reply bytes are
      // copied into errCode, so the caller must size errCode to at least two bytes.
      if (verifyRespAPDU(respApdu)) {
        return true;
      }
      System.arraycopy(respApdu, 0, errCode, 0, 2);

    } catch (Exception e) {
      // Any exception, whether from parsing, encryption or transceive, reports FFF0.
      System.arraycopy(HexUtil.fromHex("FFF0"), 0, errCode, 0, 2);
    }
    return false;
  }

  /**
   * COMMAND : 9421 <BR>
   * 6자리 PIN과 시간 카운터를 암호화하지 않고 전송해서 잠금 해제 및 초기화를 요청한다.
   */
  public boolean unlockNinit(String pinCode, byte[] errCode) {

    byte[] pinCodeBytes = secureInput.dec(pinCode);
    byte[] counterBytes = getTimeCounter(); // 서버시간 기준 카운터

    try {
      int PIN = (pinCodeBytes[0] - 48) * 100000 + (pinCodeBytes[1] - 48) * 10000 + (pinCodeBytes[2] - 48) * 1000
          + (pinCodeBytes[3] - 48) * 100 + (pinCodeBytes[4] - 48) * 10 + (pinCodeBytes[5] - 48);
      byte[] pinBytes = toBytes3(PIN);

      byte[] plainBytes = new byte[8];
      plainBytes[0] = 0;
      System.arraycopy(pinBytes, 0, plainBytes, 1, 3);
      System.arraycopy(counterBytes, 0, plainBytes, 4, 4);

      byte[] encData = null;
      // Unlike unlock, the 8-byte block goes to the card unencrypted under its own header, so no
      // session key is needed.
      encData = HexUtil.fromHex("9421010108" + HexUtil.toHex(plainBytes));

      byte[] rtnApdu;
      rtnApdu = cardConnection.transceive(encData); // 입력된 PIN값을 전송
      if (verifyRespAPDU(rtnApdu)) {
        return true;
      }
      // On a non-9000 reply its first two bytes go to errCode; exceptions give FFF0.
      System.arraycopy(rtnApdu, 0, errCode, 0, 2);

    } catch (Exception e) {
      System.arraycopy(HexUtil.fromHex("FFF0"), 0, errCode, 0, 2);
    }

    return false;
  }


  /**
   * 카드와 상호 인증을 수행하고, 그 결과(16 또는 24 byte)를 Session Key로 저장한다.<p/>
   *
   */
  public boolean mutualAuth() {
    // The native routine runs the exchange with the card. Only a 16- or 24-byte result is kept as
    // the key; any other length leaves the previous key in place and returns false.
    byte[] rndData = mutualAuth(cardConnection, application) ;
    if (rndData.length == 16 || rndData.length == 24) {
      sessionKey = rndData;
      return true;
    }
    return false;
  }
  private native byte[] mutualAuth(IsoDep cardConnection, Context context);

  /**
   * 카드를 선택하고 응답을 카드 정보로 저장한다.
   */
  public boolean select() {
    // Without a connected link nothing is sent, cardInfo keeps its old value, and the method
    // returns false.
    if (cardConnection.isConnected()) {
      byte[] rtnApdu = select(cardConnection)  ;
      if (verifyRespAPDU(rtnApdu)) {
        // The stored response keeps its status word, and the getters' offsets index into it
        // exactly as received.
        cardInfo = rtnApdu;
        return true;
      } else return false;
    }
    return false;
  }

  private native byte[] select(IsoDep cardConnection);

  /**
   * COMMAND : 0420 <BR>
   * PIN을 16 byte로 맞춰 암호화한 뒤 카드에 전송하고 응답을 그대로 반환한다.
   *
   * @param userPin
   * @return 카드 응답 또는 오류 코드
   */
  public byte[] verifyPin(String userPin) {
    try{
      // Zero-filled 16-byte buffer: the decoded PIN fills the front and the rest stays zero, so a
      // 6-byte PIN leaves bytes 6 to 15 zero.
      byte[] userPin16 = new byte[16];
      try{
        byte[] photonUserPin = secureInput.dec(userPin);
        for(int i=0 ; i<photonUserPin.length ; i++){
          userPin16[i] = photonUserPin[i];
          photonUserPin[i] = 0;
        }
      }catch(Exception ex){
        // A decode failure, or a PIN longer than 16 bytes (index out of range while copying),
        // returns FFF4.
        return HexUtil.fromHex("FFF4");
      }


      byte[] encPin = null;

      if (sessionKey.length == 16) {
        encPin = Aes128Cipher.encrypt(userPin16, sessionKey);
      } else if (sessionKey.length == 24) {
        encPin = Aes192Cipher.encrypt(userPin16, sessionKey);
      }

      // Zeroes the padded PIN once it has been encrypted.
      for(int i=0 ; i<userPin16.length ; i++){
        userPin16[i] = 0;
      }

      // The card's reply is returned as is, status word included, with no 9000 check; the caller
      // interprets it.
      byte[] respApdu = HexUtil.fromHex("0420000110" + HexUtil.toHex(encPin));
      respApdu = cardConnection.transceive(respApdu);
      return respApdu;
    }catch(Exception ex){

    }
    // Reached after any later exception, such as a null session key or a failed transceive.
    return HexUtil.fromHex("FFF0");
  }

  public String getNewPhoneCode() {
    String phoneCode = null;

    try {
      // Header-only command with no data; a successful reply is ciphertext followed by the status
      // word.
      byte[] phoneCodeApdu = HexUtil.fromHex("04CA0200");
      byte[] rtnApdu = cardConnection.transceive(phoneCodeApdu);
      byte[] decryptedApdu = null;

      if (verifyRespAPDU(rtnApdu)) {
        // Strips the two status-word bytes before decrypting.
        byte[] decTarget = new byte[rtnApdu.length - 2];
        System.arraycopy(rtnApdu, 0, decTarget, 0, decTarget.length);
        if (sessionKey.length == 16) {
          decryptedApdu = Aes128Cipher.decrypt(decTarget, sessionKey);
        } else if (sessionKey.length == 24) {
          decryptedApdu = Aes192Cipher.decrypt(decTarget, sessionKey);
        }

        // The first three decrypted bytes form a big-endian value, so 00 01 02 gives 258.
        int phoneCodeInt = ((decryptedApdu[0] & 0xff) << 16) | ((decryptedApdu[1] & 0xff) << 8) | (decryptedApdu[2] & 0xff);

        // Zero-padded to eight digits, so 258 becomes "00000258". Any exception or non-9000 reply
        // leaves the result null.
        phoneCode = String.format("%08d", phoneCodeInt);
      }

    } catch (Exception e) {

    }

    return phoneCode;
  }



  /**
   * COMMAND : 0420 <BR>
   * 8자리 코드를 3 byte로 변환해서 암호화한 뒤 카드에 전송한다.
   */
  public boolean verifyNewPhoneCode(String phoneCode, byte[] errCode) {

    try {
      byte[] phoneCodeBytes = secureInput.dec(phoneCode);

      // Parses eight ASCII digits into an int, so "12345678" gives 12345678.
      int newPhoneCode = (phoneCodeBytes[0] - 48) * 10000000 + (phoneCodeBytes[1] - 48) * 1000000
          + (phoneCodeBytes[2] - 48) * 100000 + (phoneCodeBytes[3] - 48) * 10000 + (phoneCodeBytes[4] - 48) * 1000
          + (phoneCodeBytes[5] - 48) * 100 + (phoneCodeBytes[6] - 48) * 10 + (phoneCodeBytes[7] - 48);

      for(int i=0 ; i<phoneCodeBytes.length ; i++){
        phoneCodeBytes[i] = 0;
      }
      // toBytes3 keeps only the low 24 bits, so values above 16777215 lose their top byte;
      // 12345678 fits and becomes BC 61 4E.
      byte[] newPhoneCodeByte = toBytes3(newPhoneCode);

      byte[] encData = null;

      if (sessionKey.length == 16) {
        encData = Aes128Cipher.encrypt(newPhoneCodeByte, sessionKey);
        encData = HexUtil.fromHex("0420000210" + HexUtil.toHex(encData));
      } else if (sessionKey.length == 24) {
        encData = Aes192Cipher.encrypt(newPhoneCodeByte, sessionKey);
        encData = HexUtil.fromHex("0420000208" + HexUtil.toHex(encData));
      }

      // Zeroes the plain 3-byte code once it has been encrypted.
      for(int i=0 ; i<newPhoneCodeByte.length ; i++){
        newPhoneCodeByte[i] = 0;
      }

      byte[] respApdu = cardConnection.transceive(encData);
      if (verifyRespAPDU(respApdu)) {
        return true;
      }
      // A non-9000 reply copies its first two bytes into errCode; exceptions give FFF0.
      System.arraycopy(respApdu, 0, errCode, 0, 2);
    } catch (Exception e) {
      System.arraycopy(HexUtil.fromHex("FFF0"), 0, errCode, 0, 2);
    }

    return false;
  }

  public boolean isConnected(){
    try{
      // Checks for null first, so this can be called before setCardConnect; an exception from
      // isConnected also yields false.
      if(null != cardConnection &&  cardConnection.isConnected()){
        return true;
      }
    }catch(Exception ex){

    }
    return false;
  }

  /**
   * COMMAND : 0420 <BR>
   * MNO OTP <BR>
   * 잔여 시간 취득 명령 <BR>
   * Return Value : 카드 응답 또는 오류 코드
   */
  public byte[] getRemainTime() {

    byte[] result = null;
    try {
      // Sent unencrypted and needs no session key; the raw reply, status word included, is
      // returned without a check.
      byte[] rtnApdu = HexUtil.fromHex("0420000100");
      result = cardConnection.transceive(rtnApdu);
    } catch (Exception ex) {
      result = HexUtil.fromHex("FFF0"); // 통신 오류
    }
    return result;
  }

  public byte getAlgoType() throws Exception {
    try {
      // Reads the cached select response. A null cardInfo, or one shorter than 26 bytes, is
      // rethrown as a checked Exception.
      return cardInfo[25]; // 알고리즘 구분자
    } catch (Exception ex) {
      throw new Exception("Algorithm Type is not setted");
    }
  }

  public byte getAppletVersion() throws Exception {
    try {
      // Uses the same pattern as getAlgoType, at offset 21.
      return cardInfo[21]; // Applet Version
    } catch (Exception ex) {
      throw new Exception("Applet Version is not setted");
    }
  }

  public byte[] getExpiredDate() {
    byte[] honeExpiredDate = null;

    try {
      byte[] rtnApdu = null;
      byte[] decByte = null;
      // Only the request header depends on key length; with a null key this throws and the method
      // returns null.
      if (sessionKey.length == 16) {
        rtnApdu = HexUtil.fromHex("04CA010210"); // 만료일 요청.
        rtnApdu = cardConnection.transceive(rtnApdu);
      } else if (sessionKey.length == 24) {
        rtnApdu = HexUtil.fromHex("04CA010208");
        rtnApdu = cardConnection.transceive(rtnApdu);
      }

      if (verifyRespAPDU(rtnApdu)) {
        // Drops the two status-word bytes before decrypting.
        byte[] encData = new byte[rtnApdu.length - 2];
        System.arraycopy(rtnApdu, 0, encData, 0, encData.length);
        if (sessionKey.length == 16)
          decByte = Aes128Cipher.decrypt(encData, sessionKey);
        else if (sessionKey.length == 24)
          decByte = Aes192Cipher.decrypt(encData, sessionKey);
        // Only an 8-byte plaintext is accepted. Any other length, a non-9000 reply or an exception
        // gives null.
        if (decByte.length != 8)
          return null;

        honeExpiredDate = decByte;
      }
    } catch (Exception ex) {

    }
    return honeExpiredDate;
  }

  /**
   * 카드 정보에서 Issuer(3 byte)를 반환한다.
   */
  public byte[] getIssuer() {
    byte[] issuer = new byte[3];
    // Copies bytes 22 to 24 of cardInfo. This getter has no catch, so a null or short cardInfo
    // throws an unchecked exception to the caller.
    System.arraycopy(cardInfo, 22, issuer, 0, 3);
    return issuer;
  }

  public byte getStatus() throws Exception {
    try {
      return cardInfo[28]; // 카드의 상태 정보 리턴
    } catch (Exception ex) {
      throw new Exception("Status infomation is not setted");
    }
  }

  public byte getIsUseUserPin() throws Exception {
    try {
      // Reads offset 26; a null or short cardInfo is rethrown as a checked Exception.
      return cardInfo[26];
    } catch (Exception ex) {
      throw new Exception("User PIN use status infomation is not setted");
    }
  }

  public byte getTempAuthInfo() throws Exception {
    try {
      // Reads offset 27, the same byte isPairingUse tests.
      return cardInfo[27];
    } catch (Exception ex) {
      throw new Exception("tmepAuthInfo is not setted");
    }

  }

  public boolean isPairingUse() {
    // True only when byte 27 is zero. There is no catch, so a null or short cardInfo throws.
    if (cardInfo[27] == 0) {
      return true;
    }
    return false;
  }

  /**
   * COMMAND : 942A <BR>
   * 4자리 PIN과 시간 카운터로 카드에서 OTP를 생성한다.
   */
  public int generateOtp(String userPin, boolean useLoginPin, String authRequestServerId, byte[] authServerNonce, byte[] errCode) {

    byte[] userPinByte = null;
    // With useLoginPin the PIN goes through SecureInput; otherwise the string's bytes are used
    // directly, in the platform default charset.
    if (useLoginPin)
      userPinByte = secureInput.dec(userPin);
    else
      userPinByte = userPin.getBytes();

    // Exactly four bytes are required. Any other length writes FFF3 and returns -1 before anything
    // is sent.
    if (userPinByte.length != 4) {
      System.arraycopy(HexUtil.fromHex("FFF3"), 0, errCode, 0, 2);
      return -1;
    }
    // Converts ASCII digits to an int, so "0912" gives 912.
    int userPinInt = (userPinByte[0] - 48) * 1000 + (userPinByte[1] - 48) * 100 + (userPinByte[2] - 48) * 10 + (userPinByte[3] - 48);

    //Clear pin...
    for(int i=0 ; i<userPinByte.length ; i++){
      userPinByte[i] = 0;
    }
    int otp = -1;
    // computeOtp receives null when no nonce is given, and itself decides whether a nonce goes
    // into the command.
    if (authServerNonce != null) {
      otp = computeOtp(userPinInt, authRequestServerId, authServerNonce, errCode);
    } else {
      otp = computeOtp(userPinInt, authRequestServerId, null, errCode);
    }

    // Returns the card's 3-byte OTP as an int, or -1 with errCode set.
    return otp;
  }

  /**
   * 서버와의 시간 차이를 반영한 현재 시간으로 MNO OTP 생성시 사용할 시간 TAG를 생성해서 반환한다.<p/>
   *
   * @return MNO OTP 생성시 사용할 시간 TAG
   */
  private byte[] getTimeCounter() {
    // setApp is static, so this sets the Application that every ServerTimeGapManager reads, which
    // getTimeGap below requires.
    ServerTimeGapManager timeManager = new ServerTimeGapManager();
    timeManager.setApp(application);

    // Device time corrected by the stored server offset, in milliseconds.
    long l2 = System.currentTimeMillis() + ServerTimeGapManager.getTimeGap();
    // The long is cast to int before the division, giving whole minutes since the fixed offset in
    // seconds; 600 seconds past it gives 10.
    int seedInt = (int) (l2 / 1000L - 946652400L) / 60;

    // Sent to the card as four big-endian bytes.
    return intToBytes(seedInt);
  }

  /**
   * int 를 Byte Arry로 변환한다.<p/>
   * 빅 앤디언 방식 변환 <p/>
   */
  private byte[] intToBytes(int i) {
    // Masks and shifts out each byte in turn, so 0x01020304 returns 01 02 03 04.
    byte b1 = (byte) ((i & 0xFF000000) >> 24);
    byte b2 = (byte) ((i & 0x00FF0000) >> 16);
    byte b3 = (byte) ((i & 0x0000FF00) >> 8);
    byte b4 = (byte) ((i & 0x000000FF));

    byte[] retByte = { b1, b2, b3, b4 };
    return retByte;
  }

  /**
   * 사용자 PIN을 변경한다.
   */
  public boolean setUserPin(String userNewPin) {
    try {
      byte[] newPinByte = secureInput.dec(userNewPin);
      byte[] encPin = null;

      // The decoded PIN is copied into a zero-filled 16-byte buffer; more than 16 bytes throws,
      // and the method returns false.
      byte[] newPinByte16 = new byte[16];

      for(int i=0 ; i<newPinByte.length ; i++){
        newPinByte16[i] = newPinByte[i];
        newPinByte[i] = 0;
      }

      // Checked only after the copy, so the decoded bytes are already zeroed when this returns
      // false.
      if (null == sessionKey) {
        return false;
      }
      if (sessionKey.length == 16) {
        // Uses encryptPin rather than encrypt, and one header covers both key lengths.
        encPin = Aes128Cipher.encryptPin(newPinByte16, sessionKey);
      } else if (sessionKey.length == 24) {
        encPin = Aes192Cipher.encryptPin(newPinByte16, sessionKey);
      }

      for(int i=0 ; i<newPinByte16.length ; i++){
        newPinByte16[i] = 0;
      }

      encPin = HexUtil.fromHex("9424010018" + HexUtil.toHex(encPin));
      byte[] respApdu = cardConnection.transceive(encPin);

      // Only a 9000 reply returns true. Non-9000 replies and exceptions both return false, with no
      // error code.
      if (verifyRespAPDU(respApdu)) {
        return true;
      }

    } catch (Exception e) {

    }
    return false;
  }

  public byte[] getVenderCode() {
    byte[] venCode = null;

    try {
      byte[] rtnApdu = null;
      byte[] decByte = null;

      // The header depends on key length; a null key throws and the method returns null.
      if (sessionKey.length == 16) {
        rtnApdu = HexUtil.fromHex("04CA010110");
        rtnApdu = cardConnection.transceive(rtnApdu);
      } else if (sessionKey.length == 24) {
        rtnApdu = HexUtil.fromHex("04CA010108");
        rtnApdu = cardConnection.transceive(rtnApdu);
      }

      if (verifyRespAPDU(rtnApdu)) {
        byte[] encData = new byte[rtnApdu.length - 2];
        System.arraycopy(rtnApdu, 0, encData, 0, encData.length);

        if (sessionKey.length == 16) {
          decByte = Aes128Cipher.decrypt(encData, sessionKey);
        } else if (sessionKey.length == 24) {
          decByte = Aes192Cipher.decrypt(encData, sessionKey);
        }

        // Only a 3-byte plaintext is returned. Any other length, a non-9000 reply or an exception
        // gives null.
        if (decByte.length != 3)
          return null;

        venCode = decByte;
      }
    } catch (Exception ex) {

    }
    return venCode;
  }

  public boolean setUserPinUse(boolean isUse) {

    try {
      byte[] data = new byte[1];
      // A new array starts zeroed, so false sends 00 and true sends 01.
      if (isUse)
        data[0] = 0x01;

      byte[] apdu = null;
      if (sessionKey.length == 16) {
        byte[] encData = Aes128Cipher.encrypt(data, sessionKey);
        apdu = HexUtil.fromHex("04DA000010" + HexUtil.toHex(encData));
      } else if (sessionKey.length == 24) {
        byte[] encData = Aes192Cipher.encrypt(data, sessionKey);
        apdu = HexUtil.fromHex("04DA000008" + HexUtil.toHex(encData));
      }

      byte[] retValue = cardConnection.transceive(apdu);
      // True only on a 9000 reply; a null key or an I/O failure returns false.
      if (verifyRespAPDU(retValue))
        return true;
    } catch (Exception ex) {

    }
    return false;
  }

  /**
   * NFC연결 명령.<p/>
   * 카드와 NFC 연결후 카드 정보를 얻을 수 있도록 한다.<p/>
   */
  public void setCardConnect(IsoDep card) {
    cardConnection = card;
    // Applies a 20000 ms transceive timeout to the link; a null card throws here.
    cardConnection.setTimeout(20000);
  }

  public void setApplication(Application app){
    // Static, so it is shared by all instances and passed to the native routines and to
    // ServerTimeGapManager.
    application = app;
  }

  public boolean verifyRespAPDU(byte[] apdu) {
    // Only the final two bytes decide the result; any data before them is ignored.
    if (HexUtil.toHex(apdu).endsWith("9000")) {
      return true;
    }
    return false;
  }

  private byte[] toBytes3(int i) {
    // Keeps the low three bytes big-endian and drops the top byte, so 0x01E240 gives 01 E2 40.
    byte b1 = (byte) ((i & 0x00FF0000) >> 16);
    byte b2 = (byte) ((i & 0x0000FF00) >> 8);
    byte b3 = (byte) ((i & 0x000000FF));

    byte[] retByte = { b1, b2, b3 };
    return retByte;
  }

  private int computeOtp(int pin, String receiverId, byte[] serverNonce, byte[] errCode) {

    // Packs the four-digit PIN as a zero byte plus two big-endian bytes.
    byte[] pinBytes = toBytesPadded3(pin);
    byte[] rawData = null;

    // The nonce is appended only when it is exactly 32 bytes; otherwise it is ignored. receiverId
    // is concatenated into the hex string, so it must itself be hex text.
    if (serverNonce == null || serverNonce.length != 32)
      rawData = HexUtil.fromHex("00" + HexUtil.toHex(pinBytes) + receiverId + HexUtil.toHex(getTimeCounter()));
    else
      rawData = HexUtil.fromHex("00" + HexUtil.toHex(pinBytes) + receiverId + HexUtil.toHex(getTimeCounter()) + HexUtil.toHex(serverNonce));

    byte[] encData = null;
    if (sessionKey.length == 16) {
      encData = Aes128Cipher.encrypt(rawData, sessionKey);
    } else if (sessionKey.length == 24) {
      encData = Aes192Cipher.encrypt(rawData, sessionKey);
    }
    try {
      byte[] respApdu = null;
      if (serverNonce == null || serverNonce.length != 32) {
        // The header differs between the no-nonce payload and the 32-byte-nonce payload.
        respApdu = HexUtil.fromHex("942A010010" + HexUtil.toHex(encData));
      } else {
        respApdu = HexUtil.fromHex("942A010030" + HexUtil.toHex(encData));
      }
      byte[] decByte = null;
      respApdu = cardConnection.transceive(respApdu);
      if (verifyRespAPDU(respApdu)) {
        // Strips the status word before decrypting.
        byte[] decTarget = new byte[respApdu.length - 2];
        System.arraycopy(respApdu, 0, decTarget, 0, decTarget.length);
        try {
          if (sessionKey.length == 16) {
            decByte = Aes128Cipher.decrypt(decTarget, sessionKey);
          } else if (sessionKey.length == 24) {
            decByte = Aes192Cipher.decrypt(decTarget, sessionKey);
          }
        } catch (Exception e) {
          // A decrypt failure writes FFF1, and a non-9000 reply copies its first two bytes into
          // errCode; both return -1.
          System.arraycopy(HexUtil.fromHex("FFF1"), 0, errCode, 0, 2);
          return -1;
        }
      } else {
        System.arraycopy(respApdu, 0, errCode, 0, 2);
        return -1;
      }

      // Only a 3-byte plaintext is accepted; anything else writes FFF2.
      if (decByte == null || decByte.length != 3) {
        System.arraycopy(HexUtil.fromHex("FFF2"), 0, errCode, 0, 2);
        return -1;
      }

      int one = decByte[0] & 0xFF;
      int two = decByte[1] & 0xFF;
      int three = decByte[2] & 0xFF;
      // Big-endian 24-bit value, so 01 E2 40 gives 123456.
      int val = (one << 16) | (two << 8) | three;

      //Clear decByte
      for(int i=0 ; i<decByte.length ; i++){
        // Zeroes the decrypted bytes once the value has been extracted.
        decByte[i] = 0;
      }

      return val;
    } catch (IOException e) {
      // Only I/O errors from transceive are caught here, and they map to FFF0.
      System.arraycopy(HexUtil.fromHex("FFF0"), 0, errCode, 0, 2);
      return -1;
    }
  }

  private byte[] toBytesPadded3(int pin) {
    byte b2 = 0;
    // Keeps bits 0 to 15 only, so 1234 (0x04D2) gives 00 04 D2; four digits never exceed 9999, so
    // nothing is lost.
    byte b1 = (byte) ((pin & 0xFF00) >> 8);
    byte b3 = (byte) ((pin & 0x00FF));

    byte[] retByte = { b2, b1, b3 };

    return retByte;
  }

  /**
   * Pad with 0 at right<p/>
   */
  private byte[] padTo16(byte[] byte14) {
    // Empty input returns null and input longer than 16 bytes throws; shorter input is
    // right-padded with zeros, so 14 bytes leave the last two zero.
    if (byte14.length == 0)
      return null;
    byte[] ret = new byte[16];
    int len = byte14.length;
    for (int idx = 0; idx < len; idx++) {
      ret[idx] = byte14[idx];
    }
    return ret;
  }

  /**
   * 시리얼 번호와 Seed를 구분자로 이어 붙인다. Seed가 없으면 시리얼 번호 뒤에만 구분자를 붙인다.<p/>
   *
   */
  private byte[] concatWithSeparator(String serialNum, String seed) {

    byte[] serialBytes = serialNum.getBytes();
    // Without a seed the result is the serial plus one separator ("AB" gives "AB#"); with seed "C"
    // it is "AB#C#". Bytes use the platform default charset.
    if (seed == null || seed.length() <= 0) {
      byte[] ret = new byte[serialBytes.length + (1)];

      System.arraycopy(serialBytes, 0, ret, 0, serialBytes.length);
      ret[serialBytes.length] = separator;
      return ret;
    }
    byte[] seedBytes = seed.getBytes();

    byte[] ret = new byte[serialBytes.length + seedBytes.length + 2];

    System.arraycopy(serialBytes, 0, ret, 0, serialBytes.length);
    ret[serialBytes.length] = separator;
    System.arraycopy(seedBytes, 0, ret, serialBytes.length + 1, seedBytes.length);
    ret[serialBytes.length + seedBytes.length + 1] = separator;

    return ret;
  }

  public byte[] getSerialNum() {
    byte[] sNum = null;
    try {
      sNum = new byte[12];
      // Copies bytes 29 to 40 of cardInfo; a null or short cardInfo returns null instead of
      // throwing.
      System.arraycopy(cardInfo, 29, sNum, 0, 12);
    } catch (Exception ex) {
      sNum = null;
    }
    return sNum;
  }

  public void setSecureInput(SecureInput input){
    // Replaces the decoder used for every later PIN and code, so it must not be null.
    secureInput = input;
  }

}
