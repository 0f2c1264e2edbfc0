package com.sysavex.motplib.data.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences를 제어하는 SharedPreferenceService 클래스입니다.
 */
public class SharedPreferenceService {

    private SharedPreferences sharedPreference;

    /**
     * Init.
     * @param sharedPreferenceName the shared preference name
     * @param context the context
     */
    public void init(String sharedPreferenceName, Context context){
        sharedPreference = context.getSharedPreferences(sharedPreferenceName, 0);
    }

    /**
     * 사용자에게 제공받은 Expire date를 반환합니다.
     * @return the expire date
     */
    public String getExpireDate(){
        return sharedPreference.getString("expiredate", null);
    }

    /**
     * 사용자에게서 제공받은 비밀번호를 반환합니다.
     * @return the hashed password
     */
    public String getHashedPassword(){
        return sharedPreference.getString("password", null);
    }

    /**
     * 비밀번호 오류 가능 횟수를 반환합니다.
     * @return the password count
     */
    public int getPasswordCount(){
        return sharedPreference.getInt("count", 0);
    }

    /**
     * 사용자에게 제공받은 Push번호를 반환합니다.
     * @return the push
     */
    public String getPush(){
        return sharedPreference.getString("push", null);
    }

    /**
     * Hardware Info를 입력받았었는지 여부를 반환합니다.
     * @return the used hw info
     */
    public boolean getUsedHWInfo(){
        return sharedPreference.getBoolean("usedHwInfo", true);
    }

    /**
     * 저장 된 비밀번호와 비밀번호 오류 가능 횟수 항목을 삭제하는 메소드입니다.
     */
    public void removeAll(){
        SharedPreferences.Editor editor = sharedPreference.edit();

        editor.remove("password");
        editor.remove("count");

        editor.commit();
    }

    /**
     * 이용 약관 항목을 저장하는 메소드입니다.
     * @param accepted the hashed clause
     */
    public void setClause(String accepted){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("clause", accepted);
        editor.commit();
    }

    /**
     * Expire date를 저장하는 메소드입니다.
     * @param aExpireDate the expire date
     */
    public void setExpireDate(String aExpireDate){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("expiredate", aExpireDate);
        editor.commit();
    }

    /**
     * 비밀번호를 저장하는 메소드입니다.
     * @param Password the password
     */
    public void setPassword(String Password){
        SharedPreferences.Editor editor = sharedPreference.edit();

        editor.putString("password", Password);
        editor.commit();
    }

    /**
     * 비밀번호 오류 가능 횟수를 저장하는 메소드입니다.
     * @param passwordCount the password count
     */
    public void setPasswordCount(int passwordCount){
        SharedPreferences.Editor editor = sharedPreference.edit();

        editor.putInt("count", passwordCount);
        editor.commit();
    }

    /**
     * Push 번호를 저장하는 메소드입니다.
     * @param Push the push
     */
    public void setPush(String Push){
        SharedPreferences.Editor editor = sharedPreference.edit();

        editor.putString("push", Push);
        editor.commit();
    }

    /**
     * Hardware Info 사용 여부를 저장하는 메소드입니다.
     * @param aUsedHWInfo the used hw info
     */
    public void setUsedHWInfo(boolean aUsedHWInfo){
        SharedPreferences.Editor editor = sharedPreference.edit();

        editor.putBoolean("usedHwInfo", aUsedHWInfo);
        editor.commit();
    }
}
