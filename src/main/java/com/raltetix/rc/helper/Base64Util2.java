package com.raltetix.rc.helper;

import android.util.Base64;

// 기능: Android Base64 API를 감싸 문자열 ↔ Base64 문자열 변환을 제공하는 유틸리티 클래스
public final class Base64Util2 {

    public static String base64Decode(String input) {
        return new String(Base64.decode(input, Base64.DEFAULT));
    }

    public static String base64Encode(byte[] bytes) {
        return new String(Base64.encodeToString(bytes, Base64.DEFAULT));
    }
}
