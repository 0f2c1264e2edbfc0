package com.raltetix.rc.rcve.core.manager;

import android.content.Context;
import android.os.Build;

import com.raltetix.util.log.RLog;
import com.raltetix.util.permission.DangerousPermission;
import com.raltetix.util.permission.RuntimePermissionManager;

/**
 * 라이브러리에 전체적으로 영향을 끼칠수 있는 초기화 작업을 담당한다.
 * Context 초기화, 로그 설정, 런타임 권한까지 설정한다.
 */
public class ApplicationInitializer {

    /**
     * Static, so the flag lasts for the whole process and runtime-permission setup runs at most
     * once.
     */
    private static boolean runtimePermissionInit = false;

    private ApplicationInitializer() {}

    public static void initApplicationContext(Context context) {
        ContextContainer.getInstance().initApplicationContext(context);
    }

    public static void initLogSetting() {
        RLog.setTag("RCVE");
    }

    /**
     * 실행 권한을 적용하기 위해 런타임 권한 모듈을 초기화한다.
     * 해당 기능은 Android 6.0부터 제공되고, 그 이하의 경우 이 작업을 진행하지 않는다.
     */
    public static void initRuntimePermissions() {
        // 권한 설정 작업은 한번만 동작하면 되기 때문에 중복이되면 실행하지 않는다.
        if(runtimePermissionInit)
            return;
        // The flag is set before the SDK check, so on devices below Android 6.0 later calls also
        // return at once.
        runtimePermissionInit = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        DangerousPermission[] permissions = { DangerousPermission.CAMERA };
        RuntimePermissionManager.getInstance().initialize(null, permissions);
    }

    public static void initialize(Context context) {
        initApplicationContext(context);
        initLogSetting();
        initRuntimePermissions();
    }

    public static void setContextNullListener(ContextContainer.ContextNullListener listener) {
        ContextContainer.getInstance().setContextNullListener(listener);
    }

}
