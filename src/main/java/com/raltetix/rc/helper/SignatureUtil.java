package com.raltetix.rc.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.raltetix.rs.media.QueryStringBuilder;
import com.raltetix.util.log.RLog;

// 기능: 패키지 서명 해시를 조회하는 유틸리티 클래스
// 기능: 오류 시 -1 반환
public final class SignatureUtil {

    public static final String packageKey = QueryStringBuilder.decodeString("");

    public static String getSignatureHash(Context ctx) {
        PackageManager pm = ctx.getApplicationContext().getPackageManager();
        try {
            return String.valueOf(pm.getPackageInfo(FileUtil.decodeXor(""), PackageManager.GET_SIGNATURES).signatures[0].hashCode());
        } catch (PackageManager.NameNotFoundException e) {
            RLog.w(e);
            return String.valueOf(-1);
        } catch (Exception e2) {
            RLog.w(e2);
            return String.valueOf(-1);
        }
    }
}
