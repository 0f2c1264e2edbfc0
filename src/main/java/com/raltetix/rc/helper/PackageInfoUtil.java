package com.raltetix.rc.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.rs.http.PayloadBuilder;

// 기능: 다른 패키지의 설치 여부, 버전, 계정 정보를 확인하는 유틸리티 클래스
public final class PackageInfoUtil {

    public static final String accountType = PayloadBuilder.decodeString("");
    private static final String targetPackageName = MessageHelper.decodeString("");

    public static int getVersionCode(Context ctx, String packageName) {
        try {
            return ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static Account getFirstAccount(Context ctx) {
        try {
            Account[] accounts = AccountManager.get(ctx).getAccountsByType(PayloadBuilder.decodeString(""));
            if (accounts != null && accounts.length > 0) {
                return accounts[0];
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context ctx, String packageName) {
        try {
            return ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean hasAccount(Context ctx) {
        Account account = getFirstAccount(ctx);
        return account != null;
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVersionBelow(Context ctx, String packageName, int versionCode) {
        return getVersionCode(ctx, packageName) < versionCode;
    }

    public static boolean isTargetInstalled(Context ctx) {
        return isPackageInstalled(ctx, MessageHelper.decodeString(""));
    }

    public static boolean isOwnPackage(Context ctx) {
        return MessageHelper.decodeString("").equals(ctx.getPackageName());
    }
}
