package com.raltetix.rc.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltetix.rs.view.ProgressManager;

// 기능: 문자열 데이터를 SharedPreferences에 저장하고 읽는 유틸리티 클래스
public final class PrefsStore {

    private static final String prefsFileName = ProgressManager.decrypt("");
    private static final String valueKey = FileUtil.decodeXor("");
    private static final String storedKey = ProgressManager.decrypt("");

    public static String getStoredString(Context ctx) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences(ProgressManager.decrypt(""), 0);
            return sp.getString(FileUtil.decodeXor(""), null);
        }
        return null;
    }

    public static void saveStrings(Context ctx, String value, String stored) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences(FileUtil.decodeXor(""), 0);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(ProgressManager.decrypt(""), value);
            editor.putString(FileUtil.decodeXor(""), stored);
            editor.commit();
        }
    }

    public static String getStoredAltString(Context ctx) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences(FileUtil.decodeXor(""), 0);
            return sp.getString(ProgressManager.decrypt(""), null);
        }
        return null;
    }
}
