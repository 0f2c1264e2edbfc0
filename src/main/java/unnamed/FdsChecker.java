/*
 * Collects device data through I3GServiceProc as soon as it is constructed and stores the results
 * in SecurePreferences. The constructor registers this object as the delegate and starts the
 * collection. It then saves the GetMDUInfo result under "szUDATA". When i3GProcessFinish later
 * receives the DeviceResult, it saves "ndata" and "wdata", moves "szUDATA" to "udata" and signals
 * the handler with message 4104.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.bradevan.mobile.android.I3GAsyncResponse;
import com.bradevan.mobile.android.I3GServiceProc;
import com.bradevan.mobile.android.info.DeviceResult;

import java.lang.reflect.InvocationTargetException;

public class FdsChecker implements I3GAsyncResponse {
    public String tag = FdsChecker.class.getSimpleName();

    public Activity activity;
    public Handler handler;

    /**
     * The fields are set before runFdsCheck because the finish callback reads both activity and
     * handler. Creating the object starts the check.
     */
    public FdsChecker(Activity activity, Handler handler) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        this.activity = activity;
        this.handler = handler;
        runFdsCheck();
    }


    private void runFdsCheck() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DeviceUtil.log(tag, "============= [스피드 체크]-[솔루션 체크] : FDS 체크 시작 =============");
        DeviceUtil.log(tag, "FDS i3GGetExDataCheck");
        I3GServiceProc i3gService = new I3GServiceProc();
        i3gService.delegate = this;

        //FDS 정보 수집 요청, 결과는 i3GProcessFinish로 전달됨
        DeviceResult deviceResult = (DeviceResult) i3gService.getClass().getMethod("i3GGetEXData", Context.class,
                String.class, int.class, int.class, String.class, int.class, String.class,
                String.class,
                String.class,
                String.class)
                .invoke(i3gService, activity, AppConfig2.fdsHost, 80, 3000, "", 1000, "1.0.0", "0",
                        "1", "");
        int escapeTimeSubCollect = 1000;
        String sMDUInfo;
        if ((sMDUInfo = (String) i3gService.getClass().getMethod("GetMDUInfo", Context.class, int.class, int.class, int.class)
                .invoke(i3gService, activity, 400, escapeTimeSubCollect, 21)) != null) {
        } else {
            // A null from GetMDUInfo is stored as an empty string, so the later copy to "udata"
            // finds a value.
            sMDUInfo = "";
        }
        SecurePreferences.putEncryptedString(activity, "szUDATA", sMDUInfo);
        DeviceUtil.log(tag, new StringBuilder().append("FDS sMDUInfo =").append(sMDUInfo).toString());
    }

    //i3gService.delegate = this;결과로 실행됨
    @Override
    public void i3GProcessFinish(DeviceResult deviceResult) {
        try {
            String ndata = (String) deviceResult.getClass().getMethod("getNatip")
                    .invoke(deviceResult);
            String wdata = (String) deviceResult.getClass().getMethod("getResultStr")
                    .invoke(deviceResult);

            // The value saved at construction is read before the key is removed below, with a
            // single space as the fallback.
            String udata = SecurePreferences.getLoggedString(activity, "szUDATA", " ");
            DeviceUtil.log(tag, "FDS i3GProcessFinish =");

            //값이 없으면 " " 값을 넣어준다
            ndata = (null == ((Object) ndata)) ? " " : ndata;
            wdata = (null == ((Object) wdata)) ? " " : wdata;

            SecurePreferences.remove(activity, "szUDATA");
            SecurePreferences.putEncryptedString(activity, "ndata", ndata);
            SecurePreferences.putEncryptedString(activity, "wdata", wdata);
            //임시로 저장한 szUDATA 값을 udata로 옮겨 저장한다
            SecurePreferences.putEncryptedString(activity, "udata", udata);

            // Without a handler, the results are still stored, but nothing is notified.
            if (null != handler) {
                handler.getClass().getMethod("sendEmptyMessage", int.class).invoke(handler, 4104);
                DeviceUtil.log(tag, "============= [스피드 체크]-[솔루션 체크] : FDS 체크 종료 =============");
            }
        } catch (Throwable thrown) {
            // Reflection failures are rethrown unchanged, because this interface callback cannot
            // declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // 검사 예외를 선언 없이 그대로 다시 던진다
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
