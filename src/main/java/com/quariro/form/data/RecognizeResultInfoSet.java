/*
 * Builds one recognized text field together with its position. The text bytes are stored in one of
 * three forms, chosen by a key string: SEED-mode encryption with a random prefix, a
 * digit-to-letter substitution, or a plain copy. A second constructor instead encrypts only when
 * the shared MProfile flag asks for text encryption. cleanData zeroes the stored bytes before
 * dropping them.
 */
package com.quariro.form.data;

import android.content.Context;
import android.graphics.Rect;

import com.quariro.form.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

public class RecognizeResultInfoSet
{
    private byte[] mInfo = null;
    private Rect mRect = null;
 
    /**
     * RecognizeResultInfoSet 클래스 생성자, 원본 판독문자를 ID_KEY_STRING에 따라 암호화 또는 변환하여 저장한다.
     *
     * @param ctx      전달된 액티비티
     * @param id       판독된 문자
     * @param rect     판독된 좌표
     * @param option   판독문자의 정보 식별을 위한 번호
     */
    public RecognizeResultInfoSet(Context ctx, byte[] id, Rect rect, int option, String ID_KEY_STRING)
    {
        cleanData();

        if (ID_KEY_STRING.equals("FSB") || ID_KEY_STRING.equals("dbsb"))
        {
            // Sets the shared profile's mode, so later getEncryptType callers also see SEED.
            MProfile.getInstance().ENCRYPT_MODE_TYPE = MProfile.ENC_MODE_SEED;

            final CryptoManager ckm  = CryptoManager.newInstance(ctx);
            if (ckm != null) {
                try {

                    // 무작위 4바이트와 0으로 채운 2바이트를 문자열 앞에 붙여 암호화한다.
                    byte[] tmp = new byte[4], ivBuf = new byte[2];
                    new SecureRandom().nextBytes(tmp);

                    // id is read as UTF-32LE, 4 bytes per character, and trim removes padding such
                    // as trailing NULs. The plaintext "12", for example, becomes 4 random bytes, 2
                    // zero bytes, then "12" in the platform default charset.
                    byte[] text = CommonUtils.merge(CommonUtils.merge(tmp, ivBuf), new String(id, "UTF-32LE").trim().getBytes());
                    mInfo = ckm.getEncryptMem(text);

                    if (mInfo != null)
                        mInfo = CommonUtils.merge(new byte[]{0x00, 0x00, 0x00, 0x00}, mInfo);

                } catch (UnsupportedEncodingException e) {
                    if (MProfile.getInstance().DEBUGABLE)
                        e.printStackTrace();
                    else
                        CommonUtils.log("e", "error 1");
                }
                ckm.destroy();
            }
        }
        else if (ID_KEY_STRING.equals("allienz"))
        {
            // 판독 문자열의 숫자를 문자로 치환하여 저장
            final CryptoManager ckm  = CryptoManager.newInstance(ctx);
            if (ckm != null) {
                try {
                    String idStr = new String(id, "UTF-32LE");
                    String tmpID = idStr.trim();
                    // The substituted string is stored only when a CryptoManager could be created;
                    // otherwise mInfo stays null.
                    mInfo = encTransResultData(tmpID).getBytes();
                } catch (UnsupportedEncodingException e) {
                    if (MProfile.getInstance().DEBUGABLE)
                        e.printStackTrace();
                    else
                        CommonUtils.log("e", "error 2");
                }
                ckm.destroy();
            }
        }
        else
        {
            if (id != null)
                mInfo = id.clone();
        }
        // The rectangle is copied, so later changes to the caller's Rect do not affect this
        // object.
        mRect = new Rect(rect);
    }

    /**
     * RecognizeResultInfoSet 클래스 생성자, 설정에 따라 원본 판독문자를 암호화하여 저장한다.
     *
     * @param ctx      전달된 액티비티
     * @param id       판독된 문자
     * @param rect     판독된 좌표
     */
    public RecognizeResultInfoSet(Context ctx, byte[] id, Rect rect)
    {
        cleanData();

        // Encrypts only when the profile asks for it and a context exists; if the manager cannot
        // be created, mInfo stays null.
        if (MProfile.getInstance().NEED_ENC_TEXT_DATA && ctx != null)
        {
            CryptoManager ckm  = CryptoManager.newInstance(ctx);

            if (ckm != null)
            {
                mInfo = ckm.getEncryptMem(id);
                ckm.destroy();
            }
        }
        else
        {
            if (id != null) mInfo = id.clone();
        }

        mRect = new Rect(rect);
    }

    /**
     * 문자열의 숫자를 알파벳으로 변환
     * @param ID 숫자형 문자열
     * @return 변환된 알파벳 형 문자열
     */
    private String encTransResultData(String ID) {
        String retID = null;
        try
        {
            // Each digit becomes two letters, and the letters contain no digits, so later passes
            // never touch earlier output. For example, "905" becomes "9QA5", then "9QAYH", then
            // "ZXQAYH".
            retID = ID.replaceAll("0", "QA")
                      .replaceAll("1", "WS")
                      .replaceAll("2", "ED")
                      .replaceAll("3", "RF")
                      .replaceAll("4", "TG")
                      .replaceAll("5", "YH")
                      .replaceAll("6", "UJ")
                      .replaceAll("7", "IK")
                      .replaceAll("8", "OL")
                      .replaceAll("9", "ZX");
        }
        catch (Exception e)
        {
        }

        return retID;
    }

    public byte[] getInfo()
    {
        // Returns the internal array, so cleanData zeroes bytes that a caller still holds.
        return mInfo;
    }

    public Rect getRect()
    {
        return mRect;
    }

    public void cleanData()
    {
        mRect = null;

        if (mInfo != null)
        {
            int len = mInfo.length;

            for (int j = 0; j < len; j++)
            {
                mInfo[j] = 0x00;
            }
        }
        mInfo = null;
    }
}
