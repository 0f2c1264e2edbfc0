package com.sysavex.motplib.data.controller;

import android.content.Context;

import com.sysavex.bouncycastle.util.encoders.Base64;
import com.sysavex.crypto.PBES;
import com.sysavex.crypto.PBKDF1;
import com.sysavex.crypto.SHA512;
import com.sysavex.motplib.constants.OTPConstants;
import com.sysavex.motplib.data.service.SharedPreferenceService;
import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.util.DecoderException;
import com.sysavex.motplib.util.URLCodec;

/**
 * 비밀번호를 관리하는 PasswordFileController 객체입니다.
 */
public class PasswordFileController {
    public final String ENC_KEY = "ENC_KEY_PLACEHOLDER";
    SharedPreferenceService sharedPreferenceService;

    /**
     * PasswordFileController 생성자 입니다.
     * @param context the context
     */
    public PasswordFileController(Context context) {
        sharedPreferenceService = new SharedPreferenceService();
        sharedPreferenceService.init("MOTPPreferences", context);
    }

    /**
     * 입력 된 데이터의 PBES 문자열을 반환하는 메소드입니다.
     * @param data the data
     * @param key the key
     * @param flag the flag
     * @return the byte []
     * @throws OTPException the otp exception
     */
    private byte[] PBES(byte[] data, byte[] key, boolean flag) throws OTPException {
        byte[] retbytes = null;
        PBES pbes = new PBES();

        try {
            if (flag) {
                retbytes = pbes.encryptPBES(key, data);
            } else {
                retbytes = pbes.decryptPBES(key, data);
            }
            return retbytes;
        } catch (Exception e) {
            if (flag) {
                throw new OTPException(OTPConstants.OTPErrCode.ENCRYPTION_FAILED);
            } else {
                throw new OTPException(OTPConstants.OTPErrCode.DECRYPTION_FAILED);
            }
        }
    }

    /**
     * 입력 된 문자열의 PBKDF1 문자열을 반환하는 메소드입니다.
     * @param data the data
     * @param count the count
     * @return the byte []
     */
    private byte[] PBKDF1(String data, int count) {
        PBKDF1 pbkdf1 = new PBKDF1();
        byte[] key = pbkdf1.createSalt(data.getBytes());

        pbkdf1.update(data.getBytes(), key, count, 16);

        return pbkdf1.createDK();
    }

    /**
     * PBES로 암호화 된 문자열을 복호화하여 반환하는 메소드입니다.
     * @param data the data
     * @return the string
     * @throws OTPException the otp exception
     * @throws DecoderException the decoder exception
     */
    private String decPinData(String data) throws OTPException, DecoderException {
        byte[] key = PBKDF1(ENC_KEY, 1);

        data = URLCodec.decode(data);

        byte[] decData = Base64.decode(data);
        decData = PBES(decData, key, false);

        return new String(decData);
    }

    /**
     * 입력 된 문자열을 PBES로 암호화하여 반환하는 메소드입니다.
     * @param data the data
     * @return the string
     * @throws OTPException the otp exception
     */
    private String encPinData(String data) throws OTPException {
        byte[] key = PBKDF1(ENC_KEY, 1);

        byte[] encData = data.getBytes();
        encData = PBES(encData, key, true);
        encData = Base64.encode(encData);
        encData = URLCodec.encode(encData);
        return new String(encData);
    }

    /**
     * 입력 된 문자열을 해쉬처리하여 반환하는 메소드입니다.
     * @param data the data
     * @return the string
     */
    public String doHash(String data) {
        SHA512 sha = new SHA512();
        byte[] hashBytes = "HASH_SALT_PLACEHOLDER".getBytes();
        sha.update(hashBytes, 0, hashBytes.length);
        sha.update(data.getBytes(), 0, data.getBytes().length);

        byte[] temp = sha.digest();
        temp = Base64.encode(temp);
        temp = URLCodec.encode(temp);

        String retString = new String(temp);
        return new String(retString.getBytes());

    }

    /**
     * 사용자에게서 제공받은 Date를 반환합니다.
     * @return the expire date
     */
    public String getExpireDate(){
        return sharedPreferenceService.getExpireDate();
    }

    /**
     * 사용자가 설정한 PIN번호 해쉬 결과값을 반환합니다.
     * @return the password
     * @throws DecoderException the decoder exception
     */
    public String getPassword() throws DecoderException{
        try {
            return decPinData(sharedPreferenceService.getHashedPassword());
        } catch (OTPException e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * 비밀번호 입력 가능 횟수를 반환합니다.
     * @return the password count
     */
    public int getPasswordCount(){
        return sharedPreferenceService.getPasswordCount();
    }

    /**
     * 사용자에게서 제공받은 Push번호를 반환합니다.
     * @return the push
     */
    public String getPush(){
        return sharedPreferenceService.getPush();
    }

    /**
     * 사용자가 Hardware Info를 입력했었는지 여부를 반환합니다.
     * @return the used hw info
     */
    public boolean getUsedHWInfo(){
        return sharedPreferenceService.getUsedHWInfo();
    }

    /**
     * 입력 된 값과 설정 된 비밀번호 해쉬값의 동일여부를 반환합니다.
     * @param aPwd the a pwd
     * @return 성공 여부 equal
     */
    public boolean isEqual(String aPwd) {
        String apwdHashData = doHash(aPwd);
        boolean bEqual = false;

        try {
            bEqual = apwdHashData.equals(getPassword());
        } catch (DecoderException e) {
            e.printStackTrace();
        }
        return bEqual;
    }

    /**
     * 비밀번호가 설정되었는지 여부를 반환합니다.
     * @return 성공 여부 password
     */
    public boolean isPassword(){
        if(sharedPreferenceService.getHashedPassword() != null){
            return true;
        }else{
            return false;
        }
    }

    /**
     * SharedPreferences에 저장 된 비밀번호와 비밀번호 횟수를 삭제하는 메소드입니다.
     */
    public void removeAll(){
        sharedPreferenceService.removeAll();
    }

    /**
     * 사용자가 동의한 약관을 저장하는 함수입니다.
     * @param aClause the a clause
     */
    public void saveClause(String aClause){
        sharedPreferenceService.setClause(doHash(aClause));
    }

    /**
     * Expire date를 SharedPreferences에 저장하는 메소드입니다.
     * @param expireDate the expire date
     */
    public void saveExpireDate(String expireDate){
        sharedPreferenceService.setExpireDate(expireDate);
    }

    /**
     * 비밀번호를 SharedPreferences에 저장하는 메소드입니다.
     * @param password the password
     * @return 성공 여부 boolean
     */
    public boolean savePassword(String password){

        try {
            String encPwd = encPinData(doHash(password));
            sharedPreferenceService.setPassword(encPwd);
            return true;
        } catch (OTPException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 비밀번호 입력 가능 횟수를 SharedPreferences에 저장하는 메소드입니다.
     * @param passwordCnt the password cnt
     */
    public void savePasswordCount(int passwordCnt){
        sharedPreferenceService.setPasswordCount(passwordCnt);
    }

    /**
     * Push번호를 SharedPreferences에 저장하는 메소드입니다.
     * @param push the push
     */
    public void savePush(String push){
        sharedPreferenceService.setPush(doHash(push));
    }

    /**
     * HardwareInfo 사용 여부를 저장하는 메소드입니다.
     * @param usedHWInfo the used hw info
     */
    public void saveUsedHWInfo(boolean usedHWInfo){
        sharedPreferenceService.setUsedHWInfo(usedHWInfo);
    }
}
