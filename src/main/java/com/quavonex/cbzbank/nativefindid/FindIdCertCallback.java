package com.quavonex.cbzbank.nativefindid;

import okhttp3.Call;

import unnamed.DeviceUtil;
import unnamed.CommonDialog;
import unnamed.ResultCallback;
import unnamed.ResponseResult;

/**
 * Result handler for the find-ID certificate request. On success, the raw string goes to
 * processFindIdCertResult on the UI thread.
 */
public class FindIdCertCallback implements ResultCallback {
    public final FindIdSearchActivity activity;

    public FindIdCertCallback(FindIdSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * 요청 성공 시 호출
     *
     * @param call
     * @param result 응달 데이터
     */
    @Override
    public void onSuccess(Call call, final String result) {
        activity.runOnUiThread(new FindIdCertRunnable(this, result));
    }

    /**
     * 요청 실패 시 호출
     *
     * @param call
     * @param e    예외 객체
     */
    @Override
    public void onFailure(Call call, Exception e) {
        try {
            // The progress indicator is dismissed first, so a failure does not leave it showing.
            // The dialog shows the exception's own message, which can be null.
            activity.dismissCommonProgress();
            DeviceUtil.logError(FindIdSearchActivity.logTag, "[Exception]", e);
            CommonDialog.showMessage(activity.getActivity(),
                    (String) e.getClass().getMethod("getMessage").invoke(e));
        } catch (Throwable throwable) {
            // Errors raised while building the message are rethrown unchecked.
            throw rethrow(throwable);
        }
    }

    /**
     * 통신 성공 후 객체 전달
     *
     * @param call
     * @param netResult
     */
    @Override
    public void onResult(Call call, ResponseResult netResult) {

    }

    // rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
