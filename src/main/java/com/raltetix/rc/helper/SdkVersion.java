package com.raltetix.rc.helper;

import android.os.Build;

// 기능: Build.VERSION.SDK_INT 기반으로 현재 OS 버전 여부를 확인하는 유틸리티 클래스
public final class SdkVersion {

    private SdkVersion() {
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean isJellyBeanMr2OrLater() {
        return Build.VERSION.SDK_INT >= 18;
    }

    public static boolean isBeforeJellyBeanMr1() {
        return Build.VERSION.SDK_INT < 17;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isHoneycombMr1OrLater() {
        return Build.VERSION.SDK_INT >= 12;
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
