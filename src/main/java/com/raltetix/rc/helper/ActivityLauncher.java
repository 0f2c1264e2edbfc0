package com.raltetix.rc.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.raltetix.rc.rcve.impl.util.MessageHelper;
import com.raltetix.util.log.RLog;

import java.util.List;

// 기능: 다른 패키지의 런처 액티비티 또는 지정한 액티비티를 조회해 실행하는 유틸리티 클래스
public final class ActivityLauncher {

    private static Intent buildExplicitIntent(String packageName, String className) {
        Intent intent = new Intent();
        intent.setAction(FileUtil.decodeXor(""));
        intent.addCategory(MessageHelper.decodeString(""));
        intent.setClassName(packageName, className);
        return intent;
    }

    private static ResolveInfo findLauncherActivity(Context ctx) {
        Intent intent = new Intent();
        intent.setAction(MessageHelper.decodeString(""));
        intent.addCategory(FileUtil.decodeXor(""));
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (apps.size() == 1) {
            return apps.get(0);
        }
        ResolveInfo current = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            ResolveInfo r = apps.get(i);
            if (r.activityInfo.packageName.equals(current.activityInfo.packageName)) {
                return r;
            }
        }
        return apps.get(0);
    }

    public static void launchLauncherActivity(Context ctx) {
        ResolveInfo info = findLauncherActivity(ctx);
        Intent intent = buildExplicitIntent(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
        intent.addFlags(329252864);
        ctx.startActivity(intent);
    }

    public static boolean startActivityByName(Context ctx, String packageName, String activityName) {
        try {
            Intent intent = new Intent(FileUtil.decodeXor(""));
            intent.setComponent(new ComponentName(packageName, activityName));
            intent.setFlags(268435456);
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            RLog.w(MessageHelper.decodeString("") + activityName + FileUtil.decodeXor(""));
            return false;
        }
    }
}
