/*
 * Starts an external mobile-security module for an activity as soon as the launcher is
 * constructed, and reports the outcome to an optional Handler as message 4102 or 4103. In the
 * develop environment it sends 4102 and does nothing else; otherwise it gets the controller,
 * registers itself as the result listener, checks the patch version and runs the module with
 * requestData. Result 101 shows a non-cancelable install dialog whose two listeners read the
 * activity back through getActivity, and the OnV3MobilePlusStarted callback also sends 4102.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.telsarix.v3mobileplus.interfaces.V3MobilePlusCtl;
import com.telsarix.v3mobileplus.interfaces.V3MobilePlusResultListener;
import com.quavonex.cbzbank.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class V3MobileLauncher implements V3MobilePlusResultListener {

    public Activity activity;
    public Handler handler;
    public String tag = V3MobileLauncher.class.getSimpleName();
    public String requestData = "";
    public V3MobilePlusCtl v3Ctl = null;
    public int resultCode = 0;


    public V3MobileLauncher(Activity activity, Handler handler) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        this.activity = activity;
        this.handler = handler;
        launchV3();
    }

    private void launchV3() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // 개발서버의 경우 Plus 를 구동하지 않기 위한 조건문
        Method method = String.class.getMethod("equalsIgnoreCase", String.class);
        // Compared through reflection, which is why the constructor declares the reflection
        // exceptions; a null environment compares false, so the module is started.
        String str = AppConfig2.environment;
        Object[] objArr = new Object[1];
        objArr[0] = str;
        if (!((Boolean) method.invoke("develop", objArr)).booleanValue()) {
            DeviceUtil.log(this.tag, "");
            try {
                // v3 정보
                v3Ctl = V3MobilePlusCtl.getInstance(activity);

                // v3 플러스 결과 수신
                v3Ctl.registerResultListener(this);

                v3Ctl.checkV3MPatchVersion();
            } catch (Exception e) {
                // If getInstance fails, v3Ctl stays null and the next block throws, ending on the
                // 4103 path.
                DeviceUtil.log(tag, "error =" + e.toString());
            }
            try {
                // 모바일 플러스 구동 및 결과값 수신
                v3Ctl.setIntroType(2);
                // requestData is always empty here, because the constructor calls launchV3 before
                // anyone can assign it.
                resultCode = v3Ctl.RmCtlV3MobilePlus(1, requestData);
                DeviceUtil.log(tag, "v3_result =" + resultCode);

                if (101 == resultCode) {
                    // 101: V3 Mobile PLUS 모듈 미설치
                    String install_msg = activity.getResources().getString(R.string.alert_msg_v3_no_install);

                    new CommonDialog.DialogBuilder(activity, 0).setSecondaryMessage(install_msg).setCancelable(false).setNegativeButton(R.string.custom_alert_cancel, new InstallCancelListener(this)).setPositiveButton(R.string.custom_alert_ok, new InstallOkListener(this)).show2();
                    // The dialog is already showing before this check, so it appears even without
                    // a handler.
                    if (handler == null) {
                        return;
                    }
                    handler.sendEmptyMessage(4103);
                    DeviceUtil.log(tag, "");
                } else {
                    if (handler == null) {
                        return;
                    }
                    handler.sendEmptyMessage(4102);
                    DeviceUtil.log(tag, "");
                }
            } catch (Exception e2) {
                DeviceUtil.logError(tag, "[Exception]", e2);
                if (handler != null) {

                    handler.sendEmptyMessage(4103);
                    DeviceUtil.log(tag, "");
                }
            }
        } else {
            if (handler != null) {
                handler.sendEmptyMessage(4102);
            }
        }
    }

    public static Activity getActivity(V3MobileLauncher launcher) {
        return launcher.activity;
    }

    @Override
    public void OnInstallCompleted() {
        DeviceUtil.log(tag, "OnInstallCompleted !! ");
    }

    @Override
    public void OnV3MobilePlusStarted() {
        DeviceUtil.log(tag, "OnV3MobilePlusStarted !! ");

        if (handler != null) {

            handler.sendEmptyMessage(4102);
        }
    }

    @Override
    public void OnPatchState(boolean pPatchState) {
    }


}
